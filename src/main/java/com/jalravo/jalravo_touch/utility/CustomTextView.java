/*
 * TextView subclass that only forwards its XML-inflation constructor to TextView.
 */
package com.jalravo.jalravo_touch.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

	//Custom TextView
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	} 
}
