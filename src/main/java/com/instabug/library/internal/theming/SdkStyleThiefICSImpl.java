/*
 * Reads the framework action bar style from the activity theme into an SdkStyle using only
 * platform attribute ids, so it targets API 14 and up, where backgroundSplit exists.
 */
package com.instabug.library.internal.theming;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.TypedValue;

import java.util.Arrays;

public class SdkStyleThiefICSImpl implements StyleThief {

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public SdkStyle getStyle(Activity activity) {
        // make sure attrs are sorted
        int[] ablAttrs = {android.R.attr.background, android.R.attr.backgroundSplit, android.R.attr.titleTextStyle};
        // obtainStyledAttributes expects ascending ids, and each attribute's TypedArray index is
        // its position in the sorted array, found later by binarySearch.
        Arrays.sort(ablAttrs);

        // resolve the action bar style from the activity's theme
        TypedValue tv = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.actionBarStyle, tv, true);
        // tv.resourceId holds the action bar style id resolved from the theme.
        TypedArray abStyle = activity.getTheme().obtainStyledAttributes(tv.resourceId, ablAttrs);

        SdkStyle style = new SdkStyle();
        style.headerTextAppearanceResId = abStyle.getResourceId(Arrays.binarySearch(ablAttrs, android.R.attr.titleTextStyle), 0);
        style.headerBackgroundDrawable = abStyle.getDrawable(Arrays.binarySearch(ablAttrs, android.R.attr.background));
        style.toolbarBackgroundDrawable = abStyle.getDrawable(Arrays.binarySearch(ablAttrs, android.R.attr.backgroundSplit));
        style.appBackgroundDrawable = activity.getWindow().getDecorView().getBackground();
        abStyle.recycle();

        return style;
    }
}
