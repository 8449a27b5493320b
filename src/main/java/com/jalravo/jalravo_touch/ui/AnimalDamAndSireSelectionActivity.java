/*
 * Lets the user pick one sire (a bull record) or one dam (an animal record) from the local
 * database and returns that choice to the calling screen. onCreate reads the mode flag and any
 * earlier choice from the intent, then initViews starts GetDamAndSireListFromDBAysnTask. That task
 * loads and sorts the matching list in the background, marks the earlier choice and its position,
 * and then binds a single-choice adapter on the UI thread. Done reads the adapter's current
 * selection and returns three extras with RESULT_OK, while cancel returns RESULT_CANCELED.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.AnimalDamSireSelectionAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.AnimalBullModel;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;

public class AnimalDamAndSireSelectionActivity extends BaseActionbarEditActivity implements View.OnClickListener {

    private static final String TAG = "AnimalDamAndSireSelectionActivity";
    private TextView txtScreenTitle;
    private TextView txtCancelTitle;
    private TextView txtSaveTitle;
    private TextView txtGroupListEmpty;
    private ListView lvDamSireSelection;
    private ArrayList<BatchAnimal> dbAnimalList;
    private ArrayList<AnimalBullModel> dbBullist;
    private ProgressDialog dlg;
    private GetDamAndSireListFromDBAysnTask damSireTask;
    private AnimalDamSireSelectionAdapter adapter;
    /**
     * Fixes the mode for the whole screen: true means the bull table and dbBullist, false means
     * the animal table and dbAnimalList.
     */
    private boolean isSireSelected = false;
    /**
     * Position of the earlier choice in the loaded list, set during the background load; it stays
     * -1 when no row matches.
     */
    private int selectedIndex = -1;
    private String femaleSexId = "";
    /**
     * Holds the incoming earlier id until the load has searched for it, and later holds the id the
     * adapter reports on Done.
     */
    private String selectedDamOrSireId = "", selectedDamOrSireMappingId = "";
    private String selectedDamOrSireName= "";


    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animal_dam_sire_group_screen_layout);
        // Both extras must be read before initViews, because initViews starts the load that
        // depends on them.
        isSireSelected = getIntent().getBooleanExtra("IS_SIRE_SELECTED", false);
        selectedDamOrSireId = getIntent().getStringExtra("SELECTED_SIRE_OR_DAM_ID");
        initViews();

    }

    /**
     * This method initialises the views present in the screen
     */
    private void initViews() {
        txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
        txtScreenTitle = (TextView) findViewById(R.id.tv_title);
        if(isSireSelected){
            txtScreenTitle.setText("Select Sire");
        } else {
            // The sex filter is only read in dam mode; in sire mode it stays empty.
            femaleSexId = getIntent().getStringExtra("FEMALE_SEX_ID");
            txtScreenTitle.setText("Select Dam");
        }

        txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
        txtSaveTitle.setVisibility(View.VISIBLE);
        txtSaveTitle.setText("Done");
        lvDamSireSelection = (ListView) findViewById(R.id.lv_animal_dam_sire_group_selection_list);
        txtGroupListEmpty = (TextView) findViewById(R.id.txt_group_list_empty);

        txtCancelTitle.setOnClickListener(this);
        txtSaveTitle.setOnClickListener(this);
        // The task is kept in a field so onDestroy can cancel it.
        damSireTask = new GetDamAndSireListFromDBAysnTask();
        damSireTask.execute();
    }

    class GetDamAndSireListFromDBAysnTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dlg = ProgressDialog.show(AnimalDamAndSireSelectionActivity.this, "", getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(Void... response) {
            // Runs off the UI thread and only fills fields; AsyncTask runs onPostExecute after
            // this returns, so those fields are ready there.
            getDamOrSireListFromDB();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The four branches cover mode times empty or non-empty, and a null list counts as
            // empty.
            if (isSireSelected && (dbBullist == null || dbBullist.size() == 0)) {
                txtGroupListEmpty.setVisibility(View.VISIBLE);
                lvDamSireSelection.setVisibility(View.GONE);
                txtGroupListEmpty.setText("No sire to display");
            } else if (isSireSelected && (dbBullist != null && dbBullist.size()>0)) {
                txtGroupListEmpty.setVisibility(View.GONE);
                lvDamSireSelection.setVisibility(View.VISIBLE);
            } else if (!isSireSelected && (dbAnimalList == null || dbAnimalList.size() == 0)) {
                txtGroupListEmpty.setVisibility(View.VISIBLE);
                lvDamSireSelection.setVisibility(View.GONE);
                txtGroupListEmpty.setText("No dam to display");
            } else if (!isSireSelected && (dbAnimalList != null && dbAnimalList.size() > 0)) {
                txtGroupListEmpty.setVisibility(View.GONE);
                lvDamSireSelection.setVisibility(View.VISIBLE);
            }

            // Both lists are passed, but only the one for the current mode was loaded, so the
            // other is null; the flag tells the adapter which one to use.
            adapter = new AnimalDamSireSelectionAdapter(AnimalDamAndSireSelectionActivity.this, dbBullist, dbAnimalList, isSireSelected);
            lvDamSireSelection.setAdapter(adapter);
            lvDamSireSelection.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Scrolls to the row matched during the load, so the earlier choice is visible.
            lvDamSireSelection.setSelection(selectedIndex);
            dismissDialog();
        }

    }

    /**
     * This method is used to fetch the data from DB
     */
    private void getDamOrSireListFromDB() {
        int listSize = 0;
        String orderBy = null;
        if (isSireSelected) {
            // upper() makes the sort ignore case, so "b12" and "B12" sort together.
            orderBy = "upper(BULL_CODE) ASC";
            dbBullist = (ArrayList<AnimalBullModel>) HelperClassForAllDBTables
                    .getDataListFromDBTable(getApplicationContext(),
                            "MasterBullModelsTable",
                            Constants.DBTableSelector.BULL_TABLE,
                            HelperClassForAllDBTables
                                    .getColoumnsArrToBeFetched(Constants.DBTableSelector.BULL_TABLE), null,
                            null, null, null, orderBy);
            // A null query result gives a size of 0, so the search loop below is skipped.
            listSize = dbBullist != null ? dbBullist.size(): 0;
            // Linear search for the earlier sire by bull id; only the first match is checked. For
            // example, ids A, B, C with incoming B marks B and sets selectedIndex to 1.
            if (!selectedDamOrSireId.equals("")) {
                for (int i = 0; i < listSize; i++) { // finding the already selected sire
                    if(dbBullist.get(i).getBullId().equals(selectedDamOrSireId)) {
                        dbBullist.get(i).isChecked = true;
                        selectedIndex = i;
                        Log.e("Already selected sire Name-->", dbBullist.get(i).getBullName());
                        break;
                    }
                }
                // Clears the id once the search is done, so it holds nothing until Done fills it
                // from the adapter.
                selectedDamOrSireId = "";
            }
        } else {
            orderBy = "upper(ANIMAL_RECORD_ANIMAL_ID) ASC";
            String selection;
            // With no sex id only the archived filter applies; with id "x" the clause becomes
            // "(ANIMAL_RECORD_SEX='x') AND " followed by the archived filter.
            if(femaleSexId == null || femaleSexId.equalsIgnoreCase("")) {
                selection = Util.CommonQueries.ARCHIVED_QUERY;
            } else {
                selection = "(ANIMAL_RECORD_SEX='"+femaleSexId+"') AND " + Util.CommonQueries.ARCHIVED_QUERY;
            }
            Log.e(TAG, "whereClause = " + selection);
            dbAnimalList = (ArrayList<BatchAnimal>) HelperClassForAllDBTables
                    .getDataListFromDBTable(getApplicationContext(),
                            "AnimalRecordTable",
                            Constants.DBTableSelector.ANIMAL_TABLE,
                            HelperClassForAllDBTables
                                    .getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE), selection,
                            null, null, null, orderBy);
            listSize = dbAnimalList != null ? dbAnimalList.size(): 0;
            if (!selectedDamOrSireId.equals("")) {
                for (int i = 0; i < listSize; i++) { // finding the already selected dam
                    // Dams are matched by record id, not by the animal id that the log prints.
                    if(dbAnimalList.get(i).getRecordId().equals(selectedDamOrSireId)) {
                        dbAnimalList.get(i).isChecked = true;
                        selectedIndex = i;
                        Log.e("Already selected dam id-->", dbAnimalList
                                .get(i).getAnimalId());
                        break;
                    }
                }
            }
            // In dam mode the id is cleared whether or not one was passed in.
            selectedDamOrSireId = "";
        }
    }

    /**
     * method to dismiss any dialog
     */
    private void dismissDialog(){
        // dlg is null until onPreExecute has run.
        if(dlg!=null){
            dlg.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (damSireTask != null) {
            // Passing false lets a running load finish, but AsyncTask then calls onCancelled
            // instead of onPostExecute, so no views are touched after destroy.
            damSireTask.cancel(false);
        }
        // Dismissing here keeps the dialog from outliving its window.
        dismissDialog();
        super.onDestroy();
    }
    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.txt_cancel_title: // Click on cancel button
                setResult(RESULT_CANCELED, null);
                finish();
                // Called after finish so the exit uses the slide animation.
                overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
                break;
            case R.id.txt_save_title:
                // All three values come from the adapter's current single selection.
                selectedDamOrSireId = ((AnimalDamSireSelectionAdapter) lvDamSireSelection.getAdapter()).getSelectedBullOrAnimalId();
                selectedDamOrSireMappingId = ((AnimalDamSireSelectionAdapter) lvDamSireSelection.getAdapter()).getSelectedBullOrAnimalMappingId();
                selectedDamOrSireName = ((AnimalDamSireSelectionAdapter) lvDamSireSelection.getAdapter()).getSelectedBullOrAnimalName();
                // An empty name is taken to mean nothing was chosen; the screen then stays open
                // and a toast names Sire or Dam according to the mode.
                if (!selectedDamOrSireName.equals("")) {
                    final Intent returnIntent = new Intent();
                    // The name key is SELECTED_SIRE_NAME in both modes, so callers read the same
                    // keys for either choice.
                    returnIntent.putExtra("SELECTED_SIRE_NAME", selectedDamOrSireName);
                    returnIntent.putExtra("SELECTED_SIRE_OR_DAM_ID", selectedDamOrSireId);
                    returnIntent.putExtra("SELECTED_SIRE_OR_DAM_MAPPING_ID", selectedDamOrSireMappingId);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
                } else {
                    if (isSireSelected) {
                        Toast.makeText(this, "Please select the Sire",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Please select the Dam",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

}
