/*
 * Static helpers fill and read the planting season years table. Each call opens and closes its own
 * database connection. Inserts are batched in one transaction, the cursor query returns all rows,
 * and dropTable removes the table when present.
 */
package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class HelperClassForPlantingSeasonTable {

	/**
	 * Returns the id of the last inserted row. It returns -1 for an empty array, or when any
	 * insert throws, and a throw rolls back every row of the batch.
	 */
	public static long insertInSeasonsTable(Context context, ContentValues[] valuesArr) {
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		long rowId = -1;

		try {
			database.beginTransaction();
			for (ContentValues values : valuesArr){
				rowId = database.insertOrThrow("PlantingSeasonYearsTable", null, values);
			}
			database.setTransactionSuccessful();
		} catch (SQLException sqe) {
			rowId = -1;
		} finally {
			database.endTransaction();
		}
		database.close();

		return rowId;
	}
	
	public static void dropTable(Context context){
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("DROP TABLE IF EXISTS PlantingSeasonYearsTable");
		database.close();
	}
	
	public static String[] getColoumnsArrToBeFetched(){
		
		String strColoumnArr[] = new String[]{"_id" ,"PLANTING_YEAR_ID" ,"PLANTING_YEAR"};
		return strColoumnArr;
		
	}

	public static Cursor getAllDetailsCursor(Context context) {
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor mCursor = database.query(
				"PlantingSeasonYearsTable", null, null, null, null,
				null, null);

		// The cursor is placed on the first row before it and the still-open database go to
		// closeDatabaseWithCursor.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return HelperClassForAllDBTables.closeDatabaseWithCursor(mCursor, database);
	}
	
}
