/*
 * Persists small typed flags in a private SharedPreferences file named "instabug", with a save and
 * a get method for each of int, String, long, boolean and float. Each save opens a fresh editor
 * and applies one key. Each getter returns the given default when the key is absent.
 */
package com.instabug.library.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A centralization manager class that handles data actions (storing and retrieving) for multiple Flag
 */
public class FlagDataStore {

    /**
     * Shared key names for flags. Read a key with the same type it was saved with, because
     * SharedPreferences getters throw ClassCastException on a type mismatch.
     */
    public static final String IB_KEY_FIRST_RUN = "ib_first_run";
    public static final String IB_KEY_SHOW_TUTORIAL = "ib_show_tutorial";
    public static final String IB_KEY_DEVICE_REGISTERED = "ib_device_registered";
    public static final String IB_KEY_UUID = "ib_uuid";
    public static final String IB_DEFAULT_EMAIL = "ib_default_email";

    private SharedPreferences mSharedPreferences;

    public FlagDataStore(Context context) {
        this.mSharedPreferences = context.getSharedPreferences("instabug", Context.MODE_PRIVATE);
    }

    public void saveFlag(String flag, int value) {
        // apply writes to disk asynchronously, but later reads through the same preferences see
        // the new value at once.
        mSharedPreferences.edit().putInt(flag, value).apply();
    }

    public void saveFlag(String flag, String value) {
        mSharedPreferences.edit().putString(flag, value).apply();
    }

    public void saveFlag(String flag, long value) {
        mSharedPreferences.edit().putLong(flag, value).apply();
    }

    public void saveFlag(String flag, boolean value) {
        mSharedPreferences.edit().putBoolean(flag, value).apply();
    }

    public void saveFlag(String flag, float value) {
        mSharedPreferences.edit().putFloat(flag, value).apply();
    }

    public int getFlagIntValue(String flag, int defaultValue) {
        return mSharedPreferences.getInt(flag, defaultValue);
    }

    public String getFlagStringValue(String flag, String defaultValue) {
        return mSharedPreferences.getString(flag, defaultValue);
    }

    public long getFlagLongValue(String flag, long defaultValue) {
        return mSharedPreferences.getLong(flag, defaultValue);
    }

    public boolean getFlagBooleanValue(String flag, boolean defaultValue) {
        return mSharedPreferences.getBoolean(flag, defaultValue);
    }

    public float getFlagFloatValue(String flag, float defaultValue) {
        return mSharedPreferences.getFloat(flag, defaultValue);
    }
}
