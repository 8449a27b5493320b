/*
 * Shows an activity as a dimmed, popup-style window whose action bar replaces its title and home
 * area with a custom header view. onCreate applies the window setup, sets the content layout, then
 * inflates the header and installs it in the action bar. showAsPopup applies the same window setup
 * to any other activity.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.jalravo.jalravo_touch.R;

public class ActivityCustomSaveCancelActionBar extends FragmentActivity {
    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView below, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Alpha 1.0 keeps this window fully opaque, while dimAmount 0.5 darkens what lies behind
        // it by half.
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        getWindow().setAttributes((WindowManager.LayoutParams) params);
        setContentView(R.layout.activity_create_purchase_inventory_item);

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Inflating from the action bar's themed context gives the header the action bar's theme;
        // the null root leaves its layout params to setCustomView.
        LayoutInflater inflator = (LayoutInflater) this
                .getActionBar().getThemedContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.activity_details_header_title_bar, null);

        final ActionBar actionBar = getActionBar();
        // The options turn on only DISPLAY_SHOW_CUSTOM while the mask also covers home and title,
        // so those two are switched off and the custom view takes their place.
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM, actionBar.DISPLAY_SHOW_CUSTOM | actionBar.DISPLAY_SHOW_HOME | actionBar.DISPLAY_SHOW_TITLE);
        actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    public static void showAsPopup(Activity activity) {
        // The target activity must call this before its own setContentView, for the same reason as
        // in onCreate.
        activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        activity.getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

}
