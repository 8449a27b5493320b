/*
 * Builds an SdkStyle from the activity theme's action bar style so SDK screens can follow the host
 * app's look. getStyle chooses four attribute ids, sorts the three it reads, and resolves the
 * action bar style into a TypedArray through obtainStyledAttrsFromThemeAttr. It then copies the
 * title appearance and both backgrounds from that array and finally takes the window decor
 * background.
 */
package com.instabug.library.internal.theming;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.TypedValue;

import java.util.Arrays;

public class SdkStyleThiefAppCompatImpl implements StyleThief {

    @Override
    public SdkStyle getStyle(Activity activity) {
        Resources res = activity.getResources();

        SdkStyle style = new SdkStyle();
        int titleTextStyleAttr, backgroundAttr, backgroundSplitAttr, actionBarStyleAttr;

        // From API 14 the framework attribute ids are used. Below that, the ids are looked up by
        // name in the activity's own package, and getIdentifier yields 0 for any name it cannot
        // find.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            backgroundAttr = android.R.attr.background;
            backgroundSplitAttr = android.R.attr.backgroundSplit;
            titleTextStyleAttr = android.R.attr.titleTextStyle;
            actionBarStyleAttr = android.R.attr.actionBarStyle;
        } else {
            //noinspection ResourceType
            backgroundAttr = res.getIdentifier("background", "attr", activity.getPackageName());
            //noinspection ResourceType
            backgroundSplitAttr = res.getIdentifier("backgroundSplit", "attr", activity.getPackageName());
            //noinspection ResourceType
            actionBarStyleAttr = res.getIdentifier("actionBarStyle", "attr", activity.getPackageName());
            //noinspection ResourceType
            titleTextStyleAttr = res.getIdentifier("titleTextStyle", "attr", activity.getPackageName());
        }

        // make sure attrs are sorted
        int[] ablAttrs = {titleTextStyleAttr, backgroundAttr, backgroundSplitAttr};
        // obtainStyledAttributes expects ascending ids, and the TypedArray is indexed by position
        // in this array, so binarySearch gives each attribute's index; e.g. ids 30, 10, 20 sort to
        // 10, 20, 30, and 30 is read at index 2.
        Arrays.sort(ablAttrs);

        TypedArray abStyle = obtainStyledAttrsFromThemeAttr(activity, actionBarStyleAttr, ablAttrs);
        style.headerTextAppearanceResId = abStyle.getResourceId(Arrays.binarySearch(ablAttrs, titleTextStyleAttr), 0);
        style.headerBackgroundDrawable = abStyle.getDrawable(Arrays.binarySearch(ablAttrs, backgroundAttr));
        style.toolbarBackgroundDrawable = abStyle.getDrawable(Arrays.binarySearch(ablAttrs, backgroundSplitAttr));
        // Recycled only after all three reads, since the array must not be used once recycled.
        abStyle.recycle();

        style.appBackgroundDrawable = activity.getWindow().getDecorView().getBackground();

        return style;
    }

    /**
     * Obtains the attributes from the style referenced in the theme attribute
     */
    protected static TypedArray obtainStyledAttrsFromThemeAttr(Context context, int themeAttr, int[] attrs) {
        // Reference resolution turns the theme attribute into the id of the style it points at,
        // and attrs are then read from that style.
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(themeAttr, value, true);
        int themeAttribute = value.resourceId;
        return context.getTheme().obtainStyledAttributes(themeAttribute, attrs);
    }

}
