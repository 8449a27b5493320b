/*
 * Shows the farm's milk reports for one chosen year, filtered by a LIKE match on
 * MILK_REPORT_MILKING_DATE and read through the content provider. A CursorLoader supplies the
 * first cursor. Each resume, and each year change, runs startMilkReportModuleSync, which depending
 * on the network and the "shouldRefresh" preference starts a server sync, requeries directly, or
 * only sets the flag. Sync callbacks requery and swap a new cursor into the adapter. loaderCursor
 * tracks the cursor the loader owns, so manual swaps close only the cursors they opened
 * themselves. Tapping a row opens MilkReportDetailsActivity with that row's id, and the add button
 * opens it with no id.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.MilkReportsAdapter;
import com.jalravo.jalravo_touch.db.FarmFlowContentProvider;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.Util;

public class MilkReportActivity extends BaseActionBarAddActicity implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener, SyncCallbackInterface {

    private static final String TAG = "MilkReportActivity";
    protected Button btSelectYear;
    private ListView lvMilkReports = null;
    private LinearLayout llMilkReportListHeader;
    private TextView txtMilkReportDateTitle;
    private TextView txtMilkReportCowsMilkingTitle;
    private ProgressDialog dlg;
    private MilkReportsAdapter milkReportsAdapter;
    /**
     * Loader id used by both initLoader and restartLoader, so a year change replaces the same
     * loader instead of adding a second one.
     */
    private final int MILK_REPORT_LOADER = 0;
    /**
     * Starts as the current year, then changes through the year picker; it drives the SQL filter,
     * the button label and the sync bundle.
     */
    private String selectedYear;
    private StartSyncing startSyncing;
    /**
     * Cursor last delivered to onLoadFinished; manual swaps compare against it so they do not
     * close a cursor the LoaderManager still manages.
     */
    private Cursor loaderCursor;

    /**
     * Exposes the year that currently filters the list.
     */
    public String getSelectedYear() {
        return selectedYear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milk_reports);
        // initViews must run first because setDefaultYear writes to btSelectYear, and selectedYear
        // must be set before initLoader because onCreateLoader builds its filter from it.
        initViews();
        setDefaultYear();
        getSupportLoaderManager().initLoader(MILK_REPORT_LOADER, null, this);
    }

    private void setDefaultYear() {
        selectedYear = Util.getCurrentYear();
        btSelectYear.setText(selectedYear);
    }

    private void initViews() {
        llMilkReportListHeader = (LinearLayout) findViewById(R.id.ll_milk_report_list_header);
        txtMilkReportDateTitle = (TextView) llMilkReportListHeader
                .findViewById(R.id.txt_service_list_item_date);
        txtMilkReportCowsMilkingTitle = (TextView) llMilkReportListHeader
                .findViewById(R.id.txt_service_list_item_animal);
        btSelectYear = (Button) findViewById(R.id.bt_select_year_report);

        txtMilkReportDateTitle.setTypeface(null, Typeface.BOLD);
        txtMilkReportDateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.v25sp));

        txtMilkReportCowsMilkingTitle.setText(getString(R.string.cows_milking));
        txtMilkReportCowsMilkingTitle.setTypeface(null, Typeface.BOLD);
        txtMilkReportCowsMilkingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.v25sp));
        txtMilkReportCowsMilkingTitle.setGravity(Gravity.CENTER);

        lvMilkReports = (ListView) findViewById(R.id.lv_milk_reports);
        setOnItemClickListener();
        lvMilkReports.setEmptyView(findViewById(android.R.id.empty));
        // The adapter starts without a cursor, so the empty view shows until the loader or a
        // manual query swaps one in.
        milkReportsAdapter = new MilkReportsAdapter(this, null, 2);
        lvMilkReports.setAdapter(milkReportsAdapter);
        getActionBar().setDisplayShowHomeEnabled(false);
        txtHeaderScreenName.setText(getString(R.string.title_activity_milk_reports_list_screen));
        findViewById(R.id.img_add_new_record).setOnClickListener(this);
        findViewById(R.id.img_add_new_record_dummy).setVisibility(View.INVISIBLE);
        btSelectYear.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the loader query and a
        // sync or requery can both be in flight.
        startMilkReportModuleSync();
    }

    private void startMilkReportModuleSync() {
        // The dialog is shown before branching; each branch either dismisses it or passes it to
        // StartSyncing, and the sync callbacks dismiss it later.
        dlg = ProgressDialog.show(this, "", getString(R.string.please_wait));
        // A sync needs both a connection and shouldRefresh true; offline with the flag set, only
        // local data is requeried.
        if (NetworkUtil.isConnectedToInternet(this)
                && AppSharedPreferences.getInstance(getApplicationContext()).getBooleanFromSP("shouldRefresh", false)) {
            startSyncing = new StartSyncing(this, dlg,
                    Constants.ApiSelector.MILKING_REPORT,
                    createBundle());
            startSyncing.startHerdModuleSync(this);
        } else if (AppSharedPreferences.getInstance(getApplicationContext()).getBooleanFromSP("shouldRefresh", false)) {
            // The year is concatenated into the SQL; for year 2015 this matches any date
            // containing "/2015", such as "04/01/2015".
            String whereClause = "MILK_REPORT_MILKING_DATE LIKE '%/" + selectedYear + "%'";
            Cursor newCursor = getContentResolver().query(
                    FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, null, whereClause, null, null);
            Cursor oldCursor = milkReportsAdapter.swapCursor(newCursor);
            // The loader's own cursor is left open because the LoaderManager closes it itself.
            if (oldCursor != null && oldCursor != loaderCursor) {
                oldCursor.close();
            }
            dismissDialog();
            if (DebugUtil.shouldSaveDbFileToSDCard)
                Util.saveUpdatedAppDBToSDCard(getApplicationContext(), "Milk Reports ");

        } else {
            // When the flag is false, nothing is synced or requeried on this pass; setting it true
            // lets the next resume or year change refresh.
            AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("shouldRefresh", true);
            this.dismissDialog();
        }
    }

    private Bundle createBundle() {
        Bundle bundle = new Bundle();

        // Passes the year to StartSyncing under the key the milking-report sync reads.
        bundle.putString("SELECTED_MILKING_YEAR_FOR_SYNC", selectedYear);
        return bundle;
    }

    private void dismissDialog() {
        // Guarded so it can run from several paths (load finished, sync callbacks, branches)
        // without failing when no dialog is showing.
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    private void setOnItemClickListener() {
        lvMilkReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // For a cursor adapter, getItem returns the cursor moved to that position, so the
                // row's _id can be read directly.
                final Cursor cursor = (Cursor) milkReportsAdapter.getItem(position);
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                startMilkReportDetailsActivity(id);
            }
        });

    }

    private void startMilkReportDetailsActivity(long milkId) {
        Intent intent = new Intent(MilkReportActivity.this, MilkReportDetailsActivity.class);
        // -1 marks a new record: no id extra is sent and the bottom slide-in animation is used;
        // any other id opens that report with a side slide.
        if (-1 == milkId) {
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
        } else {
            intent.putExtra("SELECTED_MILK_REPORT_CURSOR_ID", milkId);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id,
                                         Bundle args) {
        // The filter is fixed when the loader is created, so a year change needs restartLoader to
        // requery with the new year.
        String whereClause = "MILK_REPORT_MILKING_DATE LIKE '%/" + selectedYear + "%'";
        CursorLoader loader = new CursorLoader(this, FarmFlowContentProvider.MILK_REPORT_CONTENT_URI,
                null, whereClause, null, null);
        return loader;

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        dismissDialog();
        // Recorded before the swap so later manual swaps recognise this cursor as the loader's.
        loaderCursor = cursor;
        Cursor oldCursor = milkReportsAdapter.swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader's cursor is about to be released, so only a cursor opened by a manual query
        // is closed here, and loaderCursor is cleared.
        Cursor oldCursor = milkReportsAdapter.swapCursor(null);
        if (oldCursor != null && oldCursor != loaderCursor) {
            oldCursor.close();
        }
        loaderCursor = null;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_add_new_record:
                startMilkReportDetailsActivity(-1);
                break;
            case R.id.bt_select_year_report:

                // The picker returns the chosen year through
                // seasonSelectionInterface.seasonSelected.
                DialogFragment custDialog = new CustomSelectorDialogFragForCrop(
                        1, seasonSelectionInterface);
                custDialog.show(getSupportFragmentManager(), "");

                break;
            default:
                break;
        }
    }

    /**
     * Callback for the year picker; it runs on the UI thread after the user picks an entry.
     */
    SeasonSelectionInterface seasonSelectionInterface = new SeasonSelectionInterface() {

        @Override
        public void seasonSelected(int position, String selectedName,
                                   String selectedNameId) {
            // The new year replaces the filter and button label before the loader restart and the
            // sync or requery, so all use it. If shouldRefresh is false, the sync only sets the flag.
            selectedYear = selectedName;
            btSelectYear.setText(selectedYear);
            getSupportLoaderManager().restartLoader(MILK_REPORT_LOADER, null, MilkReportActivity.this);
            startMilkReportModuleSync();
        }
    };

    @Override
    public void onBackPressed() {
        // finish is followed by overridePendingTransition so the closing screen uses the
        // left-to-right slide.
        finish();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    /************
     * SyncCallbackInterface Implection Methods
     *******/
    @Override
    public void syncDone(Constants.ApiSelector apiSelector) {
        Log.e("Milk Report Frag-->", "In syncDone of Milk Report data");
        // The sync has finished writing to the database, so the list is requeried with the current
        // year and the new cursor swapped in.
        dismissDialog();
        String whereClause = "MILK_REPORT_MILKING_DATE LIKE '%/" + selectedYear + "%'";
        Cursor newCursor = getContentResolver().query(
                FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, null, whereClause, null, null);
        Cursor oldCursor = milkReportsAdapter.swapCursor(newCursor);
        if (oldCursor != null && oldCursor != loaderCursor) {
            oldCursor.close();
        }
        if (DebugUtil.shouldSaveDbFileToSDCard)
            Util.saveUpdatedAppDBToSDCard(getApplicationContext(), "Milk Report ");

    }

    @Override
    public void syncError() {
        // After a failed sync the list still reloads from local data so it shows what is stored;
        // unlike syncDone, no database file is saved.
        Log.e("Milk Report Frag-->", "In syncError of Milk Report data");
        dismissDialog();
        String whereClause = "MILK_REPORT_MILKING_DATE LIKE '%/" + selectedYear + "%'";
        Cursor newCursor = getContentResolver().query(
                FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, null, whereClause, null, null);
        Cursor oldCursor = milkReportsAdapter.swapCursor(newCursor);
        if (oldCursor != null && oldCursor != loaderCursor) {
            oldCursor.close();
        }

    }

}
