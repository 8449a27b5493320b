/*
 * Moves data between ContentValues batches, SQLite tables and model objects for many record and
 * lookup tables. Inserts, updates, deletes and drops open the database through openDBInstance, run
 * their statements and close it again; getCursorFromDBTable instead leaves the database open for
 * the cursor it returns. Reads flow from getCursorFromDBTable into getDataListFromDBCursor, which
 * walks the cursor once and builds one model per row according to a DBTableSelector, decoding
 * columns that hold serialized lists or objects through Util.convertStringToObject.
 * getColoumnsArrToBeFetched supplies a projection per selector, and each projection must contain
 * every column the mapper reads for that same selector, because columns are looked up by name.
 */
package com.jalravo.jalravo_touch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalravo.jalravo_touch.entity.AnimalBreedModel;
import com.jalravo.jalravo_touch.entity.AnimalBullModel;
import com.jalravo.jalravo_touch.entity.AnimalDiaryGroupModel;
import com.jalravo.jalravo_touch.entity.ApprovedChemicalModel;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.BatchFertilization;
import com.jalravo.jalravo_touch.entity.BatchInventoryOrder;
import com.jalravo.jalravo_touch.entity.BatchMovement;
import com.jalravo.jalravo_touch.entity.BatchPlanting;
import com.jalravo.jalravo_touch.entity.BatchService;
import com.jalravo.jalravo_touch.entity.BatchSpraying;
import com.jalravo.jalravo_touch.entity.BatchTreatment;
import com.jalravo.jalravo_touch.entity.ContactModel;
import com.jalravo.jalravo_touch.entity.Crop;
import com.jalravo.jalravo_touch.entity.CropGroupModel;
import com.jalravo.jalravo_touch.entity.CropModel;
import com.jalravo.jalravo_touch.entity.CropVarietyModel;
import com.jalravo.jalravo_touch.entity.DiseaseProgramModel;
import com.jalravo.jalravo_touch.entity.FarmUserModel;
import com.jalravo.jalravo_touch.entity.FertilizationCrop;
import com.jalravo.jalravo_touch.entity.FertilizationRecord;
import com.jalravo.jalravo_touch.entity.InventoryGroupCropActivity;
import com.jalravo.jalravo_touch.entity.InventoryGroupModel;
import com.jalravo.jalravo_touch.entity.InventoryItemModel;
import com.jalravo.jalravo_touch.entity.InventoryPurchaseModel;
import com.jalravo.jalravo_touch.entity.InventorySupplier;
import com.jalravo.jalravo_touch.entity.LocationModel;
import com.jalravo.jalravo_touch.entity.MilkingPriceModel;
import com.jalravo.jalravo_touch.entity.MilkingReportModel;
import com.jalravo.jalravo_touch.entity.MovementLocationModel;
import com.jalravo.jalravo_touch.entity.MovementReasonModel;
import com.jalravo.jalravo_touch.entity.MovementTypeModel;
import com.jalravo.jalravo_touch.entity.PlantingCrop;
import com.jalravo.jalravo_touch.entity.PlantingRecord;
import com.jalravo.jalravo_touch.entity.SprayingRecord;
import com.jalravo.jalravo_touch.entity.TaxRateModel;
import com.jalravo.jalravo_touch.entity.TreatmentAdministerModel;
import com.jalravo.jalravo_touch.entity.TreatmentAnimal;
import com.jalravo.jalravo_touch.entity.TreatmentMedicineModel;
import com.jalravo.jalravo_touch.entity.TreatmentMilkingPeriodModel;
import com.jalravo.jalravo_touch.entity.TreatmentProduct;
import com.jalravo.jalravo_touch.entity.TreatmentQuarterModel;
import com.jalravo.jalravo_touch.entity.TreatmentReasonModel;
import com.jalravo.jalravo_touch.entity.UnitofMeasureModel;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the app database reached through JalravoDBHelper. Writes run inside one
 * transaction per call and close the database afterwards. Reads return either a raw cursor or
 * models mapped from it per table selector.
 */
public class HelperClassForAllDBTables {

    // Inserts all rows in one transaction; returns the row id of the last insert, or -1 on failure.
    public static long insertInDBTable(Context context, String dataBaseTableName, ContentValues[] arrayOfContentValues) {
        // The database obtained here is closed at the end of this method, so this call holds it
        // only for the duration of the insert batch.
        SQLiteDatabase database = openDBInstance(context);
        // -1 is the value SQLiteDatabase.insert itself uses for failure, and it is also the result
        // when the array is empty: the loop never runs, an empty transaction commits, and the
        // caller sees -1 as if something had failed.
        long rowId = -1;
        try {
            // All inserts of this call share this one transaction, so they are committed together
            // or rolled back together, and a batch avoids paying for one implicit transaction per
            // row.
            database.beginTransaction();
            // A null array makes the for-each throw NullPointerException, which is not an
            // SQLException, so it is not caught below; the finally still ends the transaction
            // without committing it, and the exception leaves the method.
            for (ContentValues values : arrayOfContentValues) {
                // SQLiteDatabase.insertOrThrow reports a failed row by throwing, so a row that
                // fails here reaches the catch below and no row of this call is committed. rowId
                // keeps only the result of the last row. For example, if three rows get ids 10,
                // 11 and 12, the method returns 12.
                rowId = database.insertOrThrow(dataBaseTableName, null, values);
            }
            // Marking success is the last step inside the try, so it is reached only when every
            // row was inserted; endTransaction commits only a transaction marked this way and
            // rolls back any other.
            database.setTransactionSuccessful();

        } catch (SQLException e) {
            // Ids returned before the failing row belong to rows that the finally block rolls
            // back, so they are discarded: with rows getting ids 10 and 11 and the third row
            // throwing, the method returns -1, not 11.
            rowId = -1;
        } finally {
            // Runs on success and failure alike, so the transaction opened above is never left
            // open; it commits or rolls back depending on whether setTransactionSuccessful was
            // reached.
            database.endTransaction();
        }
        // Closing comes after endTransaction, so the transaction has been committed or rolled back
        // before the database is released.
        database.close();
        return rowId;
    }

    /**
     * Runs SQLiteDatabase.query with every argument passed through unchanged and returns the
     * cursor positioned before its first row. The database is not closed here, because the cursor
     * still reads from it; the caller owns the cursor and must close it, as getDataListFromDBTable
     * does. Each ? in the where clause takes the next value of selectionArgsArray in order.
     */
    public static Cursor getCursorFromDBTable(Context context, String dataBaseTableName, String[] columnsNamesArray, String selectionArgsWhereClause, String[] selectionArgsArray, String groupByClause, String havingClause, String orderByClause) {
        SQLiteDatabase database = openDBInstance(context);
        // SQLiteDatabase.query builds SELECT columns FROM table WHERE GROUP BY HAVING ORDER BY and
        // leaves out each clause passed as null; a null column array selects every column, and
        // without an order clause the row order is whatever SQLite produces.
        Cursor cursor = database.query(dataBaseTableName, columnsNamesArray, selectionArgsWhereClause, selectionArgsArray, groupByClause, havingClause, orderByClause);
        return cursor;
    }

    /**
     * Returns the cursor so that closing it also closes the database it reads from, which stays
     * open until then: a cursor larger than one window fills its later windows from it.
     */
    public static Cursor closeDatabaseWithCursor(Cursor cursor, final SQLiteDatabase database) {
        // The anonymous CursorWrapper forwards every read to the wrapped cursor and overrides only
        // close, so a caller that simply closes the cursor also releases the database without
        // needing a reference to it.
        return new CursorWrapper(cursor) {
            @Override
            public void close() {
                // The wrapped cursor is closed before its database, so it has stopped reading by
                // the time the database closes.
                super.close();
                database.close();
            }
        };
    }

    /**
     * Chains the query and the mapper: projection, filter, grouping and order go to
     * getCursorFromDBTable, and switchCaseSelector picks which model class each row becomes. A
     * projection from getColoumnsArrToBeFetched for the same selector, or a null projection that
     * selects every column, gives the mapper the columns it reads. The result holds only plain
     * models, so it stays usable after the cursor has been closed.
     */
    public static List<? extends Object> getDataListFromDBTable(Context context, String dataBaseTableName, Constants.DBTableSelector switchCaseSelector, String[] columnsNamesArray, String selectionArgsWhereClause, String[] selectionArgsArray, String groupByClause, String havingClause, String orderByClause) {
        // The cursor comes from getCursorFromDBTable, which hands its ownership to this method, so
        // this method is the one that closes it.
        Cursor cursor = getCursorFromDBTable(context, dataBaseTableName, columnsNamesArray, selectionArgsWhereClause, selectionArgsArray, groupByClause, havingClause, orderByClause);
        List<? extends Object> dbModelsList;
        try {
            // getDataListFromDBCursor returns List<Object>, which is assignable to this wildcard
            // type; the caller casts each element to the model class that matches the selector it
            // passed.
            dbModelsList = getDataListFromDBCursor(context, cursor, switchCaseSelector);
        } finally {
            // The finally closes the cursor even when mapping throws, for example when a column
            // the mapper reads was not in the projection, getColumnIndex gave -1 and the read then
            // failed.
            closeCursorInstance(cursor);
        }
        // Returned after the finally has closed the cursor; the database the cursor read from
        // stays open, as getCursorFromDBTable left it.
        return dbModelsList;
    }

    // Applies every set of values with the same where clause; returns the count of the last update, or -1 on failure.
    public static int updateInDBTable(Context context, String dataBaseTableName, ContentValues[] arrayOfContentValues, String selectionArgsWhereClause) {
        SQLiteDatabase database = openDBInstance(context);
        // -1 is returned for an empty array as well as for a failure, while 0 means the last
        // update matched no rows; only a value of 0 or more shows that the batch was committed.
        int rowsAffected = -1;
        try {
            // Every set of values in the batch shares this transaction, so a failure in any one of
            // them rolls back the sets applied before it.
            database.beginTransaction();
            for (ContentValues values : arrayOfContentValues) {
                // Each set reuses the same where clause with null whereArgs, so the clause must
                // carry its values inline rather than ? placeholders. A set that changes a column
                // the clause tests changes which rows the next set hits: with clause STATUS = 0
                // matching 3 rows and a first set writing STATUS = 1, the second set matches 0
                // rows and the method returns 0.
                rowsAffected = database.update(dataBaseTableName, values, selectionArgsWhereClause, null);
            }
            // Reached only when no update threw; endTransaction then commits all sets of the batch
            // together.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            // Counts from updates before the failure are dropped, because the finally below rolls
            // those updates back.
            rowsAffected = -1;
        } finally {
            database.endTransaction();
        }
        database.close();
        // The count is that of the final set alone, not a sum over the batch.
        return rowsAffected;
    }

    /**
     * Deletes without a transaction or a catch: the single statement is atomic on its own, and an
     * SQLException from it reaches the caller instead of turning into a return value. A null where
     * clause deletes every row of the table, and whereArgs is null, so the clause must carry its
     * values inline.
     */
    public static int deleteFromDBTable(Context context, String dataBaseTableName, String selectionArgsWhereClauseIn) {
        SQLiteDatabase database = openDBInstance(context);
        // rowsAffected is the count SQLiteDatabase.delete reports for the statement, 0 when the
        // clause matched nothing.
        int rowsAffected = database.delete(dataBaseTableName, selectionArgsWhereClauseIn, null);
        database.close();
        return rowsAffected;
    }

    /**
     * Removes the table and all its rows; IF EXISTS turns a missing table into a no-op rather than
     * an error. The name is placed into the SQL text exactly as given, so it must be a plain table
     * name, and after the drop queries on that name throw and inserts into it return -1 until the
     * table is created again.
     */
    public static void dropDBTable(Context context, String dataBaseTableName) {
        SQLiteDatabase database = openDBInstance(context);
        // execSQL runs the statement and returns nothing, so this method cannot report whether a
        // table was actually dropped.
        database.execSQL("DROP TABLE IF EXISTS " + dataBaseTableName);
        database.close();
    }

    /**
     * Maps a selector to the projection that getDataListFromDBCursor expects for the same
     * selector; each array lists the columns the matching mapper case reads by name, so adding a
     * read to a mapper case means adding its column here too. Order inside an array does not
     * matter to the mapper, which finds every column with getColumnIndex.
     */
    public static String[] getColoumnsArrToBeFetched(Constants.DBTableSelector switchCaseSelector) {
        // Stays null for any selector without a case below; passed to query, null selects every
        // column of the table.
        String[] columnsNamesArray = null;
        switch (switchCaseSelector) {
            case PLANTING_TABLE:
                // Includes the two columns holding the serialized crop and product lists, which
                // the planting mapper decodes into lists; without them those two reads would have
                // no column to find.
                columnsNamesArray = new String[]{"PLANTING_RECORD_ID", "PLANTING_RECORD_FARM_ID", "PLANTING_RECORD_CROP_GROUP_ID", "PLANTING_RECORD_CROP_VARIETY_ID", "PLANTING_RECORD_APPLICATION_DATE", "PLANTING_RECORD_CREATED_BY", "PLANTING_RECORD_CREATED_ON", "PLANTING_RECORD_MODIFIED_BY", "PLANTING_RECORD_MODIFIED_ON", "PLANTING_RECORD_CROPS", "PLANTING_RECORD_PRODUCTS", "PLANTING_RECORD_SYNC_STATUS", "PLANTING_RECORD_ERRORMSG"};
                break;
            case SPRAYING_TABLE:
                columnsNamesArray = new String[]{"SPRAYING_RECORD_ID", "SPRAYING_RECORD_FARM_ID", "SPRAYING_RECORD_CROP_GROUP_ID", "SPRAYING_RECORD_CROP_VARIETY_ID", "SPRAYING_RECORD_APPLICATION_DATE", "SPRAYING_RECORD_CREATED_BY", "SPRAYING_RECORD_CREATED_ON", "SPRAYING_RECORD_MODIFIED_BY", "SPRAYING_RECORD_MODIFIED_ON", "SPRAYING_RECORD_CROPS", "SPRAYING_RECORD_PRODUCTS", "SPRAYING_RECORD_SYNC_STATUS", "SPRAYING_RECORD_ERRORMSG"};
                break;
            case FERTILIZER_TABLE:
                columnsNamesArray = new String[]{"FERTILIZER_RECORD_ID", "FERTILIZER_RECORD_FARM_ID", "FERTILIZER_RECORD_CROP_GROUP_ID", "FERTILIZER_RECORD_CROP_VARIETY_ID", "FERTILIZER_RECORD_APPLICATION_DATE", "FERTILIZER_RECORD_CREATED_BY", "FERTILIZER_RECORD_CREATED_ON", "FERTILIZER_RECORD_MODIFIED_BY", "FERTILIZER_RECORD_MODIFIED_ON", "FERTILIZER_RECORD_CROPS", "FERTILIZER_RECORD_PRODUCTS", "FERTILIZER_RECORD_SYNC_STATUS", "SPRAYING_RECORD_ERRORMSG"};
                break;
            case CROP_GROUP_TABLE:
                // _id is the column name Android's CursorAdapter requires, and the mapper copies
                // it into setCursorAdapterId alongside the table's own CROP_GROUP_ID.
                columnsNamesArray = new String[]{"_id", "CROP_GROUP_ID", "CROP_GROUP_NAME"};
                break;
            case CROP_TABLE:
                // The crop projection has no _id column, unlike the crop group and crop variety
                // projections, so a cursor built from it does not satisfy CursorAdapter's column
                // requirement.
                columnsNamesArray = new String[]{"CROP_MODEL_ID", "CROP_MODEL_NAME", "CROP_MODEL_AREA", "CROP_MODEL_LOCATION_NAME", "CROP_MODEL_LOCATION_ID", "CROP_MODEL_CROP_GROUP_ID", "CROP_MODEL_CROP_VARIETY_ID", "CROP_MODEL_CROP_MAPPING_ID", "CROP_MODEL_CROP_SEASON"};
                break;
            case CROP_VARIETY_TABLE:
                columnsNamesArray = new String[]{"_id", "CROP_VARIETY_ID", "CROP_VARIETY_TYPE_ID", "CROP_VARIETY_NAME"};
                break;
            case DISEASE_TABLE:
                columnsNamesArray = new String[]{"DISEASE_PROG_ID", "DISEASE_PROG_NAME"};
                break;
            case INVENTORY_TABLE:
                // INVENTORY_ITEM_SHOULD_DISPLAY is read by the mapper with getInt rather than
                // getString and is turned into a boolean there.
                columnsNamesArray = new String[]{"INVENTORY_ITEM_ID", "INVENTORY_ITEM_NAME", "INVENTORY_ITEM_UNIT_ID", "INVENTORY_ITEM_UNIT", "INVENTORY_ITEM_TYPE", "INVENTORY_ITEM_GROUP_ID", "INVENTORY_ITEM_CHEMICAL_ID", "INVENTORY_ITEM_PCS_NUMBER", "INVENTORY_ITEM_MAPPING_ID", "INVENTORY_ITEM_SHOULD_DISPLAY"};
                break;
            case LOCATION_TABLE:
                columnsNamesArray = new String[]{"LOCATION_ID", "LOCATION_NAME", "LOCATION_TOTAL_AREA", "LOCATION_WORK_AREA"};
                break;
            case SEASON_TABLE:
                columnsNamesArray = new String[]{"_id", "PLANTING_YEAR_ID", "PLANTING_YEAR"};
                break;
            case UNIT_TABLE:
                columnsNamesArray = new String[]{"UNIT_MEASUREMENT_ID", "UNIT_MEASUREMENT_TEXT"};
                break;
            case ANIMAL_TABLE:
                // The animal projection includes ANIMAL_RECORD_GROUP_LIST, a serialized list of
                // strings that the mapper decodes; every other animal column is read back as plain
                // text.
                columnsNamesArray = new String[]{"ANIMAL_RECORD_ID", "ANIMAL_RECORD_ANIMAL_ID", "ANIMAL_RECORD_ARCHIVED", "ANIMAL_RECORD_OFFICIAL_TAG", "ANIMAL_RECORD_DOB", "ANIMAL_RECORD_AGE", "ANIMAL_RECORD_EBI", "ANIMAL_RECORD_LACTATION", "ANIMAL_RECORD_DATE_ON_FARM", "ANIMAL_RECORD_EID", "ANIMAL_RECORD_TB_TEST", "ANIMAL_RECORD_BURCELLOSIS_TEST", "ANIMAL_RECORD_STATUS", "ANIMAL_RECORD_FARM_REASON", "ANIMAL_RECORD_FARM_ID", "ANIMAL_RECORD_CREATED_BY", "ANIMAL_RECORD_CREATED_ON", "ANIMAL_RECORD_MODIFIED_BY", "ANIMAL_RECORD_MODIFIED_ON", "ANIMAL_RECORD_SEX", "ANIMAL_RECORD_BREED", "ANIMAL_RECORD_PRICE", "ANIMAL_RECORD_WEIGHT", "ANIMAL_RECORD_DATE_MOVED_IN", "ANIMAL_RECORD_DEATH", "ANIMAL_RECORD_TWINS", "ANIMAL_RECORD_ANIMAL_COLOR", "ANIMAL_RECORD_GRADE", "ANIMAL_RECORD_FAT_CLASS", "ANIMAL_RECORD_PROFILE_TYPE", "ANIMAL_RECORD_IS_FROM_CALVING_DETAILS", "ANIMAL_RECORD_NOT_IN_HERD", "ANIMAL_RECORD_PRICE_OUT", "ANIMAL_RECORD_WEIGHT_OUT", "ANIMAL_RECORD_GENERIC_DAM_TAG", "ANIMAL_RECORD_DAM", "ANIMAL_RECORD_SIRE", "ANIMAL_RECORD_DAM_TEXT", "ANIMAL_RECORD_SIRE_TEXT", "ANIMAL_RECORD_GROUP_LIST", "ANIMAL_RECORD_MAPPING_ID", "ANIMAL_RECORD_TRANSECTION_STATUS", "ANIMAL_RECORD_ERROR_MSG"};
                break;
            case FARM_USER_TABLE:
                columnsNamesArray = new String[]{"FARM_USER_ID", "FARM_USER_NAME"};
                break;
            case BREED_TABLE:
                columnsNamesArray = new String[]{"BREED_ID", "BREED_NAME", "BREED_CODE"};
                break;
            case BULL_TABLE:
                columnsNamesArray = new String[]{"BULL_ID", "BULL_NAME", "BULL_CODE", "BULL_FARM_ID"};
                break;
            case DIARY_GROUP_TABLE:
                // DIARY_GROUP_IS_DEFAULT is compared against the text "1" in the mapper, so any
                // query that maps diary groups must keep this column in its projection.
                columnsNamesArray = new String[]{"DIARY_GROUP_ID", "DIARY_GROUP_NAME", "DIARY_GROUP_IS_DEFAULT", "DIARY_GROUP_FARM_ID"};
                break;
            case MEDICINE_TABLE:
                // These names must match the mapper letter for letter, including MEDICIME_ID,
                // because both sides refer to the columns only through these strings.
                columnsNamesArray = new String[]{"MEDICIME_ID", "MEDICINE_NAME", "MEDICINE_UNITOFMEASURE_ID", "MEDICINE_UNITOFMEASURE", "MEDICINE_INVENTORY_TYPE"};
                break;
            case REASON_TABLE:
                columnsNamesArray = new String[]{"REASON_ID", "REASON_NAME"};
                break;
            case ADMINISTER_TABLE:
                columnsNamesArray = new String[]{"ADMINISTER_ID", "ADMINISTER_NAME"};
                break;
            case QUARTER_TABLE:
                columnsNamesArray = new String[]{"QUARTER_ID", "QUARTER_NAME"};
                break;
            case MILKING_PERIOD_TABLE:
                columnsNamesArray = new String[]{"MILKING_PERIOD_ID", "MILKING_PERIOD_NAME"};
                break;
            case TREATMENT_TABLE:
                // A treatment's products and animals are each stored in one text column,
                // TREATMENT_RECORD_PRODUCTS and TREATMENT_RECORD_ANIMALS, and the mapper decodes
                // each into a list.
                columnsNamesArray = new String[]{"TREATMENT_RECORD_ID", "TREATMENT_RECORD_ADMINISTERED_BY", "TREATMENT_RECORD_TREATEMNT_DATE", "TREATMENT_RECORD_TREATMENT_NAME", "TREATMENT_RECORD_NOTES", "TREATMENT_RECORD_MILKING_PERIOD", "TREATMENT_RECORD_TREATMENT", "TREATMENT_RECORD_RECURRING_TREATMENT", "TREATMENT_RECORD_TREATMENT_COURSE", "TREATMENT_RECORD_CURRENT_COURSE", "TREATMENT_RECORD_TREATMENT_PERIOD", "TREATMENT_RECORD_LAST_TREATMENT", "TREATMENT_RECORD_REMINDER", "TREATMENT_RECORD_TREATMENT_STATUS", "TREATMENT_RECORD_WITHDRAWAL_DAYS", "TREATMENT_RECORD_RECURRING_ID", "TREATMENT_RECORD_MAPPING_ID", "TREATMENT_RECORD_CREATED_ON", "TREATMENT_RECORD_MODIFIED_ON", "TREATMENT_RECORD_CREATED_BY", "TREATMENT_RECORD_MODIFIED_BY", "TREATMENT_RECORD_TRANSECTION_STATUS", "TREATMENT_RECORD_ERROR_MESSAGE", "TREATMENT_RECORD_PRODUCTS", "TREATMENT_RECORD_ANIMALS"};
                break;
            case CONTACT_TABLE:
                columnsNamesArray = new String[]{"CONTACT_ID", "CONTACT_XERO_CONTACT_ID", "CONTACT_NAME", "CONTACT_POSITION", "CONTACT_TELEPHONE_NUMBER", "CONTACT_EMAIL", "CONTACT_OFFICE_NUMBER", "CONTACT_WEBSITE", "CONTACT_ADDRESS", "CONTACT_CITY", "CONTACT_STATE", "CONTACT_POSTCODE", "CONTACT_COUNTRY", "CONTACT_CREATED_BY", "CONTACT_CREATED_ON", "CONTACT_MODIFIED_BY", "CONTACT_MODIFIED_ON", "CONTACT_MAPPING_ID"};
                break;
            case MOVEMENT_TYPE_TABLE:
                columnsNamesArray = new String[]{"MOVEMENT_TYPE_ID", "MOVEMENT_TYPE_NAME"};
                break;
            case MOVEMENT_REASON_TABLE:
                columnsNamesArray = new String[]{"MOVEMENT_REASON_ID", "MOVEMENT_REASON_TYPE", "MOVEMENT_REASON_CODE"};
                break;
            case MOVEMENT_LOCATION_TABLE:
                columnsNamesArray = new String[]{"MOVEMENT_LOCATION_ID", "MOVEMENT_LOCATION_NAME", "MOVEMENT_LOCATION_TOTAL_AREA", "MOVEMENT_LOCATION_WORK_AREA"};
                break;
            case MOVEMENT_TABLE:
                // An empty array lists no columns, so SQLiteDatabase.query selects every column,
                // as it does for null; the movement mapper then finds all the MOVEMENT_RECORD_
                // columns it reads.
                columnsNamesArray = new String[]{};
                break;
            case INVENTORY_GROUP_TABLE:
                // INVENTORY_GROUP_CROP_ACTIVITY holds one serialized object rather than a list,
                // and the two flag columns are compared with "1" in the mapper.
                columnsNamesArray = new String[]{"INVENTORY_GROUP_ID", "INVENTORY_GROUP_NAME", "INVENTORY_GROUP_IS_DEFAULT", "INVENTORY_GROUP_IS_AVAILABLE", "INVENTORY_GROUP_CROP_ACTIVITY"};
                break;
            case TAX_RATE_TABLE:
                columnsNamesArray = new String[]{"TAX_RATE_ID", "TAX_RATE_NAME", "TAX_RATE_EFFECTIVE_RATE", "TAX_RATE_TAX_STATUS", "TAX_RATE_TYPE"};
                break;
            case INVENTORY_PURCHASE_TABLE:
                // Supplier and purchase lines are stored as serialized text in
                // INVENTORY_RECORD_SUPPLIER and INVENTORY_RECORD_PURCHASE_MODELS; the mapper
                // decodes the first into one object and the second into a list.
                columnsNamesArray = new String[]{"INVENTORY_RECORD_ORDER_ID", "INVENTORY_RECORD_SUPPLIER", "INVENTORY_RECORD_PURCHASE_DATE", "INVENTORY_RECORD_DUE_DATE", "INVENTORY_RECORD_INVOICE_NO", "INVENTORY_RECORD_STATUS", "INVENTORY_RECORD_TYPE", "INVENTORY_RECORD_MAPPING_ID", "INVENTORY_RECORD_CREATED_ON", "INVENTORY_RECORD_MODIFIED_ON", "INVENTORY_RECORD_CREATED_BY", "INVENTORY_RECORD_MODIFIED_BY", "INVENTORY_RECORD_PURCHASE_MODELS", "INVENTORY_RECORD_TRANSECTION_STATUS", "INVENTORY_RECORD_ERROR_MESSAGE"};
                break;
            case SERVICE_TABLE:
                // SERVICE_RECORD_DAIRY_ANIMAL holds one serialized animal object, which the mapper
                // decodes into a TreatmentAnimal.
                columnsNamesArray = new String[]{"SERVICE_RECORD_ID", "SERVICE_RECORD_RECORDED_BY_ID", "SERVICE_RECORD_SIRE_USED", "SERVICE_RECORD_PROJECTED_CALVING_DATE", "SERVICE_RECORD_DAIRY_ANIMAL", "SERVICE_RECORD_SERVICE_DATE", "SERVICE_RECORD_MAPPING_ID", "SERVICE_RECORD_CREATED_ON", "SERVICE_RECORD_MODIFIED_ON", "SERVICE_RECORD_CREATED_BY", "SERVICE_RECORD_MODIFIED_BY", "SERVICE_RECORD_TRANSECTION_STATUS", "SERVICE_RECORD_ERROR_MESSAGE"};
                break;
            case APPROVED_CHEMICAL_TABLE:
                columnsNamesArray = new String[]{"CHEMICAL_ID", "PRODUCT_NAME", "PCS_NUMBER"};
                break;
            case MILKING_REPORT_TABLE:
                columnsNamesArray = new String[]{"MILK_REPORT_ID", "MILK_REPORT_MILKING_DATE", "MILK_REPORT_COWS_MILKING", "MILK_REPORT_VOLUME", "MILK_REPORT_PROTEIN", "MILK_REPORT_BUTTER_FAT", "MILK_REPORT_LUCTOSE", "MILK_REPORT_MILK_SOLIDS", "MILK_REPORT_SCC", "MILK_REPORT_TBC", "MILK_REPORT_TEMPERATURE", "MILK_REPORT_MAPPING_ID", "MILK_REPORT_CREATED_ON", "MILK_REPORT_CREATED_BY", "MILK_REPORT_MODIFIED_ON", "MILK_REPORT_MODIFIED_BY", "MILK_REPORT_TRANSECTION_STATUS", "MILK_REPORT_ERROR_MESSAGE"};
                break;
            case MILKING_PRICE_TABLE:
                columnsNamesArray = new String[]{"MILK_PRICE_ID", "MILK_PRICE_MONTH", "MILK_PRICE_YEAR", "MILK_PRICE_BASE_PRICE", "MILK_PRICE_ACHIEVED_PRICE", "MILK_PRICE_MAPPING_ID", "MILK_PRICE_CREATED_ON", "MILK_PRICE_CREATED_BY", "MILK_PRICE_MODIFIED_ON", "MILK_PRICE_MODIFIED_BY", "MILK_PRICE_TRANSECTION_STATUS", "MILK_PRICE_ERROR_MESSAGE"};
                break;
        }
        // A caller that needs the array's length must check for null first, since any selector not
        // listed above yields null here.
        return columnsNamesArray;
    }

    /**
     * Builds one model per row, starting from the first row whatever the cursor's position, and
     * returns them in cursor order; the cursor ends up after its last row and is not closed here,
     * since the caller owns it. The selector chooses both the model class and the columns read,
     * and every read goes through getColumnIndex, so each column the chosen case reads must be in
     * the cursor. Nested lists and objects stored as text are rebuilt through
     * Util.convertStringToObject with a Type from a Gson TypeToken.
     */
    public static List<Object> getDataListFromDBCursor(Context context, Cursor genericCursor, Constants.DBTableSelector switchCaseSelector) {
        // The result is never null: a null cursor, an empty cursor and a selector that no case
        // handles all produce an empty list.
        List<Object> dbModelsList = new ArrayList<>();
        // A freshly queried cursor sits before its first row, where isAfterLast is false when it
        // has rows and true when it has none, so a query that matched zero rows returns here at
        // once. A cursor a caller has already read to its end also returns empty here, before the
        // rewind below.
        if (genericCursor == null || genericCursor.isAfterLast()) {
            return dbModelsList;
        }
        // Rewinds to the first row, so rows a caller had already stepped past are mapped again;
        // the check above has ruled out an empty cursor, so this move lands on a real row.
        genericCursor.moveToFirst();
        // Declared once outside the loop; each case assigns a new instance for every row, so the
        // list never holds the same object twice.
        BatchPlanting batchPlanting;
        BatchSpraying batchSprayings;
        BatchFertilization batchFertilization;
        CropGroupModel cropGroup;
        CropModel cropModel;
        CropVarietyModel cropVariety;
        DiseaseProgramModel diseaseProg;
        InventoryItemModel inventoryItemModel;
        LocationModel locationModel;
        UnitofMeasureModel unitofMeasureModel;
        BatchAnimal batchAnimal;
        FarmUserModel farmUserModel;
        AnimalBreedModel animalBreedModel;
        AnimalBullModel animalBullModel;
        AnimalDiaryGroupModel animalDiaryGroupModel;
        TreatmentMedicineModel treatmentMedicineModel;
        TreatmentReasonModel treatmentReasonModel;
        TreatmentAdministerModel treatmentAdministerModel;
        TreatmentQuarterModel treatmentQuarterModel;
        TreatmentMilkingPeriodModel treatmentMilkingPeriodModel;
        BatchTreatment batchTreatment;
        ContactModel contactModel;
        MovementTypeModel movementTypeModel;
        MovementReasonModel movementReasonModel;
        MovementLocationModel movementLocationModel;
        BatchMovement batchMovement;
        InventoryGroupModel inventoryGroupModel;
        TaxRateModel taxRateModel;
        BatchInventoryOrder inventoryOrderModel;
        BatchService serviceModel;
        ApprovedChemicalModel approvedChemicalModel;
        MilkingReportModel milkingReportModel;
        MilkingPriceModel milkingPriceModel;
        // Each pass maps the current row and then advances at the bottom of the loop; since every
        // case ends in break, the advance is reached for every row, including rows of a selector
        // with no case.
        while (!genericCursor.isAfterLast()) {
            // The selector stays the same for every row of this cursor, so every element of the
            // returned list has the same model class.
            switch (switchCaseSelector) {
                case PLANTING_TABLE:
                    batchPlanting = new BatchPlanting();
                    // getColumnIndex finds each column by name, so the order of the projection
                    // does not matter, but a name missing from the cursor gives -1 and the read
                    // then fails. getString returns numeric SQLite values as text, so an integer
                    // id 12 comes back as "12", and returns null for SQL NULL.
                    batchPlanting.setId(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_ID")));
                    batchPlanting.setFarmId(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_FARM_ID")));
                    batchPlanting.setCropGroupId(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_CROP_GROUP_ID")));
                    batchPlanting.setCropVarietyId(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_CROP_VARIETY_ID")));
                    batchPlanting.setApplicationDate(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_APPLICATION_DATE")));
                    batchPlanting.setCreatedby(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_CREATED_BY")));
                    batchPlanting.setCreatedOn(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_CREATED_ON")));
                    batchPlanting.setModifiedby(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_MODIFIED_BY")));
                    batchPlanting.setModifiedOn(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_MODIFIED_ON")));
                    // The crop list is stored as one serialized text value; the anonymous
                    // TypeToken subclass keeps the generic type ArrayList<PlantingCrop>, which a
                    // plain class literal would lose to erasure, so the decoder knows which
                    // element type to build. The result is cast to the list type the setter takes.
                    batchPlanting.setCrops((List<PlantingCrop>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_CROPS")), new TypeToken<ArrayList<PlantingCrop>>() {
                    }.getType()));
                    // The products column decodes to PlantingRecord elements, a different element
                    // type from the crops column above, so it needs its own TypeToken.
                    batchPlanting.setPlantingRecords((List<PlantingRecord>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_PRODUCTS")), new TypeToken<ArrayList<PlantingRecord>>() {
                    }.getType()));
                    // Sync status and error message are copied as text; nothing in this mapper
                    // interprets them.
                    batchPlanting.setSyncStatus(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_SYNC_STATUS")));
                    batchPlanting.setErrorMessage(genericCursor.getString(genericCursor.getColumnIndex("PLANTING_RECORD_ERRORMSG")));
                    dbModelsList.add(batchPlanting);
                    break;
                case SPRAYING_TABLE:
                    batchSprayings = new BatchSpraying();
                    batchSprayings.setId(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_ID")));
                    batchSprayings.setFarmId(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_FARM_ID")));
                    batchSprayings.setCropGroupId(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_CROP_GROUP_ID")));
                    batchSprayings.setCropVarietyId(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_CROP_VARIETY_ID")));
                    batchSprayings.setApplicationDate(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_APPLICATION_DATE")));
                    batchSprayings.setCreatedby(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_CREATED_BY")));
                    batchSprayings.setCreatedOn(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_CREATED_ON")));
                    batchSprayings.setModifiedby(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_MODIFIED_BY")));
                    batchSprayings.setModifiedOn(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_MODIFIED_ON")));
                    // Spraying rows decode their crop column into Crop elements, whereas the
                    // planting case decodes into PlantingCrop, even though the two column layouts
                    // run in parallel.
                    batchSprayings.setCrops((List<Crop>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_CROPS")), new TypeToken<ArrayList<Crop>>() {
                    }.getType()));
                    batchSprayings.setSprayingRecords((List<SprayingRecord>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_PRODUCTS")), new TypeToken<ArrayList<SprayingRecord>>() {
                    }.getType()));
                    batchSprayings.setSyncStatus(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_SYNC_STATUS")));
                    batchSprayings.setErrorMessage(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_ERRORMSG")));
                    dbModelsList.add(batchSprayings);
                    break;
                case FERTILIZER_TABLE:
                    batchFertilization = new BatchFertilization();
                    batchFertilization.setId(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_ID")));
                    batchFertilization.setFarmId(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_FARM_ID")));
                    batchFertilization.setCropGroupId(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_CROP_GROUP_ID")));
                    batchFertilization.setCropVarietyId(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_CROP_VARIETY_ID")));
                    // The application date column feeds setFertilizationDate here, where the
                    // planting and spraying cases call setApplicationDate.
                    batchFertilization.setFertilizationDate(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_APPLICATION_DATE")));
                    batchFertilization.setCreatedby(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_CREATED_BY")));
                    batchFertilization.setCreatedOn(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_CREATED_ON")));
                    batchFertilization.setModifiedby(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_MODIFIED_BY")));
                    batchFertilization.setModifiedOn(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_MODIFIED_ON")));
                    // Fertilization crops and records decode into FertilizationCrop and
                    // FertilizationRecord lists through the same TypeToken pattern as the planting
                    // case.
                    batchFertilization.setFertilizationCrops((List<FertilizationCrop>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_CROPS")), new TypeToken<ArrayList<FertilizationCrop>>() {
                    }.getType()));
                    batchFertilization.setFertilizationRecords((List<FertilizationRecord>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_PRODUCTS")), new TypeToken<ArrayList<FertilizationRecord>>() {
                    }.getType()));
                    batchFertilization.setSyncStatus(genericCursor.getString(genericCursor.getColumnIndex("FERTILIZER_RECORD_SYNC_STATUS")));
                    batchFertilization.setErrorMessage(genericCursor.getString(genericCursor.getColumnIndex("SPRAYING_RECORD_ERRORMSG")));
                    dbModelsList.add(batchFertilization);
                    break;
                case CROP_GROUP_TABLE:
                    cropGroup = new CropGroupModel();
                    // _id is read as text and kept apart from CROP_GROUP_ID, so the model carries
                    // both the adapter row id and the table's own id.
                    cropGroup.setCursorAdapterId(genericCursor.getString(genericCursor.getColumnIndex("_id")));
                    cropGroup.setId(genericCursor.getString(genericCursor.getColumnIndex("CROP_GROUP_ID")));
                    cropGroup.setCropGroupName(genericCursor.getString(genericCursor.getColumnIndex("CROP_GROUP_NAME")));
                    dbModelsList.add(cropGroup);
                    break;
                case CROP_TABLE:
                    cropModel = new CropModel();

                    // Every CROP_MODEL_ column read here appears in the CROP_TABLE projection, so
                    // the reads and that array have to change together.
                    cropModel.setId(genericCursor.getString(genericCursor.getColumnIndex("CROP_MODEL_ID")));
                    cropModel.setCropName(genericCursor.getString(genericCursor.getColumnIndex("CROP_MODEL_NAME")));
                    cropModel.setCropArea(genericCursor.getString(genericCursor.getColumnIndex("CROP_MODEL_AREA")));
                    cropModel.setLocationName(genericCursor.getString(genericCursor.getColumnIndex("CROP_MODEL_LOCATION_NAME")));
                    cropModel.setLocId(genericCursor.getString(genericCursor.getColumnIndex("CROP_MODEL_LOCATION_ID")));
                    cropModel.setCropGroupId(genericCursor.getString(genericCursor.getColumnIndex("CROP_MODEL_CROP_GROUP_ID")));
                    cropModel.setCropVarietyId(genericCursor.getString(genericCursor.getColumnIndex("CROP_MODEL_CROP_VARIETY_ID")));
                    cropModel.setCropMappingId(genericCursor.getString(genericCursor.getColumnIndex("CROP_MODEL_CROP_MAPPING_ID")));
                    cropModel.setCropSeason(genericCursor.getString(genericCursor.getColumnIndex("CROP_MODEL_CROP_SEASON")));

                    dbModelsList.add(cropModel);
                    break;
                case CROP_VARIETY_TABLE:
                    cropVariety = new CropVarietyModel();
                    cropVariety.setCursorAdapterId(genericCursor.getString(genericCursor.getColumnIndex("_id")));
                    cropVariety.setId(genericCursor.getString(genericCursor.getColumnIndex("CROP_VARIETY_ID")));
                    cropVariety.setCropTypeID(genericCursor.getString(genericCursor.getColumnIndex("CROP_VARIETY_TYPE_ID")));
                    cropVariety.setCropVarietyName(genericCursor.getString(genericCursor.getColumnIndex("CROP_VARIETY_NAME")));
                    dbModelsList.add(cropVariety);
                    break;
                case DISEASE_TABLE:
                    diseaseProg = new DiseaseProgramModel();
                    diseaseProg.setId(genericCursor.getString(genericCursor.getColumnIndex("DISEASE_PROG_ID")));
                    diseaseProg.setDiseaseName(genericCursor.getString(genericCursor.getColumnIndex("DISEASE_PROG_NAME")));
                    dbModelsList.add(diseaseProg);
                    break;
                case INVENTORY_TABLE:
                    inventoryItemModel = new InventoryItemModel();

                    inventoryItemModel.setId(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_ITEM_ID")));
                    inventoryItemModel.setItemName(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_ITEM_NAME")));
                    inventoryItemModel.setUnitofMeasureId(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_ITEM_UNIT_ID")));
                    inventoryItemModel.setUnitOfMeasure(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_ITEM_UNIT")));
                    inventoryItemModel.setInventoryType(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_ITEM_TYPE")));
                    inventoryItemModel.setInventoryGroupId(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_ITEM_GROUP_ID")));
                    inventoryItemModel.setInventoryChemicalId(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_ITEM_CHEMICAL_ID")));
                    inventoryItemModel.setInventoryPCSNumber(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_ITEM_PCS_NUMBER")));
                    inventoryItemModel.setInventoryItemMappingId(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_ITEM_MAPPING_ID")));
                    // getInt reads the flag as a number: 1 gives true and any other value false,
                    // and an SQL NULL reads as 0 and so gives false.
                    inventoryItemModel.setDisplay(genericCursor.getInt(genericCursor.getColumnIndex("INVENTORY_ITEM_SHOULD_DISPLAY")) == 1);
                    dbModelsList.add(inventoryItemModel);
                    break;
                case LOCATION_TABLE:
                    locationModel = new LocationModel();
                    locationModel.setId(genericCursor.getString(genericCursor.getColumnIndex("LOCATION_ID")));
                    locationModel.setLocationName(genericCursor.getString(genericCursor.getColumnIndex("LOCATION_NAME")));
                    locationModel.setLocationTotalArea(genericCursor.getString(genericCursor.getColumnIndex("LOCATION_TOTAL_AREA")));
                    locationModel.setLocationWorkArea(genericCursor.getString(genericCursor.getColumnIndex("LOCATION_WORK_AREA")));
                    dbModelsList.add(locationModel);
                    break;
                case UNIT_TABLE:
                    unitofMeasureModel = new UnitofMeasureModel();
                    unitofMeasureModel.setId(genericCursor.getString(genericCursor.getColumnIndex("UNIT_MEASUREMENT_ID")));
                    unitofMeasureModel.setText(genericCursor.getString(genericCursor.getColumnIndex("UNIT_MEASUREMENT_TEXT")));
                    dbModelsList.add(unitofMeasureModel);
                    break;
                case ANIMAL_TABLE:
                    batchAnimal = new BatchAnimal();
                    // The record id and the animal id come from separate columns and go to
                    // separate fields; apart from the group list below, every animal column is
                    // copied as plain text.
                    batchAnimal.setRecordId(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_ID")));
                    batchAnimal.setAnimalId(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_ANIMAL_ID")));
                    batchAnimal.setArchived(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_ARCHIVED")));
                    batchAnimal.setTag(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_OFFICIAL_TAG")));
                    batchAnimal.setDOB(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_DOB")));
                    batchAnimal.setAge(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_AGE")));
                    batchAnimal.setEBI(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_EBI")));
                    batchAnimal.setLactation(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_LACTATION")));
                    batchAnimal.setDateOnFarm(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_DATE_ON_FARM")));
                    batchAnimal.setEID(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_EID")));
                    batchAnimal.setTBTest(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_TB_TEST")));
                    batchAnimal.setBurcellosisTest(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_BURCELLOSIS_TEST")));
                    batchAnimal.setStatus(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_STATUS")));
                    batchAnimal.setFarmReason(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_FARM_REASON")));
                    batchAnimal.setFarmId(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_FARM_ID")));
                    batchAnimal.setCreatedOn(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_CREATED_ON")));
                    batchAnimal.setModifiedOn(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_MODIFIED_ON")));
                    batchAnimal.setCreatedBy(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_CREATED_BY")));
                    batchAnimal.setModifiedBy(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_MODIFIED_BY")));
                    batchAnimal.setSex(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_SEX")));
                    batchAnimal.setBreed(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_BREED")));
                    batchAnimal.setPrice(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_PRICE")));
                    batchAnimal.setWeight(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_WEIGHT")));
                    batchAnimal.setDateMovedIn(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_DATE_MOVED_IN")));
                    batchAnimal.setDeath(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_DEATH")));
                    batchAnimal.setTwins(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_TWINS")));
                    batchAnimal.setAnimalColor(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_ANIMAL_COLOR")));
                    batchAnimal.setGrade(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_GRADE")));
                    batchAnimal.setFatClass(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_FAT_CLASS")));
                    batchAnimal.setProfileType(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_PROFILE_TYPE")));
                    batchAnimal.setIsFormCalvingDetails(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_IS_FROM_CALVING_DETAILS")));
                    batchAnimal.setNotInHerd(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_NOT_IN_HERD")));
                    batchAnimal.setPriceOut(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_PRICE_OUT")));
                    batchAnimal.setWeightOut(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_WEIGHT_OUT")));
                    batchAnimal.setGenericDamTag(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_GENERIC_DAM_TAG")));
                    batchAnimal.setDam(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_DAM")));
                    batchAnimal.setSire(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_SIRE")));
                    batchAnimal.setSireText(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_SIRE_TEXT")));
                    batchAnimal.setDamText(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_DAM_TEXT")));
                    // The group list column holds a serialized list of strings;
                    // TypeToken<ArrayList<String>> keeps the element type String for the decoder.
                    batchAnimal.setDiaryAnimalGroupList((List<String>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_GROUP_LIST")), new TypeToken<ArrayList<String>>() {
                    }.getType()));
                    batchAnimal.setAnimalMappingId(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_MAPPING_ID")));
                    batchAnimal.setTransectionStatus(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_TRANSECTION_STATUS")));
                    batchAnimal.setErrorMessage(genericCursor.getString(genericCursor.getColumnIndex("ANIMAL_RECORD_ERROR_MSG")));
                    dbModelsList.add(batchAnimal);
                    break;
                case FARM_USER_TABLE:
                    farmUserModel = new FarmUserModel();
                    farmUserModel.setId(genericCursor.getString(genericCursor.getColumnIndex("FARM_USER_ID")));
                    farmUserModel.setName(genericCursor.getString(genericCursor.getColumnIndex("FARM_USER_NAME")));
                    dbModelsList.add(farmUserModel);
                    break;
                case BREED_TABLE:
                    animalBreedModel = new AnimalBreedModel();
                    animalBreedModel.setBreedId(genericCursor.getString(genericCursor.getColumnIndex("BREED_ID")));
                    animalBreedModel.setBreedName(genericCursor.getString(genericCursor.getColumnIndex("BREED_NAME")));
                    animalBreedModel.setBreedCode(genericCursor.getString(genericCursor.getColumnIndex("BREED_CODE")));
                    dbModelsList.add(animalBreedModel);
                    break;
                case BULL_TABLE:
                    animalBullModel = new AnimalBullModel();
                    animalBullModel.setBullId(genericCursor.getString(genericCursor.getColumnIndex("BULL_ID")));
                    animalBullModel.setBullCode(genericCursor.getString(genericCursor.getColumnIndex("BULL_CODE")));
                    animalBullModel.setBullName(genericCursor.getString(genericCursor.getColumnIndex("BULL_NAME")));
                    animalBullModel.setBullFarmId(genericCursor.getString(genericCursor.getColumnIndex("BULL_FARM_ID")));
                    dbModelsList.add(animalBullModel);
                    break;
                case DIARY_GROUP_TABLE:
                    animalDiaryGroupModel = new AnimalDiaryGroupModel();

                    // Id, name and farm id are copied as text; only the default flag below needs a
                    // conversion.
                    animalDiaryGroupModel.setDiaryGroupId(genericCursor.getString(genericCursor.getColumnIndex("DIARY_GROUP_ID")));
                    animalDiaryGroupModel.setDiaryGroupName(genericCursor.getString(genericCursor.getColumnIndex("DIARY_GROUP_NAME")));
                    // The flag is compared as text with equals, so only the exact string "1" gives
                    // true: an integer 1 stored in SQLite reads back as "1" and gives true, while
                    // "true" or "0" give false. The column value must be non-null for equals to be
                    // called on it.
                    if (genericCursor.getString(genericCursor.getColumnIndex("DIARY_GROUP_IS_DEFAULT")).equals("1")) {
                        animalDiaryGroupModel.setIsDiaryGroupDefault(true);
                    } else {
                        animalDiaryGroupModel.setIsDiaryGroupDefault(false);
                    }
                    animalDiaryGroupModel.setDiaryGroupFarmId(genericCursor.getString(genericCursor.getColumnIndex("DIARY_GROUP_FARM_ID")));
                    dbModelsList.add(animalDiaryGroupModel);
                    break;
                case MEDICINE_TABLE:
                    treatmentMedicineModel = new TreatmentMedicineModel();
                    // The medicine id comes from the column spelled MEDICIME_ID, matching the
                    // MEDICINE_TABLE projection exactly.
                    treatmentMedicineModel.setMedicineId(genericCursor.getString(genericCursor.getColumnIndex("MEDICIME_ID")));
                    treatmentMedicineModel.setMedicineName(genericCursor.getString(genericCursor.getColumnIndex("MEDICINE_NAME")));
                    treatmentMedicineModel.setMedicineInventoryType(genericCursor.getString(genericCursor.getColumnIndex("MEDICINE_INVENTORY_TYPE")));
                    treatmentMedicineModel.setMedicineUnitOfMeasure(genericCursor.getString(genericCursor.getColumnIndex("MEDICINE_UNITOFMEASURE")));
                    treatmentMedicineModel.setMedicineUnitOfMeasureId(genericCursor.getString(genericCursor.getColumnIndex("MEDICINE_UNITOFMEASURE_ID")));
                    dbModelsList.add(treatmentMedicineModel);
                    break;
                case REASON_TABLE:
                    treatmentReasonModel = new TreatmentReasonModel();
                    treatmentReasonModel.setReasonId(genericCursor.getString(genericCursor.getColumnIndex("REASON_ID")));
                    treatmentReasonModel.setReasonName(genericCursor.getString(genericCursor.getColumnIndex("REASON_NAME")));
                    dbModelsList.add(treatmentReasonModel);
                    break;
                case ADMINISTER_TABLE:
                    treatmentAdministerModel = new TreatmentAdministerModel();
                    treatmentAdministerModel.setAdministerId(genericCursor.getString(genericCursor.getColumnIndex("ADMINISTER_ID")));
                    treatmentAdministerModel.setAdministerName(genericCursor.getString(genericCursor.getColumnIndex("ADMINISTER_NAME")));
                    dbModelsList.add(treatmentAdministerModel);
                    break;
                case QUARTER_TABLE:
                    treatmentQuarterModel = new TreatmentQuarterModel();
                    treatmentQuarterModel.setQuarterId(genericCursor.getString(genericCursor.getColumnIndex("QUARTER_ID")));
                    treatmentQuarterModel.setQuarterName(genericCursor.getString(genericCursor.getColumnIndex("QUARTER_NAME")));
                    dbModelsList.add(treatmentQuarterModel);
                    break;
                case MILKING_PERIOD_TABLE:
                    treatmentMilkingPeriodModel = new TreatmentMilkingPeriodModel();
                    treatmentMilkingPeriodModel.setMilkingPeriodId(genericCursor.getString(genericCursor.getColumnIndex("MILKING_PERIOD_ID")));
                    treatmentMilkingPeriodModel.setMilkingPeriodName(genericCursor.getString(genericCursor.getColumnIndex("MILKING_PERIOD_NAME")));
                    dbModelsList.add(treatmentMilkingPeriodModel);
                    break;
                case TREATMENT_TABLE:
                    batchTreatment = new BatchTreatment();
                    // Treatment columns are read by name, so the order of reads here, which
                    // differs from the projection's order, has no effect on the result.
                    batchTreatment.setTreatmentRecordId(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_ID")));
                    batchTreatment.setAdministeredBy(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_ADMINISTERED_BY")));
                    // The date column's spelling TREATMENT_RECORD_TREATEMNT_DATE must match both
                    // the stored schema and the projection.
                    batchTreatment.setTreatmentDate(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_TREATEMNT_DATE")));
                    batchTreatment.setTreatmentName(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_TREATMENT_NAME")));
                    batchTreatment.setNotes(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_NOTES")));
                    batchTreatment.setTreatment(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_TREATMENT")));
                    batchTreatment.setMilkingPeriod(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_MILKING_PERIOD")));
                    batchTreatment.setRecurringTreatment(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_RECURRING_TREATMENT")));
                    batchTreatment.setTreatmentCourse(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_TREATMENT_COURSE")));
                    batchTreatment.setCurrentCourse(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_CURRENT_COURSE")));
                    batchTreatment.setTreatmentPeriod(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_TREATMENT_PERIOD")));
                    batchTreatment.setLastTreatment(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_LAST_TREATMENT")));
                    batchTreatment.setReminder(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_REMINDER")));
                    batchTreatment.setTreatmentStatus(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_TREATMENT_STATUS")));
                    batchTreatment.setCreatedOn(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_CREATED_ON")));
                    batchTreatment.setModifiedOn(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_MODIFIED_ON")));
                    batchTreatment.setCreatedBy(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_CREATED_BY")));
                    batchTreatment.setModifiedBy(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_MODIFIED_BY")));
                    // Withdrawal days stay text, so the count is not parsed into a number here.
                    batchTreatment.setWithdrawalDays(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_WITHDRAWAL_DAYS")));
                    batchTreatment.setRecurringTreatmentId(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_RECURRING_ID")));
                    batchTreatment.setTreatmentRecordMappingId(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_MAPPING_ID")));
                    // Products and animals are two serialized lists decoded into TreatmentProduct
                    // and TreatmentAnimal elements; each needs its own TypeToken because the
                    // element types differ.
                    batchTreatment.setInventoryList((List<TreatmentProduct>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_PRODUCTS")), new TypeToken<ArrayList<TreatmentProduct>>() {
                    }.getType()));
                    batchTreatment.setAnimals((List<TreatmentAnimal>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_ANIMALS")), new TypeToken<ArrayList<TreatmentAnimal>>() {
                    }.getType()));
                    batchTreatment.setTransectionStatus(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_TRANSECTION_STATUS")));
                    batchTreatment.setErrorMessage(genericCursor.getString(genericCursor.getColumnIndex("TREATMENT_RECORD_ERROR_MESSAGE")));
                    dbModelsList.add(batchTreatment);
                    break;
                case CONTACT_TABLE:
                    contactModel = new ContactModel();
                    contactModel.setContactId(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_ID")));
                    contactModel.setXeroContactId(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_XERO_CONTACT_ID")));
                    contactModel.setName(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_NAME")));
                    contactModel.setPosition(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_POSITION")));
                    contactModel.setTelephoneNumber(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_TELEPHONE_NUMBER")));
                    contactModel.setEmail(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_EMAIL")));
                    contactModel.setOfficeNumber(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_OFFICE_NUMBER")));
                    contactModel.setWebsite(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_WEBSITE")));
                    contactModel.setAddress(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_ADDRESS")));
                    contactModel.setCity(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_CITY")));
                    contactModel.setState(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_STATE")));
                    contactModel.setPostCode(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_POSTCODE")));
                    contactModel.setCountry(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_COUNTRY")));
                    contactModel.setModifiedBy(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_MODIFIED_BY")));
                    contactModel.setModifiedOn(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_MODIFIED_ON")));
                    contactModel.setCreatedBy(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_CREATED_BY")));
                    contactModel.setCreatedOn(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_CREATED_ON")));
                    contactModel.setContactMappingId(genericCursor.getString(genericCursor.getColumnIndex("CONTACT_MAPPING_ID")));
                    dbModelsList.add(contactModel);
                    break;
                case MOVEMENT_TYPE_TABLE:
                    movementTypeModel = new MovementTypeModel();
                    movementTypeModel.setTypeId(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_TYPE_ID")));
                    movementTypeModel.setTypeName(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_TYPE_NAME")));
                    dbModelsList.add(movementTypeModel);
                    break;
                case MOVEMENT_REASON_TABLE:
                    movementReasonModel = new MovementReasonModel();
                    movementReasonModel.setReasonId(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_REASON_ID")));
                    movementReasonModel.setReasonType(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_REASON_TYPE")));
                    movementReasonModel.setReasonCode(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_REASON_CODE")));
                    dbModelsList.add(movementReasonModel);
                    break;
                case MOVEMENT_LOCATION_TABLE:
                    movementLocationModel = new MovementLocationModel();
                    movementLocationModel.setLocationId(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_LOCATION_ID")));
                    movementLocationModel.setLocationName(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_LOCATION_NAME")));
                    movementLocationModel.setTotalArea(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_LOCATION_TOTAL_AREA")));
                    movementLocationModel.setWorkArea(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_LOCATION_WORK_AREA")));
                    dbModelsList.add(movementLocationModel);
                    break;
                case MOVEMENT_TABLE:
                    batchMovement = new BatchMovement();
                    // Every name read below must be a column of the movement table itself, because
                    // the MOVEMENT_TABLE projection is empty and the query therefore returned all
                    // columns.
                    batchMovement.setMovementRecordId(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_ID")));
                    batchMovement.setPurchaseDate(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_PURCHASE_DATE")));
                    batchMovement.setPurchaseContactId(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_PURCHASE_CONTACT_ID")));
                    batchMovement.setHerdNumber(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_HERD_NUMBER")));
                    batchMovement.setLocationId(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_LOCATION_ID")));
                    batchMovement.setContactId(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_CONTACT_ID")));
                    batchMovement.setVehicalRegNo(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_VECHILE_REG_NO")));
                    batchMovement.setArchived(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_ARCHIVED")));
                    batchMovement.setMovementType(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_MOVEMENT_TYPE")));
                    batchMovement.setMovementTypeGroup(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_MOVEMENT_TYPE_GROUP")));
                    batchMovement.setReason(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_REASON")));
                    batchMovement.setSaleDate(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_SALE_DATE")));
                    batchMovement.setSoldTo(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_SOLD_TO")));
                    batchMovement.setMovementRecordMappingId(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_MAPPING_ID")));
                    batchMovement.setCreatedOn(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_CREATED_ON")));
                    batchMovement.setModifiedOn(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_MODIFIED_ON")));
                    batchMovement.setCreatedBy(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_CREATED_BY")));
                    batchMovement.setModifiedBy(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_MODIFIED_BY")));
                    // Animal objects are decoded only for a movement type of "1" or "0", compared
                    // ignoring case; any other type leaves the animals as the model's default. The
                    // type is read back from the model just filled above, so
                    // MOVEMENT_RECORD_MOVEMENT_TYPE must be non-null for this comparison.
                    if (batchMovement.getMovementType().equalsIgnoreCase("1")) {
                        batchMovement.setAnimals((List<BatchAnimal>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_ANIMAL_OBJECTS")), new TypeToken<ArrayList<BatchAnimal>>() {
                        }.getType()));
                    } else if (batchMovement.getMovementType().equalsIgnoreCase("0")) {
                        batchMovement.setAnimals((List<BatchAnimal>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_ANIMAL_OBJECTS")), new TypeToken<ArrayList<BatchAnimal>>() {
                        }.getType()));
                    }
                    // Status and error text are copied for every movement row, whichever branch
                    // the type took above.
                    batchMovement.setTransectionStatus(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_TRANSECTION_STATUS")));
                    batchMovement.setErrorMessage(genericCursor.getString(genericCursor.getColumnIndex("MOVEMENT_RECORD_ERROR_MESSAGE")));
                    dbModelsList.add(batchMovement);
                    break;
                case INVENTORY_GROUP_TABLE:
                    inventoryGroupModel = new InventoryGroupModel();
                    inventoryGroupModel.setId(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_GROUP_ID")));
                    inventoryGroupModel.setName(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_GROUP_NAME")));
                    // Both flags are text compared with "1": a stored integer 1 reads back as "1"
                    // and gives true, anything else gives false, and each column must be non-null
                    // for equals to be called on it.
                    if (genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_GROUP_IS_AVAILABLE")).equals("1")) {
                        inventoryGroupModel.setIsAvailable(true);
                    } else {
                        inventoryGroupModel.setIsAvailable(false);
                    }
                    if (genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_GROUP_IS_DEFAULT")).equals("1")) {
                        inventoryGroupModel.setIsDefault(true);
                    } else {
                        inventoryGroupModel.setIsDefault(false);
                    }
                    // Crop activity is one serialized object rather than a list, so the plain
                    // class, which is already a java.lang.reflect.Type, serves as the target type
                    // and no TypeToken is needed.
                    inventoryGroupModel.setCropActivity((InventoryGroupCropActivity) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_GROUP_CROP_ACTIVITY")), (Type) InventoryGroupCropActivity.class));
                    dbModelsList.add(inventoryGroupModel);
                    break;
                case TAX_RATE_TABLE:
                    taxRateModel = new TaxRateModel();
                    // The effective rate is kept as the text read from the column, so no number
                    // parsing or rounding happens here.
                    taxRateModel.setId(genericCursor.getString(genericCursor.getColumnIndex("TAX_RATE_ID")));
                    taxRateModel.setName(genericCursor.getString(genericCursor.getColumnIndex("TAX_RATE_NAME")));
                    taxRateModel.setEffectiveRate(genericCursor.getString(genericCursor.getColumnIndex("TAX_RATE_EFFECTIVE_RATE")));
                    taxRateModel.setStatus(genericCursor.getString(genericCursor.getColumnIndex("TAX_RATE_TAX_STATUS")));
                    taxRateModel.setTaxType(genericCursor.getString(genericCursor.getColumnIndex("TAX_RATE_TYPE")));
                    dbModelsList.add(taxRateModel);
                    break;
                case INVENTORY_PURCHASE_TABLE:
                    inventoryOrderModel = new BatchInventoryOrder();
                    inventoryOrderModel.setOrderId(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_ORDER_ID")));
                    // The supplier column holds a single serialized InventorySupplier, decoded the
                    // same way as the inventory group's crop activity.
                    inventoryOrderModel.setSupplier((InventorySupplier) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_SUPPLIER")), (Type) InventorySupplier.class));
                    inventoryOrderModel.setPurchasedDate(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_PURCHASE_DATE")));
                    inventoryOrderModel.setDueDate(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_DUE_DATE")));
                    inventoryOrderModel.setInvoiceNo(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_INVOICE_NO")));
                    inventoryOrderModel.setStatus(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_STATUS")));
                    inventoryOrderModel.setType(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_TYPE")));
                    inventoryOrderModel.setOrderMappingId(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_MAPPING_ID")));
                    inventoryOrderModel.setCreatedOn(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_CREATED_ON")));
                    inventoryOrderModel.setModifiedOn(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_MODIFIED_ON")));
                    inventoryOrderModel.setCreatedBy(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_CREATED_BY")));
                    inventoryOrderModel.setModifiedBy(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_MODIFIED_BY")));
                    // Purchase lines decode into a list of InventoryPurchaseModel; this TypeToken
                    // names List rather than ArrayList as the target type.
                    inventoryOrderModel.setInventoryPurchaseModelList((List<InventoryPurchaseModel>) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_PURCHASE_MODELS")), new TypeToken<List<InventoryPurchaseModel>>() {
                    }.getType()));
                    inventoryOrderModel.setTransectionStatus(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_TRANSECTION_STATUS")));
                    inventoryOrderModel.setErrorMessage(genericCursor.getString(genericCursor.getColumnIndex("INVENTORY_RECORD_ERROR_MESSAGE")));
                    dbModelsList.add(inventoryOrderModel);
                    break;
                case SERVICE_TABLE:
                    serviceModel = new BatchService();
                    // Sire used and the recorded-by id are copied as plain text; only the dairy
                    // animal column below is decoded.
                    serviceModel.setServiceId(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_ID")));
                    serviceModel.setRecordedById(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_RECORDED_BY_ID")));
                    serviceModel.setSireUsed(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_SIRE_USED")));
                    serviceModel.setProjectedCalvingDate(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_PROJECTED_CALVING_DATE")));
                    // The dairy animal is one serialized TreatmentAnimal, the same element type
                    // the treatment case decodes as a list.
                    serviceModel.setDairyAnimal((TreatmentAnimal) Util.convertStringToObject(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_DAIRY_ANIMAL")), (Type) TreatmentAnimal.class));
                    serviceModel.setServiceDate(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_SERVICE_DATE")));
                    serviceModel.setCreatedOn(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_CREATED_ON")));
                    serviceModel.setModifiedOn(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_MODIFIED_ON")));
                    serviceModel.setCreatedBy(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_CREATED_BY")));
                    serviceModel.setModifiedBy(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_MODIFIED_BY")));
                    serviceModel.setServiceMappingId(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_MAPPING_ID")));
                    serviceModel.setTransectionStatus(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_TRANSECTION_STATUS")));
                    serviceModel.setErrorMessage(genericCursor.getString(genericCursor.getColumnIndex("SERVICE_RECORD_ERROR_MESSAGE")));
                    dbModelsList.add(serviceModel);
                    break;
                case APPROVED_CHEMICAL_TABLE:
                    approvedChemicalModel = new ApprovedChemicalModel();
                    // Approved chemical columns carry no table prefix, so the projection and these
                    // reads both use the bare names CHEMICAL_ID, PRODUCT_NAME and PCS_NUMBER.
                    approvedChemicalModel.setChemicalId(genericCursor.getString(genericCursor.getColumnIndex("CHEMICAL_ID")));
                    approvedChemicalModel.setProductName(genericCursor.getString(genericCursor.getColumnIndex("PRODUCT_NAME")));
                    approvedChemicalModel.setPCSNumber(genericCursor.getString(genericCursor.getColumnIndex("PCS_NUMBER")));
                    dbModelsList.add(approvedChemicalModel);
                    break;
                case MILKING_REPORT_TABLE:
                    milkingReportModel = new MilkingReportModel();
                    // All milking report values, the measurements included, are read as strings
                    // and left for the model to interpret.
                    milkingReportModel.setReportId(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_ID")));
                    milkingReportModel.setMilkingDate(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_MILKING_DATE")));
                    milkingReportModel.setCowsMilking(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_COWS_MILKING")));
                    milkingReportModel.setVolume(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_VOLUME")));
                    milkingReportModel.setProtein(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_PROTEIN")));
                    milkingReportModel.setButterFat(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_BUTTER_FAT")));
                    // The lactose value comes from the column spelled MILK_REPORT_LUCTOSE, the
                    // same spelling as in the projection.
                    milkingReportModel.setLactose(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_LUCTOSE")));
                    milkingReportModel.setMilkSolids((genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_MILK_SOLIDS"))));
                    milkingReportModel.setSCC(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_SCC")));
                    milkingReportModel.setTBC(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_TBC")));
                    milkingReportModel.setTemperature(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_TEMPERATURE")));
                    milkingReportModel.setMilkingReportMappingId(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_MAPPING_ID")));
                    milkingReportModel.setCreatedOn(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_CREATED_ON")));
                    milkingReportModel.setCreatedBy(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_CREATED_BY")));
                    milkingReportModel.setModifiedOn(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_MODIFIED_ON")));
                    milkingReportModel.setModifiedBy(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_MODIFIED_BY")));
                    milkingReportModel.setTransectionStatus(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_TRANSECTION_STATUS")));
                    milkingReportModel.setErrorMessage(genericCursor.getString(genericCursor.getColumnIndex("MILK_REPORT_ERROR_MESSAGE")));
                    dbModelsList.add(milkingReportModel);
                    break;
                case MILKING_PRICE_TABLE:
                    milkingPriceModel = new MilkingPriceModel();
                    milkingPriceModel.setPriceId(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_ID")));
                    // Month and year arrive as two separate strings; nothing here combines or
                    // checks them.
                    milkingPriceModel.setMonth(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_MONTH")));
                    milkingPriceModel.setYear(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_YEAR")));
                    milkingPriceModel.setBasePrice(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_BASE_PRICE")));
                    // Base and achieved prices stay as text, so comparing or adding them needs
                    // parsing by the caller.
                    milkingPriceModel.setAchievedPrice(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_ACHIEVED_PRICE")));
                    milkingPriceModel.setMilkingPriceMappingId(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_MAPPING_ID")));
                    milkingPriceModel.setCreatedOn(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_CREATED_ON")));
                    milkingPriceModel.setCreatedBy(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_CREATED_BY")));
                    milkingPriceModel.setModifiedOn(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_MODIFIED_ON")));
                    milkingPriceModel.setModifiedBy(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_MODIFIED_BY")));
                    milkingPriceModel.setTransectionStatus(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_TRANSECTION_STATUS")));
                    milkingPriceModel.setErrorMessage(genericCursor.getString(genericCursor.getColumnIndex("MILK_PRICE_ERROR_MESSAGE")));
                    dbModelsList.add(milkingPriceModel);
                    break;
            }
            // moveToNext on the last row leaves the cursor after its last row, where isAfterLast
            // turns true and the loop ends.
            genericCursor.moveToNext();
        }
        // Elements come back in cursor order, so any ORDER BY passed to the query carries over to
        // the list.
        return dbModelsList;
    }

    /**
     * Asks JalravoDBHelper.getInstance for the helper and opens the database through
     * getWritableDatabase, which opens it when needed; each method here that calls this also
     * closes the database it gets, except getCursorFromDBTable, which leaves it open for its
     * cursor.
     */
    public static SQLiteDatabase openDBInstance(Context context) {
        JalravoDBHelper helper = JalravoDBHelper.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        return db;
    }

    // The passed database is not used; the helper's shared instance is fetched and closed instead.
    public static void closeDBInstance(SQLiteDatabase database, Context context) {
        // Reassigning the parameter only changes the local variable; fetching through
        // openDBInstance may open the database just so it can be closed below.
        database = openDBInstance(context);
        // The null and isOpen checks keep close from being called on a database that is missing or
        // already closed.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Closes a cursor at most once and accepts null, so it can run from a finally block whether or
     * not a cursor was obtained or has already been closed elsewhere.
     */
    public static void closeCursorInstance(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
