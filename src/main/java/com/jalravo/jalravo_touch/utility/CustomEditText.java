/*
 * EditText subclass that only forwards its XML-inflation constructor to EditText.
 */
package com.jalravo.jalravo_touch.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {

	//Custom editText
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
}
