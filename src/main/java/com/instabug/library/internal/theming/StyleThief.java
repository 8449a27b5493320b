package com.instabug.library.internal.theming;

import android.app.Activity;

/**
 * Reads the host activity's look (action bar text and backgrounds) so SDK screens can match it.
 */
public interface StyleThief {

    SdkStyle getStyle(Activity activity);
}
