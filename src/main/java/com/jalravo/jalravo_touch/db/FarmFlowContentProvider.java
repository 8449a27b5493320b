/*
 * Exposes the app's SQLite tables to callers through content URIs under one authority. Each
 * operation maps the incoming URI to an integer code with the static matcher, then a switch picks
 * the table or join and runs the work on the database taken from the helper set in onCreate. Write
 * operations call notifyChange on a URI, and query cursors register for the URI they were read
 * from, so observers of that URI can reload. The operations each URI allows differ: delete accepts
 * three paths, insert and update five, bulkInsert only weighing_animal, and query handles all nine
 * codes.
 */
package com.jalravo.jalravo_touch.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class FarmFlowContentProvider extends ContentProvider{
    /**
     * Every public content URI and every matcher entry below is built from this authority, so the
     * paths resolve only under it.
     */
    private static final String AUTHORITY = "com.jalravo.jalravo_touch.db.FarmFlowContentProvider";
    private static final String MILK_RERORT_BASE_PATH = "milk_report";
    private static final String MILK_PRICE_BASE_PATH = "milk_price";
    private static final String SYNC_DATETIME_BASE_PATH = "sync_datetime";
    private static final String WEIGHING_BASE_PATH = "weighing";
    private static final String WEIGHING_ANIMAL_BASE_PATH = "weighing_animal";
    private static final String ANIMAL_BASE_PATH = "animal";
    private static final String ANIMAL_RECORD_BASE_PATH = "animal_record";
    private static final String GROUP_BASE_PATH = "group";
    private static final String RAW_QUERY_BASE_PATH = "raw_query";

    public static final Uri MILK_REPORT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + MILK_RERORT_BASE_PATH);
    public static final Uri MILK_PRICE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + MILK_PRICE_BASE_PATH);
    public static final Uri SYNC_DATETIME_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SYNC_DATETIME_BASE_PATH);
    public static final Uri WEIGHING_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + WEIGHING_BASE_PATH);
    public static final Uri WEIGHING_ANIMAL_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + WEIGHING_ANIMAL_BASE_PATH);
    public static final Uri GROUP_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + GROUP_BASE_PATH);
    public static final Uri ANIMAL_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + ANIMAL_BASE_PATH);
    public static final Uri ANIMAL_RECORD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + ANIMAL_RECORD_BASE_PATH);
    public static final Uri RAW_QUERY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + RAW_QUERY_BASE_PATH);

    /**
     * Codes returned by the matcher and branched on in every switch below, so each value must stay
     * distinct.
     */
    private static final int MILK_REPORT_ID = 1;
    private static final int MILK_PRICE_ID = 2;
    private static final int SYNC_DATETIME_ID = 3;
    private static final int WEIGHING = 4;
    private static final int WEIGHING_ANIMAL = 5;
    private static final int GROUP_ANIMAL = 6;
    private static final int  ANIMAL = 7;
    private static final int  ANIMAL_RECORD = 8;
    private static final int RAW_QUERY = 9;

    /**
     * Built with NO_MATCH, so an unregistered URI yields that code and falls into each switch's
     * default branch.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Paths are registered without wildcards, so only the exact base path matches; a URI such
        // as milk_report/5 is not matched.
        sURIMatcher.addURI(AUTHORITY, MILK_RERORT_BASE_PATH, MILK_REPORT_ID);
        sURIMatcher.addURI(AUTHORITY, MILK_PRICE_BASE_PATH, MILK_PRICE_ID);
        sURIMatcher.addURI(AUTHORITY, SYNC_DATETIME_BASE_PATH, SYNC_DATETIME_ID);
        sURIMatcher.addURI(AUTHORITY, WEIGHING_BASE_PATH, WEIGHING);
        sURIMatcher.addURI(AUTHORITY, WEIGHING_ANIMAL_BASE_PATH, WEIGHING_ANIMAL);
        sURIMatcher.addURI(AUTHORITY, GROUP_BASE_PATH, GROUP_ANIMAL);
        sURIMatcher.addURI(AUTHORITY, ANIMAL_BASE_PATH, ANIMAL);
        sURIMatcher.addURI(AUTHORITY, ANIMAL_RECORD_BASE_PATH, ANIMAL_RECORD);
        sURIMatcher.addURI(AUTHORITY, RAW_QUERY_BASE_PATH, RAW_QUERY);
    }

    /**
     * Assigned in onCreate; every operation opens its database through this helper.
     */
    JalravoDBHelper dbHelper;

    //This function is used to get the database helper instance
    @Override
    public boolean onCreate()
    {
        // The framework calls onCreate before the other provider methods, so dbHelper is set
        // before any of them use it.
        dbHelper = JalravoDBHelper.getInstance(getContext());
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete supports only the milk report, milk price and sync date-time paths; any other
        // code throws.
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        switch (uriType)
        {
            case MILK_REPORT_ID:
                rowsDeleted = sqlDb.delete("MilkReportTable", selection,
                        selectionArgs);
                break;
            case MILK_PRICE_ID:
                rowsDeleted = sqlDb.delete("MilkPriceTable", selection,
                        selectionArgs);
                break;
            case SYNC_DATETIME_ID:
                rowsDeleted = sqlDb.delete("SyncDateTimeTable", selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Runs only after a supported delete, telling observers of the caller's URI that rows may
        // have changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Insert supports five paths; the group, animal, animal record and raw query paths throw
        // here.
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        long id = 0;
        Uri retVal = null;
        switch (uriType)
        {
            case MILK_REPORT_ID:
                id = sqlDB.insert("MilkReportTable", null, values);
                // The returned URI is the base path plus the new row id, for example
                // milk_report/12 for row 12; SQLiteDatabase.insert gives -1 on error, which ends
                // up as milk_report/-1.
                retVal = Uri.parse(MILK_RERORT_BASE_PATH + "/" + id);
                break;
            case MILK_PRICE_ID:
                id = sqlDB.insert("MilkPriceTable", null, values);
                retVal = Uri.parse(MILK_PRICE_BASE_PATH + "/" + id);
                break;
            case SYNC_DATETIME_ID:
                id = sqlDB.insert("SyncDateTimeTable", null, values);
                retVal = Uri.parse(SYNC_DATETIME_BASE_PATH + "/" + id);
                break;
            case WEIGHING:
                id = sqlDB.insert("WeighingTable", null, values);
                retVal = Uri.parse(WEIGHING_BASE_PATH + "/" + id);
                break;
            case WEIGHING_ANIMAL:
                id = sqlDB.insert("WeighingAnimalTable", null, values);
                retVal = Uri.parse(WEIGHING_ANIMAL_BASE_PATH + "/" + id);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Cursor cursor = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // A single builder serves every table-backed path: each case sets the table expression,
        // and the shared query call after the switch runs it.
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

        int uriType = sURIMatcher.match(uri);
        switch (uriType) {
            case MILK_REPORT_ID:
                // The caller's sortOrder is replaced, so milk reports always come back newest
                // milking date first.
                sortOrder = "MILK_REPORT_MILKING_DATE DESC";
                queryBuilder.setTables("MilkReportTable");
                break;
            case MILK_PRICE_ID:
                // Likewise forced, so milk prices are ordered by sorting date, newest first.
                sortOrder = "MILK_PRICE_SORTING_DATE DESC";
                queryBuilder.setTables("MilkPriceTable");
                break;
            case SYNC_DATETIME_ID:
                queryBuilder.setTables("SyncDateTimeTable");
                break;
            case WEIGHING:
                // Inner join of weighings with their diary group, matching DIARY_GROUP_ID to
                // WEIGHING_GROUP_ID; a weighing with no matching group row is left out.
                queryBuilder.setTables("WeighingTable INNER JOIN "
                        + "MasterDiaryGroupModelsTable ON ("
                        + "DIARY_GROUP_ID"
                        + " = " + "WEIGHING_GROUP_ID" + ")");
                break;
            case WEIGHING_ANIMAL:
                queryBuilder.setTables("WeighingAnimalTable");
                break;
            case GROUP_ANIMAL:
                queryBuilder.setTables("MasterDiaryGroupModelsTable");
                break;
            case ANIMAL:
                queryBuilder.setTables("AnimalRecordTable");
                break;
            case ANIMAL_RECORD:
                queryBuilder.setTables("AnimalRecordTable");
                break;
            case RAW_QUERY:
                // The selection carries the complete SQL statement
                cursor = sqlDB.rawQuery(selection,null);
                break;
            default:
                break;
        }
        // The raw query path already built its cursor; every other code, matched or not, goes
        // through the builder with the caller's projection, selection and arguments.
        if (uriType != RAW_QUERY){
            cursor = queryBuilder.query(sqlDB,projection,selection,selectionArgs,null,null,sortOrder);
            // Registers the cursor for the requested URI, so a later notifyChange on that same URI
            // marks it for reload.
            cursor.setNotificationUri(getContext().getContentResolver(),uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update accepts the same five paths as insert and throws for any other code.
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        int rowsUpdated = 0;

        switch (uriType)
        {
            case MILK_REPORT_ID:
                rowsUpdated = sqlDb.update("MilkReportTable", values, selection,
                        selectionArgs);
                break;
            case MILK_PRICE_ID:
                rowsUpdated = sqlDb.update("MilkPriceTable", values, selection,
                        selectionArgs);
                break;
            case SYNC_DATETIME_ID:
                rowsUpdated = sqlDb.update("SyncDateTimeTable", values, selection,
                        selectionArgs);
                break;
            case WEIGHING:
                rowsUpdated = sqlDb.update("WeighingTable", values, selection,
                        selectionArgs);
                break;
            case WEIGHING_ANIMAL:
                rowsUpdated = sqlDb.update("WeighingAnimalTable", values, selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // Reached only after a supported update, so observers of the caller's URI learn of the
        // change.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        // Bulk insert is accepted only for weighing_animal; all rows go into one transaction so
        // they are kept or dropped together.
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        int rowsInsertCount = 0;

        switch (uriType)
        {
            case WEIGHING_ANIMAL:
                // Without setTransactionSuccessful, the later endTransaction rolls back every
                // insert made in this loop.
                sqlDb.beginTransaction();
                for (ContentValues value : values)
                {
                    // insert returns the new row id or -1 on error, so only positive ids count as
                    // inserted.
                    if(sqlDb.insert("WeighingAnimalTable", null, value)>0){
                        rowsInsertCount++;
                    }
                }
                // Commit only when every row was inserted
                if(values.length == rowsInsertCount)
                {
                    // For example, with three rows and only two inserted, the count is 2, not 3,
                    // so the transaction is not marked successful.
                    sqlDb.setTransactionSuccessful();
                }
                else
                {
                    // The rows were rolled back, so the caller is told zero rows were stored.
                    rowsInsertCount = 0;
                }
                // Called on both branches so the transaction always ends, committing or rolling
                // back as marked above.
                sqlDb.endTransaction();
                // Observers of the weighing URI are notified, not observers of the URI that was
                // passed in.
                getContext().getContentResolver().notifyChange(WEIGHING_CONTENT_URI, null);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Returns values.length when every row was stored and 0 otherwise; an empty array gives 0
        // == 0, so an empty transaction commits and 0 is returned.
        return rowsInsertCount;
    }
}
