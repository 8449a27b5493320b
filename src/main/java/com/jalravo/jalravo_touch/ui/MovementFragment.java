/*
 * Lists herd batch movements from the local database, newest first, inside HerdModuleActivity.
 * Each resume shows a progress dialog and, using the "shouldRefresh" flag in the
 * "FramFloSharedPreFile" preferences, either starts a server sync, reloads from the database, or
 * only sets the flag for next time. Both sync callbacks and the offline branch run
 * PopulateMovementAysnTask. That task calls populateMovementList off the UI thread, builds a new
 * adapter, then switches between the empty-list message and the list with its header.
 * progressDialog, dbMovementRecList and movemetListAdapter are shared between onResume, the task
 * and the callbacks.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.MovementsListAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchMovement;
import com.jalravo.jalravo_touch.entity.CropModel;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MovementFragment extends Fragment implements SyncCallbackInterface {
    private TextView txtEmptyListMsg;
    private View viewMovementListHeaderDarkSeprator;
    private LinearLayout movemetListHeader;
    private TextView txtMovementsItemDirectionTitle;
    private TextView txtMovementItemAnimalNosTitle;
    private TextView txtMovementItemDateTitle;
    private ProgressDialog progressDialog;
    private SharedPreferences sharedPreFile;
    /**
     * Editor made in onCreateView and used by onResume to reset shouldRefresh, so onCreateView
     * must run first.
     */
    private SharedPreferences.Editor mEdit = null;
    /**
     * Application context used for database reads and the debug database copy, so these work
     * without holding the activity.
     */
    private Context mContext;
    private ImageButton ibMovemetItemArrow;
    private HerdModuleActivity mActivity;
    private ImageButton animalItemArrow;
    public List<CropModel> dbCropModelsList;
    /**
     * Replaced on each populateMovementList run and handed to the adapter, which is built again
     * every time.
     */
    public List<BatchMovement> dbMovementRecList;
    private ListView movementList;
    private StartSyncing startSyncing;
    private MovementsListAdapter movemetListAdapter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mActivity = (HerdModuleActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreFile = getActivity().getSharedPreferences("FramFloSharedPreFile", 0);
        mEdit = sharedPreFile.edit();
        mContext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.frag_movement, null);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        progressDialog = ProgressDialog.show(getActivity(), "",
                getString(R.string.please_wait));
        // A sync needs both a connection and shouldRefresh true; offline with the flag set, only
        // the local database is reloaded.
        if (NetworkUtil.isConnectedToInternet(getActivity()) && sharedPreFile.getBoolean("shouldRefresh", false)) {
            // No bundle is passed; this sync has no extra parameters.
            startSyncing = new StartSyncing(getActivity(), progressDialog, Constants.ApiSelector.MOVEMENT_IN, null);
            // DebugUtil.shouldHideInventory picks a herd-module sync over an inventory sync; both
            // report back through syncDone or syncError.
            if (DebugUtil.shouldHideInventory)
                startSyncing.startHerdModuleSync(this);
            else
                startSyncing.startInventorySync(this);
        } else if (sharedPreFile.getBoolean("shouldRefresh", false)) {
            new PopulateMovementAysnTask().execute();
            if (DebugUtil.shouldSaveDbFileToSDCard)
                Util.saveUpdatedAppDBToSDCard(mContext, "Movement ");
        } else {
            // commit writes synchronously, so the flag is stored before the dialog closes; the
            // list is not reloaded on this pass.
            mEdit.putBoolean("shouldRefresh", true);
            mEdit.commit();
            this.dismissDialog();
        }
    }


    private void initViews(View view) {
        txtEmptyListMsg = (TextView) view.findViewById(R.id.txt_empty_list_msg_movemet);
        viewMovementListHeaderDarkSeprator = (View) view.findViewById(R.id.view_movements_list_header_dark_seprator);
        movementList = (ListView) view.findViewById(R.id.lv_movement_list);
        movemetListHeader = (LinearLayout) view.findViewById(R.id.ll_movements_list_header);
        txtMovementItemDateTitle = (TextView) movemetListHeader.findViewById(R.id.txt_treatment_and_movement_first_coloum);
        txtMovementItemAnimalNosTitle = (TextView) movemetListHeader.findViewById(R.id.txt_treatment_and_movement_second_coloum);
        txtMovementsItemDirectionTitle = (TextView) movemetListHeader.findViewById(R.id.txt_treatment_and_movement_third_coloum);
        ibMovemetItemArrow = (ImageButton) movemetListHeader.findViewById(R.id.ib_treatment_item_arrow);
        ibMovemetItemArrow.setVisibility(View.INVISIBLE);
        txtMovementItemDateTitle.setText(getString(R.string.movements_screen_date_header));
        txtMovementItemDateTitle.setTypeface(null, Typeface.BOLD);
        txtMovementItemDateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.v25sp));

        txtMovementItemAnimalNosTitle.setText(getString(R.string.movements_screen_animal_no_header));
        txtMovementItemAnimalNosTitle.setTypeface(null, Typeface.BOLD);
        txtMovementItemAnimalNosTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.v25sp));

        txtMovementsItemDirectionTitle.setText(getString(R.string.movements_screen_direction_header));
        txtMovementsItemDirectionTitle.setTypeface(null, Typeface.BOLD);
        txtMovementsItemDirectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.v25sp));
    }

    private Comparator<BatchMovement> sortingByDate = new Comparator<BatchMovement>() {
        // One formatter is shared by every comparison; dates must match "MM/dd/yyyy HH:mm:ss".
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

        @Override
        public int compare(BatchMovement lhs, BatchMovement rhs) {
            Date dLHS = null;
            Date dRHS = null;
            try {

                // Movement type "1" sorts by sale date and "0" by purchase date; any other type
                // gets a fixed placeholder string.
                String strDateLHS = lhs.getMovementType().equalsIgnoreCase("1") ? lhs.getSaleDate() : lhs.getMovementType().equalsIgnoreCase("0") ? lhs.getPurchaseDate() : "00/00/0000 00:00:00";
                String strDateRHS = rhs.getMovementType().equalsIgnoreCase("1") ? rhs.getSaleDate() : rhs.getMovementType().equalsIgnoreCase("0") ? rhs.getPurchaseDate() : "00/00/0000 00:00:00";
                dLHS = sdf.parse(strDateLHS);
                dRHS = sdf.parse(strDateRHS);


            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("Sort ParseException-->", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Sort Exception-->", String.valueOf(dLHS) + String.valueOf(dRHS));
            }
            // The order is descending: a later lhs returns -1. Comparing 05/02/2015 with
            // 04/01/2015 puts the May record first.
            // A date that could not be read sorts last.
            long tLHS = dLHS == null ? Long.MIN_VALUE : dLHS.getTime();
            long tRHS = dRHS == null ? Long.MIN_VALUE : dRHS.getTime();
            return tLHS == tRHS ? 0 : tLHS > tRHS ? -1 : 1;
        }
    };

    /*********SyncCallbackInterface Implimentation Method**********/
    @Override
    public void syncDone(Constants.ApiSelector apiSelected) {
        Log.e("Movement Frag-->", "In syncDone of movement data");
        // The sync has written fresh rows, so the list is rebuilt from the database.
        new PopulateMovementAysnTask().execute();
        if (DebugUtil.shouldSaveDbFileToSDCard)
            Util.saveUpdatedAppDBToSDCard(mContext, "Movement ");
    }

    @Override
    public void syncError() {
        // After a failed sync the list still shows whatever is stored locally.
        new PopulateMovementAysnTask().execute();

    }


    /**
     * Runs the database read and sort on a background thread and updates the views in
     * onPostExecute on the UI thread.
     */
    class PopulateMovementAysnTask extends AsyncTask<Void, Void, Boolean> {
        private long time = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reopens the dialog only when one exists but was already dismissed, as when a sync
            // callback dismissed it first.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
            }
            time = System.currentTimeMillis();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The adapter is built here off the UI thread but only attached to the list in
            // onPostExecute.
            boolean isListEmpty = populateMovementList();
            movemetListAdapter = new MovementsListAdapter(getActivity(), dbMovementRecList, null);
            return isListEmpty;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // true means the list is null or has no rows, so the list, header and separator are
            // hidden and the message is shown.
            if (result) {
                txtEmptyListMsg.setVisibility(View.VISIBLE);
                movementList.setVisibility(View.GONE);
                movemetListHeader.setVisibility(View.GONE);
                viewMovementListHeaderDarkSeprator.setVisibility(View.GONE);
            } else {
                txtEmptyListMsg.setVisibility(View.GONE);
                movementList.setVisibility(View.VISIBLE);
                movemetListHeader.setVisibility(View.VISIBLE);
                viewMovementListHeaderDarkSeprator.setVisibility(View.VISIBLE);
            }
            // A new adapter is set on every run, replacing the previous one along with its list.
            movementList.setAdapter(movemetListAdapter);
            movemetListAdapter.notifyDataSetChanged();
            Log.e("Time Taken-->", "" + (System.currentTimeMillis() - time));
            dismissDialog();

        }
    }


    public boolean populateMovementList() {
        boolean isListEmpty = true;
        // The Looper check keeps the dialog from being created off the main thread; when called
        // from doInBackground this step is skipped.
        if (progressDialog != null && !progressDialog.isShowing() && Looper.myLooper() == Looper.getMainLooper()) {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
        }
        // When the fragment is detached, getActivity is null and the previous dbMovementRecList is
        // kept and sorted again.
        if (getActivity() != null) {
            // The null arguments apply no selection or ordering, so every row of the movement
            // table is read.
            dbMovementRecList = (List<BatchMovement>) HelperClassForAllDBTables.getDataListFromDBTable(mContext, "MovementRecordTable", Constants.DBTableSelector.MOVEMENT_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_TABLE), null, null, null, null, null);

        }
        if (dbMovementRecList != null) {
            // Sorted in place with sortingByDate, newest first.
            Collections.sort(dbMovementRecList, sortingByDate);
            Log.e("Movement list size from DB-->", dbMovementRecList.size() + "");
        }
        isListEmpty = (dbMovementRecList == null || dbMovementRecList.size() == 0) ? true : false;
        return isListEmpty;
    }


    private void dismissDialog() {
        // Safe to call repeatedly: it acts only while a dialog is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
