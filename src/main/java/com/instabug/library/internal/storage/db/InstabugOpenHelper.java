/*
 * Opens a database file separate from the host app's, creating its one bug reports table on first
 * open. getInstance keeps one helper in a static field and uses the application context when there
 * is one, so passing an Activity neither makes a new helper nor keeps the Activity alive.
 */
package com.instabug.library.internal.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SDK's own database, apart from the host app's.
 */
public class InstabugOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "instabug.db";
    private static final int DATABASE_VERSION = 1;

    private static InstabugOpenHelper sInstance;
    private final Context mContext;

    /**
     * One helper per application; a new Application object (as each test run makes) gets its own.
     */
    public static synchronized InstabugOpenHelper getInstance(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by identity, so only a different context object replaces the
        // helper.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new InstabugOpenHelper(app);
        }
        return sInstance;
    }

    private InstabugOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column names are the ones SQLiteCacheStore reads and writes, and AUTOINCREMENT gives
        // ids starting at 1 that only grow.
        db.execSQL("CREATE TABLE " + DB.BugReports.TABLE_NAME + " ("
                + DB.BugReports.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DB.BugReports.BUG_ID + " INTEGER, "
                + DB.BugReports.JSON + " TEXT, "
                + DB.BugReports.IMAGE_PATH + " TEXT, "
                + DB.BugReports.FILE_PATH + " TEXT, "
                + DB.BugReports.FILE_UPLOADED + " INTEGER, "
                + DB.BugReports.PHOTO_UPLOADED + " INTEGER, "
                + DB.BugReports.SENT + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
