/*
 * Stores and reads MasterCropModelsTable rows, each holding a crop's name, area, season and
 * location, along with links by id to a crop group, variety and mapping. Every static method opens
 * a writable database from a new JalravoDBHelper and closes it before returning. Inserts of many
 * rows share one transaction. getFromCropModelsTable maps nine columns into CropModel objects,
 * using the projection from getColoumnsArrToBeFetched.
 */
package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalravo.jalravo_touch.entity.CropModel;

import java.util.ArrayList;
import java.util.List;

public class HelperClassForCropsTable {

    /* CROP MODEL TABLE */

    public static long insertInCropModelsTable(Context context, ContentValues[] cvArray) {
        // Returns the id of the final row inserted, or -1 when the array is empty or any insert
        // fails; a failure on, say, the fourth of five rows rolls back the three already inserted.
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long insertedId = -1;
        try {
            db.beginTransaction();
            for (ContentValues cv : cvArray) {
                // A failing row throws here, so it triggers the catch below.
                insertedId = db.insertOrThrow("MasterCropModelsTable", null, cv);
            }
            // Marks the batch for commit; it is skipped when an insert throws, so endTransaction
            // then discards the batch.
            db.setTransactionSuccessful();
        }catch (SQLException e){
            // a failed batch is reported as -1
            insertedId = -1;
        }
        finally {
            db.endTransaction();
        }
        db.close();
        return insertedId;
    }

    public static int updateInCropModelsTable(Context context, ContentValues values, String whereClause) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // No selection arguments are bound, so whereClause carries its own values; a null clause
        // applies the update to every row.
        int update = db.update(
                "MasterCropModelsTable",
                values,
                whereClause, null);
        db.close();
        return update;
    }

    public static List<CropModel> getFromCropModelsTable(Context context, String[] coloumns,
                                                         String selectionWhereCluseForDb, String[] selectionArgsForDb,
                                                         String groupbyFroDb, String havingForDb, String orderbyForDb) {

        List<CropModel> cropModelsList = null;
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor mCursor = db.query(
                "MasterCropModelsTable",
                coloumns, selectionWhereCluseForDb, selectionArgsForDb,
                groupbyFroDb, havingForDb, orderbyForDb);
        if (mCursor != null) {
            // A cursor that has not moved reports isAfterLast only when it is empty, so no
            // matching rows leave cropModelsList null.
            if (!mCursor.isAfterLast()) {
                mCursor.moveToFirst();
                cropModelsList = new ArrayList<CropModel>();
                while (!mCursor.isAfterLast()) {
                    CropModel cropModel = new CropModel();
                    // Unlike the group and variety readers, no _id is read here, so the projection
                    // needs only the nine CROP_MODEL columns.
                    cropModel.setId(mCursor.getString(mCursor.getColumnIndex("CROP_MODEL_ID")));
                    cropModel.setCropName(mCursor.getString(mCursor.getColumnIndex("CROP_MODEL_NAME")));
                    cropModel.setCropArea(mCursor.getString(mCursor.getColumnIndex("CROP_MODEL_AREA")));
                    cropModel.setLocationName(mCursor.getString(mCursor.getColumnIndex("CROP_MODEL_LOCATION_NAME")));
                    cropModel.setLocId(mCursor.getString(mCursor.getColumnIndex("CROP_MODEL_LOCATION_ID")));
                    cropModel.setCropGroupId(mCursor.getString(mCursor.getColumnIndex("CROP_MODEL_CROP_GROUP_ID")));
                    cropModel.setCropVarietyId(mCursor.getString(mCursor.getColumnIndex("CROP_MODEL_CROP_VARIETY_ID")));
                    cropModel.setCropMappingId(mCursor.getString(mCursor.getColumnIndex("CROP_MODEL_CROP_MAPPING_ID")));
                    cropModel.setCropSeason(mCursor.getString(mCursor.getColumnIndex("CROP_MODEL_CROP_SEASON")));
                    cropModelsList.add(cropModel);
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }
        db.close();
        return cropModelsList;
    }

    public static int deleteFromCropModelsTable(Context context, String whereClause) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of deleted rows; the clause is used without bound arguments.
        int delete = db.delete("MasterCropModelsTable", whereClause, null);
        db.close();
        return delete;
    }

    public static void dropTable(Context context) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // IF EXISTS keeps this from failing when the table is already gone; the table is not
        // recreated here.
        database.execSQL("DROP TABLE IF EXISTS MasterCropModelsTable");
        database.close();
    }

    public static String[] getColoumnsArrToBeFetched() {
        // Returns a new array on each call with the nine columns the reader expects; it has no _id
        // column, so a cursor built from it does not carry one.
        String[] coloumns = {

                "CROP_MODEL_ID",
                "CROP_MODEL_NAME",
                "CROP_MODEL_AREA",
                "CROP_MODEL_LOCATION_NAME",
                "CROP_MODEL_LOCATION_ID",
                "CROP_MODEL_CROP_GROUP_ID",
                "CROP_MODEL_CROP_VARIETY_ID",
                "CROP_MODEL_CROP_MAPPING_ID",
                "CROP_MODEL_CROP_SEASON"
        };
        return coloumns;
    }
}
