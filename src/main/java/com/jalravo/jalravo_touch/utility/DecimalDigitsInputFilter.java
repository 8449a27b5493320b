package com.jalravo.jalravo_touch.utility;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Limits a numeric field to digitsBeforeZero digits before the decimal point and digitsAfterZero
 * after it. An edit whose result would break the limit is rejected and the text stays as it was.
 */
public class DecimalDigitsInputFilter implements InputFilter {

	private Pattern mPattern;

	public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
		mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0," + digitsAfterZero + "})?");
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (!mPattern.matcher(result).matches()) {
			// Keep what the destination already holds in the replaced range.
			return dest.subSequence(dstart, dend);
		}
		return null;
	}
}
