package com.instabug.library.util;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public class LL {

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
