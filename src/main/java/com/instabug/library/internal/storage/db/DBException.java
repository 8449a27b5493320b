/*
 * Checked exception for database failures, with an optional underlying cause.
 */
package com.instabug.library.internal.storage.db;

public class DBException extends Exception {

    public DBException(String message) {
        super(message);
    }

    public DBException(String message, Throwable cause) {
        super(message, cause);
    }
}
