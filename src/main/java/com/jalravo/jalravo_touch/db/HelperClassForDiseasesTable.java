/*
 * Maintains MasterDiseaseProgModelsTable, whose rows pair a DISEASE_PROG_ID with a
 * DISEASE_PROG_NAME. Each static method opens a writable connection from a new JalravoDBHelper and
 * closes it before it returns, so calls share no state. Batch inserts commit as one transaction.
 * Reads build DiseaseProgramModel objects from a projection that must include both columns, as
 * getColoumnsArrToBeFetched gives.
 */
package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalravo.jalravo_touch.entity.DiseaseProgramModel;

import java.util.ArrayList;
import java.util.List;

public class HelperClassForDiseasesTable {

    /* DISEASE PROG MODEL TABLE */

    public static long insertInDiseasesTable(Context context, ContentValues[] diseaseProModels) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long insertedId = -1;
        try {
            // Opening the transaction before the loop makes the batch all-or-nothing: one rejected
            // row means none are kept and the method returns -1, as it also does for an empty
            // array.
            db.beginTransaction();
            for (ContentValues cv : diseaseProModels) {
                // A rejected row makes insertOrThrow throw, so the catch sees it.
                insertedId = db.insertOrThrow("MasterDiseaseProgModelsTable", null, cv);
            }
            db.setTransactionSuccessful();
        }
        catch (SQLException e) {
            // a failed batch is reported as -1
            insertedId = -1;
        }
        finally {
            // Always runs, so the transaction is closed even after a failure; it commits only when
            // setTransactionSuccessful was called.
            db.endTransaction();
        }
        db.close();
        return insertedId;
    }

    public static int updateInDiseasesTable(Context context, ContentValues values, String whereClause) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // whereClause is used with no bound arguments; the result is the number of rows updated.
        int update = db.update(
                "MasterDiseaseProgModelsTable",values,
                whereClause, null);
        db.close();
        return update;
    }

    public static List<DiseaseProgramModel> getFromDiseasesTable(Context context, String[] coloumns,
                                                                 String selectionWhereCluseForDb,
                                                                 String[] selectionArgsForDb, String groupbyFroDb,
                                                                 String havingForDb, String orderbyForDb) {

        List<DiseaseProgramModel> diseasesList = null;

        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor mCursor = db.query("MasterDiseaseProgModelsTable",
                coloumns, selectionWhereCluseForDb, selectionArgsForDb,
                groupbyFroDb, havingForDb, orderbyForDb);
        if (mCursor != null) {
            // An unmoved cursor is after last only when it has no rows, so an empty query returns
            // null rather than an empty list.
            if (!mCursor.isAfterLast()) {
                mCursor.moveToFirst();
                diseasesList = new ArrayList<DiseaseProgramModel>();
                while (!mCursor.isAfterLast()) {
                    DiseaseProgramModel diseaseProg = new DiseaseProgramModel();
                    // getColumnIndex looks columns up by name, so the projection can list them in
                    // any order but must contain both.
                    diseaseProg.setId(mCursor.getString(mCursor.getColumnIndex("DISEASE_PROG_ID")));
                    diseaseProg.setDiseaseName(mCursor.getString(mCursor.getColumnIndex("DISEASE_PROG_NAME")));
                    diseasesList.add(diseaseProg);
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }
        db.close();
        return diseasesList;

    }

    public static int deleteFromDiseasesTable(Context context, String whereClause) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int delete = db.delete("MasterDiseaseProgModelsTable", whereClause, null);
        db.close();
        return delete;
    }

    public static void dropTable(Context context) {
        JalravoDBHelper dbHelper = new JalravoDBHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS MasterDiseaseProgModelsTable");
        database.close();
    }

    public static String[] getColoumnsArrToBeFetched() {
        String[] coloumns = {
                "DISEASE_PROG_ID",
                "DISEASE_PROG_NAME"
        };

        return coloumns;
    }
}
