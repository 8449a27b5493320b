/*
 * Gathers the bug report table name and its column names as constants, so every query and
 * ContentValues key uses one shared spelling of each name.
 */
package com.instabug.library.internal.storage.db;

/**
 * Instabug DB scheme representation class
 */
public class DB {

    public interface BugReports {
        String TABLE_NAME = "BUG_REPORTS";

        String ID = "_id";
        String BUG_ID = "BUG_ID";
        String JSON = "BUG_JSON";
        String IMAGE_PATH = "IMAGE_PATH";
        String FILE_PATH = "FILE_PATH";
        String FILE_UPLOADED = "FILE_UPLOADED";
        String PHOTO_UPLOADED = "PHOTO_UPLOADED";
        String SENT = "SENT";
    }
}
