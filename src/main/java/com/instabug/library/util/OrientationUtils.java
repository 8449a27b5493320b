package com.instabug.library.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Keeps the screen in its current orientation while a report is being composed, so the
 * screenshot and the dialogs are not torn down by a rotation.
 */
public class OrientationUtils {

    private static int sPreviousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static void lockOrientation(Activity activity) {
        if (activity == null) {
            return;
        }
        sPreviousOrientation = activity.getRequestedOrientation();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Accepts null, as a dialog's owner activity may be unset.
     */
    public static void unlockOrientation(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(sPreviousOrientation);
    }
}
