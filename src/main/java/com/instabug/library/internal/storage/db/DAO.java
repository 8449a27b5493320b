/*
 * Declares row access for a table: insert returns a long, while update and delete act either on
 * one id, declared to throw DBException, or on a where clause with arguments, returning an int.
 */
package com.instabug.library.internal.storage.db;

import android.content.ContentValues;

public interface DAO {

    long insert(ContentValues values);

    void update(ContentValues values, long id) throws DBException;

    int update(ContentValues values, String where, String[] args);

    void delete(long id) throws DBException;

    int delete(String where, String[] args);
}
