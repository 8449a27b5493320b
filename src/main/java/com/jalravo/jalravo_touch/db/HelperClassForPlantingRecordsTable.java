/*
 * Static helpers store and load batch planting records. Each call opens its own database
 * connection and closes it before returning. The crop and product lists of a record sit in single
 * text columns and are turned back into typed lists through Util.convertStringToObject with a Gson
 * TypeToken. Besides insert, update, delete and a full mapping query, there are lookups that
 * return only PLANTING_RECORD_ID values, one that returns a cursor through
 * HelperClassForAllDBTables, and dropTable.
 */
package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalravo.jalravo_touch.entity.BatchPlanting;
import com.jalravo.jalravo_touch.entity.PlantingCrop;
import com.jalravo.jalravo_touch.entity.PlantingRecord;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HelperClassForPlantingRecordsTable {

	/**
	 * Single insert without a transaction. SQLiteDatabase.insert reports a failed insert by
	 * returning -1 rather than throwing.
	 */
	public static long insertInPlantingRecordsTable(Context context,
			ContentValues values) {
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		long id = database.insert("PlantingRecordTable", null,
				values);
		database.close();
		return id;
	}

	public static int updateInPlantingRecordsTable(Context context,
			ContentValues values, String selection) {
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// The selection is used as plain SQL with no arguments. The returned count is the number
		// of updated rows.
		int id = database.update("PlantingRecordTable",
				values, selection, null);
		database.close();
		return id;

	}

	public static List<BatchPlanting> getFromPlantingRecordsTable(
			Context context, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		List<BatchPlanting> lstBatchPlanting = null;
		Cursor cursor = database.query("PlantingRecordTable",
				columns, selection, selectionArgs, groupBy, having, orderBy);

		if (cursor != null) {
			// With no matching rows the method returns null, not an empty list.
			if (!cursor.isAfterLast()) {
				cursor.moveToFirst();
				lstBatchPlanting = new ArrayList<BatchPlanting>();
				while (!cursor.isAfterLast()) {
					BatchPlanting batchPlanting = new BatchPlanting();
					batchPlanting
							.setId(cursor
									.getString(cursor
											.getColumnIndex("PLANTING_RECORD_ID")));
					batchPlanting
							.setFarmId(cursor
									.getString(cursor
											.getColumnIndex("PLANTING_RECORD_FARM_ID")));
					batchPlanting
							.setCropGroupId(cursor
									.getString(cursor
											.getColumnIndex("PLANTING_RECORD_CROP_GROUP_ID")));
					batchPlanting
							.setCropVarietyId(cursor
									.getString(cursor
											.getColumnIndex("PLANTING_RECORD_CROP_VARIETY_ID")));
					batchPlanting
							.setApplicationDate(cursor
									.getString(cursor
											.getColumnIndex("PLANTING_RECORD_APPLICATION_DATE")));
					batchPlanting
							.setCreatedby(cursor.getString(cursor
									.getColumnIndex("PLANTING_RECORD_CREATED_BY")));
					batchPlanting
							.setCreatedOn(cursor.getString(cursor
									.getColumnIndex("PLANTING_RECORD_CREATED_ON")));
					batchPlanting
							.setModifiedby(cursor.getString(cursor
									.getColumnIndex("PLANTING_RECORD_MODIFIED_BY")));
					batchPlanting
							.setModifiedOn(cursor.getString(cursor
									.getColumnIndex("PLANTING_RECORD_MODIFIED_ON")));
					// The anonymous TypeToken subclass keeps the generic type
					// ArrayList<PlantingCrop> at run time, which erasure would otherwise lose.
					// This lets the stored text become a list of PlantingCrop rather than untyped
					// elements.
					List<PlantingCrop> plantingCrops = (List<PlantingCrop>) Util
							.convertStringToObject(
									cursor.getString(cursor
											.getColumnIndex("PLANTING_RECORD_CROPS")),
									new TypeToken<ArrayList<PlantingCrop>>() {
									}.getType());
					batchPlanting.setCrops(plantingCrops);
					// Same conversion for the products column, using PlantingRecord as the element
					// type.
					List<PlantingRecord> plantingRecord = (List<PlantingRecord>) Util
							.convertStringToObject(
									cursor.getString(cursor
											.getColumnIndex("PLANTING_RECORD_PRODUCTS")),
									new TypeToken<ArrayList<PlantingRecord>>() {
									}.getType());
					batchPlanting.setPlantingRecords(plantingRecord);
					batchPlanting
							.setSyncStatus(cursor.getString(cursor
									.getColumnIndex("PLANTING_RECORD_SYNC_STATUS")));
					batchPlanting
					.setErrorMessage((cursor.getString(cursor
									.getColumnIndex("PLANTING_RECORD_ERRORMSG"))));
					lstBatchPlanting.add(batchPlanting);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}

		database.close();
		return lstBatchPlanting;
	}

	public static int deleteFromPlantingRecordsTable(Context context,
			String selection) {
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		int rowId = database.delete("PlantingRecordTable",
				selection, null);
		database.close();
		return rowId;
	}

	/**
	 * Returns every column of every record, with the cursor moved to its first row. If the query
	 * yields no cursor, the database is closed here and null is returned. Otherwise both are
	 * handed to closeDatabaseWithCursor.
	 */
	public static Cursor getAllDetailsCursor(Context context) {
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor mCursor = database.query("PlantingRecordTable",
				null, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		} else {
			database.close();
			return null;
		}

		return HelperClassForAllDBTables.closeDatabaseWithCursor(mCursor, database);
	}

	/**
	 * Reads all columns but collects only PLANTING_RECORD_ID, one per row in query order. The
	 * result is null when the table is empty.
	 */
	public static List<String> getAllObjectIds(Context context) {
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor mCursor = database.query("PlantingRecordTable",
				null, null, null, null, null, null);
		List<String> objIdsList = null;
		if (mCursor != null) {
			if (!mCursor.isAfterLast()) {
				mCursor.moveToFirst();
				objIdsList = new ArrayList<String>();
				while (!mCursor.isAfterLast()) {
					String objId = mCursor
							.getString(mCursor
									.getColumnIndex("PLANTING_RECORD_ID"));
					objIdsList.add(objId);
					mCursor.moveToNext();
				}
			}
			mCursor.close();
		}
		database.close();
		return objIdsList;

	}

	/**
	 * Returns PLANTING_RECORD_ID of the first row the query yields, or null if nothing matches.
	 * Any other matching rows are ignored, so sortOrder decides which id comes back. The
	 * projection must include PLANTING_RECORD_ID or be null.
	 */
	public static String getObjectIdForDeletedRow(Context context,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String sortOrder) {

		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();

		String string = null;
		Cursor cursor = database.query(
				"PlantingRecordTable", columns, selection,
				selectionArgs, groupBy, having, sortOrder);
		if (cursor != null) {
			if (!cursor.isAfterLast()) {
				cursor.moveToFirst();
				string = cursor
						.getString(cursor
								.getColumnIndex("PLANTING_RECORD_ID"));
			}
			cursor.close();
		}

		database.close();

		return string;
	}

	private synchronized void close(SQLiteDatabase database) {
		if (database != null) {
			database.close();
		}

	}

	public static void dropTable(Context context) {
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("DROP TABLE IF EXISTS PlantingRecordTable");
		database.close();
	}

	/**
	 * Covers every column the mapping query reads, including the two serialized list columns.
	 */
	public static String[] getColoumnsArrToBeFetched() {

		String strColoumnArr[] = new String[] {
				"PLANTING_RECORD_ID",
				"PLANTING_RECORD_FARM_ID",
				"PLANTING_RECORD_CROP_GROUP_ID",
				"PLANTING_RECORD_CROP_VARIETY_ID",
				"PLANTING_RECORD_APPLICATION_DATE",
				"PLANTING_RECORD_CREATED_BY",
				"PLANTING_RECORD_CREATED_ON",
				"PLANTING_RECORD_MODIFIED_BY",
				"PLANTING_RECORD_MODIFIED_ON",
				"PLANTING_RECORD_CROPS",
				"PLANTING_RECORD_PRODUCTS",
				"PLANTING_RECORD_SYNC_STATUS",
				"PLANTING_RECORD_ERRORMSG" };
		return strColoumnArr;
	}

}
