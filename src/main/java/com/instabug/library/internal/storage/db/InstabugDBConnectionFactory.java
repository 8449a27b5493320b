package com.instabug.library.internal.storage.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Hands out connections to the SDK database. The helper keeps one open database; it is opened
 * again after someone closed it.
 */
public class InstabugDBConnectionFactory {

    private final InstabugOpenHelper mOpenHelper;

    public InstabugDBConnectionFactory(InstabugOpenHelper openHelper) {
        mOpenHelper = openHelper;
    }

    public synchronized SQLiteDatabase openConnection() {
        return mOpenHelper.getWritableDatabase();
    }
}
