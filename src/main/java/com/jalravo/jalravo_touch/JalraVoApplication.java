/*
 * Sets up process-wide services when the app starts and then hands out a shared network request
 * queue. onCreate stores the instance for getInstance, starts the support and bug-reporting
 * libraries according to DebugUtil flags, has Util create the database tables, and then seeds the
 * planting-season years from a string-array resource. Network calls go through addToRequestQueue,
 * which tags each request, sets its retry policy and pushes it onto a Volley queue. That queue is
 * built on first use over an Apache HttpClient with fixed timeouts. Requests that share a tag can
 * be cancelled together with cancelPendingRequests. createDatabaseTables builds the local SQLite
 * schema directly through JalravoDBHelper.
 */
package com.jalravo.jalravo_touch;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.Volley;
import com.jalravo.jalravo_touch.db.JalravoDBHelper;
import com.jalravo.jalravo_touch.db.HelperClassForPlantingSeasonTable;
import com.jalravo.jalravo_touch.ui.LoginActivity;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.Util;
import com.instabug.library.Instabug;
import com.instabug.wrapper.impl.v14.InstabugAnnotationActivity;

import io.intercom.android.sdk.Intercom;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class JalraVoApplication extends Application {

    /**
     * Used as the log tag and also as the fallback Volley tag for requests added without a
     * non-empty tag, so such requests are cancelled by passing this same string.
     */
    private final String TAG = "JalraVoApplication";

    /**
     * Set only by createDatabaseTables, so it stays null until that method runs.
     */
    private JalravoDBHelper dbHelper;
    /**
     * Opened in createDatabaseTables from dbHelper and kept for the table-creation statements run
     * there.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Filled from R.array.arr_season_years by insertInSeasonYearsTable and kept on the instance
     * after seeding.
     */
    private String [] arrSeasonYears;

    /**
     * -----------------------------------------------------------------
     * ---------------------------------------- Global Variables
     * -----------------------------------------------------------------
     */

    private static JalraVoApplication sInstance;
    /**
     * Built lazily by getRequestQueue, so it is null until the first request is queued;
     * cancelPendingRequests relies on that null to skip cancelling.
     */
    private RequestQueue mRequestQueue;

    /**
     * -----------------------------------------------------------------
     * ---------------------------------------- Life Cycle Events
     * -----------------------------------------------------------------
     */

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and before the library and database setup below, so any
        // code reached from those steps already gets this instance from getInstance.
        sInstance = this;

        super.onCreate();

        /**
         * Intercom
         */
        if (DebugUtil.enableIntercom)
            Intercom.initialize(this, "INTERCOM_API_KEY", "INTERCOM_APP_ID");

        /**
         * Instabug Library
         */
        if (DebugUtil.isInDebugMode) {
            // Debug builds show the intro dialog, starting from LoginActivity, and the overflow
            // menu item; they use a different invocation event code from release builds.
            Instabug.initialize(this)
                    .setAnnotationActivityClass(InstabugAnnotationActivity.class)
                    .setInvocationEvent(3)
                    .setShowIntroDialog(true, LoginActivity.class)
                    .setShowIntroDialog(true)
                    .enableEmailField(true, false)
                    .setEnableOverflowMenuItem(true);
        } else {
            // Release builds keep the same annotation activity and email-field settings but turn
            // off the intro dialog and the overflow menu item.
            Instabug.initialize(this)
                    .setAnnotationActivityClass(InstabugAnnotationActivity.class)
                    .setInvocationEvent(2)
                    .setShowIntroDialog(false, LoginActivity.class)
                    .setShowIntroDialog(false)
                    .enableEmailField(true, false)
                    .setEnableOverflowMenuItem(false);
        }

        /**
         * Initializing The Database
         */
        Util.createDatabaseTables(getApplicationContext());

        /**
         * Inserting the Planting Season Years In the Table
         */
        insertInSeasonYearsTable();


    }

    /**
     * Turns each season-year string into one row and inserts them all in one call; an empty
     * resource array passes a zero-length ContentValues array.
     */
    private void insertInSeasonYearsTable() {

        // get the seasons years array from the resources.
        arrSeasonYears = getResources().getStringArray(R.array.arr_season_years);

        // Creating the Array of ContentValues to store the Season Years in the Database Table
        ContentValues[] values = new ContentValues[arrSeasonYears.length];

        // Inserting the Values in the Content Values Array
        for (int i = 0; i < arrSeasonYears.length; i++){

            // A fresh ContentValues per row is needed because the array stores references; reusing
            // one object would leave every slot holding the last year.
            ContentValues tempValues = new ContentValues();
            // The same string fills both the id and the display column: for a resource entry s the
            // row is PLANTING_YEAR_ID = s, PLANTING_YEAR = s. Under the PlantingSeasonYearsTable
            // schema in createDatabaseTables, PLANTING_YEAR_ID is unique with ON CONFLICT REPLACE,
            // so seeding again replaces these rows rather than adding duplicates.
            tempValues.put("PLANTING_YEAR_ID", arrSeasonYears[i]);
            tempValues.put("PLANTING_YEAR", arrSeasonYears[i]);
            values[i] = tempValues;
        }

        // Inserting the Planting Season Year String Array in the DataBase
        HelperClassForPlantingSeasonTable.insertInSeasonsTable(getApplicationContext(), values);
    }
    /**
     * -----------------------------------------------------------------
     * ---------------------------------------- Volley Methods
     * -----------------------------------------------------------------
     */

    public static synchronized JalraVoApplication getInstance() {
        // Returns null if called before onCreate has run, because sInstance is only set there.
        return sInstance;
    }

    /**
     * Builds the queue once and returns the same one on later calls; its HTTP client, connection
     * manager and timeouts are fixed at that first call.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {

            // Both timeouts are in milliseconds: 30 s to open a connection and 20 s of socket
            // inactivity while reading.
            int timeoutConnection = 30000;
            int timeoutSocket = 20000;

            BasicHttpParams mHttpParams = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(mHttpParams,
                    timeoutConnection);
            HttpConnectionParams.setSoTimeout(mHttpParams, timeoutSocket);
            // SchemeRegistry supported protocols
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Plain HTTP requests go to port 80 by default through an unencrypted socket factory.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            SSLSocketFactory sslSocketFactory = SSLSocketFactory
                    .getSocketFactory();

            // HTTPS requests use the default SSL socket factory on port 443.
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));//443 --> https

            // ThreadSafeClientConnManager setup
            ClientConnectionManager cm = new ThreadSafeClientConnManager(
                    mHttpParams, schemeRegistry);

            // Volley runs requests on several network dispatcher threads that share this one
            // client, so its connections go through the thread-safe manager built above.
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient(cm,
                    mHttpParams);

            // HttpClientStack makes Volley send requests through the Apache client configured
            // above instead of its own default stack.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(),
                    new HttpClientStack(defaultHttpClient));
        }

        return mRequestQueue;
    }

    /**
     * A null or empty tag falls back to TAG, so a call with tag "" is cancelled later with
     * cancelPendingRequests("JalraVoApplication").
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {

        // A null request is only logged and never reaches the queue.
        if (req != null) {
            // set the default tag if tag is empty
            req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

            VolleyLog.e("Adding request to queue: %s", req.getUrl());

            // 30 s initial timeout, one retry and backoff multiplier 1: Volley adds timeout ×
            // multiplier on retry, so at most two attempts are made, the first with 30 s and the
            // retry with 60 s.
            req.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
            // Responses to requests added through this overload are not stored in or served from
            // Volley's cache.
            req.setShouldCache(false);
            getRequestQueue().add(req);
        } else {
            Log.e("Volley Req---->", "Req is NULL");
        }
    }

    /**
     * Unlike the tagged overload, this one does not check for null, so a null req throws
     * NullPointerException at setTag. It leaves the request's cache setting unchanged, so caching
     * follows the request's own default.
     */
    public <T> void addToRequestQueue(Request<T> req) {

        // Always uses TAG, so all requests added this way share one tag and are cancelled
        // together.
        req.setTag(TAG);

        req.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));

        getRequestQueue().add(req);
    }

    /**
     * Cancels every queued or in-flight request carrying this tag. Volley's cancelAll rejects a
     * null tag with IllegalArgumentException.
     */
    public void cancelPendingRequests(Object tag) {
        // When the queue was never built there is nothing to cancel, and this check avoids
        // building it just to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * -----------------------------------------------------------------
     * ----- Database Methods
     * -----------------------------------------------------------------
     */

    public void createDatabaseTables(){

        //DataBase Instantiate
        dbHelper = new JalravoDBHelper(this, "JalraVo_DB", null, 5);
        // Each table is created with IF NOT EXISTS, so running this again leaves existing tables
        // and their data as they are, and column changes made here never reach a table that
        // already exists. Tables marked UNIQUE(...) ON CONFLICT REPLACE delete the stored row and
        // keep the new one when an insert repeats the unique key. That is how records saved again
        // with the same id or mapping id overwrite the earlier copy. MasterCropModelsTable has no
        // unique key, so repeated inserts there add duplicate rows.
        sqLiteDatabase = dbHelper.getReadableDatabase();

/**
 * ----------------------------------------- CROP EVENTS TABLES --------------------------------------------
 */
        //Planting Record Table
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS PlantingRecordTable (PLANTING_RECORD_ID TEXT, PLANTING_RECORD_FARM_ID TEXT, PLANTING_RECORD_CROP_GROUP_ID TEXT, PLANTING_RECORD_CROP_VARIETY_ID TEXT, PLANTING_RECORD_APPLICATION_DATE TEXT, PLANTING_RECORD_CREATED_BY TEXT, PLANTING_RECORD_CREATED_ON TEXT, PLANTING_RECORD_MODIFIED_BY TEXT, PLANTING_RECORD_MODIFIED_ON TEXT, PLANTING_RECORD_CROPS TEXT, PLANTING_RECORD_PRODUCTS TEXT, PLANTING_RECORD_SYNC_STATUS TEXT,PLANTING_RECORD_ERRORMSG TEXT,UNIQUE(PLANTING_RECORD_ID) ON CONFLICT REPLACE);");

        //Spraying Record Table
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS SprayingRecordTable (SPRAYING_RECORD_ID TEXT, SPRAYING_RECORD_FARM_ID TEXT, SPRAYING_RECORD_CROP_GROUP_ID TEXT, SPRAYING_RECORD_CROP_VARIETY_ID TEXT, SPRAYING_RECORD_APPLICATION_DATE TEXT, SPRAYING_RECORD_CREATED_BY TEXT, SPRAYING_RECORD_CREATED_ON TEXT, SPRAYING_RECORD_MODIFIED_BY TEXT, SPRAYING_RECORD_MODIFIED_ON TEXT, SPRAYING_RECORD_CROPS TEXT, SPRAYING_RECORD_PRODUCTS TEXT, SPRAYING_RECORD_SYNC_STATUS TEXT,SPRAYING_RECORD_ERRORMSG TEXT,UNIQUE(SPRAYING_RECORD_ID) ON CONFLICT REPLACE);");


        //Fertilizer Record Table
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FertilizerRecordTable (FERTILIZER_RECORD_ID TEXT, FERTILIZER_RECORD_FARM_ID TEXT, FERTILIZER_RECORD_CROP_GROUP_ID TEXT, FERTILIZER_RECORD_CROP_VARIETY_ID TEXT, FERTILIZER_RECORD_APPLICATION_DATE TEXT, FERTILIZER_RECORD_CREATED_BY TEXT, FERTILIZER_RECORD_CREATED_ON TEXT, FERTILIZER_RECORD_MODIFIED_BY TEXT, FERTILIZER_RECORD_MODIFIED_ON TEXT, FERTILIZER_RECORD_CROPS TEXT, FERTILIZER_RECORD_PRODUCTS TEXT, FERTILIZER_RECORD_SYNC_STATUS TEXT,SPRAYING_RECORD_ERRORMSG TEXT,UNIQUE(FERTILIZER_RECORD_ID) ON CONFLICT REPLACE);");

/**
 * ----------------------------------------- Animal EVENT TABLES --------------------------------------------
 */

        //Animal Records
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS AnimalRecordTable (ANIMAL_RECORD_ID TEXT, ANIMAL_RECORD_ANIMAL_ID TEXT, ANIMAL_RECORD_OFFICIAL_TAG TEXT, ANIMAL_RECORD_DOB TEXT, ANIMAL_RECORD_AGE TEXT, ANIMAL_RECORD_EBI TEXT, ANIMAL_RECORD_LACTATION TEXT, ANIMAL_RECORD_DATE_ON_FARM TEXT, ANIMAL_RECORD_EID TEXT, ANIMAL_RECORD_TB_TEST TEXT, ANIMAL_RECORD_BURCELLOSIS_TEST TEXT, ANIMAL_RECORD_STATUS TEXT,ANIMAL_RECORD_FARM_REASON TEXT, ANIMAL_RECORD_FARM_ID TEXT, ANIMAL_RECORD_CREATED_BY TEXT, ANIMAL_RECORD_CREATED_ON TEXT, ANIMAL_RECORD_MODIFIED_BY TEXT, ANIMAL_RECORD_MODIFIED_ON TEXT, ANIMAL_RECORD_SEX TEXT, ANIMAL_RECORD_BREED TEXT, ANIMAL_RECORD_PRICE TEXT, ANIMAL_RECORD_WEIGHT TEXT, ANIMAL_RECORD_DATE_MOVED_IN TEXT,ANIMAL_RECORD_DEATH TEXT, ANIMAL_RECORD_TWINS TEXT, ANIMAL_RECORD_ANIMAL_COLOR TEXT, ANIMAL_RECORD_GRADE TEXT, ANIMAL_RECORD_FAT_CLASS TEXT, ANIMAL_RECORD_PROFILE_TYPE TEXT, ANIMAL_RECORD_IS_FROM_CALVING_DETAILS TEXT, ANIMAL_RECORD_NOT_IN_HERD TEXT, ANIMAL_RECORD_PRICE_OUT TEXT, ANIMAL_RECORD_WEIGHT_OUT TEXT, ANIMAL_RECORD_GENERIC_DAM_TAG TEXT,ANIMAL_RECORD_DAM TEXT, ANIMAL_RECORD_SIRE TEXT, ANIMAL_RECORD_DAM_TEXT TEXT, ANIMAL_RECORD_SIRE_TEXT TEXT, ANIMAL_RECORD_GROUP_LIST TEXT, ANIMAL_RECORD_MAPPING_ID TEXT, ANIMAL_RECORD_ERROR_MSG TEXT, ANIMAL_RECORD_TRANSECTION_STATUS TEXT, UNIQUE(ANIMAL_RECORD_MAPPING_ID) ON CONFLICT REPLACE);");

        //Treatment Records
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TreatmentRecordTable (TREATMENT_RECORD_ID TEXT, TREATMENT_RECORD_ADMINISTERED_BY TEXT, TREATMENT_RECORD_TREATEMNT_DATE TEXT, TREATMENT_RECORD_TREATMENT_NAME TEXT, TREATMENT_RECORD_NOTES TEXT, TREATMENT_RECORD_MILKING_PERIOD TEXT, TREATMENT_RECORD_TREATMENT TEXT, TREATMENT_RECORD_RECURRING_TREATMENT TEXT, TREATMENT_RECORD_TREATMENT_COURSE TEXT, TREATMENT_RECORD_CURRENT_COURSE TEXT, TREATMENT_RECORD_TREATMENT_PERIOD TEXT, TREATMENT_RECORD_LAST_TREATMENT TEXT,TREATMENT_RECORD_REMINDER TEXT, TREATMENT_RECORD_TREATMENT_STATUS TEXT, TREATMENT_RECORD_WITHDRAWAL_DAYS TEXT, TREATMENT_RECORD_RECURRING_ID TEXT, TREATMENT_RECORD_MAPPING_ID TEXT, TREATMENT_RECORD_CREATED_ON TEXT, TREATMENT_RECORD_MODIFIED_ON TEXT, TREATMENT_RECORD_CREATED_BY TEXT, TREATMENT_RECORD_MODIFIED_BY TEXT, TREATMENT_RECORD_ANIMALS TEXT, TREATMENT_RECORD_PRODUCTS TEXT,TREATMENT_RECORD_ERROR_MESSAGE TEXT, TREATMENT_RECORD_TRANSECTION_STATUS TEXT, UNIQUE(TREATMENT_RECORD_MAPPING_ID) ON CONFLICT REPLACE);");

/**
 * ----------------------------------------- MASTER TABLES --------------------------------------------
 */

        //Master Crop Table
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterCropModelsTable (CROP_MODEL_ID TEXT, CROP_MODEL_NAME TEXT, CROP_MODEL_AREA TEXT, CROP_MODEL_LOCATION_NAME TEXT, CROP_MODEL_LOCATION_ID TEXT,CROP_MODEL_CROP_GROUP_ID TEXT,CROP_MODEL_CROP_VARIETY_ID TEXT,CROP_MODEL_CROP_MAPPING_ID TEXT,CROP_MODEL_CROP_SEASON TEXT);");


        // Master InventoryItem Table
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterInventoryItemModelsTable (INVENTORY_ITEM_ID TEXT PRIMARY KEY, INVENTORY_ITEM_NAME TEXT, INVENTORY_ITEM_UNIT_ID TEXT, INVENTORY_ITEM_UNIT TEXT,INVENTORY_ITEM_TYPE TEXT,UNIQUE(INVENTORY_ITEM_ID) ON CONFLICT REPLACE);");

        //Disease Programme Model
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterDiseaseProgModelsTable (DISEASE_PROG_ID TEXT PRIMARY KEY, DISEASE_PROG_NAME TEXT,UNIQUE(DISEASE_PROG_ID) ON CONFLICT REPLACE);");


        //Unit Measurement Model
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterUnitMeasurementModelsTable (UNIT_MEASUREMENT_ID TEXT PRIMARY KEY, UNIT_MEASUREMENT_TEXT TEXT,UNIQUE(UNIT_MEASUREMENT_ID) ON CONFLICT REPLACE);");


        //Crop Groups Model
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterCropGroupModelsTable (_id TEXT PRIMARY KEY, CROP_GROUP_ID TEXT, CROP_GROUP_NAME TEXT,UNIQUE(CROP_GROUP_ID) ON CONFLICT REPLACE);");

        //Crop Variety Model
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterCropVarietyModelsTable (_id TEXT PRIMARY KEY, CROP_VARIETY_ID TEXT, CROP_VARIETY_NAME TEXT, CROP_VARIETY_TYPE_ID TEXT,UNIQUE(CROP_VARIETY_ID) ON CONFLICT REPLACE);");

        //Locations Model
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterLoactionModelsTable (LOCATION_ID TEXT PRIMARY KEY, LOCATION_NAME TEXT, LOCATION_TOTAL_AREA TEXT,LOCATION_WORK_AREA TEXT,UNIQUE(LOCATION_ID) ON CONFLICT REPLACE);");

        //SEASON YEARS TABLE
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS PlantingSeasonYearsTable (_id TEXT PRIMARY KEY, PLANTING_YEAR_ID TEXT, PLANTING_YEAR TEXT,UNIQUE(PLANTING_YEAR_ID) ON CONFLICT REPLACE);");




        //DairyFarm Animal Models

        //BREED TABLE
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterBreedModelsTable (_id TEXT PRIMARY KEY, BREED_ID TEXT, BREED_NAME TEXT, BREED_CODE TEXT,UNIQUE(BREED_ID) ON CONFLICT REPLACE);");

        //BULL TABLE
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterBullModelsTable (BULL_ID TEXT PRIMARY KEY, BULL_NAME TEXT, BULL_CODE TEXT,BULL_FARM_ID TEXT,UNIQUE(BULL_ID) ON CONFLICT REPLACE);");
        //Master Diary Group
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterDiaryGroupModelsTable (_id TEXT PRIMARY KEY, DIARY_GROUP_ID TEXT, DIARY_GROUP_NAME TEXT, DIARY_GROUP_IS_DEFAULT TEXT,DIARY_GROUP_FARM_ID TEXT,UNIQUE(DIARY_GROUP_ID) ON CONFLICT REPLACE);");

        // Master Medicine
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterMedicineModelsTable (_id TEXT PRIMARY KEY, MEDICIME_ID TEXT, MEDICINE_NAME TEXT, MEDICINE_UNITOFMEASURE_ID TEXT,MEDICINE_UNITOFMEASURE TEXT,MEDICINE_INVENTORY_TYPE TEXT,UNIQUE(MEDICIME_ID) ON CONFLICT REPLACE);");

        // Master Reason
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterReasonModelsTable (_id TEXT PRIMARY KEY, REASON_ID TEXT, REASON_NAME TEXT, UNIQUE(REASON_ID) ON CONFLICT REPLACE);");

        // Master Administer
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterAdministerModelsTable (_id TEXT PRIMARY KEY, ADMINISTER_ID TEXT, ADMINISTER_NAME TEXT, UNIQUE(ADMINISTER_ID) ON CONFLICT REPLACE);");


        // Master Quarter
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterQuarterModelsTable (_id TEXT PRIMARY KEY, QUARTER_ID TEXT, QUARTER_NAME TEXT, UNIQUE(QUARTER_ID) ON CONFLICT REPLACE);");


        // Master Milking Period
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MasterMilkingPeriodModelsTable (_id TEXT PRIMARY KEY, MILKING_PERIOD_ID TEXT, MILKING_PERIOD_NAME TEXT, UNIQUE(MILKING_PERIOD_ID) ON CONFLICT REPLACE);");



    }

}
