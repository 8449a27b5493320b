/*
 * Builds a list of animals from the local AnimalRecordTable for a treatment or movement record and
 * returns the chosen ones to the calling screen as a serialized list. onCreate reads the caller's
 * extras: the count, fragment key, editable mode and temporary list. With a zero count it opens an
 * add path at once; otherwise AnimalListAsynTask preloads the animals whose record id and mapping
 * id match the passed selection. The chooser's herd, individual and group buttons put the screen
 * into a picking state (screenFlag 1), filled by PopulateAddHerdAysnTask or
 * PopulateSubGroupsAysnTask; Done, back or cancel rebuild the main list from prePopulateList and
 * restore the Add Animal header. Saving either returns the selection directly for "Treatment" or
 * goes through SaveTempRecordsInDBAysnTask, which for "Monent_In" inserts animals not yet stored
 * and also returns the ids it inserted.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.TreatmentAnimalListAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.TreatmentAnimal;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AddTreatmentAnimalActivity extends BaseActionbarEditActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CustomDialogItemSelectionInterface,SyncCallbackInterface {

	private static final String	TAG									= "AddTreatmentAnimalActivity";
	/**
	 * Animals currently on the main Add Animal list. Many paths reassign it from the adapter's
	 * full or selected list, and the herd and individual pickers use it to decide which candidates
	 * start checked.
	 */
	private List<BatchAnimal>	prePopulateList						= new ArrayList<BatchAnimal>();
	private TextView			actionBarCancelTitle;
	private TextView			actionBarTitle;
	private TextView			actionBarSaveTitle;
	private TextView			txtMessageAddAGroup;
	private ListView			lvAddAnimal;
	private RelativeLayout		addGroups;
	private LinearLayout		ll_addGroups_header;
	private TextView			selectGroups;
	private LinearLayout		llAddAnimalHeader;
	private LinearLayout		lineSeparator;
	private TextView			txtGroupDetails;
	private Button				btnSaveAninalDetails;
	private EditText			edtInputSearch;

	private TreatmentAnimalListAdapter			trtAnimalListAdapter;
	/**
	 * Row opened for editing in onItemClick; a status "2" result in onActivityResult swaps it for
	 * the edited animal in the adapter and then clears it.
	 */
	private BatchAnimal					clickedBatchAnimal;
	/**
	 * Candidate animals shown while a herd, individual or group picker is open; each picker button
	 * and each group selection starts it as a new empty list before loading.
	 */
	private List<BatchAnimal>			dbOptionList						= new ArrayList<BatchAnimal>();
	/**
	 * Record id and mapping id pairs of animals inserted into the table by this screen, seeded
	 * from the caller's TEMP_ADDED_ANIMALS_LIST extra and sent back under the same key on save.
	 */
	private List<TreatmentAnimal>		tempChangedAnimalsList				= new ArrayList<TreatmentAnimal>();
	private List<BatchAnimal>			dbFetchAnimalList;
	/**
	 * Number of animals the caller already has selected. Zero sends onCreate straight into the add
	 * flow, and only a nonzero count lets AnimalListAsynTask show a progress dialog.
	 */
	private int									count								= 0;
	private String								selectedFragment;
	private String								selectedGroupName;
	private String								selectedGroupNameId;
	/**
	 * Holds ReadOnlyMode or ReadAndWriteMode from the RECORD_EDITABLE_MODE extra; it is forwarded
	 * to every detail screen and, in read-only mode, to the list adapter.
	 */
	private String								MODE								= "ReadOnlyMode";
	/**
	 * 1 while a herd, individual or group picker is on screen, 0 on the main list; cancel and back
	 * use it to choose between restoring the main list and finishing.
	 */
	private int 								screenFlag 							= 0;
	private Dialog								dialog;
	private Button								dialogBtnAddHerd,dialogBtnAddGroup,btn_addIndividual,dialogBtnCancel;
	private ProgressDialog						progressDialog;
	/**
	 * Which picker filled the list, as AddHerd, AddIndividual or AddGroups;
	 * PopulateAddHerdAysnTask branches on it in both of its phases.
	 */
	private String								dialogCall							= "";
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treatment_add_animal);
		initViews();

	}

	/**
	 * Binds the views, reads the caller's extras and picks the starting flow; it must run after
	 * setContentView because every lookup uses the inflated layout.
	 */
	private void initViews() {
		actionBarCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		actionBarCancelTitle.setVisibility(View.VISIBLE);
		
		actionBarTitle = (TextView) findViewById(R.id.tv_title);
		actionBarTitle.setText("Add Animal");

		actionBarSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		actionBarSaveTitle.setVisibility(View.VISIBLE);
		actionBarSaveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.action_bar_add, 0);
		actionBarSaveTitle.setText("ADD");

		ll_addGroups_header = (LinearLayout) findViewById(R.id.ll_addGroups_header);

		txtMessageAddAGroup = (TextView) findViewById(R.id.txt_nodata_addGroups);
		// selectGroups and txtGroupDetails look up the same view id, so both fields point to one
		// view, the one that opens the group chooser.
		selectGroups = (TextView) findViewById(R.id.txt_group_details);
		selectGroups.setOnClickListener(this);
		llAddAnimalHeader = (LinearLayout) findViewById(R.id.ll_add_animal_header);
		lineSeparator = (LinearLayout) findViewById(R.id.line_separator);
		edtInputSearch = (EditText) findViewById(R.id.inputSearch);

		txtGroupDetails = (TextView) findViewById(R.id.txt_group_details);
		txtGroupDetails.setOnClickListener(this);

		btnSaveAninalDetails = (Button) findViewById(R.id.btn_save_animal_List);
		btnSaveAninalDetails.setOnClickListener(this);
		actionBarCancelTitle.setOnClickListener(this);
		
		lvAddAnimal = (ListView) findViewById(R.id.lv_add_animal);
		lvAddAnimal.setOnItemClickListener(this);
		lvAddAnimal.setItemsCanFocus(false);
		Intent intent = getIntent();
		// SELECTED_ANIMAL_COUNT defaults to 0 when missing, which selects the empty-start branch
		// below.
		count = intent.getIntExtra("SELECTED_ANIMAL_COUNT", 0);
		selectedFragment = intent.getStringExtra("SELECTED_FRAGMENT");

		// The temporary list arrives as a serialized string and is turned back into
		// TreatmentAnimal objects using the generic list type, so later additions append to the
		// caller's own pairs.
		tempChangedAnimalsList = (List<TreatmentAnimal>) Util.convertStringToObject(intent.getStringExtra("TEMP_ADDED_ANIMALS_LIST"),
				new TypeToken<List<TreatmentAnimal>>() {
				}.getType());

		Log.i("SelectedFragment=", "" + selectedFragment);
		// With no preselected animals the add path opens immediately: Monent_In goes to the animal
		// details screen, any other fragment shows the herd/group/individual chooser. In the
		// Monent_In branch MODE changes only for ReadAndWriteMode and otherwise keeps its
		// ReadOnlyMode default.
		if (count == 0) {
			if (selectedFragment.equalsIgnoreCase("Monent_In")) {
				if ("ReadAndWriteMode".equalsIgnoreCase(intent.getStringExtra("RECORD_EDITABLE_MODE"))) {
					MODE = "ReadAndWriteMode";
				}
				animalDetailsActivityCalled();
			} else {
				if(intent.getStringExtra("RECORD_EDITABLE_MODE").equalsIgnoreCase("ReadOnlyMode")){
					MODE = "ReadOnlyMode";
				}else if(intent.getStringExtra("RECORD_EDITABLE_MODE").equalsIgnoreCase("ReadAndWriteMode")){
					MODE = "ReadAndWriteMode";					
				}
				displayDialog();
		
			}
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			// The list stays hidden behind the no-data message until an add flow returns animals.
			lvAddAnimal.setVisibility(View.GONE);
			txtMessageAddAGroup.setVisibility(View.VISIBLE);
			

		} else {
			// With preselected animals, read-only mode hides both save controls and retitles the
			// screen Animals, while read-write mode shows them; the mode string is compared
			// case-insensitively.
			if(intent.getStringExtra("RECORD_EDITABLE_MODE").equalsIgnoreCase("ReadOnlyMode")){
				MODE = "ReadOnlyMode";
				System.out.println("MODE="+MODE);
				btnSaveAninalDetails.setVisibility(View.GONE);
				actionBarTitle.setText("Animals");
				actionBarCancelTitle.setVisibility(View.VISIBLE);
				actionBarSaveTitle.setVisibility(View.INVISIBLE);
			}else if(intent.getStringExtra("RECORD_EDITABLE_MODE").equalsIgnoreCase("ReadAndWriteMode")){
				MODE = "ReadAndWriteMode";
				System.out.println("MODE="+MODE);
				btnSaveAninalDetails.setVisibility(View.VISIBLE);
				actionBarSaveTitle.setVisibility(View.VISIBLE);
			}
			
			// Loads the caller's selection in the background; its onPostExecute installs the first
			// adapter for this branch.
			new AnimalListAsynTask().execute();
		}
		actionBarSaveTitle.setOnClickListener(this);
		// The watcher is attached last, after any earlier setText calls, so the filter only reacts
		// to later edits.
		attachTextWatcherToSearch();
	}

	/**
	 * Handles results from the detail screens started with request codes 13 and 15; code 16 from
	 * the Treatment path has no case here. The returned animal's transaction status selects the
	 * action: "1" appends it checked, "2" replaces the row at SELECTED_ANIMAL_POSITION, any other
	 * value rebuilds the adapter from prePopulateList.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 13:
			case 15: {
				if(data!=null && resultCode==RESULT_OK){
					BatchAnimal animal = (BatchAnimal) Util.convertStringToObject(data.getStringExtra("MOVEMENT_IN_ADDED_ANIMAL"), new TypeToken<BatchAnimal>() {
					}.getType());
					if(animal!=null){
						// A new animal is marked checked and appended; here the adapter is rebuilt
						// only if one exists, and the no-adapter case is handled after the
						// branches.
						if(animal.getTransectionStatus().equalsIgnoreCase("1")){
							animal.isChecked = true;
							prePopulateList.add(animal);
							Log.i("prePopulatedList=", "" + prePopulateList.size());
							if (trtAnimalListAdapter != null) {
								trtAnimalListAdapter = new TreatmentAnimalListAdapter(this,prePopulateList,"");
								if (trtAnimalListAdapter != null && trtAnimalListAdapter.getCount() > 0) {
									lvAddAnimal.setAdapter(trtAnimalListAdapter);
									txtMessageAddAGroup.setVisibility(View.GONE);
									lvAddAnimal.setVisibility(View.VISIBLE);
								} else {
									txtMessageAddAGroup.setVisibility(View.VISIBLE);
									lvAddAnimal.setVisibility(View.GONE);
								}
							}
						}else if(animal.getTransectionStatus().equalsIgnoreCase("2")){
							// The edited animal inherits the checked flag of the row at the
							// returned position, then replaces that row in prePopulateList and the
							// matching object in the adapter.
							int position = data.getIntExtra("SELECTED_ANIMAL_POSITION", -1);
							if(position>-1 && trtAnimalListAdapter.getAdapterList().get(position).isChecked){
								animal.isChecked = true;
							}
							
							prePopulateList.set(position, animal);
							trtAnimalListAdapter.changeAnimalObject(clickedBatchAnimal, animal);
							clickedBatchAnimal = null;
						}else{
							if (trtAnimalListAdapter != null) {
								trtAnimalListAdapter = new TreatmentAnimalListAdapter(this,prePopulateList,"");
								if (trtAnimalListAdapter != null && trtAnimalListAdapter.getCount() > 0) {
									lvAddAnimal.setAdapter(trtAnimalListAdapter);
									txtMessageAddAGroup.setVisibility(View.GONE);
									lvAddAnimal.setVisibility(View.VISIBLE);
								} else {
									txtMessageAddAGroup.setVisibility(View.VISIBLE);
									lvAddAnimal.setVisibility(View.GONE);
								}
							}
						}
						// Covers a result that arrives before any adapter exists, such as the
						// first Monent_In animal when onCreate started with a zero count.
						if (trtAnimalListAdapter == null) {
							trtAnimalListAdapter = new TreatmentAnimalListAdapter(this,prePopulateList,"");
							if (trtAnimalListAdapter != null && trtAnimalListAdapter.getCount() > 0) {
								lvAddAnimal.setAdapter(trtAnimalListAdapter);
								txtMessageAddAGroup.setVisibility(View.GONE);
								lvAddAnimal.setVisibility(View.VISIBLE);
							} else {
								txtMessageAddAGroup.setVisibility(View.VISIBLE);
								lvAddAnimal.setVisibility(View.GONE);
							}
						}
						trtAnimalListAdapter.notifyDataSetChanged();
						Log.e(TAG, "Added animal --> " + data.getStringExtra("MOVEMENT_IN_ADDED_ANIMAL"));
					}
					
				}
				break;
			}
		}
	}

	/**
	 * Opens AnimalDetailsActivity to create a new record under request code 13. The adapter's
	 * current list is first copied into prePopulateList so the result handled in onActivityResult
	 * appends to what is on screen.
	 */
	private void animalDetailsActivityCalled() {

		if (trtAnimalListAdapter != null) {
			prePopulateList = trtAnimalListAdapter.getAdapterList();
		}
		Intent momentIntent = new Intent(this, AnimalDetailsActivity.class);
		momentIntent.putExtra("RECORD_EDITABLE_MODE", MODE);
		momentIntent.putExtra("SELECTED_FRAGMENT", getIntent().getStringExtra("SELECTED_FRAGMENT"));
		momentIntent.putExtra("requestId", "ADD_NEW_RECORD");
		momentIntent.putExtra("SELECTED_ANIMAL_POSITION", -1);
		startActivityForResult(momentIntent, 13);
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
	}

	/**
	 * Dismisses only a progress dialog that exists and is showing, so it is harmless to call after
	 * tasks that never showed one.
	 */
	private void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Preloads the caller's existing selection: the SELECTED_ANIMALS_LIST extra is matched against
	 * the table rows and each match is marked checked and added to prePopulateList before the
	 * adapter is built.
	 */
	class AnimalListAsynTask extends AsyncTask<Void, Void, Boolean> {
		private long time = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is gated on a nonzero count, the same condition onCreate uses to
			// start this task.
			if (count != 0) {
				progressDialog = ProgressDialog.show(AddTreatmentAnimalActivity.this, "",
						getString(R.string.please_wait));
			}
			time = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(Void... res) {
			boolean isListEmpty = true;
			
			List<TreatmentAnimal> featchIntentAnimalRecord = (List<TreatmentAnimal>) Util.convertStringToObject(getIntent().getStringExtra("SELECTED_ANIMALS_LIST"),
					new TypeToken<List<TreatmentAnimal>>() {
					}.getType());
			// Passing false reads every row without the archived filter, so previously selected
			// animals can be matched whatever their archived value.
			dbFetchAnimalList = getAnimalListFromDB(false);
			
			// For each passed animal, the first row whose record id and mapping id both match
			// case-insensitively is added and checked, and the inner break stops there. Example: 3
			// passed animals against 200 rows costs at most 600 comparisons, and a passed animal
			// with no matching row is left out of the list.
			if(dbFetchAnimalList!=null && featchIntentAnimalRecord!=null && featchIntentAnimalRecord.size()>0 && dbFetchAnimalList.size()>0){
				for(int i=0; i<featchIntentAnimalRecord.size();i++){
					for(int k=0;k<dbFetchAnimalList.size();k++){
						if (DebugUtil.isInDebugMode) {
							Log.e("Checking id",featchIntentAnimalRecord.get(i).getAnimalRecordId()+" with "+dbFetchAnimalList.get(k).getRecordId());
							Log.e("Checking Mapping id",featchIntentAnimalRecord.get(i).getAnimalRecordMappingId()+" with "+dbFetchAnimalList.get(k).getRecordMappingId());
						}
						if(featchIntentAnimalRecord.get(i).getAnimalRecordId().equalsIgnoreCase(dbFetchAnimalList.get(k).getRecordId()) &&
								featchIntentAnimalRecord.get(i).getAnimalRecordMappingId().equalsIgnoreCase(dbFetchAnimalList.get(k).getRecordMappingId())){
							if (DebugUtil.isInDebugMode) {
								Log.e("Match Found for "+dbFetchAnimalList.get(k).getAnimalId(), "Id= "+featchIntentAnimalRecord.get(i).getAnimalRecordId()
									+"& Mid "+featchIntentAnimalRecord.get(i).getAnimalRecordMappingId()+". Now breaking loop");
							}
							prePopulateList.add(dbFetchAnimalList.get(k));
							dbFetchAnimalList.get(k).isChecked = true;
							break;
						}
					}
				}
			}
			return isListEmpty;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Only read-only mode hands MODE to the adapter; read-write mode passes an empty
			// string.
			if(MODE.equalsIgnoreCase("ReadOnlyMode")){
				trtAnimalListAdapter = new TreatmentAnimalListAdapter(AddTreatmentAnimalActivity.this,prePopulateList,MODE);
			}else{
				 trtAnimalListAdapter = new TreatmentAnimalListAdapter(AddTreatmentAnimalActivity.this,prePopulateList,"");
			}
			
			// The list is shown only when the adapter has rows; otherwise the no-data message
			// takes its place.
			if (trtAnimalListAdapter != null && trtAnimalListAdapter.getCount() > 0) {
				lvAddAnimal.setAdapter(trtAnimalListAdapter);
				txtMessageAddAGroup.setVisibility(View.GONE);
				lvAddAnimal.setVisibility(View.VISIBLE);
			} else {
				txtMessageAddAGroup.setVisibility(View.VISIBLE);
				lvAddAnimal.setVisibility(View.GONE);
			}
			dismissDialog();
		}

	}

	/**
	 * Reads all animal rows from AnimalRecordTable through the shared helper; a true flag applies
	 * the archived where clause from Util.CommonQueries, and false leaves the where clause null so
	 * every row comes back.
	 */
	private List<BatchAnimal> getAnimalListFromDB(boolean shouldUseWhereClause) {
		List<BatchAnimal> dbAnimalRecList = new ArrayList<BatchAnimal>();
		String whereClause = null;
		if (shouldUseWhereClause) {
			whereClause = Util.CommonQueries.ARCHIVED_QUERY;
		} 
		Log.e(TAG,"whereClause = " + whereClause);
		dbAnimalRecList = (List<BatchAnimal>) HelperClassForAllDBTables.getDataListFromDBTable(this,
				"AnimalRecordTable", Constants.DBTableSelector.ANIMAL_TABLE,
				HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE), whereClause, null, null, null, null);
		return dbAnimalRecList;
	}

	/**
	 * Shows a title-less chooser with herd, group, individual and cancel buttons, all routed to
	 * onClick; the dialog is kept in a field so cancelDialog can dismiss it after a choice.
	 */
	protected void displayDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_animal_dialog);
		dialogBtnAddHerd = (Button) dialog.findViewById(R.id.btn_addherd);
		dialogBtnAddGroup = (Button) dialog.findViewById(R.id.btn_addGroup);
		btn_addIndividual = (Button) dialog.findViewById(R.id.btn_addIndividual);
		dialogBtnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		dialog.show();

		dialogBtnAddHerd.setOnClickListener(this);
		dialogBtnAddGroup.setOnClickListener(this);
		btn_addIndividual.setOnClickListener(this);
		dialogBtnCancel.setOnClickListener(this);
	}

	@Override
	public void syncError() {
	}

	@Override
	public void syncDone(Constants.ApiSelector apiSelector) {
	}

	/**
	 * Callback from the group chooser with the chosen name and id. It stores both for
	 * populateAnimalChildList, shows the name, and starts a fresh load into a new dbOptionList.
	 */
	@Override
	public void onCustomDialogItemSelected(int position, String value, String nameId, Constants.DBTableSelector switchKeySelector, Bundle otherNecessaryData) {
		dbOptionList = new ArrayList<BatchAnimal>();
		selectedGroupName = value;
		selectedGroupNameId = nameId;
		selectGroups.setText(value);
		// "Male" and "Female" are matched on the animal's sex instead of its group list
		if (value.equalsIgnoreCase("Male") || value.equalsIgnoreCase("Female")) {
			new PopulateSubGroupsAysnTask().execute(true, null, null);
		} else {
			new PopulateSubGroupsAysnTask().execute(false, null, null);
		}
	}

	/**
	 * Loads the animals of the chosen group, or of the chosen sex, off the main thread and then
	 * shows all of them checked in a new adapter.
	 */
	class PopulateSubGroupsAysnTask extends AsyncTask<Boolean, Void, Boolean> {
		private long time = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This replaces an existing progress dialog only when it is not showing; if no dialog
			// was ever created, none appears for this load.
			if (progressDialog != null) {
				if (!progressDialog.isShowing())
					progressDialog = ProgressDialog.show(AddTreatmentAnimalActivity.this, "", getString(R.string.please_wait));
			}
			time = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(Boolean... res) {
			boolean shouldQueryOnSex = false;
			// The first argument chooses the sex query; with no arguments the group-list query is
			// used.
			if (res != null) {
				shouldQueryOnSex = res[0];
			}
			return populateAnimalChildList(shouldQueryOnSex);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// Every candidate from the chosen group starts checked, so Done takes the whole group
			// unless rows are unticked.
			if (dbOptionList != null) {
				for (int k = 0; k < dbOptionList.size(); k++) {
					dbOptionList.get(k).isChecked = true;
				}
			}
			trtAnimalListAdapter = new TreatmentAnimalListAdapter(AddTreatmentAnimalActivity.this, dbOptionList,"");
			if (trtAnimalListAdapter != null && trtAnimalListAdapter.getCount() > 0) {
				lvAddAnimal.setAdapter(trtAnimalListAdapter);
				txtMessageAddAGroup.setVisibility(View.GONE);
				lvAddAnimal.setVisibility(View.VISIBLE);
			} else {
				txtMessageAddAGroup.setVisibility(View.VISIBLE);
				lvAddAnimal.setVisibility(View.GONE);
			}
			dismissDialog();
		}
	}

	/**
	 * Builds the where clause from selectedGroupNameId: an exact match on ANIMAL_RECORD_SEX, or a
	 * LIKE substring test on the serialized ANIMAL_RECORD_GROUP_LIST, each AND-ed with the
	 * archived filter and quoted through DatabaseUtils.sqlEscapeString. Example: id G1 becomes
	 * LIKE '%G1%', which also matches a group list containing G12. It returns true when nothing
	 * matched.
	 */
	public boolean populateAnimalChildList(boolean shouldQueryOnSex) {
		String whereClause = "";
		if (shouldQueryOnSex) {
			whereClause = "(ANIMAL_RECORD_SEX =" + DatabaseUtils.sqlEscapeString(String.valueOf(selectedGroupNameId)) + ") AND "+Util.CommonQueries.ARCHIVED_QUERY;
		} else {
			whereClause = "(ANIMAL_RECORD_GROUP_LIST LIKE " + DatabaseUtils.sqlEscapeString("%" + selectedGroupNameId + "%") + ") AND "+Util.CommonQueries.ARCHIVED_QUERY;
		}
		Log.e(TAG,"whereClause = " + whereClause);
		boolean isListEmpty = true;
		if (progressDialog != null) {
			if (!progressDialog.isShowing())
				progressDialog = ProgressDialog.show(getApplicationContext(), "", getString(R.string.please_wait));
		}
		if (getApplicationContext() != null) {
			dbOptionList = (List<BatchAnimal>) HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(),
					"AnimalRecordTable", Constants.DBTableSelector.ANIMAL_TABLE,
					HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE), whereClause, null, null, null, null);
		}
		if (dbOptionList != null) {
			// Results are sorted ascending by animal id using the natural compareTo of that value.
			Collections.sort(dbOptionList, new Comparator<BatchAnimal>() {
				@Override
				public int compare(BatchAnimal object1, BatchAnimal object2) {
					return object1.getAnimalId().compareTo(object2.getAnimalId());
				}
			});
		}
		// True for a null or empty result and false otherwise.
		isListEmpty = (((dbOptionList != null && dbOptionList.size() != 0) ? false : true));
		return isListEmpty;
	}

	/**
	 * Opens a detail screen for the tapped row according to selectedFragment: Monent_In opens
	 * AnimalDetailsActivity (code 13), Treatment opens TreatmentAnimalDetailsActivity (code 16),
	 * and Monent_Out opens it too (code 15). The row is serialized into RECORD_DETAILS_DATA, and
	 * the two Monent paths also pass the position that onActivityResult uses to replace the row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("MODE=", ""+MODE);
		BatchAnimal selectedAnimalItem = (BatchAnimal) parent.getAdapter().getItem(position);
		Log.e("selectedAnimalItem=", "selectedAnimalItem="+selectedAnimalItem.getTag());
		String selectedAnimalDetails = Util.convertObjectToString(selectedAnimalItem);
		Log.i("selectedAnimalDetails=",selectedAnimalDetails+" selected");
		
		if (selectedFragment.equalsIgnoreCase("Monent_In")) {
			// The adapter's list is copied back first so that position indexes the same list that
			// is on screen.
			if (trtAnimalListAdapter != null) {
				prePopulateList = trtAnimalListAdapter.getAdapterList();
			}
			clickedBatchAnimal = prePopulateList.get(position);
			Intent momentIntent = new Intent(this, AnimalDetailsActivity.class);
			momentIntent.putExtra("RECORD_EDITABLE_MODE", MODE);
			momentIntent.putExtra("SELECTED_FRAGMENT", getIntent().getStringExtra("SELECTED_FRAGMENT"));
			momentIntent.putExtra("requestId", "OLD_RECORD_DETAILS");
			momentIntent.putExtra("SELECTED_ANIMAL_POSITION", position);
			momentIntent.putExtra("RECORD_DETAILS_DATA", selectedAnimalDetails);
			startActivityForResult(momentIntent, 13);
			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);

		} else if(selectedFragment.equalsIgnoreCase("Treatment")){
			Intent momentIntent = new Intent(this, TreatmentAnimalDetailsActivity.class);
			momentIntent.putExtra("ACTIVITY", "TreatmentDeatilsActivity");
			momentIntent.putExtra("SELECTED_FRAGMENT", getIntent().getStringExtra("SELECTED_FRAGMENT"));
			momentIntent.putExtra("RECORD_EDITABLE_MODE", MODE);
			momentIntent.putExtra("requestId", "OLD_RECORD_DETAILS");
			momentIntent.putExtra("RECORD_DETAILS_DATA", selectedAnimalDetails);
			startActivityForResult(momentIntent, 16);
			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
			
		}else if(selectedFragment.equalsIgnoreCase("Monent_Out")){
			if (trtAnimalListAdapter != null) {
				prePopulateList = trtAnimalListAdapter.getAdapterList();
			}
			clickedBatchAnimal = prePopulateList.get(position);
			Intent momentIntent = new Intent(this, TreatmentAnimalDetailsActivity.class);
			momentIntent.putExtra("SELECTED_FRAGMENT", getIntent().getStringExtra("SELECTED_FRAGMENT"));
			momentIntent.putExtra("RECORD_EDITABLE_MODE", MODE);
			momentIntent.putExtra("requestId", "OLD_RECORD_DETAILS");
			momentIntent.putExtra("SELECTED_ANIMAL_POSITION", position);
			momentIntent.putExtra("RECORD_DETAILS_DATA", selectedAnimalDetails);
			startActivityForResult(momentIntent, 15);
			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// While a picker is open (screenFlag 1), cancel rebuilds the main list from
			// prePopulateList in ADDHERD adapter mode, clears the search and restores the Add
			// Animal header; on the main list it finishes without setting a result.
			case R.id.txt_cancel_title:
			Log.i("screenFlag=",""+screenFlag);
			
			if(screenFlag == 1){
				trtAnimalListAdapter = new TreatmentAnimalListAdapter(this,prePopulateList,"ADDHERD");
				if (trtAnimalListAdapter != null && trtAnimalListAdapter.getCount() > 0) {
					lvAddAnimal.setAdapter(trtAnimalListAdapter);
					txtMessageAddAGroup.setVisibility(View.GONE);
					lvAddAnimal.setVisibility(View.VISIBLE);
				} else {
					txtMessageAddAGroup.setVisibility(View.VISIBLE);
					lvAddAnimal.setVisibility(View.GONE);
				}
				screenFlag = 0;
				actionBarTitle.setText("Add Animal");
				actionBarSaveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.action_bar_add, 0);
				actionBarSaveTitle.setText("ADD");
				btnSaveAninalDetails.setVisibility(View.VISIBLE);
				ll_addGroups_header.setVisibility(View.GONE);
				edtInputSearch.setText("");
				edtInputSearch.setVisibility(View.VISIBLE);
				btnSaveAninalDetails.setVisibility(View.VISIBLE);
				llAddAnimalHeader.setVisibility(View.VISIBLE);
				
			}else{
				finish();
			}
			break;
			
			// The action-bar button's job depends on the current title; performDoneActivity
			// dispatches on it.
			case R.id.txt_save_title:
				performDoneActivity();
			break;

			// The search is cleared first, then Treatment returns its selection at once while the
			// other fragments go through the database save task.
			case R.id.btn_save_animal_List:
				edtInputSearch.setText("");
                if(selectedFragment.equalsIgnoreCase("Treatment")){
                    saveAnimalListDetails();
                }else{
				    new SaveTempRecordsInDBAysnTask().execute();
                }
			break;
		
			// Each picker starts from an empty candidate list so results from an earlier picker do
			// not mix in.
			case R.id.btn_addherd:
				dbOptionList = new ArrayList<BatchAnimal>();
				setHerdData();
			break;
			
			case R.id.btn_addIndividual:
				dbOptionList = new ArrayList<BatchAnimal>();
				setIndividualData();
			break;
			
			case R.id.btn_addGroup:
				dbOptionList = new ArrayList<BatchAnimal>();
				setGroupData();
			break;
			// Opens the group chooser on the diary group table with this activity as its listener,
			// so the pick arrives in onCustomDialogItemSelected.
			case R.id.txt_group_details:
				CustomSelectionDialogFragForHerd custDialog = new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.DIARY_GROUP_TABLE, this);
				custDialog.show(getSupportFragmentManager(), "");

			break;
			
			// Cancel in the chooser leaves the screen only when nothing has been added yet;
			// otherwise it just closes the dialog and keeps the current list.
			case R.id.btn_cancel:
				if (count == 0 && (prePopulateList == null || prePopulateList.isEmpty())) {
					finish();
					overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
				} else {
					cancelDialog();
				}
				
			break;
			default:
			break;
		}
	}

    /**
     * Returns only the record id and mapping id of each selected row, as a serialized
     * TreatmentAnimal list under SELECTED_ANIMALS with RESULT_OK. With no adapter the returned
     * list is empty.
     */
    private void saveAnimalListDetails() {
        List<TreatmentAnimal> treatmentAnimals = new ArrayList<>();
        if (trtAnimalListAdapter != null) {
            List<BatchAnimal> list = trtAnimalListAdapter.getSelectedList();
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                BatchAnimal animal = list.get(i);
                TreatmentAnimal objTreatmentAnimal = new TreatmentAnimal();
                objTreatmentAnimal.setAnimalRecordId(animal.getRecordId());
                Log.e("AnimalRecordID=",""+animal.getRecordId());
                objTreatmentAnimal.setAnimalRecordMappingId(animal.getRecordMappingId());
                Log.e("getRecordMappingId=",""+animal.getRecordMappingId());
                treatmentAnimals.add(objTreatmentAnimal);
            }
        }

        Log.e("treatmentAnimals-",""+treatmentAnimals.size());
        Intent intent = new Intent();
        intent.putExtra("SELECTED_ANIMALS", ""+Util.convertObjectToString(treatmentAnimals));
        setResult(RESULT_OK, intent);
        AddTreatmentAnimalActivity.this.overridePendingTransition(R.anim.slide_in_from_left_to_right,R.anim.slide_out_from_left_to_right);
        finish();
    }

    /**
     * Save path for every fragment except Treatment. For Monent_In each selected animal gets
     * status "1" and archived "False", and it is inserted only if no row has its record id and
     * mapping id; other fragments pass the animals through unchanged. The full BatchAnimal objects
     * are returned together with tempChangedAnimalsList.
     */
    class SaveTempRecordsInDBAysnTask extends AsyncTask<Void, Void, ArrayList<BatchAnimal>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(AddTreatmentAnimalActivity.this, "", getString(R.string.please_wait));
		}

		@Override
		protected ArrayList<BatchAnimal> doInBackground(Void... res) {
			ArrayList<BatchAnimal> movementAnimals = new ArrayList<>();
			if (trtAnimalListAdapter != null) {
				List<BatchAnimal> list = trtAnimalListAdapter.getSelectedList();
                int listSize = list.size();
				for (int i = 0; i < listSize ; i++) {
					BatchAnimal animal = list.get(i);
                    TreatmentAnimal objTreatmentAnimal = new TreatmentAnimal();
                    objTreatmentAnimal.setAnimalRecordId(animal.getRecordId());
                    Log.e("AnimalRecordID=", "" + animal.getRecordId());
                    objTreatmentAnimal.setAnimalRecordMappingId(animal.getRecordMappingId());
                    Log.e("getRecordMappingId=", "" + animal.getRecordMappingId());
					if(selectedFragment!=null && selectedFragment.equalsIgnoreCase("Monent_In")){
						
						// The lookup key uses the animal's mapping id as it stands, before any new
						// id is generated below.
						String whereClause = ("ANIMAL_RECORD_MAPPING_ID="+DatabaseUtils.sqlEscapeString(String.valueOf(animal.getRecordMappingId()))+" AND "+
											 "ANIMAL_RECORD_ID="+DatabaseUtils.sqlEscapeString(String.valueOf(animal.getRecordId())));
						String generatedMappingId = "";
						// A null, empty or zero mapping id, as compared here, is given a fresh
						// UUID that is set on the animal and passed to the insert, so the stored
						// row and the temp list carry the same value.
						if(animal.getRecordMappingId()==null ||
							animal.getRecordMappingId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") ||
							animal.getRecordMappingId().equalsIgnoreCase("")){
							generatedMappingId = Util.generateRandomUUID();
							animal.setAnimalMappingId(generatedMappingId);
						}
						animal.setStatus("1");
						animal.setArchived("False");
						List<BatchAnimal> dbAnimalRecList = (List<BatchAnimal>) HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(),
								"AnimalRecordTable", Constants.DBTableSelector.ANIMAL_TABLE,
								HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE), whereClause, null, null, null, null);
						// only animals not yet stored locally are inserted
						if(dbAnimalRecList==null || dbAnimalRecList.size()==0){
							insertRecordsInDB(animal, generatedMappingId);
						}
						// Each selected animal is returned, whether it was inserted now or was
						// already stored.
						movementAnimals.add(animal);
					}else{
						movementAnimals.add(animal);
					}
				}
			}
			Log.e("MovementAnimals-",""+movementAnimals.size());
			return movementAnimals;
		}

		@Override
		protected void onPostExecute(ArrayList<BatchAnimal> movementAnimals) {
			super.onPostExecute(movementAnimals);
			Intent intent = new Intent();
			intent.putExtra("SELECTED_ANIMALS", ""+Util.convertObjectToString(movementAnimals));
			intent.putExtra("TEMP_ADDED_ANIMALS_LIST", ""+Util.convertObjectToString(tempChangedAnimalsList));
			setResult(RESULT_OK, intent);
			AddTreatmentAnimalActivity.this.overridePendingTransition(R.anim.slide_in_from_left_to_right,R.anim.slide_out_from_left_to_right);
			// The progress dialog is dismissed after finish is called, while the activity is still
			// being torn down.
			finish();
			dismissDialog();
		}

	}

	/**
	 * Inserts one row with transaction status "1". A return of -1 counts as failure, and in that
	 * case the animal is not added to tempChangedAnimalsList.
	 */
	private void insertRecordsInDB(BatchAnimal animal, String generatedMappingId){
		Log.e(TAG, "Inserting Animal record in DB for " + animal.getAnimalId());
		long animalMovementInsertionId = HelperClassForAllDBTables.insertInDBTable(getApplicationContext(), "AnimalRecordTable",
				createContentValuesForAnimalRecTable(animal, generatedMappingId, "1"));
		if (animalMovementInsertionId != -1) {
			addInTempListForDeleting(animal, generatedMappingId);
			Log.e(TAG, animal.getAnimalId() + " Animal Records data inserted in database.");
		} else {
			Log.e(TAG, animal.getAnimalId() + " Error while insert Animal Records data to database.");
		}
	}

	/**
	 * Records the inserted animal's record id with the mapping id actually written, taking the
	 * generated one when the original is null, empty or zero. The contains check uses
	 * TreatmentAnimal.equals to skip a pair already listed.
	 */
	private void addInTempListForDeleting(BatchAnimal animal, String generatedMappingId) {
		TreatmentAnimal animalMappingId = new TreatmentAnimal();
		animalMappingId.setAnimalRecordId(animal.getRecordId());
		if (animal.getRecordMappingId() == null || animal.getRecordMappingId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000")
				|| animal.getRecordMappingId().equalsIgnoreCase("")) {
			animalMappingId.setAnimalRecordMappingId(generatedMappingId);
		} else {
			animalMappingId.setAnimalRecordMappingId(animal.getRecordMappingId());
		}
		if (!tempChangedAnimalsList.contains(animalMappingId)) {
			tempChangedAnimalsList.add(animalMappingId);
		}
	}


	/**
	 * Writes an animal over the rows matched by whereClause, using the same column mapping as
	 * insert but with transaction status "2"; -1 from the helper is logged as a failure.
	 */
	private void updateRecordsInDB(BatchAnimal animal, String whereClause,String generatedMappingId){
		Log.e(TAG, "Updating Animal record in DB for " + animal.getAnimalId());
		long animalMovementUpdationId = HelperClassForAllDBTables.updateInDBTable(getApplicationContext(), "AnimalRecordTable",
				createContentValuesForAnimalRecTable(animal, generatedMappingId, "2"),whereClause);
		if (animalMovementUpdationId != -1) {
				Log.e(TAG, animal.getAnimalId() + " Animal Records data updated in database.");
		} else {
			Log.e(TAG, animal.getAnimalId() + " Error while updating Animal Records data to database.");
		}
	}

	/**
	 * Maps each BatchAnimal field to its AnimalRecordTable column and wraps the result in a
	 * one-element array for the helper's insert and update calls. Archived is forced to True for
	 * Monent_Out and False otherwise, and syncStatus is stored as the transaction status.
	 */
	private ContentValues[] createContentValuesForAnimalRecTable(BatchAnimal record, String generatedMappingId, String syncStatus) {
		ContentValues values = new ContentValues();
		values.put("ANIMAL_RECORD_ID", record.getRecordId());
		values.put("ANIMAL_RECORD_ANIMAL_ID", record.getAnimalId());
		
		if(selectedFragment!=null && selectedFragment.equalsIgnoreCase("Monent_Out")){
			values.put("ANIMAL_RECORD_ARCHIVED", "True");
		}else{
			values.put("ANIMAL_RECORD_ARCHIVED", "False");
		}
		values.put("ANIMAL_RECORD_OFFICIAL_TAG", record.getTag());
		values.put("ANIMAL_RECORD_DOB", record.getDOB());
		values.put("ANIMAL_RECORD_AGE", record.getAge());
		values.put("ANIMAL_RECORD_EBI", record.getEBI());
		values.put("ANIMAL_RECORD_LACTATION", record.getLactation());
		values.put("ANIMAL_RECORD_DATE_ON_FARM", record.getDateOnFarm());
		values.put("ANIMAL_RECORD_EID", record.getEID());
		values.put("ANIMAL_RECORD_TB_TEST", record.getTBTest());
		values.put("ANIMAL_RECORD_BURCELLOSIS_TEST", record.getBurcellosisTest());
		values.put("ANIMAL_RECORD_STATUS", record.getStatus());
		values.put("ANIMAL_RECORD_FARM_REASON", record.getFarmReason());
		values.put("ANIMAL_RECORD_FARM_ID", record.getFarmId());
		values.put("ANIMAL_RECORD_CREATED_BY", record.getCreatedBy());
		values.put("ANIMAL_RECORD_CREATED_ON", record.getCreatedOn());
		values.put("ANIMAL_RECORD_MODIFIED_BY", record.getModifiedBy());
		values.put("ANIMAL_RECORD_MODIFIED_ON", record.getModifiedOn());
		values.put("ANIMAL_RECORD_SEX", record.getSex());
		values.put("ANIMAL_RECORD_BREED", record.getBreed());
		values.put("ANIMAL_RECORD_PRICE", record.getPrice());
		values.put("ANIMAL_RECORD_WEIGHT", record.getWeight());
		values.put("ANIMAL_RECORD_DATE_MOVED_IN", record.getDateMovedIn());
		values.put("ANIMAL_RECORD_DEATH", record.getDeath());
		values.put("ANIMAL_RECORD_TWINS", record.getTwins());
		values.put("ANIMAL_RECORD_ANIMAL_COLOR", record.getAnimalColor());
		values.put("ANIMAL_RECORD_GRADE", record.getGrade());
		values.put("ANIMAL_RECORD_FAT_CLASS", record.getFatClass());
		values.put("ANIMAL_RECORD_PROFILE_TYPE", record.getProfileType());
		values.put("ANIMAL_RECORD_IS_FROM_CALVING_DETAILS", record.getIsFormCalvingDetails());
		values.put("ANIMAL_RECORD_NOT_IN_HERD", record.getNotInHerd());
		values.put("ANIMAL_RECORD_PRICE_OUT", record.getPriceOut());
		values.put("ANIMAL_RECORD_WEIGHT_OUT", record.getWeightOut());
		values.put("ANIMAL_RECORD_GENERIC_DAM_TAG", record.getGenericDamTag());
		values.put("ANIMAL_RECORD_DAM", record.getDam());
		values.put("ANIMAL_RECORD_SIRE", record.getSire());
		values.put("ANIMAL_RECORD_DAM_TEXT", record.getDamText());
		values.put("ANIMAL_RECORD_SIRE_TEXT", record.getSireText());
		// The group list is stored serialized; this text is what the LIKE search in
		// populateAnimalChildList scans.
		values.put("ANIMAL_RECORD_GROUP_LIST",Util.convertObjectToString(record.getDiaryAnimalGroupList()));

		// The same missing-id test as the save task, so the generated id goes into the row exactly
		// when one was generated.
		if (record.getRecordMappingId() == null || record.getRecordMappingId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000")
				|| record.getRecordMappingId().equalsIgnoreCase("")) {
			values.put("ANIMAL_RECORD_MAPPING_ID", generatedMappingId);
		} else {
			values.put("ANIMAL_RECORD_MAPPING_ID", record.getRecordMappingId());
		}
		values.put("ANIMAL_RECORD_TRANSECTION_STATUS", syncStatus);
		values.put("ANIMAL_RECORD_ERROR_MSG", record.getErrorMessage());

		ContentValues[] valuesArr = { values };
		return valuesArr;
	}

	/**
	 * Enters the herd picker: it closes the chooser, loads the table rows under the archived
	 * filter with every candidate checked, and relabels the action button Done so
	 * performDoneActivity takes its Select Animal branch.
	 */
	private void setHerdData() {
		screenFlag = 1;
		cancelDialog();
		dialogCall ="AddHerd";
		new PopulateAddHerdAysnTask().execute();
		btnSaveAninalDetails.setVisibility(View.GONE);
		actionBarSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		actionBarSaveTitle.setVisibility(View.VISIBLE);
		actionBarSaveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		actionBarTitle.setText("Select Animal");
		actionBarSaveTitle.setText("Done");
		
	}

	/**
	 * Enters the individual picker: the same table load as the herd picker, but only animals
	 * already on the list start checked, and the search box stays visible for finding single
	 * animals.
	 */
	private void setIndividualData() {
		screenFlag = 1;
		cancelDialog();
		dialogCall="AddIndividual";
		new PopulateAddHerdAysnTask().execute();
		edtInputSearch.setVisibility(View.VISIBLE);
		btnSaveAninalDetails.setVisibility(View.GONE);
		actionBarTitle.setText("Select Animal");
		actionBarSaveTitle.setText("Done");
		actionBarSaveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * Enters the group picker without loading anything: it shows the group header and hides the
	 * list and search until a group is chosen. The title Add Group animal makes Done take the
	 * group-merge branch.
	 */
	private void setGroupData() {
		screenFlag = 1;
		cancelDialog();
		ll_addGroups_header.setVisibility(View.VISIBLE);
		edtInputSearch.setVisibility(View.GONE);
		lvAddAnimal.setVisibility(View.GONE);
		btnSaveAninalDetails.setVisibility(View.GONE);
		actionBarSaveTitle.setText("Done");
		llAddAnimalHeader.setVisibility(View.GONE);
		actionBarSaveTitle.setVisibility(View.VISIBLE);
		actionBarSaveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		actionBarTitle.setText("Add Group animal");
		actionBarSaveTitle.setText("Done");
	}

	/**
	 * Dismisses the chooser if it was ever created; calling it again after dismissal has no
	 * further effect.
	 */
	private void cancelDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Serves the three dialogCall modes. AddGroups merges the group picker's selected rows into
	 * prePopulateList and shows that list; AddIndividual and AddHerd load candidates from the
	 * table into dbOptionList and show them for picking.
	 */
	class PopulateAddHerdAysnTask extends AsyncTask<Void, Void, Boolean> {
		private long time = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(AddTreatmentAnimalActivity.this, "", getString(R.string.please_wait));
			time = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(Void... res) {
			boolean isListEmpty = true;
			
			if(dialogCall!="" && dialogCall.equalsIgnoreCase("AddGroups")){
				// merge the selected group animals into the current list, skipping those already present
				if(prePopulateList!=null){
					if(prePopulateList.size()>0){
						// A selected animal is skipped when a listed row has the same record id
						// and mapping id, case-insensitively. Example: the list holds A and B and
						// the group selection is A, C and D, so tempList is C and D and the list
						// becomes A, B, C and D.
						List<BatchAnimal> tempList = new ArrayList<BatchAnimal>(); 
						for(int i=0; i<trtAnimalListAdapter.getSelectedList().size();i++){
							boolean flag = false;
							for(int k=0;k<prePopulateList.size();k++){
								if(trtAnimalListAdapter.getSelectedList().get(i).getRecordId().equalsIgnoreCase(prePopulateList.get(k).getRecordId()) && 
								trtAnimalListAdapter.getSelectedList().get(i).getRecordMappingId().equalsIgnoreCase(prePopulateList.get(k).getRecordMappingId())){
									flag = true;
									break;
								}
							}
							if(!flag){
								tempList.add(trtAnimalListAdapter.getSelectedList().get(i));
							}
						}
						Log.e(TAG,"tempList size--> "+tempList.size()+" adding all");
						prePopulateList.addAll(tempList);
					}else{
						// With an empty or null list the group selection simply becomes the list.
						if(trtAnimalListAdapter!=null){
							prePopulateList = trtAnimalListAdapter.getSelectedList();
						}
					}
				}else{
					if(trtAnimalListAdapter!=null){
						prePopulateList = trtAnimalListAdapter.getSelectedList();
					}
				}
			}else{
				dbOptionList = getAnimalListFromDB(true);
				if (dbOptionList != null) {
					// In the individual picker, a table row whose record id matches a listed
					// animal is replaced by that listed object, so the picker shows the same
					// instance as the main list. With an empty list every candidate starts
					// unchecked.
					if (dialogCall.equalsIgnoreCase("AddIndividual")) {
						if (prePopulateList.size() > 0) {
							Log.e("prePopulatedList=", "" + prePopulateList.size());
							for (int i = 0; i < prePopulateList.size(); i++) {
								for (int j = 0; j < dbOptionList.size(); j++) {
									if (prePopulateList.get(i).getRecordId().equalsIgnoreCase(dbOptionList.get(j).getRecordId())) {
										dbOptionList.get(j).isChecked = true;
										dbOptionList.set(j, prePopulateList.get(i));
									}
								}
							}
						} else {
							for (int i = 0; i < dbOptionList.size(); i++) {
								dbOptionList.get(i).isChecked = false;
							}
						}
					} else if (dialogCall.equalsIgnoreCase("AddHerd")) {
						if (prePopulateList != null) {
							if (prePopulateList.size() > 0) {
								Log.e("prePopulatedList=", "" + prePopulateList.size());
								for (int i = 0; i < prePopulateList.size(); i++) {
									for (int j = 0; j < dbOptionList.size(); j++) {
										if (prePopulateList.get(i).getRecordId().equalsIgnoreCase(dbOptionList.get(j).getRecordId())) {
											dbOptionList.get(j).isChecked = true;
											dbOptionList.set(j, prePopulateList.get(i));
										} else {
											dbOptionList.get(j).isChecked = true;
										}
									}
								}
							} else {
								for (int k = 0; k < dbOptionList.size(); k++) {
									dbOptionList.get(k).isChecked = true;
								}
							}
						} else {
							for (int k = 0; k < dbOptionList.size(); k++) {
								dbOptionList.get(k).isChecked = true;
							}
						}
						Log.e("Add Herd", "dbFetchAnimalList Add Herd=" + dbOptionList.size());
					}

				}
			}
			
			return isListEmpty;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The merged group list is shown in ADDHERD adapter mode, the same mode the main list
			// uses after cancel, back and Done.
			if(dialogCall!="" && dialogCall.equalsIgnoreCase("AddGroups")){
				trtAnimalListAdapter = new TreatmentAnimalListAdapter(AddTreatmentAnimalActivity.this,prePopulateList,"ADDHERD");
				
			}else{
				trtAnimalListAdapter = new TreatmentAnimalListAdapter(AddTreatmentAnimalActivity.this,dbOptionList,"");
			}
			if (trtAnimalListAdapter != null && trtAnimalListAdapter.getCount() > 0) {
				lvAddAnimal.setAdapter(trtAnimalListAdapter);
				txtMessageAddAGroup.setVisibility(View.GONE);
				lvAddAnimal.setVisibility(View.VISIBLE);
			} else {
				txtMessageAddAGroup.setVisibility(View.VISIBLE);
				lvAddAnimal.setVisibility(View.GONE);
			}
			dismissDialog();
		}
	}

	/**
	 * Back mirrors the action-bar cancel: in a picker it restores the main list from
	 * prePopulateList and resets the header, and on the main list it finishes.
	 */
	@Override
	public void onBackPressed() {
		Log.i("screenFlag=" ,""+screenFlag);
		if(screenFlag == 1){
			trtAnimalListAdapter = new TreatmentAnimalListAdapter(this,prePopulateList,"ADDHERD");
			if (trtAnimalListAdapter != null && trtAnimalListAdapter.getCount() > 0) {
				lvAddAnimal.setAdapter(trtAnimalListAdapter);
				lvAddAnimal.setVisibility(View.VISIBLE);
				txtMessageAddAGroup.setVisibility(View.GONE);
			} else {
				txtMessageAddAGroup.setVisibility(View.VISIBLE);
				lvAddAnimal.setVisibility(View.GONE);
			}
			screenFlag = 0;
			actionBarTitle.setText("Add Animal");
			actionBarSaveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.action_bar_add, 0);
			actionBarSaveTitle.setText("ADD");
			btnSaveAninalDetails.setVisibility(View.VISIBLE);
			ll_addGroups_header.setVisibility(View.GONE);
			edtInputSearch.setText("");
			edtInputSearch.setVisibility(View.VISIBLE);
			btnSaveAninalDetails.setVisibility(View.VISIBLE);
			llAddAnimalHeader.setVisibility(View.VISIBLE);
			
		}else{
			finish();
		}
		
	}
	
	/**
	 * Each edit lowercases the search text in the default locale and passes it to the adapter's
	 * filter. setText("") on save, cancel and Done also fires afterTextChanged, which is how those
	 * actions reset the filter.
	 */
	private void attachTextWatcherToSearch() {
		edtInputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = edtInputSearch.getText().toString().toLowerCase(Locale.getDefault());
				if (trtAnimalListAdapter != null) {
					trtAnimalListAdapter.filter(text);

				}
			}
		});
	}
	
	/**
	 * The action-bar button's meaning comes from the current title text. Select Animal confirms a
	 * herd or individual pick, Add Animal starts another add (the details screen for Monent_In,
	 * otherwise the chooser), and Add Group animal runs the merge task. Changing any of these
	 * title strings changes which branch runs.
	 */
	private void performDoneActivity() {

		edtInputSearch.setText("");
		if (actionBarTitle.getText().toString().equalsIgnoreCase("Select Animal")) {
			screenFlag = 0;
			// The picker's selected rows replace the main list, so only the checked candidates
			// remain on screen afterwards.
			prePopulateList = trtAnimalListAdapter.getSelectedList();
			trtAnimalListAdapter = new TreatmentAnimalListAdapter(this, prePopulateList, "ADDHERD");
			if (trtAnimalListAdapter != null && trtAnimalListAdapter.getCount() > 0) {
				lvAddAnimal.setAdapter(trtAnimalListAdapter);
				lvAddAnimal.setVisibility(View.VISIBLE);
				txtMessageAddAGroup.setVisibility(View.GONE);
			} else {
				txtMessageAddAGroup.setVisibility(View.VISIBLE);
				lvAddAnimal.setVisibility(View.GONE);
			}
			actionBarTitle.setText("Add Animal");
			actionBarSaveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.action_bar_add, 0);
			actionBarSaveTitle.setText("ADD");
			btnSaveAninalDetails.setVisibility(View.VISIBLE);

		} else if (actionBarTitle.getText().toString().equalsIgnoreCase("Add Animal")) {
			if (selectedFragment.equalsIgnoreCase("Monent_In")) {
				animalDetailsActivityCalled();
			}else{
				displayDialog();
			}
		} else if (actionBarTitle.getText().toString().equalsIgnoreCase("Add Group animal")) {
			// The merge task reads the group picker adapter's selection in the background, so this
			// adapter must still be in place when the task runs.
			screenFlag = 0;
			dialogCall="AddGroups";
			new PopulateAddHerdAysnTask().execute();
			actionBarTitle.setText("Add Animal");
			actionBarSaveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.action_bar_add, 0);
			actionBarSaveTitle.setText("ADD");
			btnSaveAninalDetails.setVisibility(View.VISIBLE);
			ll_addGroups_header.setVisibility(View.GONE);
			edtInputSearch.setVisibility(View.VISIBLE);
			btnSaveAninalDetails.setVisibility(View.VISIBLE);
			llAddAnimalHeader.setVisibility(View.VISIBLE);
			
		}
	}
	
	
}
