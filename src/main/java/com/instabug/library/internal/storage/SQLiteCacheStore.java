/*
 * Maps Issue objects to rows of the bug reports table, and each call gets its connection from the
 * factory and runs one statement on the caller's thread. toValues is shared by insert and update,
 * so both write the same columns. The row id comes from the table's autoincrement key, and update
 * and delete match on it. Reads rebuild Issues in id order and set only the stored fields.
 */
package com.instabug.library.internal.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.instabug.library.internal.storage.db.DB;
import com.instabug.library.internal.storage.db.InstabugDBConnectionFactory;
import com.instabug.library.model.Issue;

import java.util.ArrayList;

/**
 * CacheStore on the BUG_REPORTS table.
 */
public class SQLiteCacheStore implements CacheStore {

    private final InstabugDBConnectionFactory mConnectionFactory;

    public SQLiteCacheStore(InstabugDBConnectionFactory connectionFactory) {
        mConnectionFactory = connectionFactory;
    }

    @Override
    public long insertBugIntoCache(Issue issue) {
        SQLiteDatabase db = mConnectionFactory.openConnection();
        long id = db.insert(DB.BugReports.TABLE_NAME, null, toValues(issue));
        // insert returns -1 on failure, so only a real row id is copied, and a failed insert
        // leaves _id at 0 for a new issue.
        if (id != -1) {
            issue.set_id(id);
        }
        return id;
    }

    @Override
    public ArrayList<Issue> getBugReportsCache() {
        ArrayList<Issue> issues = new ArrayList<>();
        SQLiteDatabase db = mConnectionFactory.openConnection();
        // Autoincrement ids only grow, so ordering by id returns reports oldest first.
        Cursor cursor = db.query(DB.BugReports.TABLE_NAME, null, null, null, null, null, DB.BugReports.ID);
        try {
            while (cursor.moveToNext()) {
                Issue issue = new Issue();
                // getColumnIndexOrThrow makes a missing column throw instead of reading index -1;
                // the finally block still closes the cursor.
                issue.set_id(cursor.getLong(cursor.getColumnIndexOrThrow(DB.BugReports.ID)));
                issue.setBugId(cursor.getLong(cursor.getColumnIndexOrThrow(DB.BugReports.BUG_ID)));
                issue.setJson(cursor.getString(cursor.getColumnIndexOrThrow(DB.BugReports.JSON)));
                issue.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow(DB.BugReports.IMAGE_PATH)));
                issue.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(DB.BugReports.FILE_PATH)));
                issue.setFileUploaded(cursor.getInt(cursor.getColumnIndexOrThrow(DB.BugReports.FILE_UPLOADED)));
                issue.setPhotoUploaded(cursor.getInt(cursor.getColumnIndexOrThrow(DB.BugReports.PHOTO_UPLOADED)));
                issue.setSent(cursor.getInt(cursor.getColumnIndexOrThrow(DB.BugReports.SENT)));
                issues.add(issue);
            }
        } finally {
            cursor.close();
        }
        return issues;
    }

    @Override
    public boolean updateBugReportInCache(Issue issue) {
        SQLiteDatabase db = mConnectionFactory.openConnection();
        // True only when a row changed. Autoincrement ids start at 1, so an issue never inserted
        // (_id 0) matches nothing and gives false.
        return db.update(DB.BugReports.TABLE_NAME, toValues(issue), DB.BugReports.ID + " = ?",
                new String[]{String.valueOf(issue.get_id())}) > 0;
    }

    @Override
    public boolean deleteBugFromCache(Issue issue) {
        SQLiteDatabase db = mConnectionFactory.openConnection();
        // False when no row matched, which DeleteBugReportTask turns into onError.
        return db.delete(DB.BugReports.TABLE_NAME, DB.BugReports.ID + " = ?",
                new String[]{String.valueOf(issue.get_id())}) > 0;
    }

    /**
     * _id is left out so that insert lets SQLite assign it and update never rewrites the key.
     */
    private static ContentValues toValues(Issue issue) {
        ContentValues values = new ContentValues();
        values.put(DB.BugReports.BUG_ID, issue.getBugId());
        values.put(DB.BugReports.JSON, issue.getJson());
        values.put(DB.BugReports.IMAGE_PATH, issue.getImagePath());
        values.put(DB.BugReports.FILE_PATH, issue.getFilePath());
        values.put(DB.BugReports.FILE_UPLOADED, issue.getFileUploaded());
        values.put(DB.BugReports.PHOTO_UPLOADED, issue.getPhotoUploaded());
        values.put(DB.BugReports.SENT, issue.getSent());
        return values;
    }
}
