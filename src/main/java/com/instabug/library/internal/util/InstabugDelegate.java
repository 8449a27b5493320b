/*
 * Starts the annotation activity for a snapshot file and keeps the style and theming mode it was
 * given in static fields, so getSdkStyle and getThemingMode return them from any instance
 * afterwards; gesture mode is per instance.
 */
package com.instabug.library.internal.util;

import android.app.Activity;
import android.content.Intent;

import com.instabug.library.Instabug;
import com.instabug.library.internal.theming.SdkStyle;
import com.instabug.library.util.OrientationUtils;

import java.io.File;

public class InstabugDelegate {

    private static final String ARGS_FILE_PATH = "com.instabug.snapshot_file_path";
    private static final String ARGS_LOAD_OWN_THEME = "com.instabug.load_own_theme";

    /**
     * Stays NONE until setGestureMode is called.
     */
    private Instabug.GestureMode mGestureMode = Instabug.GestureMode.NONE; // default one

    /**
     * Static, so each launch overwrites what every instance returns.
     */
    private static SdkStyle sSdkStyle;
    private static Instabug.SdkThemingMode sSdkThemingMode;

    /**
     * The Instabug argument is not kept.
     */
    public InstabugDelegate(Instabug instabug) {
    }

    public void launchAnnotationActivity(Activity activity, Class activityCls, SdkStyle style, Instabug.SdkThemingMode themingMode, File snapshotFile) {
        // Stored before the class check, so these values change even when the launch throws.
        sSdkStyle = style;
        sSdkThemingMode = themingMode;

        OrientationUtils.unlockOrientation(activity);

        if (activityCls != null){
            Intent intent = new Intent(activity, activityCls);
            // snapshotFile must be non-null here or getAbsolutePath throws a NullPointerException.
            intent.putExtra(ARGS_FILE_PATH, snapshotFile.getAbsolutePath());
            // tell the annotation activity to use its own theme when no style was given
            intent.putExtra(ARGS_LOAD_OWN_THEME, (style == null));
            activity.startActivity(intent);
        }else {
            throw new IllegalStateException("Annotation Activity Class not found. Please initialize the SDK properly");
        }
    }

    public void setGestureMode(Instabug.GestureMode gestureMode) {
        mGestureMode = gestureMode;
    }

    public Instabug.GestureMode getGestureMode() {
        return mGestureMode;
    }

    public SdkStyle getSdkStyle() {
        return sSdkStyle;
    }

    public Instabug.SdkThemingMode getThemingMode() {
        return sSdkThemingMode;
    }
}
