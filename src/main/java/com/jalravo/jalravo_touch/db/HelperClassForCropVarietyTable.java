/*
 * Provides static insert, update, query, delete and drop operations on
 * MasterCropVarietyModelsTable, each on a writable connection opened from a new JalravoDBHelper
 * and closed within the same call. Insert batches run in one transaction and report the last row
 * id or -1. Reads turn rows into CropVarietyModel objects, linking each variety to a crop type
 * through CROP_VARIETY_TYPE_ID. getAllDetailsCursor hands the positioned cursor together with the
 * database to HelperClassForAllDBTables.closeDatabaseWithCursor.
 */
package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalravo.jalravo_touch.entity.CropVarietyModel;

import java.util.ArrayList;
import java.util.List;

public class HelperClassForCropVarietyTable {

    /* CROP VARIETY TABLE */

    public static long insertInCropVarietyTable(Context context, ContentValues[] varietyModels) {

        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long insertedId = -1;
        try {
            // Every insert in the loop joins this transaction, so either all rows of the array are
            // stored or, after a failure, none are.
            db.beginTransaction();
            for (ContentValues cv : varietyModels) {
                // insertOrThrow signals a failed row with an exception, so such a row reaches
                // the catch and the whole batch is undone.
                insertedId = db.insertOrThrow("MasterCropVarietyModelsTable", null, cv);
            }
            db.setTransactionSuccessful();
        }
        catch (SQLException e) {
            // a failed batch is reported as -1
            insertedId = -1;
        }
        finally {
            // Runs on both paths; it commits only if setTransactionSuccessful was reached and
            // otherwise rolls back, while an empty array commits nothing and returns -1.
            db.endTransaction();
        }
        db.close();
        return insertedId;
    }

    public static int updateInCropVarietyTable(Context context, ContentValues values, String whereClause) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Bound arguments are null, so whereClause must hold its values literally; the return is
        // the count of rows changed.
        int update = db.update(
                "MasterCropVarietyModelsTable",values,
                whereClause, null);
        db.close();
        return update;
    }

    public static List<CropVarietyModel> getFromCropVarietyTable(Context context, String[] coloumns,
                                                                 String selectionWhereCluseForDb,
                                                                 String[] selectionArgsForDb, String groupbyFroDb,
                                                                 String havingForDb, String orderbyForDb) {

        List<CropVarietyModel> varietyModels = null;
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor mCursor = db.query(
                "MasterCropVarietyModelsTable",
                coloumns, selectionWhereCluseForDb, selectionArgsForDb, groupbyFroDb,
                havingForDb, orderbyForDb);
        if (mCursor != null) {
            // isAfterLast on an unmoved cursor is true only for zero rows, so no matches give the
            // caller null instead of an empty list.
            if (!mCursor.isAfterLast()) {
                mCursor.moveToFirst();
                varietyModels = new ArrayList<CropVarietyModel>();
                while (!mCursor.isAfterLast()) {
                    CropVarietyModel cropVariety = new CropVarietyModel();
                    cropVariety.setCursorAdapterId(mCursor.getString(mCursor.getColumnIndex("_id")));
                    cropVariety.setId(mCursor.getString(mCursor.getColumnIndex("CROP_VARIETY_ID")));
                    // CROP_VARIETY_TYPE_ID feeds setCropTypeID; the projection must include it and
                    // the other three columns, as getColoumnsArrToBeFetched does.
                    cropVariety.setCropTypeID(mCursor.getString(mCursor.getColumnIndex("CROP_VARIETY_TYPE_ID")));
                    cropVariety.setCropVarietyName(mCursor.getString(mCursor.getColumnIndex("CROP_VARIETY_NAME")));
                    varietyModels.add(cropVariety);
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }
        db.close();
        return varietyModels;
    }

    public static int deleteFromCropVarietyTable(Context context, String whereClause) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The clause is used as written with no bound arguments, and a null clause deletes every
        // row; returns how many rows were removed.
        int delete = db.delete("MasterCropVarietyModelsTable",
                whereClause, null);
        db.close();
        return delete;
    }

    public static void dropTable(Context context) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS MasterCropVarietyModelsTable");
        database.close();
    }

    public static String[] getColoumnsArrToBeFetched() {
        String[] coloumns = {
                "_id",
                "CROP_VARIETY_ID",
                "CROP_VARIETY_TYPE_ID",
                "CROP_VARIETY_NAME"
        };

        return coloumns;
    }

    public static Cursor getAllDetailsCursor(Context context, String whereClause, String orderby) {
        Cursor mCursor = null;

        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        mCursor = db.query("MasterCropVarietyModelsTable", null, whereClause, null, null, null, orderby);
        // On a null cursor the database is closed here and null returned, so
        // closeDatabaseWithCursor is only called with a real cursor.
        if (mCursor == null) {
            db.close();
            return null;
        }
        // Positions the cursor on its first row, if it has one, before handing it on.
        mCursor.moveToFirst();
        return HelperClassForAllDBTables.closeDatabaseWithCursor(mCursor, db);
    }
}
