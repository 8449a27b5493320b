package com.jalravo.jalravo_touch.utility;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.Log;

/**
 * Key listener for unsigned decimals that limits the digits after the dot to the count held in
 * digits, which defaults to 1.
 */
public class DecimalPlace extends DigitsKeyListener {
    private int digits = 1;
    private int maxLengthBeforeDecimal = 5;
    private int maxLengthAfterDecimal = 1;
    private int maxLengthWithoutDecimal = 6;
    public DecimalPlace() {
        super(false,true);
    }
    public void setDigits(int d) {
        digits = d;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // super.filter drops characters that are not valid in an unsigned decimal. When it changes
        // the input, the checks below work on its result.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        
        Log.d("DecimalPlaces", "-------- source " + source + " start " + start + " end " +end);
        Log.d("DecimalPlaces", " dest "+dest.toString()+" dstart "+dstart+" dend "+dend);
        
        int len = end - start;

        // if deleting, source is empty
        // and deleting can't break anything
        if (len == 0) {
            return source;
        }

        int dlen = dest.length();
     // Find the position of the decimal .

        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // being here means, that a number has
                // been inserted after the dot
                // check if the amount of digits is right
                return (dlen-(i+1) + len > digits) ?
                        "" :
                        new SpannableStringBuilder(source, start, end);
            }
        }

        // A dot inside the inserted text makes the existing digits right of the insertion point
        // part of the fraction.
        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // being here means, dlen-dend is the number
                // of digits after the dot
                if (((dlen-dend) + (end-(i+1))) > digits) {
                    return "";
                }
                else
                    break;
            }
        }

        return new SpannableStringBuilder(source, start, end);
    }
    
}
