/*
 * Base activity that, in onCreate, swaps the platform action bar's content for an inflated custom
 * header layout. Subclasses get this header by calling super.onCreate, and they can override the
 * protected addActionBar to change it.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.jalravo.jalravo_touch.R;

/**
 * 
 * Base activity that sets up the shared custom action bar used by the
 * record detail screens.
 *
 */


public class BaseActionbarEditActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		addActionBar();
	}
	
	protected void addActionBar() {
		LayoutInflater inflator = (LayoutInflater) getActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.activity_details_header_title_bar, null);
		ActionBar actionBarTop = getActionBar();
		// Only the custom flag is set within a mask that also covers the title and home flags, so
		// those two are hidden and just the custom view shows.
		actionBarTop.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		actionBarTop.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
	}
	
}
