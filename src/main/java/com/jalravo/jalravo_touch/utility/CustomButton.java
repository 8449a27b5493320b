/*
 * Button that fades its background while it is pressed or focused and shows it fully opaque
 * otherwise.
 */
package com.jalravo.jalravo_touch.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.Button;

public class CustomButton extends Button {
	private Drawable m_drawable;
	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// mutate gives this button its own copy of the drawable, so changing its alpha does not
		// affect other views that share the same background. A background must be set, because
		// getBackground is dereferenced here.
		m_drawable = getBackground().mutate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		final int[] state = getDrawableState();
		if(StateSet.stateSetMatches(new int[] {android.R.attr.state_pressed}, state)
				|| StateSet.stateSetMatches(new int[] {android.R.attr.state_focused}, state)) {
			m_drawable.setAlpha(150);
			setBackgroundDrawable(m_drawable);
		}else if(StateSet.stateSetMatches(new int[] {android.R.attr.state_enabled}, state)){
			m_drawable.setAlpha(255);
			setBackgroundDrawable(m_drawable);
		}
	}

}
