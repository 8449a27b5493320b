/*
 * Reads the meta-data entries that the app's own manifest declares, by looking up its package
 * through PackageManager with the GET_META_DATA flag.
 */
package com.instabug.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestDataReader {
    /**
     * to get metadata in Manifest file.
     *
     * @return Bundle
     */
    public Bundle getMetaData(Context context) {
        Bundle bundle;
        try {
            ApplicationInfo AppInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Android leaves metaData null when the manifest declares no meta-data, so callers can
            // receive null.
            bundle = AppInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup yields an empty Bundle instead of an exception.
            bundle = new Bundle();
        }
        return bundle;
    }
}
