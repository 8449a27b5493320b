/*
 * Wraps one private SharedPreferences file behind a lazily created singleton and offers string and
 * boolean save and load helpers. The preferences and editor live in static fields, so every caller
 * shares them.
 */
package com.jalravo.jalravo_touch.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreferences {

	private static SharedPreferences mSharedPreferences = null;
	private static SharedPreferences.Editor mEdit = null;
	private static AppSharedPreferences appSharedPreferences = null;

	/**
	 * Opens the app's private preference file and keeps a single editor, which every save method
	 * reuses.
	 */
	private AppSharedPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
		mEdit = mSharedPreferences.edit();
	}

	/**
	 * The first call's context creates the instance. Later calls ignore their context and return
	 * the same object.
	 */
	public static AppSharedPreferences getInstance(Context context) {
		if (appSharedPreferences == null) {
			appSharedPreferences = new AppSharedPreferences(context);
		}
		return appSharedPreferences;
	}

	public synchronized SharedPreferences getSharedPreferences() {
		return mSharedPreferences;
	}

	/**
	 * Replaces the static preferences for every user of the singleton. The cached editor is not
	 * updated to match.
	 */
	public synchronized void setSharedPreferences(SharedPreferences mSharedPreferences) {
		AppSharedPreferences.mSharedPreferences = mSharedPreferences;
	}

	public synchronized SharedPreferences.Editor getmEdit() {
		return mEdit;
	}

	public synchronized void setmEdit(SharedPreferences.Editor mEdit) {
		AppSharedPreferences.mEdit = mEdit;
	}

	public synchronized void saveStringInSP(String key, String value) {
		mEdit.putString(key, value);
		// commit writes to disk synchronously before it returns, so the value is persisted by the
		// time this method finishes.
		mEdit.commit();
	}

	public synchronized String getStringFromSP(String key, String defValue) {
		return mSharedPreferences.getString(key, defValue);
	}

	public synchronized void saveBooleanInSP(String key, boolean value) {
		mEdit.putBoolean(key, value);
		mEdit.commit();
	}

	public synchronized boolean getBooleanFromSP(String key, boolean defValue) {
		return mSharedPreferences.getBoolean(key, defValue);
	}

}
