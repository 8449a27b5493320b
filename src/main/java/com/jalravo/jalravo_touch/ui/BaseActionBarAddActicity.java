package com.jalravo.jalravo_touch.ui;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;

/**
 * This Activity is used to manage header title bar activity that contains Action bar icon,Screen title name,A add icon which will act as add button
 *
 */
public class BaseActionBarAddActicity extends FragmentActivity {

	protected TextView txtHeaderScreenName;
	protected ImageButton imgHeaderAddIcon;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Subclasses that call super.onCreate first can use txtHeaderScreenName and
		// imgHeaderAddIcon straight after it.
		customizeNativeActionBar();
	}
	
	private void customizeNativeActionBar() {
		
		LayoutInflater inflator = (LayoutInflater) getActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.action_bar_header_title_bar_layout, null);
		
		ActionBar actionBarTop = getActionBar();
		// DISPLAY_USE_LOGO is in the mask but not set, so the logo is switched off. Flags outside
		// the mask keep their theme values.
		actionBarTop.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_USE_LOGO);
		actionBarTop.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		
		txtHeaderScreenName = (TextView)v.findViewById(R.id.header_screen_name);
		imgHeaderAddIcon = (ImageButton)v.findViewById(R.id.img_add_new_record);
		
		getActionBar().setIcon(R.drawable.action_bar_menu);
		
		/*
		 * Customize the color of action bar
		 */
		getActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.black_transperent)));
		
		/*
		 * Added code to disable the default back button from action bar
		 */
		getActionBar().setDisplayHomeAsUpEnabled(false);
		// The up arrow is hidden, but the home icon stays clickable and still reports
		// android.R.id.home.
		getActionBar().setHomeButtonEnabled(true);
	}
	
	
	
}
