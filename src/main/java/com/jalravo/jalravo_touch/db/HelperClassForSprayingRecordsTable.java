package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalravo.jalravo_touch.entity.BatchSpraying;
import com.jalravo.jalravo_touch.entity.Crop;
import com.jalravo.jalravo_touch.entity.SprayingRecord;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for SprayingRecordTable. Each call builds its own JalravoDBHelper, opens a
 * writable database and closes it before returning, except getAllDetailsCursor, whose database
 * closes with the returned cursor.
 */
public class HelperClassForSprayingRecordsTable {

	/**
	 * Method to insert new row in SprayingRecord Table
	 * @param mContext
	 * @param contentvalues 
	 * @return
	 */
	public static long insertInSprayingRecordsTable(Context mContext, ContentValues contentvalues){
		long result=-1;
		JalravoDBHelper dbHelper= new JalravoDBHelper(mContext);
		SQLiteDatabase db= dbHelper.getWritableDatabase();

		// Returns the new row id, or -1 when the insert fails. The id in the log line comes from
		// the values passed in, not from the table.
		result = db.insert("SprayingRecordTable", null, contentvalues);
		Log.w("DB_OPERATIONS", "insertInSprayingRecordsTable->"+result+" - "+contentvalues.getAsString("SPRAYING_RECORD_ID"));
		
		db.close();
		return result;
	}

	/**
	 * Method to Update the SprayingRecord Table
	 * @param mContext
	 * @param contentValues 
	 * @param whereClause 
	 * @return
	 */
	public static int updateInSprayingRecordsTable(Context mContext, ContentValues contentValues, String whereClause){
		int result=-1;
		JalravoDBHelper dbHelper= new JalravoDBHelper(mContext);
		SQLiteDatabase db= dbHelper.getWritableDatabase();

		// The where clause is passed with no bound arguments, so any values must already be
		// written into it. A null clause updates every row. Returns the number of rows changed.
		result = db.update("SprayingRecordTable", contentValues, whereClause, null);
		Log.w("DB_OPERATIONS", "updateInSprayingRecordsTable->"+result);
		
		db.close();
		return result;
	}

	/**
	 * Method to retrieve data from SprayingRecord Table
	 * @param mContext
	 * @param coloumnsArrtobefetched 
	 * @param selection
	 * @param selectionArguments 
	 * @param groupBy 
	 * @param having 
	 * @param orderBY 
	 * @return Data from SprayingRecord table
	 */
	public static List<BatchSpraying> getFromSprayingRecordsTable(Context mContext, String[] coloumnsArrtobefetched, 
			String selection, String[] selectionArguments, String groupBy, String having, String orderBY){

		JalravoDBHelper dbHelper= new JalravoDBHelper(mContext);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		Cursor cursor=null;
		List<BatchSpraying> sprayingsList = null;

		cursor =db.query("SprayingRecordTable", coloumnsArrtobefetched, 
				selection, selectionArguments, groupBy, having, orderBY);

		// When nothing matches, the list stays null rather than empty, so callers must check for
		// null before iterating.
		if(cursor!=null){
			// A freshly returned cursor reports after-last only when it has no rows.
			if(!cursor.isAfterLast()){
				cursor.moveToFirst();
				sprayingsList = new ArrayList<>();
				while (!cursor.isAfterLast()) {
					BatchSpraying batchSprayings = new BatchSpraying();
					// Each getColumnIndex lookup needs its column in the projection. A column
					// array missing one of these names gives index -1 and the read fails.
					// getColoumnsArrToBeFetched lists all of them, and a null projection returns
					// all columns.
					batchSprayings.setId(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_ID")));
					batchSprayings.setFarmId(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_FARM_ID")));
					batchSprayings.setCropGroupId(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_CROP_GROUP_ID")));
					batchSprayings.setCropVarietyId(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_CROP_VARIETY_ID")));
					batchSprayings.setApplicationDate(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_APPLICATION_DATE")));
					batchSprayings.setCreatedby(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_CREATED_BY")));
					batchSprayings.setCreatedOn(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_CREATED_ON")));
					batchSprayings.setModifiedby(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_MODIFIED_BY")));
					batchSprayings.setModifiedOn(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_MODIFIED_ON")));
					// Crops and products are stored as serialized text. They are decoded into
					// ArrayList<Crop> and ArrayList<SprayingRecord> through the Gson type tokens.
					batchSprayings.setCrops((List<Crop>)Util.convertStringToObject(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_CROPS")), 
							new TypeToken<ArrayList<Crop>>(){}.getType()));
					batchSprayings.setSprayingRecords((List<SprayingRecord>)Util.convertStringToObject(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_PRODUCTS")), 
							new TypeToken<ArrayList<SprayingRecord>>(){}.getType()));
					batchSprayings.setSyncStatus(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_SYNC_STATUS")));
					batchSprayings.setErrorMessage(cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_ERRORMSG")));

					sprayingsList.add(batchSprayings);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		db.close();
		return sprayingsList;
	}

	/**
	 * Method to delete Data from SprayingRecord Table
	 * @param mContext
	 * @param whereClause
	 * @return
	 */
	public static int deleteFromSprayingRecordsTable(Context mContext, String whereClause){

		JalravoDBHelper dbHelper= new JalravoDBHelper(mContext);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		int result=-1;

		// The same unbound where-clause rule applies as for the update, and a null clause deletes
		// every row. Returns the number of rows removed.
		result = db.delete("SprayingRecordTable", whereClause, null);

		db.close();
		return result;

	}
	/**
	 * Method to get all details from SprayingRecord table
	 * @param context
	 * @return
	 */
	public static Cursor getAllDetailsCursor(Context context) {
		JalravoDBHelper dbHelper= new JalravoDBHelper(context);
		SQLiteDatabase db= dbHelper.getWritableDatabase();

		// Fetches every column of every row, and the cursor is moved to the first row before it is
		// handed back.
		Cursor mCursor =
			db.query("SprayingRecordTable", null, 
					null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return HelperClassForAllDBTables.closeDatabaseWithCursor(mCursor, db);
	}

	/**
	 * Collects SPRAYING_RECORD_ID from every row. Returns null, not an empty list, when the table
	 * has no rows.
	 */
	public static List<String>getAllObjectIds(Context context){
		JalravoDBHelper dbHelper= new JalravoDBHelper(context);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		List<String> objIdsList = null;

		Cursor mCursor =
				db.query("SprayingRecordTable", null, 
						null, null, null, null, null);

		if(mCursor!=null){
			if(!mCursor.isAfterLast()){
				mCursor.moveToFirst();
				String objId = null;
				objIdsList = new ArrayList<String>();
				while (!mCursor.isAfterLast()) {
					objId = mCursor.getString(mCursor.getColumnIndex("SPRAYING_RECORD_ID"));
					objIdsList.add(objId);
					mCursor.moveToNext();
				}                
			}
			mCursor.close();
		}
		db.close();
		return objIdsList;
	}

	/**
	 * 
	 * @param mContext
	 * @param coloumnsArrtobefetched
	 * @param selection
	 * @param selectionArguments
	 * @param groupBy
	 * @param having
	 * @param orderBY
	 * @return
	 */
	public static String getObjectIdForDeletedRow(Context mContext, String[] coloumnsArrtobefetched, 
			String selection, String[] selectionArguments, String groupBy, String having, String orderBY){
		
		JalravoDBHelper dbHelper= new JalravoDBHelper(mContext);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		Cursor cursor =null;
		String deletedObjId = null;

		cursor =db.query("SprayingRecordTable", coloumnsArrtobefetched, 
				selection, selectionArguments, groupBy, having, orderBY);

		if(cursor!=null){
			if(!cursor.isAfterLast()){
				cursor.moveToFirst();
				// Only the first matching row is read, and the projection must include
				// SPRAYING_RECORD_ID. Returns null when nothing matches.
				deletedObjId = cursor.getString(cursor.getColumnIndex("SPRAYING_RECORD_ID"));
			}
			cursor.close();
		}
		db.close();
		return deletedObjId;

	}
	/**
	 * Method to close Database connection
	 * @param db
	 */
	synchronized private void close(SQLiteDatabase db) {
		if(db != null) {
			db.close();            
        }
    }
	/**
	 * Method to delete/drop the table if already present else ignore this query
	 * @param context
	 */
	public static void dropTable(Context context){
		JalravoDBHelper dbHelper= new JalravoDBHelper(context);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		// IF EXISTS makes this a no-op when the table is absent. After it runs, the other methods
		// here fail until the table exists again.
		db.execSQL("DROP TABLE IF EXISTS SprayingRecordTable");
		db.close();
	}

	/**
	 * Method to get column list present in "SprayingRecordTable"
	 * @return SPRAYING_RECORD columns as array of Strings 
	 */
	public static String[] getColoumnsArrToBeFetched(){
		//Columns of table "SprayingRecordTable"
		String[] columnArr = new String[]{
										"SPRAYING_RECORD_ID",
										"SPRAYING_RECORD_FARM_ID",
										"SPRAYING_RECORD_CROP_GROUP_ID",
										"SPRAYING_RECORD_CROP_VARIETY_ID",
										"SPRAYING_RECORD_APPLICATION_DATE",
										"SPRAYING_RECORD_CREATED_BY",
										"SPRAYING_RECORD_CREATED_ON",
										"SPRAYING_RECORD_MODIFIED_BY",
										"SPRAYING_RECORD_MODIFIED_ON",
										"SPRAYING_RECORD_CROPS",
										"SPRAYING_RECORD_PRODUCTS",
										"SPRAYING_RECORD_SYNC_STATUS",
										"SPRAYING_RECORD_ERRORMSG"
	        							};
		// A new array is built on every call, so a caller may change it without affecting later
		// calls.
		return columnArr;  	
	}
}
