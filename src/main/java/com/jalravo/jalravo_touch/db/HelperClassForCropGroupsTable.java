/*
 * Reads and writes rows of the MasterCropGroupModelsTable SQLite table through static methods.
 * Each method opens its own writable connection from a new JalravoDBHelper and closes it before
 * returning, so calls share no connection or state. Batches are inserted inside one transaction,
 * and updates and deletes take a raw where clause with no bound arguments. Reads map the _id,
 * CROP_GROUP_ID and CROP_GROUP_NAME columns into CropGroupModel objects, and
 * getColoumnsArrToBeFetched supplies a projection holding exactly those three columns.
 */
package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalravo.jalravo_touch.entity.CropGroupModel;

import java.util.ArrayList;
import java.util.List;

public class HelperClassForCropGroupsTable {

    /**
     * Returns the row id of the last row inserted, or -1 if any row fails or the array is empty;
     * for example, if three rows get ids 7, 8 and 9 the result is 9, while a failure on the second
     * row returns -1 and keeps none of them.
     */
    public static long insertInCropGroupsTable(Context context, ContentValues[] cvArray)  {

        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long insertedId = -1;
        try{
            db.beginTransaction();
                for (ContentValues cv : cvArray) {
                    // A failed row throws, so it reaches the catch below.
                    insertedId = db.insertOrThrow("MasterCropGroupModelsTable", null, cv);
                }
            // Reached only when every insert succeeded; without this mark endTransaction rolls
            // back all rows of the batch.
            db.setTransactionSuccessful();
            }
             catch (SQLException e){
             // a failed batch is reported as -1
             insertedId = -1;
             }
        finally {
            db.endTransaction();
        }
        db.close();
        return insertedId;
    }

    public static int updateInCropGroupsTable(Context context, ContentValues values, String whereClause) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The where clause is used with no arguments, so any values must already be written into
        // it; a null clause updates every row, and the result is the number of rows changed.
        int update = db.update(
                "MasterCropGroupModelsTable",
                values,
                whereClause, null);
        db.close();
        return update;
    }

    public static List<CropGroupModel> getFromCropGroupsTable(Context context, String[] coloumns,
                                                              String selectionWhereCluseForDb, String[] selectionArgsForDb,
                                                              String groupbyFroDb, String havingForDb, String orderbyForDb) {
        List<CropGroupModel> groupList = null;

        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor mCursor = db.query("MasterCropGroupModelsTable",
                coloumns, selectionWhereCluseForDb, selectionArgsForDb,
                groupbyFroDb, havingForDb, orderbyForDb);
        if (mCursor != null) {
            // A fresh cursor sits before the first row, and isAfterLast is true there only when it
            // holds no rows, so an empty result returns null rather than an empty list.
            if (!mCursor.isAfterLast()) {
                mCursor.moveToFirst();
                groupList = new ArrayList<CropGroupModel>();
                while (!mCursor.isAfterLast()) {
                    CropGroupModel group = new CropGroupModel();
                    // Columns are looked up by name, so each column read below must be in the
                    // projection passed in, either from getColoumnsArrToBeFetched or by passing
                    // null for all columns.
                    group.setCursorAdapterId(mCursor.getString(mCursor.getColumnIndex("_id")));
                    group.setId(mCursor.getString(mCursor.getColumnIndex("CROP_GROUP_ID")));
                    group.setCropGroupName(mCursor.getString(mCursor.getColumnIndex("CROP_GROUP_NAME")));
                    groupList.add(group);
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }
        db.close();
        return groupList;
    }

    public static int deleteFromCropGroupsTable(Context context, String whereClause) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int delete = db.delete("MasterCropGroupModelsTable", whereClause, null);
        db.close();
        return delete;
    }

    public static void dropTable(Context context) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // IF EXISTS lets this run without error when the table is already gone; nothing here
        // recreates it.
        database.execSQL("DROP TABLE IF EXISTS MasterCropGroupModelsTable");
        database.close();
    }

    public static String[] getColoumnsArrToBeFetched() {
        String[] coloumns = {
                "_id",
                "CROP_GROUP_ID",
                "CROP_GROUP_NAME"
        };
        return coloumns;
    }

    public static Cursor getAllDetailsCursor(Context context, String orderby) {
        Cursor mCursor = null;
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        mCursor = db.query("MasterCropGroupModelsTable", null, null, null, null, null, orderby);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return HelperClassForAllDBTables.closeDatabaseWithCursor(mCursor, db);
    }

}
