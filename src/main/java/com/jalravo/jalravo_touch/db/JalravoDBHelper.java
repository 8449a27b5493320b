/*
 * Opens the app's SQLite database and migrates its schema from older versions; onCreate adds no
 * tables. onUpgrade steps through each version after the stored one and applies that step's
 * changes. Each table rebuild makes the same four helper calls in a fixed order: create a
 * temporary table with the new schema, copy the shared columns into it, drop the original, then
 * rename the temporary table to the original name. All four helpers switch on the same table
 * selector and read the same temporary-name fields, so the names must stay the same across them.
 * Two preference helpers either blank the stored sync timestamp or clear the whole preference
 * file.
 */
package com.jalravo.jalravo_touch.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalravo.jalravo_touch.JalraVoApplication;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

public class JalravoDBHelper extends SQLiteOpenHelper {

    /**
     * Preference file and editor; each preference helper reassigns both before it writes.
     */
    private SharedPreferences sharedPreFile;
    private SharedPreferences.Editor mEdit = null;

    /**
     * Holds whichever context the constructor got; getInstance passes the application context.
     */
    Context context;
    /**
     * Temporary names used in the create, copy and rename steps; a table keeps this name only
     * between its create and rename calls.
     */
    private String TEMPORARY_ITEMINVENTORY_TABLE_MIGRATION = "TEMP_MasterInventoryItemModelsTable";
    private String TEMPORARY_UNIT_TABLE_MIGRATION = "TEMP_MasterUnitMeasurementModelsTable";
    private String TEMPORARY_LOCATION_TABLE_MIGRATION = "TEMP_MasterLoactionModelsTable";
    private String TEMPORARY_ANIMAL_TABLE_MIGRATION = "TEMP_AnimalRecordTable";

    /**
     * Builds one shared helper on the first call and returns it after that; it wraps the
     * application context, so an activity passed in is not kept.
     */
    public static  JalravoDBHelper getInstance(Context applicationContext) {
        if (sInstance == null)
            sInstance = new JalravoDBHelper(applicationContext.getApplicationContext());
        return sInstance;
    }


    /**
     * Last step of a rebuild; it must run after dropOriginalDBTable, because SQLite cannot rename
     * a table to a name another table still holds.
     */
    private void renameTemporaryDBTable(SQLiteDatabase db, Constants.DBTableSelector inventoryTable){
        String sqlQuery = "";
        switch (inventoryTable) {
            case INVENTORY_TABLE:
                sqlQuery = " ALTER TABLE "+TEMPORARY_ITEMINVENTORY_TABLE_MIGRATION +" RENAME TO MasterInventoryItemModelsTable";
                break;
            case LOCATION_TABLE:
                sqlQuery = " ALTER TABLE "+TEMPORARY_LOCATION_TABLE_MIGRATION +" RENAME TO MasterLoactionModelsTable";
                break;
            case UNIT_TABLE:
                sqlQuery = " ALTER TABLE "+TEMPORARY_UNIT_TABLE_MIGRATION +" RENAME TO MasterUnitMeasurementModelsTable";
                break;
            case ANIMAL_TABLE:
                sqlQuery = " ALTER TABLE "+TEMPORARY_ANIMAL_TABLE_MIGRATION +" RENAME TO AnimalRecordTable";
                break;
        }
        Log.e("SQL-ONUPGRADE", sqlQuery);
        db.execSQL(sqlQuery);
    }


    /**
     * Lets a caller choose the database name, cursor factory and version instead of the fixed
     * values the other constructor uses.
     */
    public JalravoDBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context,databaseName, factory, version);
        this.context = context;
    }

    public JalravoDBHelper(Context context) {
        // Raising this version makes onUpgrade run for existing databases; each new number needs a
        // matching case in its switch.
        super(context, "JalraVo_DB", null, 5);
        this.context =context;
    }



    /**
     * A new database gets no statements from this helper.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        JalraVoApplication.getInstance().getApplicationContext();
        String sqlQuery = "";
        // for loop executes multiple time depending upon the difference between oldVerions and newVersion
        for (int updateCondition = (oldVersion + 1); updateCondition <= newVersion; updateCondition++) {
            // check the updateCondition and execute excat update
            switch (updateCondition) {
                // Runs for any upgrade that starts at version 3 or lower and ends at 4 or higher.
                // For example, old 3 and new 5 run case 4 and then case 5; old 4 runs only case 5.
                case 4:
                    // All three ALTERs share one try, so if the first one throws (for example
                    // because the column already exists), the other two are skipped. The error is
                    // printed and the table rebuilds still run.
                    try {
                        db.execSQL("ALTER TABLE SprayingRecordTable ADD COLUMN SPRAYING_RECORD_ERRORMSG TEXT DEFAULT \"\" ");
                        db.execSQL("ALTER TABLE PlantingRecordTable ADD COLUMN PLANTING_RECORD_ERRORMSG TEXT DEFAULT \"\" ");
                        db.execSQL("ALTER TABLE FertilizerRecordTable ADD COLUMN SPRAYING_RECORD_ERRORMSG TEXT DEFAULT \"\" ");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The new inventory schema adds group, chemical, pieces, mapping and display
                    // columns. Only five columns are copied, so the new ones are empty in migrated
                    // rows except INVENTORY_ITEM_SHOULD_DISPLAY, which defaults to 1. _id is not
                    // in the copied list either.
                    createTemporatyDBTable(db, Constants.DBTableSelector.INVENTORY_TABLE);
                    copyAllDataToTemporaryDBTable(db, Constants.DBTableSelector.INVENTORY_TABLE);
                    dropOriginalDBTable(db, Constants.DBTableSelector.INVENTORY_TABLE);
                    renameTemporaryDBTable(db, Constants.DBTableSelector.INVENTORY_TABLE);

                    // The new unit table has UNIQUE(UNIT_MEASUREMENT_ID) ON CONFLICT REPLACE, so
                    // old rows that share an ID collapse into one during the copy, and the later
                    // row wins.
                    createTemporatyDBTable(db, Constants.DBTableSelector.UNIT_TABLE);
                    copyAllDataToTemporaryDBTable(db, Constants.DBTableSelector.UNIT_TABLE);
                    dropOriginalDBTable(db, Constants.DBTableSelector.UNIT_TABLE);
                    renameTemporaryDBTable(db, Constants.DBTableSelector.UNIT_TABLE);

                    // Works the same way as the unit rebuild, but LOCATION_ID is the unique key.
                    createTemporatyDBTable(db, Constants.DBTableSelector.LOCATION_TABLE);
                    copyAllDataToTemporaryDBTable(db, Constants.DBTableSelector.LOCATION_TABLE);
                    dropOriginalDBTable(db, Constants.DBTableSelector.LOCATION_TABLE);
                    renameTemporaryDBTable(db, Constants.DBTableSelector.LOCATION_TABLE);

                    break;
                case 5:
                    // A database at version 3 or below gets the animal table here, so the ALTER and copy
                    // below have a source table.
                    if(oldVersion <= 3){
                        sqlQuery = "CREATE TABLE IF NOT EXISTS AnimalRecordTable (" + Util.createQueryAnimalTable(false)+");";
                        Log.e("SQL-ONUPGRADE= 3 to 5 create Animal table", sqlQuery);
                        db.execSQL(sqlQuery);
                    }
                    // Must run before the copy, because the column list copied from the old table
                    // includes ANIMAL_RECORD_ARCHIVED. It has no try, so an error here ends the
                    // upgrade.
                    alterAnimalTable(db);
                    createTemporatyDBTable(db, Constants.DBTableSelector.ANIMAL_TABLE);
                    copyAllDataToTemporaryDBTable(db, Constants.DBTableSelector.ANIMAL_TABLE);
                    dropOriginalDBTable(db, Constants.DBTableSelector.ANIMAL_TABLE);
                    renameTemporaryDBTable(db, Constants.DBTableSelector.ANIMAL_TABLE);


                    break;

            }
        }
        // Logged once, after every step has run.
        Log.e("SQL-ONUPGRADE- versions", oldVersion+ " DB updating to "+ newVersion);
    }



    private void alterAnimalTable(SQLiteDatabase db) {
        // Existing rows take the text value 'False' in the new column.
        String sqlQuery = " ALTER TABLE AnimalRecordTable ADD COLUMN ANIMAL_RECORD_ARCHIVED TEXT DEFAULT 'False'";
        Log.e("SQL-ONUPGRADE- add archive", sqlQuery);
        db.execSQL(sqlQuery);
    }


    /**
     * Runs only after the copy, or the rows would be lost. Without IF EXISTS, a missing source
     * table makes execSQL throw.
     */
    private void dropOriginalDBTable(SQLiteDatabase db, Constants.DBTableSelector inventoryTable) {
        String sqlQuery = "";
        switch (inventoryTable) {
            case INVENTORY_TABLE:
                sqlQuery = "DROP TABLE MasterInventoryItemModelsTable";
                break;
            case LOCATION_TABLE:
                sqlQuery = "DROP TABLE MasterLoactionModelsTable";
                break;
            case UNIT_TABLE:
                sqlQuery = "DROP TABLE MasterUnitMeasurementModelsTable";
                break;
            case ANIMAL_TABLE:
                sqlQuery = "DROP TABLE AnimalRecordTable";
                break;
        }
        Log.e("SQL-ONUPGRADE", sqlQuery);
        db.execSQL(sqlQuery);
    }


    /**
     * Each case names its columns in both the INSERT and the SELECT, so the order matches by
     * position. Temporary-table columns left out of the list get their declared defaults.
     */
    private void copyAllDataToTemporaryDBTable(SQLiteDatabase db, Constants.DBTableSelector inventoryTable) {
        String sqlQuery = "";
        switch (inventoryTable) {
            case INVENTORY_TABLE:
                sqlQuery = "INSERT INTO " +TEMPORARY_ITEMINVENTORY_TABLE_MIGRATION+ " (" + "INVENTORY_ITEM_ID,INVENTORY_ITEM_NAME,INVENTORY_ITEM_UNIT_ID,INVENTORY_ITEM_UNIT,INVENTORY_ITEM_TYPE" + ") "
                        + "SELECT INVENTORY_ITEM_ID,INVENTORY_ITEM_NAME,INVENTORY_ITEM_UNIT_ID,INVENTORY_ITEM_UNIT,INVENTORY_ITEM_TYPE FROM MasterInventoryItemModelsTable";
                break;
            case LOCATION_TABLE:
                sqlQuery = "INSERT INTO " +TEMPORARY_LOCATION_TABLE_MIGRATION+ " (" + "LOCATION_ID,LOCATION_NAME,LOCATION_TOTAL_AREA,LOCATION_WORK_AREA" + ") "
                        + "SELECT LOCATION_ID,LOCATION_NAME,LOCATION_TOTAL_AREA,LOCATION_WORK_AREA FROM MasterLoactionModelsTable";
                break;
            case UNIT_TABLE:
                sqlQuery = "INSERT INTO " +TEMPORARY_UNIT_TABLE_MIGRATION+ " (" + "UNIT_MEASUREMENT_ID,UNIT_MEASUREMENT_TEXT" + ") "
                        + "SELECT UNIT_MEASUREMENT_ID,UNIT_MEASUREMENT_TEXT FROM MasterUnitMeasurementModelsTable";
                break;
            case ANIMAL_TABLE:
                // One shared list on both sides keeps the source and target columns matched. Every
                // listed column must exist in the old table after alterAnimalTable and in the
                // schema that Util builds.
                sqlQuery = " INSERT INTO " +TEMPORARY_ANIMAL_TABLE_MIGRATION+ " (" + getAnimalColumns() + ")"+
                " SELECT "+getAnimalColumns()+" FROM AnimalRecordTable";
                break;
        }
        Log.e("SQL-ONUPGRADE", sqlQuery);
        db.execSQL(sqlQuery);
    }



    /**
     * Changing this list affects only the ANIMAL_TABLE copy. A name that is missing from either
     * table makes the INSERT … SELECT fail.
     */
    private String getAnimalColumns(){
        return "ANIMAL_RECORD_ID,ANIMAL_RECORD_ANIMAL_ID,ANIMAL_RECORD_ARCHIVED,ANIMAL_RECORD_OFFICIAL_TAG,ANIMAL_RECORD_DOB,ANIMAL_RECORD_AGE,ANIMAL_RECORD_EBI,ANIMAL_RECORD_LACTATION,ANIMAL_RECORD_DATE_ON_FARM,ANIMAL_RECORD_EID,"+
                "ANIMAL_RECORD_TB_TEST,ANIMAL_RECORD_BURCELLOSIS_TEST,ANIMAL_RECORD_STATUS,ANIMAL_RECORD_FARM_REASON,ANIMAL_RECORD_FARM_ID,ANIMAL_RECORD_CREATED_BY,ANIMAL_RECORD_CREATED_ON,ANIMAL_RECORD_MODIFIED_BY,"+
                "ANIMAL_RECORD_MODIFIED_ON,ANIMAL_RECORD_SEX,ANIMAL_RECORD_BREED,ANIMAL_RECORD_PRICE,ANIMAL_RECORD_WEIGHT,ANIMAL_RECORD_DATE_MOVED_IN,ANIMAL_RECORD_DEATH,ANIMAL_RECORD_TWINS,"+
                "ANIMAL_RECORD_ANIMAL_COLOR,ANIMAL_RECORD_GRADE,ANIMAL_RECORD_FAT_CLASS,ANIMAL_RECORD_PROFILE_TYPE,ANIMAL_RECORD_IS_FROM_CALVING_DETAILS,ANIMAL_RECORD_NOT_IN_HERD,"+
                "ANIMAL_RECORD_PRICE_OUT,ANIMAL_RECORD_WEIGHT_OUT,ANIMAL_RECORD_GENERIC_DAM_TAG,ANIMAL_RECORD_DAM,ANIMAL_RECORD_SIRE,ANIMAL_RECORD_DAM_TEXT,ANIMAL_RECORD_SIRE_TEXT,ANIMAL_RECORD_GROUP_LIST,"+
                "ANIMAL_RECORD_MAPPING_ID,ANIMAL_RECORD_ERROR_MSG,ANIMAL_RECORD_TRANSECTION_STATUS";
    }


    /**
     * With IF NOT EXISTS, a temporary table left over from an interrupted upgrade is reused as it
     * is, with its old schema and any rows already copied.
     */
    private void createTemporatyDBTable(SQLiteDatabase db, Constants.DBTableSelector inventoryTable) {
        String sqlQuery = "";
        switch (inventoryTable) {
            case INVENTORY_TABLE:
                sqlQuery = "CREATE TABLE IF NOT EXISTS "+TEMPORARY_ITEMINVENTORY_TABLE_MIGRATION+" (_id TEXT PRIMARY KEY, INVENTORY_ITEM_ID TEXT, INVENTORY_ITEM_NAME TEXT, INVENTORY_ITEM_UNIT_ID TEXT, INVENTORY_ITEM_UNIT TEXT" +
                        ",INVENTORY_ITEM_TYPE TEXT" +
                        ",INVENTORY_ITEM_GROUP_ID TEXT" +
                        ",INVENTORY_ITEM_CHEMICAL_ID TEXT" +
                        ",INVENTORY_ITEM_PCS_NUMBER TEXT" +
                        ",INVENTORY_ITEM_MAPPING_ID TEXT" +
                        ",INVENTORY_ITEM_SHOULD_DISPLAY INTEGER DEFAULT 1" +
                        ");";
                break;
            case LOCATION_TABLE:
                sqlQuery = "CREATE TABLE IF NOT EXISTS "+TEMPORARY_LOCATION_TABLE_MIGRATION +" (_id TEXT PRIMARY KEY, LOCATION_ID TEXT, LOCATION_NAME TEXT, LOCATION_TOTAL_AREA TEXT" +
                        ",LOCATION_WORK_AREA TEXT"+
                        ",UNIQUE(LOCATION_ID) ON CONFLICT REPLACE"+
                        ");";

                break;
            case UNIT_TABLE:
                sqlQuery = "CREATE TABLE IF NOT EXISTS "+TEMPORARY_UNIT_TABLE_MIGRATION +" (_id TEXT PRIMARY KEY, UNIT_MEASUREMENT_ID TEXT, UNIT_MEASUREMENT_TEXT TEXT" +
                        ",UNIQUE(UNIT_MEASUREMENT_ID) ON CONFLICT REPLACE"+
                        ");";
                break;
            case ANIMAL_TABLE:
                // Calls Util.createQueryAnimalTable with true here, while case 5 calls it with
                // false when it creates the original table.
                sqlQuery = "CREATE TABLE IF NOT EXISTS "+TEMPORARY_ANIMAL_TABLE_MIGRATION +" (" + Util.createQueryAnimalTable(true)+");";
                break;

        }
        Log.e("SQL-ONUPGRADE", sqlQuery);
        db.execSQL(sqlQuery);
    }




    /**
     * Written only by getInstance.
     */
    private static JalravoDBHelper sInstance;








    /**
     * Sets "Last_Record_Sync_Time_Stamp" to an empty string in the private (mode 0) preference
     * file. commit writes synchronously, and its boolean result is ignored.
     */
    private void setLastSyncTimeToDefault(Context _context){
        sharedPreFile = _context.getSharedPreferences("FramFloSharedPreFile", 0);
        mEdit = sharedPreFile.edit();
        mEdit.putString("Last_Record_Sync_Time_Stamp", "");
        mEdit.commit();
    }

    /**
     * clear() removes every key in that preference file, the sync timestamp among them, and commit
     * writes the change synchronously.
     */
    private void forceUserLogOut(Context _context){
        sharedPreFile = _context.getSharedPreferences("FramFloSharedPreFile", 0);
        mEdit = sharedPreFile.edit();
        mEdit.clear();
        mEdit.commit();
    }

}
