/*
 * Static helpers read and write the location master table, one short-lived database connection per
 * call. Batch inserts are all-or-nothing. Update and delete use a raw selection string. The list
 * query maps each row to a LocationModel. getAllDetailsCursor is the only method that returns a
 * live cursor, and it passes its cursor and open database to HelperClassForAllDBTables instead of
 * closing the database itself.
 */
package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalravo.jalravo_touch.entity.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class HelperClassForLocationTable {
	
	/**
	 * Returns the id of the last row inserted, or -1 when the array is empty or any insert throws.
	 * A failure rolls back every row of the batch, because setTransactionSuccessful is never
	 * reached.
	 */
	public static long insertInLocationTable(Context context , ContentValues[] valuesArr){
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		long rowId = -1 ;
		
		try{
			database.beginTransaction();
			for (ContentValues values : valuesArr){
				rowId=database.insertOrThrow("MasterLoactionModelsTable", null, values);
			}
			database.setTransactionSuccessful();
		}catch(SQLException sqe){
			rowId = -1;
		}finally{
			database.endTransaction();
		}
		database.close();
		
		return rowId;
	}

	public static int updateInLocationTable(Context context , ContentValues values , String selection){
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// No selection arguments are bound, so the selection must be complete SQL. The returned
		// value counts the affected rows.
		int rowId =database.update("MasterLoactionModelsTable", values, selection, null);
		database.close();
		
		return rowId;
		
	}
	
	public static List<LocationModel> getFromLocationTable(Context context , String[] columns ,String selection , String[] selectionArgs  , String groupBy , String having , String orderBy){
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		List<LocationModel> lstLocationTableData = null;
		Cursor cursor =database.query("MasterLoactionModelsTable", columns, selection, selectionArgs, groupBy, having, orderBy);
		if(cursor != null){
			// An empty result leaves the list null, because isAfterLast is true before the first
			// row only when there are no rows.
			if(!cursor.isAfterLast()){
				cursor.moveToFirst();
				lstLocationTableData = new ArrayList<LocationModel>();
				while(!cursor.isAfterLast()){
					LocationModel location = new LocationModel();
					// The projection must include the four location columns, or be null.
					// getColoumnsArrToBeFetched supplies exactly these.
					location.setId(cursor.getString(cursor.getColumnIndex("LOCATION_ID")));
					location.setLocationName(cursor.getString(cursor.getColumnIndex("LOCATION_NAME")));
					location.setLocationTotalArea(cursor.getString(cursor.getColumnIndex("LOCATION_TOTAL_AREA")));
					location.setLocationWorkArea(cursor.getString(cursor.getColumnIndex("LOCATION_WORK_AREA")));
					
					lstLocationTableData.add(location);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		database.close();
		return lstLocationTableData;
	}
	
	public static int deleteFromLocationTable(Context context,String selection){
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		int rowId =database.delete("MasterLoactionModelsTable", selection, null);
		database.close();
		return rowId;
	}

	public static void dropTable(Context context){
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("DROP TABLE IF EXISTS MasterLoactionModelsTable");
		database.close();
	}
	
	public static String[] getColoumnsArrToBeFetched(){
		
		String strColoumnArr[] = new String[]{"LOCATION_ID" ,"LOCATION_NAME" ,"LOCATION_TOTAL_AREA","LOCATION_WORK_AREA"};
		return strColoumnArr;
		
	}
	
	/**
	 * Queries all columns, moves to the first row so a caller can read it at once, and then
	 * returns whatever closeDatabaseWithCursor yields for this cursor and database. The database
	 * is not closed in this method.
	 */
	public static Cursor getAllDetailsCursor(Context context , String selection) {
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database=dbHelper.getWritableDatabase();
		Cursor mCursor = database.query("MasterLoactionModelsTable", null,
				selection, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return HelperClassForAllDBTables.closeDatabaseWithCursor(mCursor, database);
	}

}
