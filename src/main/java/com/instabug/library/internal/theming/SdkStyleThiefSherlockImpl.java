/*
 * Extracts an SdkStyle from the action bar style named by the activity theme. getStyle settles
 * which attribute ids to use for the running API level, reads the header text appearance plus the
 * header and split backgrounds through obtainStyledAttrsFromThemeAttr, and then adds the decor
 * view background of the activity window.
 */
package com.instabug.library.internal.theming;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.TypedValue;

import java.util.Arrays;

public class SdkStyleThiefSherlockImpl implements StyleThief {

    @Override
    public SdkStyle getStyle(Activity activity) {
        Resources res = activity.getResources();

        SdkStyle style = new SdkStyle();
        int titleTextStyleAttr, backgroundAttr, backgroundSplitAttr, actionBarStyleAttr;

        // API 14 and above use framework ids directly; older versions resolve each attribute name
        // against the activity package, getting 0 when the name is undefined.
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
        // Sorted so obtainStyledAttributes accepts the array and so binarySearch can map each id
        // to its slot; e.g. with ids 7, 3, 5 the title id 7 ends up at index 2.
        Arrays.sort(ablAttrs);

        TypedArray abStyle = obtainStyledAttrsFromThemeAttr(activity, actionBarStyleAttr, ablAttrs);
        // Defaults to 0 when the style gives no title text appearance.
        style.headerTextAppearanceResId = abStyle.getResourceId(Arrays.binarySearch(ablAttrs, titleTextStyleAttr), 0);
        style.headerBackgroundDrawable = abStyle.getDrawable(Arrays.binarySearch(ablAttrs, backgroundAttr));
        style.toolbarBackgroundDrawable = abStyle.getDrawable(Arrays.binarySearch(ablAttrs, backgroundSplitAttr));
        // All reads happen before this recycle.
        abStyle.recycle();

        style.appBackgroundDrawable = activity.getWindow().getDecorView().getBackground();

        return style;
    }

    /**
     * Obtains the attributes from the style referenced in the theme attribute
     */
    protected static TypedArray obtainStyledAttrsFromThemeAttr(Context context, int themeAttr, int[] attrs) {
        TypedValue value = new TypedValue();
        // Following references yields the style resource whose values are returned for attrs,
        // which callers must pass already sorted.
        context.getTheme().resolveAttribute(themeAttr, value, true);
        int themeAttribute = value.resourceId;
        return context.getTheme().obtainStyledAttributes(themeAttribute, attrs);
    }

}
