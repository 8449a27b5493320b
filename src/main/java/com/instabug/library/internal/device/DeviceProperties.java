/*
 * Reads device and app facts on demand for registrations and reports: each getter asks the system
 * afresh, and only the installation UUID is kept, in the FlagDataStore. Missing services or data
 * fall back to an empty string, 0, -1, "Unknown" or false instead of throwing.
 */
package com.instabug.library.internal.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.instabug.library.internal.storage.FlagDataStore;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Facts about the device and the host app that go into registrations and reports.
 */
public class DeviceProperties {

    private Context mContext;
    private FlagDataStore mFlagDataStore;

    public DeviceProperties(Context context, FlagDataStore flagDataStore) {
        // Keeping the application context means this object never holds an activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mFlagDataStore = flagDataStore;
    }

    /**
     * Made once per installation and kept in the flag store.
     */
    public synchronized String UUID() {
        // synchronized so two first calls cannot each create and save a different id; every later
        // call returns the stored one.
        String uuid = mFlagDataStore.getFlagStringValue(FlagDataStore.IB_KEY_UUID, null);
        if (uuid == null) {
            uuid = java.util.UUID.randomUUID().toString();
            mFlagDataStore.saveFlag(FlagDataStore.IB_KEY_UUID, uuid);
        }
        return uuid;
    }

    public String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public int getCurrentOSLevel() {
        return Build.VERSION.SDK_INT;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public String getAppVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version instead of an exception.
            return "";
        }
    }

    /**
     * "true" or "false", as a string because it travels as a request value.
     */
    public String isRooted() {
        String tags = Build.TAGS;
        // Builds signed with test keys count as rooted before any file is checked.
        if (tags != null && tags.contains("test-keys")) {
            return "true";
        }
        // Any one of these files existing is enough for "true".
        String[] paths = {"/system/app/Superuser.apk", "/system/xbin/su", "/system/bin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return "true";
            }
        }
        return "false";
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the MemoryInfo keeps its zero defaults, so the memory getters
        // return 0.
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    public long getFreeMemory() {
        return getMemoryInfo().availMem;
    }

    public long getTotalMemory() {
        return getMemoryInfo().totalMem;
    }

    public long getUsedMemory() {
        ActivityManager.MemoryInfo info = getMemoryInfo();
        // Total minus available, e.g. 4,000,000,000 - 1,500,000,000 = 2,500,000,000 bytes.
        return info.totalMem - info.availMem;
    }

    public long getFreeStorage() {
        // Measures the filesystem that holds the app's files directory, in bytes.
        StatFs stat = new StatFs(mContext.getFilesDir().getAbsolutePath());
        return stat.getAvailableBytes();
    }

    public long getTotalStorage() {
        StatFs stat = new StatFs(mContext.getFilesDir().getAbsolutePath());
        return stat.getTotalBytes();
    }

    public long getUsedStorage() {
        // Two separate StatFs readings, so the result reflects whatever each call sees.
        return getTotalStorage() - getFreeStorage();
    }

    /**
     * Battery charge in percent, or -1 when the system has no battery state to give.
     */
    public int getBatteryLevel() {
        // A null receiver registers nothing and returns the last sticky battery broadcast, or null
        // when there is none.
        Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level 45 with scale 50 gives 90; a missing level or a scale of 0 or less gives -1
        // instead of dividing by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public String getBatteryState() {
        Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // No broadcast gives status -1, which falls through to "Unknown".
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "Full";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            // Not charging is reported the same as discharging.
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "Unplugged";
            default:
                return "Unknown";
        }
    }

    public String getCarrier() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = tm == null ? null : tm.getNetworkOperatorName();
        // A null operator name becomes an empty string.
        return carrier == null ? "" : carrier;
    }

    public String getCountry() {
        // Taken from the default locale's settings, not from the network or a location fix.
        return Locale.getDefault().getDisplayCountry();
    }

    /**
     * The device knows no city without a location fix; the time zone's city is the nearest hint.
     */
    public String getCity() {
        String id = TimeZone.getDefault().getID();
        int slash = id.lastIndexOf('/');
        // Keeps the text after the last slash and turns underscores into spaces: America/New_York
        // gives New York, America/Argentina/Buenos_Aires gives Buenos Aires, and an id without a
        // slash such as UTC is returned whole.
        return (slash >= 0 ? id.substring(slash + 1) : id).replace('_', ' ');
    }
}
