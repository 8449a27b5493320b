/*
 * Persists fertilization batches in FertilizerRecordTable, one row per batch, with the crops and
 * products of a batch kept as text in two columns. Rows are inserted one at a time rather than in
 * a transaction. getFromFertilizerRecordsTable rebuilds BatchFertilization objects, handing those
 * two columns to Util.convertStringToObject with Gson list types. Each static method opens a
 * writable database from a new JalravoDBHelper and closes it before returning.
 */
package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalravo.jalravo_touch.entity.BatchFertilization;
import com.jalravo.jalravo_touch.entity.FertilizationCrop;
import com.jalravo.jalravo_touch.entity.FertilizationRecord;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HelperClassForFertilizerRecordsTable {

    /**
     * Inserts one row with SQLiteDatabase.insert, which returns -1 instead of throwing when the
     * row is rejected, so callers must check for -1.
     */
    public static long insertInFertilizerRecordsTable(Context context, ContentValues cv) {
        long insertedId = -1;

        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        insertedId = db.insert("FertilizerRecordTable", null, cv);
        db.close();
        return insertedId;

    }

    public static int updateInFertilizerRecordsTable(Context context, ContentValues values, String whereClause) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The where clause is used as written with no bound arguments; returns the count of
        // changed rows, 0 if none matched.
        int update = db.update(
                "FertilizerRecordTable",
                values,
                whereClause, null);
        db.close();
        return update;
    }

    public static List<BatchFertilization> getFromFertilizerRecordsTable(Context context, String[] coloumns,
                                                                         String selectionWhereCluseForDb,
                                                                         String[] selectionArgsForDb,
                                                                         String groupbyFroDb, String havingForDb,
                                                                         String orderbyForDb) {

        List<BatchFertilization> fertilizeList = null;
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor mCursor = db.query(
                "FertilizerRecordTable",
                coloumns, selectionWhereCluseForDb, selectionArgsForDb,
                groupbyFroDb, havingForDb, orderbyForDb);
        if (mCursor != null) {
            // A cursor with no rows is after last before any move, so an empty result returns
            // null, not an empty list.
            if (!mCursor.isAfterLast()) {
                mCursor.moveToFirst();
                fertilizeList = new ArrayList<BatchFertilization>();
                while (!mCursor.isAfterLast()) {
                    BatchFertilization fertilizeModel = new BatchFertilization();
                    // Columns are found by name, so the projection must hold every column read
                    // below, including SPRAYING_RECORD_ERRORMSG; getColoumnsArrToBeFetched lists
                    // all thirteen.
                    fertilizeModel.setId(mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_ID")));
                    fertilizeModel.setFarmId(mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_FARM_ID")));
                    fertilizeModel.setCropGroupId(mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_CROP_GROUP_ID")));
                    fertilizeModel.setCropVarietyId(mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_CROP_VARIETY_ID")));
                    fertilizeModel.setFertilizationDate(mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_APPLICATION_DATE")));
                    fertilizeModel.setCreatedby(mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_CREATED_BY")));
                    fertilizeModel.setCreatedOn(mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_CREATED_ON")));
                    fertilizeModel.setModifiedby(mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_MODIFIED_BY")));
                    fertilizeModel.setModifiedOn(mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_MODIFIED_ON")));


                    // The anonymous TypeToken subclass captures ArrayList<FertilizationCrop> as a
                    // runtime Type, which erasure would otherwise lose, so the converter is told
                    // the element class.
                    Type fertilizeCropsListType = new TypeToken<ArrayList<FertilizationCrop>>() {
                    }.getType();
                    List<FertilizationCrop> cacheList = (List<FertilizationCrop>) Util.convertStringToObject(
                            mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_CROPS")),
                            fertilizeCropsListType);

                    fertilizeModel.setFertilizationCrops(cacheList);


                    // A separate token for the products column, read the same way into
                    // FertilizationRecord items.
                    Type fertilizeRecordListType = new TypeToken<ArrayList<FertilizationRecord>>() {
                    }.getType();
                    List<FertilizationRecord> recordsList = (List<FertilizationRecord>) Util.convertStringToObject(
                            mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_PRODUCTS")),
                            fertilizeRecordListType);

                    fertilizeModel.setFertilizationRecords(recordsList);


                    fertilizeModel.setSyncStatus(mCursor.getString(mCursor.getColumnIndex("FERTILIZER_RECORD_SYNC_STATUS")));
                    // The error text is read from the column named SPRAYING_RECORD_ERRORMSG, the
                    // same name used in the projection below, so the two must change together.
                    fertilizeModel.setErrorMessage(mCursor.getString(mCursor.getColumnIndex("SPRAYING_RECORD_ERRORMSG")));

                    fertilizeList.add(fertilizeModel);
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }
        db.close();
        return fertilizeList;
    }

    public static int deleteFromFertilizerRecordsTable(Context context, String whereClause) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes rows matching whereClause with no bound arguments and returns how many were
        // removed; a null clause removes every row.
        int delete = db.delete("FertilizerRecordTable", whereClause, null);
        db.close();
        return delete;
    }

    /**
     * Closes db only if it is non-null; as an instance method, its lock is the helper object it is
     * called on.
     */
    private synchronized void close(SQLiteDatabase db) {
        if (db != null)
            db.close();
    }

    public static void dropTable(Context context) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // IF EXISTS lets this run when the table is already absent; it is not recreated here.
        database.execSQL("DROP TABLE IF EXISTS FertilizerRecordTable");
        database.close();
    }

    public static String[] getColoumnsArrToBeFetched() {
        // Returns a fresh array on each call; the names must match those read in
        // getFromFertilizerRecordsTable, since a missing one gives getColumnIndex a result of -1
        // there.
        String[] coloumns = {
                "FERTILIZER_RECORD_ID",
                "FERTILIZER_RECORD_FARM_ID",
                "FERTILIZER_RECORD_CROP_GROUP_ID",
                "FERTILIZER_RECORD_CROP_VARIETY_ID",
                "FERTILIZER_RECORD_APPLICATION_DATE",
                "FERTILIZER_RECORD_CREATED_BY",
                "FERTILIZER_RECORD_CREATED_ON",
                "FERTILIZER_RECORD_MODIFIED_BY",
                "FERTILIZER_RECORD_MODIFIED_ON",
                "FERTILIZER_RECORD_CROPS",
                "FERTILIZER_RECORD_PRODUCTS",
                "FERTILIZER_RECORD_SYNC_STATUS",
                "SPRAYING_RECORD_ERRORMSG",
        };
        return coloumns;
    }
}
