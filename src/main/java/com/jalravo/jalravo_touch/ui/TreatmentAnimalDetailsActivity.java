/*
 * Shows one animal record passed in the intent as a serialized BatchAnimal and, in one display
 * mode, lets the user edit grade, fat class, price and weight and send the record back. On
 * creation the views are bound, price and weight watchers are attached, and a background task
 * parses the record, turns its breed code into a breed name and its sex id into "Male" or "Female"
 * using local tables. Back on the UI thread, the requestId, SELECTED_FRAGMENT and
 * RECORD_EDITABLE_MODE extras decide which fields are filled, shown and enabled. The watchers keep
 * the total price equal to price times weight. When the caller's fragment is Monent_Out, Save
 * rebuilds a BatchAnimal from the kept original plus the edited fields and returns it in the
 * result intent, while Cancel returns RESULT_CANCELED.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.AnimalBreedModel;
import com.jalravo.jalravo_touch.entity.AnimalDiaryGroupModel;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnClickListener itself so the Cancel and Save texts in the action bar share the one
 * onClick switch.
 */
public class TreatmentAnimalDetailsActivity extends BaseActionbarEditActivity implements View.OnClickListener {

	private TextView actionBarCancel, actionBarTitle,actionBarSave;
	/**
	 * Header rows for the optional fields, all shown or hidden together by llVisibilitySet.
	 */
	private LinearLayout llDOBTreatmentAnimalHeader;
	private LinearLayout llSexTreatmentAnimalHeader;
	private LinearLayout llGradeTreatmentAnimlHeader;
	private LinearLayout llFatClassTreatmentAnimlHeader;
	private LinearLayout llPriceTreatmentAnimlHeader;
	private LinearLayout llWeightTreatmentAnimlHeader;
	private LinearLayout llTotalPriceTreatmentAnimlHeader;
	private TextView txtTreatmentAnimalID;
	private TextView txtTreatmentAnimalTagNo;
	private TextView txtTreatmentAnimalBreed;
	private TextView txtTreatmentAnimalDOB;
	private TextView txtTreatmentAnimalSex;
	private TextView txtTotalPrice;
	private EditText edtWeightTreatmentAnimal;
	private EditText edtPriceTreatmentAnimal;
	private EditText edtFatClassTreatmentAnimal;
	private EditText edtGradeTreatmentAnimal;
	/**
	 * Display text "Male" or "Female" worked out on the worker thread by getGroupsNameFromIds and
	 * read on the UI thread once the task finishes.
	 */
	private String selectedSex;
	/**
	 * Ids of the default "Male" and "Female" diary groups; they stay null when no matching default
	 * group exists.
	 */
	private String maleSexId;
	private String femaleSexId;
	/**
	 * Breed name for the record's breed code, or "" when the breed table has no match.
	 */
	private String selectedBreedName;
	/**
	 * Both are copied from the intent in onPreExecute and drive the branch taken in
	 * displayAnimalDetailsOnly.
	 */
	private String selectedFragment;
	private String MODE;
	private List<AnimalDiaryGroupModel> dbAnimalGroupsList;
	private List<AnimalBreedModel> dbAnimalBreedList;
	/**
	 * The parsed record kept so Save can copy every field the screen does not edit; set only for
	 * an OLD_RECORD_DETAILS request.
	 */
	private BatchAnimal oldBatchAnimalModel;
	/**
	 * Progress dialog shown while the record is parsed and looked up.
	 */
	private ProgressDialog dlg;
	
	private static final String TAG = "TreatmentAnimalDetailsActivity";

	private String callActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trt_animal_list_item_details);
		initViews();
	}
    
	private void initViews() {
		actionBarCancel=(TextView)findViewById(R.id.txt_cancel_title);
		actionBarTitle=(TextView)findViewById(R.id.tv_title);
		// Save starts INVISIBLE, which keeps its space in the action bar, and only the editable
		// branch of displayAnimalDetailsOnly shows it.
		actionBarTitle.setText("Animal Details");
		actionBarSave=(TextView)findViewById(R.id.txt_save_title);
		actionBarSave.setVisibility(View.INVISIBLE);
		
		txtTreatmentAnimalID = (TextView)findViewById(R.id.txt_id_animalList);
		txtTreatmentAnimalTagNo = (TextView)findViewById(R.id.txt_tagNo_animalList);
		txtTreatmentAnimalBreed = (TextView)findViewById(R.id.txt_code_animalList);
		txtTreatmentAnimalDOB = (TextView)findViewById(R.id.txt_dob_animalList);
		txtTreatmentAnimalSex = (TextView)findViewById(R.id.txt_sex_animalList);
		txtTotalPrice = (TextView)findViewById(R.id.txt_totalprice_animalList);

		llDOBTreatmentAnimalHeader = (LinearLayout)findViewById(R.id.ll_animal_datails_header_dob);
		llSexTreatmentAnimalHeader = (LinearLayout)findViewById(R.id.ll_animal_datails_header_sex);
		llGradeTreatmentAnimlHeader  = (LinearLayout)findViewById(R.id.ll_animal_datails_header_grade);
		llFatClassTreatmentAnimlHeader = (LinearLayout)findViewById(R.id.ll_animal_datails_header_fatclass);
		llPriceTreatmentAnimlHeader = (LinearLayout)findViewById(R.id.ll_animal_datails_header_price);
		llWeightTreatmentAnimlHeader = (LinearLayout)findViewById(R.id.ll_animal_datails_header_weight);
		llTotalPriceTreatmentAnimlHeader = (LinearLayout)findViewById(R.id.ll_animal_datails_header_totalprice);

		edtWeightTreatmentAnimal = (EditText)findViewById(R.id.edt_weight_animalList);
		edtPriceTreatmentAnimal = (EditText)findViewById(R.id.edt_price_animalList);
		edtFatClassTreatmentAnimal = (EditText)findViewById(R.id.edt_fatclass_animalList);
		edtGradeTreatmentAnimal = (EditText)findViewById(R.id.edt_grade_animalList);
		
		actionBarCancel.setOnClickListener(this);
		actionBarSave.setOnClickListener(this);
		// The watchers are attached before the task starts, so the setText calls made when the
		// record is displayed already fire them.
		edtPriceTreatmentAnimal.addTextChangedListener(priceTextWatcher);
		edtWeightTreatmentAnimal.addTextChangedListener(weightTextWatcher);
		
		// Started last, once every view field is bound, because its UI-thread callbacks write into
		// those views.
		new GetNecessaryDataFromDBAysnTask().execute();
	}
	
	
	/**
	 *  dismiss dialog 
	 */
	private void dismissDialog(){
		// Does nothing if the dialog was never created.
		if(dlg!=null) dlg.dismiss();
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so database lookups stay off the UI thread while view updates stay on it.
	 */
	class GetNecessaryDataFromDBAysnTask extends AsyncTask<Void, Void, BatchAnimal>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
            // The extras are copied into fields here, before the background work, because
            // displayAnimalDetailsOnly reads them later.
            dlg=ProgressDialog.show(TreatmentAnimalDetailsActivity.this, "", getString(R.string.please_wait));
            final Intent intent=getIntent();
    		selectedFragment = intent.getStringExtra("SELECTED_FRAGMENT");
    		Log.i("selectedFragment=", ""+selectedFragment);
    		MODE = intent.getStringExtra("RECORD_EDITABLE_MODE");
    		Log.i("MODE=", ""+MODE);
		}

		@Override
		protected BatchAnimal doInBackground(Void... response) {
			 // With no RECORD_DETAILS_DATA extra, or a string that does not parse, the task hands
			 // null on to detectLastScreen.
			 String recordDetailsData=getIntent().getStringExtra("RECORD_DETAILS_DATA");
			 final BatchAnimal batchAnimalModel;
			if(recordDetailsData!=null){
			 batchAnimalModel=(BatchAnimal) Util.convertStringToObject(recordDetailsData, new TypeToken<BatchAnimal>(){}.getType());
			 if(batchAnimalModel!=null){
			 // Both lookups write selectedBreedName, selectedSex and the sex ids as side effects
			 // rather than returning values, and onPostExecute reads them afterwards.
			 getBreedNameFromCode(batchAnimalModel);
			 getGroupsNameFromIds(batchAnimalModel);
			 }
			 return batchAnimalModel;
			}
			 return null;
		}

		@Override
		protected void onPostExecute(BatchAnimal batchAnimalModel) {
			super.onPostExecute(batchAnimalModel);
			// The record is displayed before the dialog is dismissed, so the user never sees the
			// fields half filled.
			detectLastScreen(batchAnimalModel);
			dismissDialog();
		}
		
	}
	
	private void detectLastScreen(BatchAnimal batchAnimalModel) {
		// The requestId extra is dereferenced directly, so the caller has to supply it. Only
		// OLD_RECORD_DETAILS fills the screen, and ADD_NEW_RECORD leaves every field as the layout
		// sets it.
		final String mode = getIntent().getStringExtra("requestId");
		if(mode.equals("OLD_RECORD_DETAILS")) {
		displayAnimalDetailsOnly(batchAnimalModel);
		oldBatchAnimalModel=batchAnimalModel;
		}else if(mode.equals("ADD_NEW_RECORD")) {
			
		}
	}
	
	/**
	 * Chooses one of three layouts from selectedFragment and MODE. Monent_Out in ReadOnlyMode
	 * gives a full read-only view, Treatment gives only the identity fields, and anything else
	 * gives a full editable view with Save shown.
	 */
	private void displayAnimalDetailsOnly(BatchAnimal batchAnimalModel) {
		//This is for Movement-out
		if(selectedFragment.equalsIgnoreCase("Monent_Out")&&MODE.equalsIgnoreCase("ReadOnlyMode")) {
			txtTreatmentAnimalID.setText(batchAnimalModel.getAnimalId());
			txtTreatmentAnimalTagNo.setText(batchAnimalModel.getTag());
			String dob=convertDateInRequiredFormat(batchAnimalModel.getDOB());
			txtTreatmentAnimalDOB.setText(dob);
			txtTreatmentAnimalSex.setText(selectedSex);
			txtTreatmentAnimalBreed.setText(selectedBreedName);
			
			edtGradeTreatmentAnimal.setText(batchAnimalModel.getGrade());
			edtFatClassTreatmentAnimal.setText(batchAnimalModel.getFatClass());
			String strPrice = batchAnimalModel.getPriceOut();
			double strRoundOffPrice=0.0;
			// An empty price shows "0.0" and leaves the rounded price at 0.0, so the total below
			// also becomes 0.0.
			if(strPrice.equalsIgnoreCase("")){
				edtPriceTreatmentAnimal.setText("0.0");
			} else {
				// Rounds to two decimals by scaling, rounding and scaling back. For example,
				// "2.499" becomes 249.9, then 250, then 2.5.
				strRoundOffPrice = Math.round(Double.parseDouble(strPrice)*100.0)/100.0;
				edtPriceTreatmentAnimal.setText(String.valueOf(strRoundOffPrice));
			}
			String strWeight = batchAnimalModel.getWeightOut();
			double strRoundOffWeight=0.0;
			// An empty weight or the exact string "0.0" shows "0.0". Any other text, such as "0",
			// goes through parsing.
			if(strWeight.equalsIgnoreCase("") || strWeight.equalsIgnoreCase("0.0")){
				edtWeightTreatmentAnimal.setText(String.valueOf(strRoundOffWeight));
			} else {
				strRoundOffWeight = Math.round(Double.parseDouble(strWeight)*100.0)/100.0;
				edtWeightTreatmentAnimal.setText(String.valueOf(strRoundOffWeight));
			}	
			// Overwrites whatever the watchers wrote with the product of the two rounded values.
			// For example, price "2.499" and weight "400" give 2.5 * 400.0 = 1000.0.
			txtTotalPrice.setText(String.valueOf(strRoundOffPrice*strRoundOffWeight));
			
			// The fields are disabled only after their text is set, so the read-only view still
			// shows the stored values.
			editTextEditableValueSet(false);
			llVisibilitySet(View.VISIBLE);
		//This is for treatment
		} else if(selectedFragment.equalsIgnoreCase("Treatment")) {
			txtTreatmentAnimalID.setText(batchAnimalModel.getAnimalId());
			txtTreatmentAnimalTagNo.setText(batchAnimalModel.getTag());
			String dob=convertDateInRequiredFormat(batchAnimalModel.getDOB());
			txtTreatmentAnimalDOB.setText(dob);
			txtTreatmentAnimalSex.setText(selectedSex);
			txtTreatmentAnimalBreed.setText(selectedBreedName);
			
		} else {
			// Reached for any other fragment, including Monent_Out without ReadOnlyMode. Price and
			// weight are shown raw, without rounding, and setting price and then weight fires the
			// watchers, which fill the total once both are non-empty.
			editTextEditableValueSet(true);
			llVisibilitySet(View.VISIBLE);
			actionBarSave.setVisibility(View.VISIBLE);
			txtTreatmentAnimalID.setText(batchAnimalModel.getAnimalId());
			txtTreatmentAnimalTagNo.setText(batchAnimalModel.getTag());
			String dob=convertDateInRequiredFormat(batchAnimalModel.getDOB());
			txtTreatmentAnimalDOB.setText(dob);
			txtTreatmentAnimalSex.setText(selectedSex);
			txtTreatmentAnimalBreed.setText(selectedBreedName);	
			
			edtGradeTreatmentAnimal.setText(batchAnimalModel.getGrade());
			edtFatClassTreatmentAnimal.setText(batchAnimalModel.getFatClass());
			edtPriceTreatmentAnimal.setText(batchAnimalModel.getPriceOut());
			edtWeightTreatmentAnimal.setText(batchAnimalModel.getWeightOut());
		}
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE and applies it to all seven header
	 * rows.
	 */
	private void llVisibilitySet(int isVisible) {
		llDOBTreatmentAnimalHeader.setVisibility(isVisible);
		llSexTreatmentAnimalHeader.setVisibility(isVisible);
		llGradeTreatmentAnimlHeader.setVisibility(isVisible);
		llFatClassTreatmentAnimlHeader.setVisibility(isVisible);
		llPriceTreatmentAnimlHeader.setVisibility(isVisible);
		llWeightTreatmentAnimlHeader.setVisibility(isVisible);
		llTotalPriceTreatmentAnimlHeader.setVisibility(isVisible);
	}
	
	/**
	 * Enables or disables the four editable fields as a group.
	 */
	private void editTextEditableValueSet(boolean bool) {
		edtGradeTreatmentAnimal.setEnabled(bool);
		edtFatClassTreatmentAnimal.setEnabled(bool);
		edtPriceTreatmentAnimal.setEnabled(bool);
		edtWeightTreatmentAnimal.setEnabled(bool);
	}
	
	/**
	 * Returns "" for a null or empty input, and also when parsing fails, because the exception is
	 * swallowed. Otherwise it returns the day without padding, the full English month name and the
	 * four-digit year.
	 */
	private String convertDateInRequiredFormat(String dob) {
		String convertedDate = "";
		if (dob == null || dob.equals("")) {
			return convertedDate;
		} else {
			try {
				// Uses the legacy Date(String) parser, which throws IllegalArgumentException on
				// text it cannot read.
				Date date = new Date(dob);
				// The Calendar step keeps the same instant, so the result equals formatting the
				// parsed date directly in the default time zone.
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(date.getTime());
				SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.US);
				SimpleDateFormat ddf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
				convertedDate = sdf.format(cal.getTime());
			} catch (Exception e) {
			}
		}
		return convertedDate;
	}
	
	
	/**
	 * Breed code to name 
	 * @param batchAnimalModel 
	 */
	private void getBreedNameFromCode(BatchAnimal batchAnimalModel) {
		// Single quotes in the code are doubled so the value stays one SQL string literal. A code
		// containing an apostrophe is matched literally instead of ending the literal early.
		String selection = "BREED_CODE='"+String.valueOf(batchAnimalModel.getBreed()).replace("'", "''")+"'";
		dbAnimalBreedList = (List<AnimalBreedModel>)HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(), "MasterBreedModelsTable", Constants.DBTableSelector.BREED_TABLE, 
    			HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.BREED_TABLE), selection, null, null, null, null);
		// With several matching rows, the first one returned supplies the name.
		if(dbAnimalBreedList!=null && dbAnimalBreedList.size()>0) {
			selectedBreedName = dbAnimalBreedList.get(0).getBreedName();
		} else {
			selectedBreedName = "";
		}
	}
	private void getGroupsNameFromIds(BatchAnimal batchAnimalModel) {
		// No selection is passed, so every diary group row is loaded and filtered in the loop
		// below.
		dbAnimalGroupsList = (List<AnimalDiaryGroupModel>)HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(), "MasterDiaryGroupModelsTable", Constants.DBTableSelector.DIARY_GROUP_TABLE, 
    			HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.DIARY_GROUP_TABLE),null, null, null, null, null);
	    int size = 0;
		if(dbAnimalGroupsList != null) {
			size = dbAnimalGroupsList.size();
		}
		// Only groups flagged as default and named exactly "Male" or "Female" count. If several
		// match, the last one wins.
		for (int i = 0; i < size; i++) {
			if(dbAnimalGroupsList.get(i).getIsDiaryGroupDefault()&&dbAnimalGroupsList.get(i).getDiaryGroupName().equals("Male")) {
				maleSexId = dbAnimalGroupsList.get(i).getDiaryGroupId();
			} else if(dbAnimalGroupsList.get(i).getIsDiaryGroupDefault()&&dbAnimalGroupsList.get(i).getDiaryGroupName().equals("Female")) {
				femaleSexId = dbAnimalGroupsList.get(i).getDiaryGroupId();
			}
		}
		// Any sex id that matches neither default group, including when neither group was found
		// and both ids are null, falls back to "Male".
		if(batchAnimalModel.getSex().equals(maleSexId)) {
			selectedSex = "Male";
		} else if(batchAnimalModel.getSex().equals(femaleSexId)) {
			selectedSex = "Female";
		} else {
			selectedSex = "Male";
		}
	}
	
	/**
	 * Recomputes the total each time the price text changes, taking the weight from its field.
	 */
	TextWatcher priceTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable strPrice) {
			// While either field is empty, the total text is left as it was and only a log line is
			// written.
			if (!strPrice.toString().equalsIgnoreCase("") && !edtWeightTreatmentAnimal.getText().toString().equalsIgnoreCase("")) {
				// A lone "." is skipped because Double.parseDouble rejects it. The product is not
				// rounded, unlike the read-only view. For example, "2.5" and "4" show 10.0.
				if(!strPrice.toString().equalsIgnoreCase(".") && !edtWeightTreatmentAnimal.getText().toString().equalsIgnoreCase(".")) {
					double weight = Double.parseDouble(edtWeightTreatmentAnimal.getText().toString());
					double price = Double.parseDouble(strPrice.toString());
					double total = price * weight;
					Log.e(TAG, "Changing Price: Total Price="+total);
					txtTotalPrice.setText(String.valueOf(total));
				} else {
					Log.e(TAG, "Changing Price: Total Price="+0.0);
				}
			} else {
				Log.e(TAG, "Changing Price: Total Price="+"");
			}
			
		}
	};
	
	/**
	 * Mirrors priceTextWatcher for changes to the weight field.
	 */
	TextWatcher weightTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable strWeight) {
			if (!strWeight.toString().equalsIgnoreCase("") && !edtPriceTreatmentAnimal.getText().toString().equalsIgnoreCase("")) {
				// Same guards as the price watcher, so typing "." as the first character of either
				// field leaves the total untouched.
				if(!strWeight.toString().equalsIgnoreCase(".") && !edtPriceTreatmentAnimal.getText().toString().equalsIgnoreCase(".")) {
					double price = Double.parseDouble(edtPriceTreatmentAnimal.getText().toString());
					double weight = Double.parseDouble(strWeight.toString());
					double total = price * weight;
					Log.e(TAG, "Changing Weight: Total Price="+total);
					txtTotalPrice.setText(String.valueOf(total));
				} else {
					Log.e(TAG, "Changing Weight: Total Price="+0.0);
				}
			} else {
				Log.e(TAG, "Changing Weight: Total Price="+"");
			}
		}
	};
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.txt_cancel_title:
			// No data is returned on cancel, and the slide animation is applied after finish so it
			// plays on closing.
			setResult(RESULT_CANCELED, null);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
			break;
		case R.id.txt_save_title:
			// Reads the extra again instead of the selectedFragment field. Any other fragment
			// makes Save do nothing.
			if(getIntent().getStringExtra("SELECTED_FRAGMENT") != null && getIntent().getStringExtra("SELECTED_FRAGMENT").equalsIgnoreCase("Monent_Out")) {
				final BatchAnimal batchAnimalModel=new BatchAnimal();
				// An existing non-empty record id is kept, otherwise the record id becomes "".
				if(oldBatchAnimalModel!=null&&oldBatchAnimalModel.getRecordId()!=null&&!oldBatchAnimalModel.getRecordId().equalsIgnoreCase("")) {
					batchAnimalModel.setRecordId(oldBatchAnimalModel.getRecordId());
				} else {
					batchAnimalModel.setRecordId("");
				}
				// Id and tag come from the displayed text views, which hold the original values
				// because they are not editable.
				batchAnimalModel.setAnimalId(txtTreatmentAnimalID.getText().toString());
				batchAnimalModel.setTag(txtTreatmentAnimalTagNo.getText().toString());
				batchAnimalModel.setDOB(oldBatchAnimalModel.getDOB());
				// Age is cleared instead of copied.
				batchAnimalModel.setAge("");
				batchAnimalModel.setEBI(oldBatchAnimalModel.getEBI());
				batchAnimalModel.setLactation(oldBatchAnimalModel.getLactation());
				batchAnimalModel.setDateOnFarm(oldBatchAnimalModel.getDateOnFarm());
				batchAnimalModel.setEID(oldBatchAnimalModel.getEID());
				batchAnimalModel.setBurcellosisTest(oldBatchAnimalModel.getBurcellosisTest());
				batchAnimalModel.setTBTest(oldBatchAnimalModel.getTBTest());
				batchAnimalModel.setStatus(oldBatchAnimalModel.getStatus());
				batchAnimalModel.setFarmReason(oldBatchAnimalModel.getFarmReason());
				// The farm id from the preferences fills the farm field and the user id the creator
				// and modifier fields, with "" when they are not stored.
				batchAnimalModel.setFarmId(AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserFarmId",""));
				batchAnimalModel.setCreatedBy(AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserId",""));
				batchAnimalModel.setModifiedBy(AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserId",""));
				// Created and modified times are both taken from the current time when Save is
				// clicked.
				batchAnimalModel.setCreatedOn(Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				batchAnimalModel.setModifiedOn(Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				batchAnimalModel.setSex(oldBatchAnimalModel.getSex());
				batchAnimalModel.setBreed(oldBatchAnimalModel.getBreed());
				
				// Price and weight are stored rounded to two decimals, the same way the read-only
				// view rounds them. An empty field or a lone "." is stored as "".
				if(!edtPriceTreatmentAnimal.getText().toString().equalsIgnoreCase("") && !edtPriceTreatmentAnimal.getText().toString().equalsIgnoreCase(".")){
					String strPrice = edtPriceTreatmentAnimal.getText().toString();
					double roundOffPrice = Math.round(Double.parseDouble(strPrice)*100.0)/100.0;
					batchAnimalModel.setPriceOut(String.valueOf(roundOffPrice));
				} else {
					batchAnimalModel.setPriceOut("");
				}
				
				if(!edtWeightTreatmentAnimal.getText().toString().equalsIgnoreCase("") && !edtWeightTreatmentAnimal.getText().toString().equalsIgnoreCase(".")){
					String strWeight = edtWeightTreatmentAnimal.getText().toString();
					double roundOffWeight = Math.round(Double.parseDouble(strWeight)*100.0)/100.0;
					batchAnimalModel.setWeightOut(String.valueOf(roundOffWeight));
				} else {
					batchAnimalModel.setWeightOut("");
				}				
				batchAnimalModel.setDateMovedIn(oldBatchAnimalModel.getDateMovedIn());
				batchAnimalModel.setDeath(oldBatchAnimalModel.getDeath());
				batchAnimalModel.setTwins(oldBatchAnimalModel.getTwins());
				batchAnimalModel.setAnimalColor(oldBatchAnimalModel.getAnimalColor());
				
				// Grade and fat class are stored as typed, without trimming or validation.
				batchAnimalModel.setGrade(edtGradeTreatmentAnimal.getText().toString());
				batchAnimalModel.setFatClass(edtFatClassTreatmentAnimal.getText().toString());
				
				batchAnimalModel.setProfileType(oldBatchAnimalModel.getProfileType());
				batchAnimalModel.setIsFormCalvingDetails(oldBatchAnimalModel.getIsFormCalvingDetails());
				batchAnimalModel.setNotInHerd(oldBatchAnimalModel.getNotInHerd());
				batchAnimalModel.setPrice(oldBatchAnimalModel.getPrice());
				batchAnimalModel.setWeight(oldBatchAnimalModel.getWeight());
				batchAnimalModel.setGenericDamTag(oldBatchAnimalModel.getGenericDamTag());
				batchAnimalModel.setDam(oldBatchAnimalModel.getDam());
				batchAnimalModel.setSire(oldBatchAnimalModel.getSire());
				batchAnimalModel.setDamText(oldBatchAnimalModel.getDamText());
				batchAnimalModel.setSireText(oldBatchAnimalModel.getSireText());
				// A null group list becomes an empty list, so the returned record always carries a
				// list.
				if(oldBatchAnimalModel.getDiaryAnimalGroupList()==null) {
					ArrayList<String> selectedGroupIdsList=new ArrayList<>();
					batchAnimalModel.setDiaryAnimalGroupList(selectedGroupIdsList);
				} else {
					batchAnimalModel.setDiaryAnimalGroupList(oldBatchAnimalModel.getDiaryAnimalGroupList());
				}
				//This is for add new Transaction...
				if(oldBatchAnimalModel==null) {
					// A new record gets a random mapping id and transaction status "1". An edited
					// record reuses the old record mapping id and gets status "2".
					batchAnimalModel.setAnimalMappingId(Util.generateRandomUUID());
					batchAnimalModel.setTransectionStatus("1");
				} 
				//This is for edit transaction
				else  {
					batchAnimalModel.setAnimalMappingId(oldBatchAnimalModel.getRecordMappingId());
					batchAnimalModel.setTransectionStatus("2");
				}  				
				// The error message is copied unchanged from the original.
				batchAnimalModel.setErrorMessage(oldBatchAnimalModel.getErrorMessage());
				final Intent returnIntent = new Intent();
				// The caller reads the rebuilt record as a string under this key, together with
				// its list position echoed back from the request, or -1 when the request had none.
				returnIntent.putExtra("MOVEMENT_IN_ADDED_ANIMAL",Util.convertObjectToString(batchAnimalModel));
				returnIntent.putExtra("SELECTED_ANIMAL_POSITION",getIntent().getIntExtra("SELECTED_ANIMAL_POSITION",-1));
				setResult(RESULT_OK, returnIntent);
				finish();
				overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
			}	
		    break;
		}
	}

    	
}
