/*
 * Lists weighing records for one selected year and opens a record's details when tapped. Choosing
 * a year runs two syncs in a fixed order: an animal sync first, then, only after it succeeds, a
 * weighing sync limited to that year. A year is chosen for the current year when the activity is
 * created and again on each pick. Both sync paths end by restarting loader 1, whose CursorLoader
 * queries the weighing content provider for that year, and the resulting cursor is swapped into
 * WeighingAdapter. One progress dialog, dlg, is shown while syncing and dismissed by the callbacks
 * or when the view is destroyed.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.WeighingAdapter;
import com.jalravo.jalravo_touch.db.FarmFlowContentProvider;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants.ApiSelector;
import com.jalravo.jalravo_touch.utility.Util;

public class WeighingFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    ListView lvWeighingRecord;
    Button btSelectYear;
    WeighingAdapter weightGroupAdapter;
    TextView tvServiceDate, tvServiceAnimal;
    private View mView;
    ProgressDialog dlg;
    /**
     * Year shown on the button; it is used both as the loader filter and as the year sent with the
     * weighing sync.
     */
    private String selectedYear;
    StartSyncing startSyncing;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no cursor and receives one in onLoadFinished.
        weightGroupAdapter = new WeighingAdapter(getActivity(), null, false);
        lvWeighingRecord.setAdapter(weightGroupAdapter);
        // Clears shouldRefresh because onYearSelected below already syncs; the onResume that
        // follows creation then sees false and only sets the flag back, so the first appearance
        // syncs once, not twice.
        AppSharedPreferences.getInstance(getActivity().getApplicationContext()).saveBooleanInSP("shouldRefresh", false);
        onYearSelected(Util.getCurrentYear());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_weighing, null);
        initViews();
        return mView;
    }


    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the view goes, so it is not left showing after its view has
        // been destroyed.
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes the flag is true again, so the full sync runs for the year last chosen.
        if (AppSharedPreferences.getInstance(getActivity().getApplicationContext()).getBooleanFromSP("shouldRefresh", false)) {
            startSyncing();
        } else {
            AppSharedPreferences.getInstance(getActivity().getApplicationContext()).saveBooleanInSP("shouldRefresh", true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each year change updates the button, stores the year and runs the sync chain; the list
     * itself reloads only when that chain calls refreshData.
     */
    private void onYearSelected(String year) {
        btSelectYear.setText(year);
        selectedYear = year;
        startSyncing();
    }

    private void refreshData() {
        // Sync callbacks may arrive after the fragment has left its activity, and then there is no
        // loader manager to use.
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("SelectedYear", selectedYear);
        // restartLoader rather than initLoader, so a query for the current year replaces any
        // earlier one; loader id 1 lives in the activity's loader manager.
        getActivity().getSupportLoaderManager().restartLoader(1, bundle, this);
    }

    private void initViews() {
        lvWeighingRecord = (ListView) mView.findViewById(R.id.lv_weighing_records);
        btSelectYear = (Button) mView.findViewById(R.id.bt_select_year);
        tvServiceDate = (TextView) mView.findViewById(R.id.txt_service_list_item_date);
        tvServiceAnimal = (TextView) mView.findViewById(R.id.txt_service_list_item_animal);

        btSelectYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name picked in the selector dialog is taken as the year string and starts a
                // new sync for it.
                DialogFragment custDialog = new CustomSelectorDialogFragForCrop(1, new SeasonSelectionInterface() {
                    @Override
                    public void seasonSelected(int position, String selectedName, String selectedNameId) {
                        onYearSelected(selectedName);
                    }
                });
                custDialog.show(getChildFragmentManager(), "");
            }
        });

        // The ListView shows this view whenever the adapter has no rows, such as before the first
        // load finishes.
        lvWeighingRecord.setEmptyView(mView.findViewById(R.id.empty));

        tvServiceDate.setText(R.string.date_str);
        tvServiceDate.setTypeface(null, Typeface.BOLD);
        tvServiceDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.v25sp));
        tvServiceAnimal.setText(R.string.group);
        tvServiceAnimal.setTypeface(null, Typeface.BOLD);
        tvServiceAnimal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.v25sp));

        lvWeighingRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's cursor rows line up with list positions, so moving to the clicked
                // position reads that record's columns.
                Cursor cursor = weightGroupAdapter.getCursor();
                cursor.moveToPosition(position);

                Intent intent = new Intent(getActivity(), WeightAddActivity.class);
                intent.putExtra("WEIGHING_GROUP_ID", cursor.getString(cursor.getColumnIndex("WEIGHING_GROUP_ID")));
                intent.putExtra("WEIGHING_MAPPING_ID", cursor.getString(cursor.getColumnIndex("WEIGHING_MAPPING_ID")));
                intent.putExtra("WEIGHING_DATE", cursor.getString(cursor.getColumnIndex("WEIGHING_DATE")));
                // The group name comes from the DIARY_GROUP_NAME column, which the projection in
                // onCreateLoader includes.
                intent.putExtra("WEIGHING_GROUP_NAME", cursor.getString(cursor.getColumnIndex("DIARY_GROUP_NAME")));

                startActivity(intent);
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {


        // _id is aliased from WeighingTable because CursorAdapter requires a column named _id; the
        // group columns are the ones the click handler reads.
        String projection[] = {"WeighingTable._id AS _id", "WEIGHING_DATE", "WEIGHING_ERROR_MESSAGE", "WEIGHING_TRANSECTION_STATUS", "DIARY_GROUP_NAME", "WEIGHING_GROUP_ID", "WEIGHING_MAPPING_ID"};
        // strftime('%Y', ...) gives SQLite's four-digit year of WEIGHING_DATE, so only rows whose
        // year text equals the selected year string match.
        String selection = "strftime('%Y',WEIGHING_DATE) = '" + bundle.getString("SelectedYear") + "'";
        String orderBy = "WEIGHING_DATE DESC";
        CursorLoader loader = new CursorLoader(getActivity(), FarmFlowContentProvider.WEIGHING_CONTENT_URI, projection, selection, null, orderBy);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor hands back the previous cursor instead of closing it, so it is closed here.
        Cursor oldCursor = weightGroupAdapter.swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset the adapter drops its cursor, so no rows are read from one the loader is
        // releasing.
        Cursor oldCursor = weightGroupAdapter.swapCursor(null);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    private void startSyncing() {
        startAnimalSyncing();
    }


    private void startAnimalSyncing() {
        // A new dialog is shown for each chain; it is passed into StartSyncing and dismissed by
        // one of the callbacks below.
        dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
        startSyncing = new StartSyncing(getActivity(), dlg, ApiSelector.ANIMAL, null);
        startSyncing.startHerdModuleSync(new AnimalSycnCallback());
    }


    private class AnimalSycnCallback implements SyncCallbackInterface {
        @Override
        public void syncDone(ApiSelector _apiSelector) {
            // If the fragment was detached during the animal sync, the weighing sync is not
            // started.
            if (getActivity() == null) {
                return;
            }
            startWeighingSycning();
        }

        @Override
        public void syncError() {
            // A failed animal sync skips the weighing sync and shows what is already stored.
            refreshData();
            dlg.dismiss();
        }
    }

    private void startWeighingSycning() {
        // Reuses the animal-sync dialog if it is still on screen, otherwise shows a new one so the
        // weighing sync also has a visible wait.
        if (dlg == null) {
            dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
        } else {
            if (!dlg.isShowing()) {
                dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
            }
        }

        startSyncing = new StartSyncing(getActivity(), dlg, ApiSelector.WEIGHING, createBundle());
        startSyncing.startHerdModuleSync(new WeighingSyncCallbak());
    }

    private Bundle createBundle() {
        Bundle bundle = new Bundle();
        // Limits the weighing sync to the year chosen in onYearSelected.
        bundle.putString("SELECTED_WEIGHING_YEAR_FOR_SYNC", selectedYear);
        return bundle;
    }

    private class WeighingSyncCallbak implements SyncCallbackInterface {

        @Override
        public void syncDone(ApiSelector _apiSelector) {
            // Both outcomes of the weighing sync reload the list from the provider and close the
            // dialog.
            refreshData();
            dlg.dismiss();
        }

        @Override
        public void syncError() {
            refreshData();
            dlg.dismiss();
        }
    }

}
