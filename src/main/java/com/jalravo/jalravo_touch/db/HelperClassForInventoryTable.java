/*
 * Static helpers read and write the inventory item master table. Each method builds its own
 * JalravoDBHelper, opens the writable database, does one operation and closes it before returning,
 * so no connection or other state is kept between calls. Batch inserts run in one transaction.
 * Update and delete take a raw SQL selection. The query turns each row into an InventoryItemModel.
 */
package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalravo.jalravo_touch.entity.InventoryItemModel;

import java.util.ArrayList;
import java.util.List;

public class HelperClassForInventoryTable {

	/**
	 * Inserts every ContentValues in one transaction and returns the row id of the last insert. If
	 * any insert throws, the transaction is never marked successful, so endTransaction rolls back
	 * the whole batch and the result is -1. For example, three rows where the second fails leave
	 * the table unchanged. An empty array commits nothing and also returns -1.
	 */
	public static long insertInInventoryTable(Context context,
			ContentValues[] valuesArr) {
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		long rowId = -1;
		try {
			database.beginTransaction();
			for (ContentValues values : valuesArr) {
				rowId = database.insertOrThrow("MasterInventoryItemModelsTable", null,
						values);
			}
			database.setTransactionSuccessful();

		} catch (SQLException sqle) {
			rowId = -1;
		} finally {
			database.endTransaction();
		}
		database.close();
		return rowId;
	}

	public static int updateInInventoryTable(Context context,
			ContentValues values, String selection) {

		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// The selection is used as literal SQL with no bound arguments, so any values must already
		// be in the string. The result is the number of rows changed, not a row id, and a null
		// selection applies to every row.
		int rowId = database.update("MasterInventoryItemModelsTable", values,
				selection, null);
		database.close();

		return rowId;

	}

	public static List<InventoryItemModel> getFromInventoryTable(
			Context context, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String sortOrder) {
		List<InventoryItemModel> lstinventoryTableData = null;
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor = database.query("MasterInventoryItemModelsTable",
				columns, selection, selectionArgs, groupBy, having, sortOrder);
		if (cursor != null) {
			// A fresh cursor sits before the first row, and isAfterLast is true there only when
			// the result is empty. An empty query therefore returns null, not an empty list.
			if (!cursor.isAfterLast()) {
				lstinventoryTableData = new ArrayList<InventoryItemModel>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					InventoryItemModel inventory = new InventoryItemModel();
					// Every column read below must be in the projection, or the projection must be
					// null. getColumnIndex gives -1 for a missing name.
					inventory
							.setId(cursor
									.getString(cursor
											.getColumnIndex("INVENTORY_ITEM_ID")));
					inventory
							.setItemName(cursor
									.getString(cursor
											.getColumnIndex("INVENTORY_ITEM_NAME")));
					inventory
							.setUnitofMeasureId(cursor
									.getString(cursor
											.getColumnIndex("INVENTORY_ITEM_UNIT_ID")));
					inventory
							.setUnitOfMeasure(cursor
									.getString(cursor
											.getColumnIndex("INVENTORY_ITEM_UNIT")));
					inventory
							.setInventoryType(cursor
									.getString(cursor
											.getColumnIndex("INVENTORY_ITEM_TYPE")));
					inventory
							.setInventoryGroupId(cursor
									.getString(cursor
											.getColumnIndex("INVENTORY_ITEM_GROUP_ID")));
					inventory
							.setInventoryChemicalId(cursor
									.getString(cursor
											.getColumnIndex("INVENTORY_ITEM_CHEMICAL_ID")));
					inventory
							.setInventoryPCSNumber(cursor
									.getString(cursor
											.getColumnIndex("INVENTORY_ITEM_PCS_NUMBER")));
					inventory
							.setInventoryItemMappingId(cursor
									.getString(cursor
											.getColumnIndex("INVENTORY_ITEM_MAPPING_ID")));

					// The flag is read as an int: 1 gives true, and any other value, such as 0,
					// gives false.
					inventory
							.setDisplay(cursor
									.getInt(cursor
											.getColumnIndex("INVENTORY_ITEM_SHOULD_DISPLAY")) == 1 ? true
									: false);

					lstinventoryTableData.add(inventory);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		database.close();
		return lstinventoryTableData;
	}

	public static int deleteFromInventoryTable(Context context, String selection) {

		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		int rowId = database.delete("MasterInventoryItemModelsTable",
				selection, null);
		database.close();

		return rowId;

	}

	/**
	 * These are the columns the mapping in getFromInventoryTable reads, so passing this array as
	 * the projection satisfies every lookup there.
	 */
	public static String[] getColoumnsArrToBeFetched() {

		String strColoumnArr[] = new String[] {
				"INVENTORY_ITEM_ID",
				"INVENTORY_ITEM_NAME",
				"INVENTORY_ITEM_UNIT_ID",
				"INVENTORY_ITEM_UNIT",
				"INVENTORY_ITEM_TYPE",
				"INVENTORY_ITEM_GROUP_ID",
				"INVENTORY_ITEM_CHEMICAL_ID",
				"INVENTORY_ITEM_PCS_NUMBER",
				"INVENTORY_ITEM_MAPPING_ID",
				"INVENTORY_ITEM_SHOULD_DISPLAY" };
		return strColoumnArr;

	}
	
	
	public static void dropTable(Context context){
		
		JalravoDBHelper dbHelper = new JalravoDBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("DROP TABLE IF EXISTS MasterInventoryItemModelsTable");
		database.close();
	}
}
