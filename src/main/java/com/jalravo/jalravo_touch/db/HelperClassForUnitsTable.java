package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalravo.jalravo_touch.entity.UnitofMeasureModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for MasterUnitMeasurementModelsTable. Each call opens and closes its own database
 * connection.
 */
public class HelperClassForUnitsTable {

	/**
	 * Method to insert new row in UNITS Table
	 * @param mContext
	 * @param contentvalues 
	 * @return
	 */
	public static long insertInUnitsTable(Context mContext, ContentValues contentvalues[]){
		long result=-1;
		JalravoDBHelper dbHelper= new JalravoDBHelper(mContext);
		SQLiteDatabase db= dbHelper.getWritableDatabase();

		try {
			// All rows go in one transaction. endTransaction in the finally block commits only if
			// setTransactionSuccessful was reached.
			db.beginTransaction();
			for (ContentValues contentvalue : contentvalues) {
				// result keeps only the last insert's row id; a failed row throws. An empty array
				// leaves it at -1.
				result = db.insertOrThrow("MasterUnitMeasurementModelsTable", null, contentvalue);
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			// On an SQLException the transaction is never marked successful, so the batch is
			// rolled back and -1 is returned.
			result =-1;
		}finally{
			db.endTransaction();
		}
		db.close();
		return result;
	}

	/**
	 * Method to Update the UNITS Table
	 * @param mContext
	 * @param unitsReceived 
	 * @param whereClause 
	 * @return
	 */
	public static int updateInUnitsTable(Context mContext, ContentValues unitsReceived, String whereClause){
		int result=-1;
		JalravoDBHelper dbHelper= new JalravoDBHelper(mContext);
		SQLiteDatabase db= dbHelper.getWritableDatabase();

		// The where clause has no bound arguments, and a null clause updates every row. Returns
		// the number of rows changed.
		result = db.update("MasterUnitMeasurementModelsTable", unitsReceived, whereClause, null);
		db.close();
		return result;
	}

	/**
	 * Method to retrieve data from UNITS Table
	 * @param mContext
	 * @param coloumnsArrtobefetched 
	 * @param selection
	 * @param selectionArguments 
	 * @param groupBy 
	 * @param having 
	 * @param orderBY 
	 * @return Data from UNITS table
	 */
	public static List<UnitofMeasureModel> getFromUnitsTable(Context mContext, String[] coloumnsArrtobefetched, 
			String selection, String[] selectionArguments, String groupBy, String having, String orderBY){

		JalravoDBHelper dbHelper= new JalravoDBHelper(mContext);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		Cursor cursor=null;
		List<UnitofMeasureModel> unitsList = null;

		cursor =db.query("MasterUnitMeasurementModelsTable", coloumnsArrtobefetched, 
				selection, selectionArguments, groupBy, having, orderBY);

		// The list stays null, not empty, when nothing matches.
		if(cursor!=null){
			if(!cursor.isAfterLast()){
				cursor.moveToFirst();
				unitsList = new ArrayList<>();
				while (!cursor.isAfterLast()) {
					UnitofMeasureModel unitProg = new UnitofMeasureModel();
					// The projection must include UNIT_MEASUREMENT_ID and UNIT_MEASUREMENT_TEXT,
					// or be null to fetch all columns.
					unitProg.setId(cursor.getString(cursor.getColumnIndex("UNIT_MEASUREMENT_ID")));
					unitProg.setText(cursor.getString(cursor.getColumnIndex("UNIT_MEASUREMENT_TEXT")));
					
					unitsList.add(unitProg);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		db.close();
		return unitsList;
	}

	public static int deleteFromUnitsTable(Context mContext, String whereClause){

		JalravoDBHelper dbHelper= new JalravoDBHelper(mContext);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		int result=-1;

		// A null whereClause deletes every row. Returns the number of rows removed.
		result = db.delete("MasterUnitMeasurementModelsTable", whereClause, null);

		db.close();
		return result;
	}
	/**
	 * Method to delete/drop the table if already present else ignore this query
	 * @param context
	 */
	public static void dropTable(Context context){
		JalravoDBHelper dbHelper= new JalravoDBHelper(context);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS MasterUnitMeasurementModelsTable");
		db.close();
	}

	/**
	 * Method to get column list present in MasterUnitMeasurementModelsTable
	 * @return UNITS columns as array of Strings 
	 */
	public static String[] getColoumnsArrToBeFetched(){
		//Columns of table "MasterUnitMeasurementModelsTable"
		String[] columnArr = new String[]{
				"UNIT_MEASUREMENT_ID",
				"UNIT_MEASUREMENT_TEXT",
	        };
		return columnArr;  	
	}
}
