/*
 * Collects app-wide static helpers built around a local SQLite store and a synced server.
 * createDatabaseTables opens the helper and connection held in static fields and creates every
 * table that is absent. logout, or LogOutAysnTask off the UI thread, drops tables, clears
 * in-memory caches and the preference file, then calls createDatabaseTables again so an empty
 * schema is ready for the next login. The date helpers move text between the server layout
 * MM/dd/yyyy HH:mm:ss, the local layout yyyy-MM-dd HH:mm:ss and display layouts, all through
 * getDateInRequiredFormat, and some shift to US Central time. The rest covers Gson conversion, id
 * lookup in model lists, ListView sizing, inventory tax totals, dialogs and Intercom calls.
 */
package com.jalravo.jalravo_touch.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.FarmFlowContentProvider;
import com.jalravo.jalravo_touch.db.JalravoDBHelper;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.db.HelperClassForCropGroupsTable;
import com.jalravo.jalravo_touch.db.HelperClassForCropVarietyTable;
import com.jalravo.jalravo_touch.db.HelperClassForCropsTable;
import com.jalravo.jalravo_touch.db.HelperClassForDiseasesTable;
import com.jalravo.jalravo_touch.db.HelperClassForFertilizerRecordsTable;
import com.jalravo.jalravo_touch.db.HelperClassForInventoryTable;
import com.jalravo.jalravo_touch.db.HelperClassForLocationTable;
import com.jalravo.jalravo_touch.db.HelperClassForPlantingRecordsTable;
import com.jalravo.jalravo_touch.db.HelperClassForSprayingRecordsTable;
import com.jalravo.jalravo_touch.db.HelperClassForUnitsTable;
import com.jalravo.jalravo_touch.entity.CropGroupModel;
import com.jalravo.jalravo_touch.entity.CropModel;
import com.jalravo.jalravo_touch.entity.CropVarietyModel;
import com.jalravo.jalravo_touch.entity.DiseaseProgramModel;
import com.jalravo.jalravo_touch.entity.InventoryItemModel;
import com.jalravo.jalravo_touch.entity.InventoryPurchaseModel;
import com.jalravo.jalravo_touch.entity.UnitofMeasureModel;
import com.jalravo.jalravo_touch.ui.FertilizerFragment;
import com.jalravo.jalravo_touch.ui.LoginActivity;
import com.jalravo.jalravo_touch.ui.PlantingFragment;
import com.jalravo.jalravo_touch.ui.SprayingFragment;
import com.google.gson.Gson;

import io.intercom.android.sdk.Intercom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Apart from LogOutAysnTask, every member here is static. That task is an inner, non-static class,
 * so it needs a Util instance whose dlg and mContext fields it reads and writes.
 */
@SuppressWarnings("ALL")
public class Util
{
    /**
     * Progress dialog shown by LogOutAysnTask.onPreExecute and closed by dismissDialog. It belongs
     * to one Util instance, so the task and dismissDialog must run against the same instance.
     */
    private ProgressDialog dlg;
    /**
     * Context the inner logout task uses for its dialog, the table drops, the preferences and the
     * LoginActivity start. It must be non-null before that task executes.
     */
    private Context mContext;
    /**
     * Editor for the shared preference file, reassigned by saveLastSyncedDate, the logout task and
     * logout. Because it is static, each call replaces the editor left by the previous one.
     */
    private static SharedPreferences.Editor mEdit;
    /**
     * Connection opened by createDatabaseTables through dbHelper. Each call to that method
     * replaces it, so an older reference taken before a logout rebuilt the schema must not be
     * reused.
     */
    private static SQLiteDatabase sqLiteDatabase;
    /**
     * Helper behind sqLiteDatabase. createDatabaseTables closes the previous helper before
     * building a new one, so the helpers opened here do not pile up.
     */
    private static JalravoDBHelper dbHelper;
    /**
     * Handle to the preference file FramFloSharedPreFile, reopened in private mode (0) each time
     * it is needed.
     */
    private static SharedPreferences sharedPreFile;

    /*Display dialog box with message, title and context*/
    public static void dialougeBuilder(String title, String msg, Activity context)
    {
        // Builds a non-cancelable alert, so back presses and outside taps do not close it; only
        // the OK button does, by cancelling the dialog. The Activity passed in must still be
        // running when show() is called.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Setting Dialog Title
        alertDialogBuilder.setTitle(title);
        // Setting Dialog Message
        alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /*Convert the object to string format using GSON*/
    public static String convertObjectToString(Object toBeConverted)
    {
        // Serializes with a new Gson instance on every call; a null argument gives the JSON text
        // null. The trailing toString() returns the same string.
        return new Gson().toJson(toBeConverted).toString();
    }

    /*Convert the String to Object using GSON*/
    public static Object convertStringToObject(String toBeConverted, Class<Object> clazz)
    {
        // Because the parameter is Class<Object>, only Object.class fits, so Gson picks the types
        // from the JSON itself: objects become maps, arrays become lists and numbers become Double
        // values.
        return new Gson().fromJson(toBeConverted, clazz);
    }

    /*Convert the String to Object using GSON with class type; the result takes the caller's type*/
    public static <T> T convertStringToObject(String toBeConverted, Type type)
    {
        // Pass a full generic Type, such as one from a Gson TypeToken for List<CropModel>, so list
        // elements are built as CropModel rather than as maps. The cast to T is unchecked, so a
        // mismatch shows up as a ClassCastException at the caller's assignment, not here.
        return new Gson().fromJson(toBeConverted, type);
    }

    /*Generate the random UUID for model objects*/
    public static String generateRandomUUID()
    {
        // Returns a random (version 4) UUID in its 36-character hyphenated text form.
        return UUID.randomUUID().toString();
    }

    /*Search the list for particular object model*/
    public static Object getObjectForId(List<?> searchingList, String idToBeSearched)
    {
        // A null list and an empty list both end in a null result. The model type is decided from
        // element 0 alone, and every later element is cast to that same type, so the list must
        // hold a single model type.
        int searchingListSize = searchingList != null ? searchingList.size() : 0;
        if (searchingList != null && searchingListSize > 0)
        {
            // Each branch compares getId() of each element with equals and returns the first match
            // in list order. An element whose getId() is null throws, a null idToBeSearched never
            // matches, and lists of any other model type fall through to null.
            if (searchingList.get(0) instanceof CropModel)
            {
                for (int i = 0; i < searchingListSize; i++)
                {
                    if (((CropModel) searchingList.get(i)).getId().equals(idToBeSearched))
                    {
                        return ((CropModel) searchingList.get(i));
                    }
                }
            }
            else if (searchingList.get(0) instanceof InventoryItemModel)
            {
                for (int i = 0; i < searchingListSize; i++)
                {
                    if (((InventoryItemModel) searchingList.get(i)).getId().equals(idToBeSearched))
                    {
                        return ((InventoryItemModel) searchingList.get(i));
                    }
                }
            }
            else if (searchingList.get(0) instanceof DiseaseProgramModel)
            {
                for (int i = 0; i < searchingListSize; i++)
                {
                    if (((DiseaseProgramModel) searchingList.get(i)).getId().equals(idToBeSearched))
                    {
                        return ((DiseaseProgramModel) searchingList.get(i));
                    }
                }
            }
            else if (searchingList.get(0) instanceof UnitofMeasureModel)
            {
                for (int i = 0; i < searchingListSize; i++)
                {
                    if (((UnitofMeasureModel) searchingList.get(i)).getId().equals(idToBeSearched))
                    {
                        return ((UnitofMeasureModel) searchingList.get(i));
                    }
                }
            }
            else if (searchingList.get(0) instanceof CropGroupModel)
            {
                for (int i = 0; i < searchingListSize; i++)
                {
                    if (((CropGroupModel) searchingList.get(i)).getId().equals(idToBeSearched))
                    {
                        return ((CropGroupModel) searchingList.get(i));
                    }
                }
            }
            else if (searchingList.get(0) instanceof CropVarietyModel)
            {
                for (int i = 0; i < searchingListSize; i++)
                {
                    if (((CropVarietyModel) searchingList.get(i)).getId().equals(idToBeSearched))
                    {
                        return ((CropVarietyModel) searchingList.get(i));
                    }
                }
            }
        }
        // Reached when the list is null or empty, when no id matches, or when element 0 is none of
        // the six handled models.
        return null;

    }

    /**
     * Moves the given day to 23:59:59 GMT. getYear() counts from 1900, so 1900 is added back, and
     * the day fields are read in the device's time zone. The result is formatted in the device's
     * zone, so on a device at UTC+2 the logged text shows 01:59:59 of the next day. The formatted
     * string is written to the log, and an editor for FramFloSharedPreFile is opened into mEdit.
     */
    public static void saveLastSyncedDate(Date d, Context con)
    {

        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        cal.set(d.getYear() + 1900, d.getMonth(), d.getDate(), 23, 59, 59);
        Date date = new Date(cal.getTime().getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String output = df.format(date);
        Log.e("Put master Last sync date--->", output);
        sharedPreFile = con.getSharedPreferences("FramFloSharedPreFile", 0);
        mEdit = sharedPreFile.edit();

    }

    public static Date getMasterLastSyncedDate(String str_date)
    {
        // The literal "0", in any case, stands for never synced and maps to the epoch, so every
        // real timestamp compares as later. Other text is parsed as yyyy-MM-dd HH:mm:ss in the
        // device's zone; on a parse error the stack trace is printed and null is returned. A null
        // argument throws NullPointerException at the first check.
        Date date = null;
        if (str_date.equalsIgnoreCase("0"))
        {
            date = new Date(0);
        }
        else
        {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

            try
            {
                date = formatter.parse(str_date);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        Log.e("Str to Date--->", String.valueOf(date));
        return date;

    }

    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        // Sizes a ListView so every row shows at once, as needed when the list sits inside a
        // scrolling parent. Each row is measured with an unbounded height and the heights are
        // summed. With no adapter the list is left untouched.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Built with UNSPECIFIED mode, so rows are measured without a width limit, whatever the
        // list's current width is.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        View view = null;
        int listSize = listAdapter.getCount();
        for (int i = 0; i < listSize; i++)
        {

            // The previous row's view goes back in as convertView, so the adapter may reuse a
            // single view for all rows. Each row is measured right after getView, before the next
            // call can rebind it.
            view = listAdapter.getView(i, view, listView);
            // Gives the first row explicit WRAP_CONTENT height params, because a row inflated
            // without a parent may have none.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three 100px rows with a 2px divider give 300
        // + 2 × 2 = 304px. Math.max stops an empty adapter from subtracting a divider, so an empty
        // list gets height 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
        // requestLayout makes the parent measure the list again with the new fixed height.
        listView.requestLayout();
    }


    public static String convertDateToStringIn12HrFormat(long l)
    {
        // Formats epoch milliseconds as a 12-hour US-style date and time at a fixed UTC−05:00
        // offset. That offset does not follow daylight saving, unlike the CST6CDT zone used by the
        // 24-hour variant.
        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT-05:00"));
        String str = formatter.format(l);

        // If the marker came out in lower case, the text is rebuilt from its first two
        // space-separated parts (date and time) plus an upper-case marker, so "<date> 09:15:00 am"
        // becomes "<date> 09:15:00 AM". An upper-case marker skips both branches and is returned
        // as it is.
        if (str.contains("am") && str.contains(" "))
        {
            String[] arr = str.split(" ");
            str = arr[0] + " " + arr[1] + " ";
            str = str.concat("AM");
        }
        if (str.contains("pm") && str.contains(" "))
        {
            String[] arr = str.split(" ");
            str = arr[0] + " " + arr[1] + " ";
            str = str.concat("PM");
        }

        return str;

    }

    public static String convertDateToStringIn24HrFormat(long l)
    {
        // Formats epoch milliseconds in 24-hour form in CST6CDT, which is UTC−6 in winter and
        // UTC−5 while daylight saving applies.
        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("CST6CDT"));
        String str = formatter.format(l);
        return str;

    }


    public static Date convertStringToDate(String str_date)
    {
        // Reverse of convertDateToStringIn12HrFormat: it parses the same 12-hour pattern at the
        // same fixed UTC−05:00 offset, so a string produced there maps back to the same instant to
        // the second. "0" maps to the epoch; a parse error prints the trace and gives null.
        Date date = null;
        if (str_date.equalsIgnoreCase("0"))
        {
            date = new Date(0);
        }
        else
        {
            DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT-05:00"));
            try
            {
                date = formatter.parse(str_date);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static String convertDateInRequiredDisplayFormat(String unformattedDate)
    {
        String s = "";
        // Null or empty input gives an empty string. Otherwise the deprecated Date(String)
        // constructor parses the text and accepts loose forms such as MM/dd/yyyy. Any exception is
        // swallowed and the empty string is returned. Output is a two-digit day, three-letter
        // month and four-digit year in the device's zone.
        if(unformattedDate != null && ! unformattedDate.equals(""))
        {
            try {
                Date date = new Date(unformattedDate);
                Calendar calInstance = Calendar.getInstance();
                calInstance.setTimeInMillis(date.getTime());
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                SimpleDateFormat sdfOld = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                s = sdf.format(calInstance.getTime());

            } catch (Exception e) { }

        }
        return s;
    }


    public static Double getDiagonalLengthInInches(Context activity)
    {
        // Applies Pythagoras to the pixel size and divides by densityDpi, Android's bucketed
        // density, so the result is an estimate. For example, 1080×1920 px at 480 dpi gives
        // sqrt(1080² + 1920²) ≈ 2202.9 px, and 2202.9 / 480 ≈ 4.59 inches.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int measuredwidth = metrics.widthPixels;
        int measuredheight = metrics.heightPixels;

        double diagonal = Math.sqrt((measuredwidth * measuredwidth)
                + (measuredheight * measuredheight));

        double diaInch = diagonal / metrics.densityDpi;

        return diaInch;
    }

    /**
     * Logout in the background: onPreExecute shows a wait dialog, doInBackground wipes local data,
     * and onPostExecute opens LoginActivity. The enclosing instance's mContext must be an Activity
     * before execute(), because a ProgressDialog needs a window to attach to.
     */
    class LogOutAysnTask extends AsyncTask<Void,Void,Void>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the dialog stays visible for
            // the whole wipe.
            dlg = ProgressDialog.show(mContext, "", mContext.getApplicationContext().getResources().getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(Void... contexts)
        {
            // Drops ten feature tables through their helpers, after which createDatabaseTables
            // rebuilds the schema empty. The animal, treatment, milk, weighing and other tables
            // that logout drops by name are left in place here.
            HelperClassForSprayingRecordsTable.dropTable(mContext);
            HelperClassForPlantingRecordsTable.dropTable(mContext);
            HelperClassForFertilizerRecordsTable.dropTable(mContext);
            HelperClassForCropsTable.dropTable(mContext);
            HelperClassForCropVarietyTable.dropTable(mContext);
            HelperClassForCropGroupsTable.dropTable(mContext);
            HelperClassForDiseasesTable.dropTable(mContext);
            HelperClassForInventoryTable.dropTable(mContext);
            HelperClassForUnitsTable.dropTable(mContext);
            HelperClassForLocationTable.dropTable(mContext);
            createDatabaseTables(mContext);
            // The static caches outlive the database, so they are cleared to keep the previous
            // account's records from showing after login.
            MasterDataSingleton.removeMasterData();
            PlantingFragment.allPlantingRecords = null;
            SprayingFragment.allSprayingRecords = null;
            sharedPreFile = mContext.getSharedPreferences("FramFloSharedPreFile",
                    0);
            mEdit = sharedPreFile.edit();
            mEdit.clear();
            // commit() writes synchronously, which is fine here because this runs off the UI
            // thread, and it ensures the preferences are empty before LoginActivity starts.
            mEdit.commit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // The dialog is dismissed before the next activity starts, so it is not left attached
            // to a window that is going away.
            dismissDialog();
            Intent intent = new Intent(mContext, LoginActivity.class);
            // CLEAR_TOP finishes any activities above an existing LoginActivity, and NEW_TASK lets
            // startActivity work when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        }
    }




    private void dismissDialog()
    {
        // The guard makes this harmless when the dialog was never shown or is already closed.
        if (dlg != null && dlg.isShowing())
        {
            dlg.dismiss();
        }

    }

    public static void logout(Context context)
    {

        // Synchronous logout on the caller's thread. It drops the ten feature tables through their
        // helpers, then twenty-six more by name, clears the caches and the preference file, resets
        // the Intercom session when enabled, and last rebuilds the empty schema. Called on the UI
        // thread, it blocks until every drop finishes.
        HelperClassForSprayingRecordsTable.dropTable(context);
        HelperClassForPlantingRecordsTable.dropTable(context);
        HelperClassForFertilizerRecordsTable.dropTable(context);
        HelperClassForCropsTable.dropTable(context);
        HelperClassForCropVarietyTable.dropTable(context);
        HelperClassForCropGroupsTable.dropTable(context);
        HelperClassForDiseasesTable.dropTable(context);
        HelperClassForInventoryTable.dropTable(context);
        HelperClassForUnitsTable.dropTable(context);
        HelperClassForLocationTable.dropTable(context);

        HelperClassForAllDBTables.dropDBTable(context, "AnimalRecordTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterBreedModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterBullModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterDiaryGroupModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "TreatmentRecordTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterMedicineModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterReasonModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterAdministerModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterQuarterModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterMilkingPeriodModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MovementRecordTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterContactModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterMovementLocationModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterMovementReasonModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MastertMovenentTypeModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "ServiceRecordTable");
        HelperClassForAllDBTables.dropDBTable(context, "WeighingTable");
        HelperClassForAllDBTables.dropDBTable(context, "WeighingAnimalTable");
        HelperClassForAllDBTables.dropDBTable(context, "MilkReportTable");
        HelperClassForAllDBTables.dropDBTable(context, "MilkPriceTable");
        HelperClassForAllDBTables.dropDBTable(context, "SyncDateTimeTable");
        HelperClassForAllDBTables.dropDBTable(context, "InventoryRecordTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterUserModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterInventoryGroupModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterTaxRateModelsTable");
        HelperClassForAllDBTables.dropDBTable(context, "MasterApprovedChemicalModelsTable");

        // FertilizerFragment's list is cleared here too, so no static record list of the previous
        // user survives this path.
        MasterDataSingleton.removeMasterData();
        PlantingFragment.allPlantingRecords = null;
        SprayingFragment.allSprayingRecords = null;
        FertilizerFragment.allFertilizationRecords = null;
        sharedPreFile = context.getSharedPreferences("FramFloSharedPreFile",
                0);
        mEdit = sharedPreFile.edit();
        mEdit.clear();
        mEdit.commit();
        // Intercom is touched only when the debug flag enables it, like the other Intercom helpers
        // below.
        if(DebugUtil.enableIntercom) Intercom.client().reset();
        // Runs after every drop, so each dropped table is recreated empty and later queries do not
        // fail on a missing table.
        createDatabaseTables(context);
    }

    /**
     * Can be called again and again: every statement is CREATE TABLE IF NOT EXISTS, so existing
     * tables keep their rows and only missing tables are created. Each call also reopens the
     * static connection, closing the earlier helper first.
     */
    public static void createDatabaseTables(Context context)
    {
        // The name "JalraVo_DB" must match the file path in saveUpdatedAppDBToSDCard.
        // getReadableDatabase returns a writable database unless it can only be opened read-only,
        // and in that case the execSQL calls fail.
        if (dbHelper != null)
            dbHelper.close();
        dbHelper = new JalravoDBHelper(context, "JalraVo_DB", null, 5);
        sqLiteDatabase = dbHelper.getReadableDatabase();

        // UNIQUE(...) ON CONFLICT REPLACE makes an insert with an existing record id delete the
        // old row and store the new one, so a record synced again overwrites its row instead of
        // failing or being duplicated.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS SprayingRecordTable "
                + "(SPRAYING_RECORD_ID TEXT, " + "SPRAYING_RECORD_FARM_ID TEXT, "
                + "SPRAYING_RECORD_CROP_GROUP_ID TEXT, "
                + "SPRAYING_RECORD_CROP_VARIETY_ID TEXT, "
                + "SPRAYING_RECORD_APPLICATION_DATE TEXT, "
                + "SPRAYING_RECORD_CREATED_BY TEXT, "
                + "SPRAYING_RECORD_CREATED_ON TEXT, "
                + "SPRAYING_RECORD_MODIFIED_BY TEXT, "
                + "SPRAYING_RECORD_MODIFIED_ON TEXT, " + "SPRAYING_RECORD_CROPS TEXT, "
                + "SPRAYING_RECORD_PRODUCTS TEXT, "
                + "SPRAYING_RECORD_SYNC_STATUS TEXT," + "SPRAYING_RECORD_ERRORMSG TEXT,"
                + "UNIQUE(SPRAYING_RECORD_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS PlantingRecordTable "
                + "(PLANTING_RECORD_ID TEXT, " + "PLANTING_RECORD_FARM_ID TEXT, "
                + "PLANTING_RECORD_CROP_GROUP_ID TEXT, "
                + "PLANTING_RECORD_CROP_VARIETY_ID TEXT, "
                + "PLANTING_RECORD_APPLICATION_DATE TEXT, "
                + "PLANTING_RECORD_CREATED_BY TEXT, "
                + "PLANTING_RECORD_CREATED_ON TEXT, "
                + "PLANTING_RECORD_MODIFIED_BY TEXT, "
                + "PLANTING_RECORD_MODIFIED_ON TEXT, " + "PLANTING_RECORD_CROPS TEXT, "
                + "PLANTING_RECORD_PRODUCTS TEXT, "
                + "PLANTING_RECORD_SYNC_STATUS TEXT," + "PLANTING_RECORD_ERRORMSG TEXT,"
                + "UNIQUE(PLANTING_RECORD_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FertilizerRecordTable "
                + "(FERTILIZER_RECORD_ID TEXT, " + "FERTILIZER_RECORD_FARM_ID TEXT, "
                + "FERTILIZER_RECORD_CROP_GROUP_ID TEXT, "
                + "FERTILIZER_RECORD_CROP_VARIETY_ID TEXT, "
                + "FERTILIZER_RECORD_APPLICATION_DATE TEXT, "
                + "FERTILIZER_RECORD_CREATED_BY TEXT, "
                + "FERTILIZER_RECORD_CREATED_ON TEXT, "
                + "FERTILIZER_RECORD_MODIFIED_BY TEXT, "
                + "FERTILIZER_RECORD_MODIFIED_ON TEXT, " + "FERTILIZER_RECORD_CROPS TEXT, "
                + "FERTILIZER_RECORD_PRODUCTS TEXT, "
                + "FERTILIZER_RECORD_SYNC_STATUS TEXT,"
                + "SPRAYING_RECORD_ERRORMSG TEXT,"
                + "UNIQUE(FERTILIZER_RECORD_ID) ON CONFLICT REPLACE" + ");");

        // The column list comes from createQueryAnimalTable(true), so this table has the
        // ANIMAL_RECORD_ARCHIVED column that CommonQueries.ARCHIVED_QUERY filters on.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS AnimalRecordTable "
                + "(" + createQueryAnimalTable(true) + ");");

        //Animal Health: Treatment Records
        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS TreatmentRecordTable "
                        + "(TREATMENT_RECORD_ID TEXT, "
                        + "TREATMENT_RECORD_ADMINISTERED_BY TEXT, "
                        + "TREATMENT_RECORD_TREATEMNT_DATE TEXT, "
                        + "TREATMENT_RECORD_TREATMENT_NAME TEXT, "
                        + "TREATMENT_RECORD_NOTES TEXT, "
                        + "TREATMENT_RECORD_MILKING_PERIOD TEXT, "
                        + "TREATMENT_RECORD_TREATMENT TEXT, "
                        + "TREATMENT_RECORD_RECURRING_TREATMENT TEXT, "
                        + "TREATMENT_RECORD_TREATMENT_COURSE TEXT, "
                        + "TREATMENT_RECORD_CURRENT_COURSE TEXT, "
                        + "TREATMENT_RECORD_TREATMENT_PERIOD TEXT, "
                        + "TREATMENT_RECORD_LAST_TREATMENT TEXT,"
                        + "TREATMENT_RECORD_REMINDER TEXT, "
                        + "TREATMENT_RECORD_TREATMENT_STATUS TEXT, "
                        + "TREATMENT_RECORD_WITHDRAWAL_DAYS TEXT, "
                        + "TREATMENT_RECORD_RECURRING_ID TEXT, "
                        + "TREATMENT_RECORD_MAPPING_ID TEXT, "
                        + "TREATMENT_RECORD_CREATED_ON TEXT, "
                        + "TREATMENT_RECORD_MODIFIED_ON TEXT, "
                        + "TREATMENT_RECORD_CREATED_BY TEXT, "
                        + "TREATMENT_RECORD_MODIFIED_BY TEXT, "
                        + "TREATMENT_RECORD_ANIMALS TEXT, "
                        + "TREATMENT_RECORD_PRODUCTS TEXT,"
                        + "TREATMENT_RECORD_ERROR_MESSAGE TEXT, "
                        + "TREATMENT_RECORD_TRANSECTION_STATUS TEXT" + ");");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MovementRecordTable "
                + "(MOVEMENT_RECORD_ID TEXT, "
                + "MOVEMENT_RECORD_PURCHASE_CONTACT_ID TEXT, "
                + "MOVEMENT_RECORD_PURCHASE_DATE TEXT, "
                + "MOVEMENT_RECORD_HERD_NUMBER TEXT, "
                + "MOVEMENT_RECORD_LOCATION_ID TEXT, "
                + "MOVEMENT_RECORD_CONTACT_ID TEXT, "
                + "MOVEMENT_RECORD_VECHILE_REG_NO TEXT, "
                + "MOVEMENT_RECORD_ARCHIVED TEXT, "
                + "MOVEMENT_RECORD_MOVEMENT_TYPE TEXT, "
                + "MOVEMENT_RECORD_MOVEMENT_TYPE_GROUP TEXT, "
                + "MOVEMENT_RECORD_REASON TEXT, " + "MOVEMENT_RECORD_SALE_DATE TEXT,"
                + "MOVEMENT_RECORD_SOLD_TO TEXT, "
                + "MOVEMENT_RECORD_MAPPING_ID TEXT, "
                + "MOVEMENT_RECORD_CREATED_ON TEXT, "
                + "MOVEMENT_RECORD_MODIFIED_ON TEXT, "
                + "MOVEMENT_RECORD_CREATED_BY TEXT, "
                + "MOVEMENT_RECORD_MODIFIED_BY TEXT, "
                + "MOVEMENT_RECORD_ANIMAL_IDS TEXT, "
                + "MOVEMENT_RECORD_ANIMAL_OBJECTS TEXT, "
                + "MOVEMENT_RECORD_TRANSECTION_STATUS TEXT, "
                + "MOVEMENT_RECORD_ERROR_MESSAGE TEXT" + ");");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ServiceRecordTable "
                + "(MOVEMENT_RECORD_ID TEXT, " + "SERVICE_RECORD_ID TEXT, "
                + "SERVICE_RECORD_RECORDED_BY_ID TEXT, "
                + "SERVICE_RECORD_SIRE_USED TEXT, "
                + "SERVICE_RECORD_PROJECTED_CALVING_DATE TEXT, "
                + "SERVICE_RECORD_DAIRY_ANIMAL TEXT, "
                + "SERVICE_RECORD_SERVICE_DATE TEXT, "
                + "SERVICE_RECORD_MAPPING_ID TEXT, "
                + "SERVICE_RECORD_CREATED_ON TEXT, "
                + "SERVICE_RECORD_MODIFIED_ON TEXT, "
                + "SERVICE_RECORD_CREATED_BY TEXT, "
                + "SERVICE_RECORD_MODIFIED_BY TEXT," + "SERVICE_RECORD_TRANSECTION_STATUS TEXT, "
                + "SERVICE_RECORD_ERROR_MESSAGE TEXT" + ");");

        // _id INTEGER PRIMARY KEY AUTOINCREMENT gives each row a rowid that is never reused. A
        // column named _id is also what Android cursor adapters expect.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MilkReportTable "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MILK_REPORT_ID TEXT, "
                + "MILK_REPORT_MILKING_DATE DATETIME, "
                + "MILK_REPORT_YEAR TEXT, "
                + "MILK_REPORT_COWS_MILKING TEXT, "
                + "MILK_REPORT_VOLUME TEXT, "
                + "MILK_REPORT_VOLUME_PER_COW TEXT, "
                + "MILK_REPORT_PROTEIN TEXT, "
                + "MILK_REPORT_BUTTER_FAT TEXT, "
                + "MILK_REPORT_LUCTOSE TEXT, "
                + "MILK_REPORT_MILK_SOLIDS TEXT, "
                + "MILK_REPORT_SCC TEXT, "
                + "MILK_REPORT_TBC TEXT, "
                + "MILK_REPORT_TEMPERATURE TEXT, "
                + "MILK_REPORT_MAPPING_ID TEXT,"
                + "MILK_REPORT_CREATED_ON DATETIME, "
                + "MILK_REPORT_CREATED_BY TEXT, "
                + "MILK_REPORT_MODIFIED_ON DATETIME, "
                + "MILK_REPORT_MODIFIED_BY TEXT, "
                + "MILK_REPORT_TRANSECTION_STATUS TEXT, "
                + "MILK_REPORT_ERROR_MESSAGE TEXT" + ");");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MilkPriceTable "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MILK_PRICE_ID TEXT, "
                + "MILK_PRICE_YEAR TEXT, "
                + "MILK_PRICE_MONTH TEXT, "
                + "MILK_PRICE_BASE_PRICE TEXT, "
                + "MILK_PRICE_ACHIEVED_PRICE TEXT, "
                + "MILK_PRICE_MAPPING_ID TEXT, "
                + "MILK_PRICE_SORTING_DATE DATETIME, "
                + "MILK_PRICE_CREATED_ON DATETIME, "
                + "MILK_PRICE_CREATED_BY TEXT, "
                + "MILK_PRICE_MODIFIED_ON DATETIME, "
                + "MILK_PRICE_MODIFIED_BY TEXT, "
                + "MILK_PRICE_TRANSECTION_STATUS TEXT, "
                + "MILK_PRICE_ERROR_MESSAGE TEXT" + ");");

        // The defaults let a weighing be inserted with only its group, date and mapping fields: it
        // starts unarchived (0), with status '1', an empty id and an empty error message.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS WeighingTable "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "WEIGHING_GROUP_ID TEXT,"
                + "WEIGHING_DATE DATETIME,"
                + "WEIGHING_ID TEXT DEFAULT '',"
                + "WEIGHING_MAPPING_ID TEXT,"
                + "WEIGHING_CREATED_BY TEXT,"
                + "WEIGHING_CREATED_ON DATETIME,"
                + "WEIGHING_MODIFIED_BY TEXT,"
                + "WEIGHING_MODIFIED_ON DATETIME,"
                + "WEIGHING_ARCHIVED INTEGER DEFAULT 0,"
                + "WEIGHING_TRANSECTION_STATUS TEXT DEFAULT '1',"
                + "WEIGHING_ERROR_MESSAGE TEXT DEFAULT ''" + ");");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS WeighingAnimalTable "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "WEIGHING_ANIMAL_LATEST_WEIGHT DOUBLE,"
                + "WEIGHING_ANIMAL_WEIGHING_MAPPING_ID TEXT,"
                + "WEIGHING_ANIMAL_WEIGHING_ID TEXT DEFAULT '',"
                + "WEIGHING_ANIMAL_ANIMAL_KEY TEXT,"
                + "WEIGHING_ANIMAL_ID TEXT DEFAULT ''" + ");");

        // Holds one row per SELECTED_YEAR. Because the year is UNIQUE with ON CONFLICT REPLACE,
        // inserting a year already present replaces its whole row, resetting any sync column that
        // was not supplied.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS SyncDateTimeTable "
                + "(SELECTED_YEAR TEXT, "
                + "MILK_PRICE_SYNC_DATE_TIME TEXT, "
                + "MILK_REPORT_SYNC_DATE_TIME TEXT, "
                + "WEIGHING_SYNC_DATE_TIME DATETIME DEFAULT '', "
                + "UNIQUE(SELECTED_YEAR) ON CONFLICT REPLACE" + ");");

        // Year rows are inserted through the content provider, so this step must come after
        // SyncDateTimeTable is created. The IS_YEAR_INSERTED flag, set at the end of
        // insertYearsInMilkingSyncTable, limits the seeding to one run unless the flag is cleared.
        if (!AppSharedPreferences.getInstance(context).getBooleanFromSP("IS_YEAR_INSERTED", false))
            insertYearsInMilkingSyncTable(context);

        // Inventory table
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS InventoryRecordTable "
                + "(INVENTORY_RECORD_ORDER_ID TEXT, "
                + "INVENTORY_RECORD_SUPPLIER TEXT, "
                + "INVENTORY_RECORD_PURCHASE_DATE TEXT, "
                + "INVENTORY_RECORD_DUE_DATE TEXT, "
                + "INVENTORY_RECORD_INVOICE_NO TEXT, "
                + "INVENTORY_RECORD_STATUS TEXT, "
                + "INVENTORY_RECORD_TYPE TEXT, "
                + "INVENTORY_RECORD_MAPPING_ID TEXT, "
                + "INVENTORY_RECORD_CREATED_ON TEXT, "
                + "INVENTORY_RECORD_MODIFIED_ON TEXT, "
                + "INVENTORY_RECORD_CREATED_BY TEXT, "
                + "INVENTORY_RECORD_MODIFIED_BY TEXT,"
                + "INVENTORY_RECORD_PURCHASE_MODELS TEXT, "
                + "INVENTORY_RECORD_TRANSECTION_STATUS TEXT, "
                + "INVENTORY_RECORD_ERROR_MESSAGE TEXT" + ");");

        // Create Masters Table
        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterCropModelsTable "
                        + "(CROP_MODEL_ID TEXT, " + "CROP_MODEL_NAME TEXT, "
                        + "CROP_MODEL_AREA TEXT, "
                        + "CROP_MODEL_LOCATION_NAME TEXT, "
                        + "CROP_MODEL_LOCATION_ID TEXT,"
                        + "CROP_MODEL_CROP_GROUP_ID TEXT,"
                        + "CROP_MODEL_CROP_VARIETY_ID TEXT,"
                        + "CROP_MODEL_CROP_MAPPING_ID TEXT,"
                        + "CROP_MODEL_CROP_SEASON TEXT"
                        + ");");

        // Here _id is a TEXT primary key with no conflict clause, so a plain insert that repeats
        // an _id is rejected. Rows inserted without INVENTORY_ITEM_SHOULD_DISPLAY get 1.
        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterInventoryItemModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "INVENTORY_ITEM_ID TEXT, "
                        + "INVENTORY_ITEM_NAME TEXT, "
                        + "INVENTORY_ITEM_UNIT_ID TEXT, "
                        + "INVENTORY_ITEM_UNIT TEXT,"
                        + "INVENTORY_ITEM_TYPE TEXT,"
                        + "INVENTORY_ITEM_GROUP_ID TEXT,"
                        + "INVENTORY_ITEM_CHEMICAL_ID TEXT,"
                        + "INVENTORY_ITEM_PCS_NUMBER TEXT,"
                        + "INVENTORY_ITEM_MAPPING_ID TEXT,"
                        + "INVENTORY_ITEM_SHOULD_DISPLAY INTEGER DEFAULT 1"
                        + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterDiseaseProgModelsTable "
                        + "(DISEASE_PROG_ID TEXT PRIMARY KEY, "
                        + "DISEASE_PROG_NAME TEXT,"
                        + "UNIQUE(DISEASE_PROG_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterUnitMeasurementModelsTable "
                        + "(_id TEXT PRIMARY KEY, "
                        + "UNIT_MEASUREMENT_ID TEXT, "
                        + "UNIT_MEASUREMENT_TEXT TEXT,"
                        + "UNIQUE(UNIT_MEASUREMENT_ID) ON CONFLICT REPLACE" + ");");

        // A repeated CROP_GROUP_ID replaces the earlier row, so downloading the same master list
        // again leaves one row per id. The other master tables with a UNIQUE id column behave the
        // same way.
        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterCropGroupModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "CROP_GROUP_ID TEXT, "
                        + "CROP_GROUP_NAME TEXT,"
                        + "UNIQUE(CROP_GROUP_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterCropVarietyModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "CROP_VARIETY_ID TEXT, "
                        + "CROP_VARIETY_NAME TEXT, "
                        + "CROP_VARIETY_TYPE_ID TEXT,"
                        + "UNIQUE(CROP_VARIETY_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterLoactionModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "LOCATION_ID TEXT, "
                        + "LOCATION_NAME TEXT, " + "LOCATION_TOTAL_AREA TEXT,"
                        + "LOCATION_WORK_AREA TEXT,"
                        + "UNIQUE(LOCATION_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS PlantingSeasonYearsTable "
                        + "(_id TEXT PRIMARY KEY, " + "PLANTING_YEAR_ID TEXT, "
                        + "PLANTING_YEAR TEXT,"
                        + "UNIQUE(PLANTING_YEAR_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterBreedModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "BREED_ID TEXT, "
                        + "BREED_NAME TEXT, "
                        + "BREED_CODE TEXT,"
                        + "UNIQUE(BREED_ID) ON CONFLICT REPLACE" + ");");

        // Like the disease and approved-chemical tables, this table keys rows on its own id column
        // and has no separate _id column.
        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterBullModelsTable "
                        + "(BULL_ID TEXT PRIMARY KEY, " + "BULL_NAME TEXT, "
                        + "BULL_CODE TEXT," + "BULL_FARM_ID TEXT,"
                        + "UNIQUE(BULL_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterDiaryGroupModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "DIARY_GROUP_ID TEXT, "
                        + "DIARY_GROUP_NAME TEXT, "
                        + "DIARY_GROUP_IS_DEFAULT TEXT,"
                        + "DIARY_GROUP_FARM_ID TEXT,"
                        + "UNIQUE(DIARY_GROUP_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterMedicineModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "MEDICIME_ID TEXT, "
                        + "MEDICINE_NAME TEXT, "
                        + "MEDICINE_UNITOFMEASURE_ID TEXT,"
                        + "MEDICINE_UNITOFMEASURE TEXT,"
                        + "MEDICINE_INVENTORY_TYPE TEXT,"
                        + "UNIQUE(MEDICIME_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterReasonModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "REASON_ID TEXT, "
                        + "REASON_NAME TEXT, "
                        + "UNIQUE(REASON_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterAdministerModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "ADMINISTER_ID TEXT, "
                        + "ADMINISTER_NAME TEXT, "
                        + "UNIQUE(ADMINISTER_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterQuarterModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "QUARTER_ID TEXT, "
                        + "QUARTER_NAME TEXT, "
                        + "UNIQUE(QUARTER_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterMilkingPeriodModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "MILKING_PERIOD_ID TEXT, "
                        + "MILKING_PERIOD_NAME TEXT, "
                        + "UNIQUE(MILKING_PERIOD_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterContactModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "CONTACT_ID TEXT, "
                        + "CONTACT_XERO_CONTACT_ID TEXT, " + "CONTACT_NAME TEXT,"
                        + "CONTACT_POSITION TEXT," + "CONTACT_TELEPHONE_NUMBER TEXT,"
                        + "CONTACT_EMAIL TEXT, " + "CONTACT_OFFICE_NUMBER TEXT,"
                        + "CONTACT_WEBSITE TEXT," + "CONTACT_ADDRESS TEXT,"
                        + "CONTACT_CITY TEXT, " + "CONTACT_STATE TEXT,"
                        + "CONTACT_POSTCODE TEXT," + "CONTACT_COUNTRY TEXT,"
                        + "CONTACT_CREATED_BY TEXT," + "CONTACT_CREATED_ON TEXT,"
                        + "CONTACT_MODIFIED_BY TEXT," + "CONTACT_MODIFIED_ON TEXT,"
                        + "CONTACT_GROUPS TEXT," + "CONTACT_MAPPING_ID TEXT,"
                        + "UNIQUE(CONTACT_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterMovementLocationModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "MOVEMENT_LOCATION_ID TEXT, "
                        + "MOVEMENT_LOCATION_NAME TEXT, "
                        + "MOVEMENT_LOCATION_TOTAL_AREA TEXT,"
                        + "MOVEMENT_LOCATION_WORK_AREA TEXT,"
                        + "UNIQUE(MOVEMENT_LOCATION_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MastertMovenentTypeModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "MOVEMENT_TYPE_ID TEXT, "
                        + "MOVEMENT_TYPE_NAME TEXT, "
                        + "UNIQUE(MOVEMENT_TYPE_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterMovementReasonModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "MOVEMENT_REASON_ID TEXT, "
                        + "MOVEMENT_REASON_TYPE TEXT, "
                        + "MOVEMENT_REASON_CODE TEXT,"
                        + "UNIQUE(MOVEMENT_REASON_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterInventoryGroupModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "INVENTORY_GROUP_ID TEXT, "
                        + "INVENTORY_GROUP_NAME TEXT, "
                        + "INVENTORY_GROUP_IS_DEFAULT TEXT,"
                        + "INVENTORY_GROUP_IS_AVAILABLE TEXT,"
                        + "INVENTORY_GROUP_CROP_ACTIVITY TEXT,"
                        + "UNIQUE(INVENTORY_GROUP_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterTaxRateModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "TAX_RATE_ID TEXT, "
                        + "TAX_RATE_NAME TEXT, "
                        + "TAX_RATE_EFFECTIVE_RATE TEXT,"
                        + "TAX_RATE_TAX_STATUS TEXT," + "TAX_RATE_TYPE TEXT,"
                        + "UNIQUE(TAX_RATE_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterUserModelsTable "
                        + "(_id TEXT PRIMARY KEY, " + "FARM_USER_ID TEXT, "
                        + "FARM_USER_NAME TEXT, "
                        + "UNIQUE(FARM_USER_ID) ON CONFLICT REPLACE" + ");");

        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS MasterApprovedChemicalModelsTable "
                        + "(CHEMICAL_ID TEXT PRIMARY KEY, " + "PRODUCT_NAME TEXT, " + "PCS_NUMBER TEXT, "
                        + "UNIQUE(CHEMICAL_ID) ON CONFLICT REPLACE" + ");");

    }

    public static String getMonthName(int intMonth, Context context, boolean shouldUseFullMonthName)
    {
        // Takes a 1-based month, where 1 is January. With shouldUseFullMonthName the name comes
        // from arr_month_full_name at index month−1, so that array needs twelve entries. Otherwise
        // it returns a three-letter abbreviation padded with one space on each side, so 3 gives "
        // Mar ". Values outside 1–12 give an empty string.
        String strMonth = "";
        switch (intMonth)
        {
            case 1:

                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[0]:" Jan ";
                break;
            case 2:
                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[1]:" Feb ";
                break;
            case 3:
                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[2]:" Mar ";
                break;
            case 4:
                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[3]:" Apr ";
                break;
            case 5:
                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[4]:" May ";
                break;
            case 6:
                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[5]:" Jun ";
                break;
            case 7:
                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[6]:" Jul ";
                break;
            case 8:
                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[7]:" Aug ";
                break;
            case 9:
                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[8]:" Sep ";
                break;
            case 10:
                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[9]:" Oct ";
                break;
            case 11:
                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[10]:" Nov ";
                break;
            case 12:
                strMonth = shouldUseFullMonthName?context.getResources().getStringArray(R.array.arr_month_full_name)[11]:" Dec ";
                break;
        }

        return strMonth;
    }

    /**
     * Seeds SyncDateTimeTable with one row per year in arr_season_years, each with empty milk
     * report and milk price sync times, then sets IS_YEAR_INSERTED so createDatabaseTables skips
     * this step next time.
     */
    private static void insertYearsInMilkingSyncTable(Context context) {
        String yearsArr[] = context.getResources().getStringArray(R.array.arr_season_years);
        ContentValues[] values = new ContentValues[yearsArr.length];
        for (int i = 0; i < yearsArr.length; i++) {
            ContentValues tempValues = new ContentValues();
            tempValues.put("SELECTED_YEAR", yearsArr[i]);
            tempValues.put("MILK_REPORT_SYNC_DATE_TIME", "");
            tempValues.put("MILK_PRICE_SYNC_DATE_TIME", "");

            Uri uri = context.getContentResolver().insert(FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI, tempValues);

            if (uri.getPathSegments() != null) {
                uri.getPathSegments().get(1).equalsIgnoreCase("-1");
            }
            values[i] = tempValues;

        }
        // The flag is set only after the loop finishes. An exception part way through leaves it
        // unset, so the next createDatabaseTables call tries the whole list again.
        AppSharedPreferences.getInstance(context).saveBooleanInSP("IS_YEAR_INSERTED", true);
    }

    public static void saveUpdatedAppDBToSDCard(Context context, String fragment) {
        try {
            // Copies the live database file into the app-specific external files directory under
            // the same name, overwriting any earlier copy. Nothing is written when that directory
            // is null or not writable, and any failure is logged with the fragment label instead
            // of being thrown.
            File sd = context.getExternalFilesDir(null);
            File data = Environment.getDataDirectory();
            if (sd != null && sd.canWrite()) {
                // This path must use the same name that createDatabaseTables passes to
                // JalravoDBHelper.
                String currentDBPath = "/data/" + context.getPackageName() + "/databases/JalraVo_DB";
                String backupDBPath = "JalraVo_DB";
                // getDataDirectory() is /data, so the source resolves to
                // /data/data/<package>/databases/JalraVo_DB.
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);
                FileChannel src = null;
                FileChannel dst = null;
                try {
                    src = new FileInputStream(currentDB).getChannel();
                    dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    // The nested finally closes dst even when closing src throws, so neither
                    // channel stays open.
                    try {
                        if (src != null) src.close();
                    } finally {
                        if (dst != null) dst.close();
                    }
                }
                Log.e("DB File save success -->", fragment + "DB saved.");
            }
        } catch (Exception e) {
            Log.e("DB File save error -->", fragment + e.toString());
        }
    }
    public static String calculateTotalCostForAllInventoryItems(List<InventoryPurchaseModel> inventoryPurchaseItemList)
    {
        // Sums quantity × unit price for each line, plus that line's tax, and returns the total
        // with two decimals. A null or empty list gives an empty string.
        String strGrandTotal = "";
        double grandTotal = 0;
        if (inventoryPurchaseItemList != null && inventoryPurchaseItemList.size() > 0)
        {
            for (InventoryPurchaseModel inventoryPurchaseItem : inventoryPurchaseItemList)
            {
                double unitPrice = 0;
                double quantity = 0;
                // A line missing its quantity or unit price counts as 0 instead of raising an
                // error. Non-numeric text still throws NumberFormatException out of the method.
                if (inventoryPurchaseItem.getQuantity() != null  &&  !inventoryPurchaseItem.getQuantity().equalsIgnoreCase("")
                        && inventoryPurchaseItem.getUnitPrice() != null && !inventoryPurchaseItem.getUnitPrice().equalsIgnoreCase(""))
                {
                    unitPrice = Double.valueOf(inventoryPurchaseItem.getUnitPrice());
                    quantity = Double.valueOf(inventoryPurchaseItem.getQuantity());
                }
                double taxexcludedvalue = quantity * unitPrice;
                double total;
                if (inventoryPurchaseItem.getTaxRate() != null && inventoryPurchaseItem.getTaxRate().length() > 0)
                {
                    double mTaxVal = Double.valueOf(inventoryPurchaseItem.getTaxRate());
                    // (10·t/100 + 10)/10 simplifies to 1 + t/100, the tax multiplier. With t = 15
                    // it is (1.5 + 10)/10 = 1.15, so 4 × 2.50 = 10.00 becomes 11.50. The tax rate
                    // text must be numeric, or Double.valueOf throws.
                    double mtaxRate = (10.0 * mTaxVal / (double) 100 + (double) 10);
                    mtaxRate = mtaxRate / 10.0;
                    total = taxexcludedvalue * mtaxRate;
                }
                else
                {
                    total = taxexcludedvalue;
                }
                grandTotal += total;
            }

            // String.format without a locale uses the device's default locale, so some locales
            // print a comma as the decimal separator, as in 11,50.
            strGrandTotal = String.format("%.2f", grandTotal);
        }
        return strGrandTotal;
    }

    public static String[] calculateTaxAndTotalAmount(List<InventoryPurchaseModel> inventoryPurchaseItemList)
    {
        // Uses the same per-line arithmetic as calculateTotalCostForAllInventoryItems but returns
        // [subtotal, tax, total] as two-decimal strings, where tax is each line's total minus its
        // pre-tax value. Lines of 10.00 at 15% and 5.00 with no rate give [15.00, 1.50, 16.50].
        // With a null or empty list all three slots stay null.
        String[] newCalculatedValues = new String[3];
        double grandTotal = 0.0,grandTotalTax = 0.0,grandSubTotal = 0.0;
        if (inventoryPurchaseItemList != null && inventoryPurchaseItemList.size() > 0)
        {
            for (InventoryPurchaseModel inventoryPurchaseItem : inventoryPurchaseItemList)
            {
                double unitPrice = 0;
                double quantity = 0;
                if (inventoryPurchaseItem.getQuantity() != null && !inventoryPurchaseItem.getQuantity().equalsIgnoreCase("")
                        && inventoryPurchaseItem.getUnitPrice() != null && !inventoryPurchaseItem.getUnitPrice().equalsIgnoreCase(""))
                {
                    unitPrice = Double.valueOf(inventoryPurchaseItem.getUnitPrice());
                    quantity = Double.valueOf(inventoryPurchaseItem.getQuantity());
                }
                double taxexcludedvalue = quantity * unitPrice;
                double total;
                if (inventoryPurchaseItem.getTaxRate() != null && inventoryPurchaseItem.getTaxRate().length() > 0)
                {
                    double mTaxVal = Double.valueOf(inventoryPurchaseItem.getTaxRate());
                    double mtaxRate = (10.0 * mTaxVal / (double) 100 + (double) 10);
                    mtaxRate = mtaxRate / 10.0;
                    total = taxexcludedvalue * mtaxRate;
                }
                else
                {
                    total = taxexcludedvalue;
                }
                grandTotal += total;
                grandSubTotal+=taxexcludedvalue;
                grandTotalTax += total-taxexcludedvalue;
            }

            newCalculatedValues[0] = String.format("%.2f", grandSubTotal);
            newCalculatedValues[1] = String.format("%.2f", grandTotalTax);
            newCalculatedValues[2] = String.format("%.2f", grandTotal);
        }
        return newCalculatedValues;
    }

    public static double round(double value, int places)
    {
        // Negative places are treated as 0. new BigDecimal(double) keeps the exact binary value,
        // so 2.675, stored as 2.67499999…, rounds HALF_UP to 2.67, not 2.68. NaN or infinity makes
        // the constructor throw; that is caught and 0.0 is returned.
        if (places < 0)
        {
            places = 0;
        }

        BigDecimal bd;
        try
        {
            BigDecimal bd1 = new BigDecimal(value);
            bd = bd1.setScale(places, RoundingMode.HALF_UP);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            bd = new BigDecimal(0.0);

        }

        return bd.doubleValue();
    }

    public static boolean isEmpty(EditText editText) {
        // Whitespace-only text counts as empty because of trim().
        return editText.getText().toString().trim().length() == 0;
    }

    public static int getInt(Activity activity, int etId) {
        // etId must name an EditText in the activity's current layout. A missing id gives null,
        // and the overload then throws NullPointerException.
        return getInt((EditText) activity.findViewById(etId));
    }

    public static int getInt(EditText editText) {
        // Returns -1 when the text is empty, non-numeric, outside int range or padded with spaces,
        // since parseInt does not trim. A typed -1 therefore cannot be told apart from bad input.
        int val = -1;
        try {
            val = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException nfe) {
        }
        return val;
    }

    public static String getString(Activity activity, int etId) {
        return getString((EditText) activity.findViewById(etId));
    }

    public static String getString(EditText editText) {
        return editText.getText().toString();
    }

    public static String serverToDisplayDateTrimMonthWithoutTimeZone(String serverDate)
    {
        // Parses the server layout and prints dd MMM yyyy, with both steps in the device's zone,
        // so the calendar day stays as sent with no zone shift.
        return getDateInRequiredFormat("MM/dd/yyyy HH:mm:ss", serverDate, null, "dd MMM yyyy", null, Constants.DateFormats.LOCALE);
    }

    public static String serverToLocalDb(String serverDate) {
        // Reads the server time as US Central (CST6CDT) and writes it in the device's zone. For
        // example, 10:00:00 Central in winter (UTC−6) becomes 16:00:00 on a device set to UTC.
        return getDateInRequiredFormat("MM/dd/yyyy HH:mm:ss", serverDate, "CST6CDT",
                "yyyy-MM-dd HH:mm:ss", null, Constants.DateFormats.LOCALE);
    }

    public static String serverToLocalDbWithoutTimeZone(String serverDate)
    {
        // Same layout change as serverToLocalDb, but without a zone shift, so the clock time stays
        // as sent.
        return getDateInRequiredFormat("MM/dd/yyyy HH:mm:ss", serverDate, null,
                "yyyy-MM-dd HH:mm:ss", null, Constants.DateFormats.LOCALE);
    }

    public static String getDateInRequiredFormat(String format, Date dateToConvert, String timeZone, Locale locale) {
        // A null locale falls back to the default locale and a null timeZone to the device's zone.
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe to
        // share.
        SimpleDateFormat sdf1;
        if (locale != null) {
            sdf1 = new SimpleDateFormat(format, locale);
        } else {
            sdf1 = new SimpleDateFormat(format);
        }
        if (timeZone != null) {
            sdf1.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return sdf1.format(dateToConvert);
    }

    public static String getDateInRequiredFormat(String fromformat, String fromDate, String fromTimeZone, String toFormat,
                                                 String toTimeZone, Locale locale) {

        // The result starts as fromDate, so any failure returns the input text unchanged, and null
        // input gives null. The same locale is used for parsing and for formatting.
        String formatedDate = fromDate;

        SimpleDateFormat fromSdf;

        if (locale == null) {
            fromSdf = new SimpleDateFormat(fromformat);
        } else {
            fromSdf = new SimpleDateFormat(fromformat, locale);
        }

        if (fromTimeZone != null) {
            fromSdf.setTimeZone(TimeZone.getTimeZone(fromTimeZone));
        }

        try {
            // Parsing is lenient by default and parse(String) ignores trailing text, so month 13
            // rolls into the next year and extra characters after the pattern are accepted.
            formatedDate = getDateInRequiredFormat(toFormat, fromSdf.parse(fromDate), toTimeZone, locale);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Catches runtime failures as well as parse errors, so a bad input yields the original
            // text instead of an exception.
            e.printStackTrace();
        }
        return formatedDate;
    }

    public static String getCurrentDate(String format) {
        Calendar c = Calendar.getInstance();
        // Current moment in the device's zone, with Constants.DateFormats.LOCALE supplying month
        // names and digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Constants.DateFormats.LOCALE);
        return dateFormat.format(c.getTime());
    }

    public static String displayToLocalDB(String displayDate) {

        // Display dates carry no time, so the stored value ends in 00:00:00.
        return getDateInRequiredFormat("d MMMM yyyy", displayDate,
                null, "yyyy-MM-dd HH:mm:ss", null, Constants.DateFormats.LOCALE);

    }

    public static String localDBTodisplay(String localDB) {

        // Inverse of displayToLocalDB: the time part is dropped and the full month name is
        // printed.
        return getDateInRequiredFormat("yyyy-MM-dd HH:mm:ss", localDB,
                null, "d MMMM yyyy", null, Constants.DateFormats.LOCALE);

    }

    public static String localDbToServer(String localDB) {
        // Inverse shift of serverToLocalDb: the device-zone time is written as US Central time for
        // the server.
        return getDateInRequiredFormat("yyyy-MM-dd HH:mm:ss", localDB, null,
                "MM/dd/yyyy HH:mm:ss", "CST6CDT", Constants.DateFormats.LOCALE);
    }

    public static String localDbToServerWithoutTimeZone(String localDB)
    {
        // Server layout with no zone shift, paired with serverToLocalDbWithoutTimeZone.
        return getDateInRequiredFormat("yyyy-MM-dd HH:mm:ss", localDB, null,
                "MM/dd/yyyy HH:mm:ss", null, Constants.DateFormats.LOCALE);
    }

    public static String localDBTodisplayTrimMonth(String localDB) {

        // Gives a two-digit day and a three-letter month, where localDBTodisplay gives the full
        // month name.
        return getDateInRequiredFormat("yyyy-MM-dd HH:mm:ss", localDB,
                null, "dd MMM yyyy", null, Constants.DateFormats.LOCALE);

    }

    public static String datePickerToLocalDb(String datePickerDate) {
        // Accepts yyyy/MM/dd text with a 1-based month, and stores the result with the time
        // 00:00:00.
        return getDateInRequiredFormat("yyyy/MM/dd", datePickerDate,
                null, "yyyy-MM-dd HH:mm:ss",  null,
                Constants.DateFormats.LOCALE);
    }


    public static String getCurrentDateInLocalDbFormat() {
        return getCurrentDate("yyyy-MM-dd HH:mm:ss");
    }


    public static String getCurrentYear() {
        // The year in the device's zone as text; it is also logged at verbose level.
        String yeatt = "" + Calendar.getInstance().get(Calendar.YEAR);
        Log.v("year---", yeatt);
        return "" + Calendar.getInstance().get(Calendar.YEAR);
    }

    public static AlertDialog displayDialog(Context context, String title, String message, String btText1,
                                            DialogInterface.OnClickListener btListener1, String btText2,
                                            DialogInterface.OnClickListener btListener2) {
        // The title is skipped when null or empty. Each button is added only when its listener is
        // non-null, so a label given with a null listener is not shown. The dialog is shown and
        // returned so the caller can dismiss it later.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && title.length() != 0) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (btListener1 != null) {
            builder.setPositiveButton(btText1, btListener1);
        }
        if (btListener2 != null) {
            builder.setNegativeButton(btText2, btListener2);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }


    /**
     * Holds the WHERE fragment for live animals: status other than '2' and an archived flag of
     * 'False' or empty. It needs the ANIMAL_RECORD_ARCHIVED column, which createQueryAnimalTable
     * adds only when passed true.
     */
    public static class CommonQueries {
        public static String ARCHIVED_QUERY = "(ANIMAL_RECORD_STATUS!='2' AND (ANIMAL_RECORD_ARCHIVED='False' OR ANIMAL_RECORD_ARCHIVED=''))";
    }


    public static String createQueryAnimalTable(boolean shouldCreateArchivedColumn) {
        // Returns only the column list, without parentheses or CREATE keywords. The archived
        // fragment ends in a comma, so it fits between ANIMAL_RECORD_ANIMAL_ID and
        // ANIMAL_RECORD_OFFICIAL_TAG. With false the table gets no archived column, so
        // CommonQueries.ARCHIVED_QUERY cannot run against it.
        String archivedQuery = "";
        if (shouldCreateArchivedColumn)
            archivedQuery = "ANIMAL_RECORD_ARCHIVED TEXT DEFAULT 'False',";
        return "_id INTEGER PRIMARY KEY AUTOINCREMENT, ANIMAL_RECORD_ID TEXT, "
                + "ANIMAL_RECORD_ANIMAL_ID TEXT, " + archivedQuery + "ANIMAL_RECORD_OFFICIAL_TAG TEXT, ANIMAL_RECORD_DOB TEXT, ANIMAL_RECORD_AGE TEXT, ANIMAL_RECORD_EBI TEXT, ANIMAL_RECORD_LACTATION TEXT, "
                + "ANIMAL_RECORD_DATE_ON_FARM TEXT, ANIMAL_RECORD_EID TEXT, ANIMAL_RECORD_TB_TEST TEXT, ANIMAL_RECORD_BURCELLOSIS_TEST"
                + " TEXT, ANIMAL_RECORD_STATUS TEXT,ANIMAL_RECORD_FARM_REASON TEXT, ANIMAL_RECORD_FARM_ID TEXT, ANIMAL_RECORD_CREATED_BY"
                + " TEXT, ANIMAL_RECORD_CREATED_ON TEXT, ANIMAL_RECORD_MODIFIED_BY TEXT, ANIMAL_RECORD_MODIFIED_ON"
                + " TEXT, ANIMAL_RECORD_SEX TEXT, ANIMAL_RECORD_BREED TEXT, ANIMAL_RECORD_PRICE"
                + " TEXT, ANIMAL_RECORD_WEIGHT TEXT, ANIMAL_RECORD_DATE_MOVED_IN TEXT,ANIMAL_RECORD_DEATH"
                + " TEXT, ANIMAL_RECORD_TWINS TEXT, ANIMAL_RECORD_ANIMAL_COLOR TEXT, ANIMAL_RECORD_GRADE"
                + " TEXT, ANIMAL_RECORD_FAT_CLASS TEXT, ANIMAL_RECORD_PROFILE_TYPE TEXT, "
                + "ANIMAL_RECORD_IS_FROM_CALVING_DETAILS TEXT, ANIMAL_RECORD_NOT_IN_HERD TEXT, "
                + "ANIMAL_RECORD_PRICE_OUT TEXT, ANIMAL_RECORD_WEIGHT_OUT TEXT, "
                + "ANIMAL_RECORD_GENERIC_DAM_TAG TEXT,ANIMAL_RECORD_DAM TEXT, ANIMAL_RECORD_SIRE TEXT, ANIMAL_RECORD_DAM_TEXT TEXT, "
                + "ANIMAL_RECORD_SIRE_TEXT TEXT, ANIMAL_RECORD_GROUP_LIST TEXT, ANIMAL_RECORD_MAPPING_ID TEXT, "
                + "ANIMAL_RECORD_ERROR_MSG TEXT, ANIMAL_RECORD_TRANSECTION_STATUS TEXT";

    }

    public static boolean istransactionFailed(String status) {
        // True for an empty status or the exact literal "falied" in any case; any other text
        // counts as not failed. A null status throws NullPointerException.
        return status.equalsIgnoreCase("") || status.equalsIgnoreCase("falied");
    }


    public static void intercomSendUserInfo(Context mContext) {
        // Does nothing unless DebugUtil.enableIntercom is set. The name is always sent, empty if
        // none is stored. The email key is added only when a stored email exists, so no empty
        // email is sent.
        if(DebugUtil.enableIntercom) {
            Map<String, Object> userMap = new HashMap<String, Object>();
            userMap.put("name", AppSharedPreferences.getInstance(mContext).getStringFromSP("authUserName", ""));
            if (AppSharedPreferences.getInstance(mContext).getStringFromSP("authUserEmail", "").length() > 0)
                userMap.put("email", AppSharedPreferences.getInstance(mContext).getStringFromSP("authUserEmail", ""));
            Intercom.client().updateUser(userMap);
        }
    }

    public static void intercommChatWithUs() {
        // Opens Intercom's conversation list only when the flag is set; otherwise the call does
        // nothing.
        if(DebugUtil.enableIntercom) {
            Intercom.client().displayConversationsList();
        }
    }

}
