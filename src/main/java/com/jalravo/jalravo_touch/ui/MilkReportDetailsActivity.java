/*
 * Shows one milk report for adding, viewing or editing, and writes it through the app's content
 * provider. onCreate binds the views, then detectLastScreen reads an optional row id from the
 * intent. With no id the form opens editable with today's date. With an id the row is loaded into
 * oldMilkingReportModel, shown, and every field disabled until the Edit button enables them. Text
 * watchers recompute volume per cow and milk solids as the user types. Save validates, inserts or
 * updates the row, sets a shouldRefresh preference and finishes; whether oldMilkingReportModel is
 * null decides between the add and edit paths throughout.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.FarmFlowContentProvider;
import com.jalravo.jalravo_touch.entity.MilkingReportModel;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.CustomEditText;
import com.jalravo.jalravo_touch.utility.CustomTextView;
import com.jalravo.jalravo_touch.utility.DecimalDigitsInputFilter;
import com.jalravo.jalravo_touch.utility.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MilkReportDetailsActivity extends BaseActionbarEditActivity implements View.OnClickListener{
	private static final String TAG = "MilkReportDetailsActivity";
	/**
	 * Set to ReadOnlyMode or ReadAndWriteMode as the screen changes state; because it is static,
	 * its value is shared by every instance of this activity.
	 */
	private static String MODE = "ReadOnlyMode";
	/**
	 * Dismissed after each save attempt, but only when it is not null.
	 */
	private ProgressDialog dlg;
	private TextView txtCancelTitle, tvTitle, txtSaveTitle;
	private CustomTextView tvMilkReportDetailsDate;
	private EditText edtMilkReportDetailsCowsMilking, edtMilkReportDetailsVoloume, edtMilkReportDetailsVoloumePerCow,
	edtMilkReportDetailsProtein, edtMilkReportDetailsButterFat, edtMilkReportDetailsLactose, edtMilkReportDetailsMilkSolids, 
	edtMilkReportDetailsSCC, edtMilkReportDetailsTBC, edtMilkReportDetailsTemprature;

	private TextWatcherForCowsMilking cowsMilkingTextWatcher;
	private TextWatcherForVoloume voloumeTextWatcher;
	private TextWatcherForProtein proteinTextWatcher;
	private TextWatcherForButterFat butterFatTextWatcher;
	private TextWatcherForLactose lactoseTextWatcher;
	private InputMethodManager inputManager;
	/**
	 * Chosen date in MM/dd/yyyy form, as used for storage; the database column holds it with a "
	 * 00:00:00" suffix. It is reset to an empty string whenever a picked date is rejected.
	 */
	String selectedMilkingDate;
	/**
	 * Four-digit year written to MILK_REPORT_YEAR. It is set from the picker, from the default
	 * date, or from the third slash-separated part of a stored date.
	 */
	private String selectedYear;
	/**
	 * Views that enableDisableFields switches together, including the date view. The
	 * volume-per-cow field is not listed, so its enabled state stays as the layout sets it.
	 */
	int[] etArr = { R.id.et_milk_report_date, R.id.et_milk_report_cows_milking, R.id.et_milk_report_volume, R.id.et_milk_report_protein, R.id.et_milk_report_butter_fat, 
				   R.id.et_milk_report_luctose, R.id.et_milk_report_milk_solids, R.id.et_milk_report_scc, R.id.et_milk_report_tbc, R.id.et_milk_report_temprature}; 
	/**
	 * Record loaded for edit mode. Null means a new record, which selects insert over update,
	 * writes the created-by fields, runs the duplicate-date check on save, and sets transaction
	 * status "1" instead of "2".
	 */
	private MilkingReportModel oldMilkingReportModel = null;
	/**
	 * Validates a picked date in two steps before accepting it. A future date is rejected first,
	 * then a date that already has a stored report, so at most one report exists per date. A
	 * rejected date clears both the text and selectedMilkingDate.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth){
			// Callbacks that arrive while the picker view is not on screen are ignored.
			if(arg0.isShown()){
				// DatePicker months are zero-based, so one is added; March arrives as 2 and is
				// written as 3.
				String selectedDate = year + "/" + (monthOfYear+1) + "/" + dayOfMonth;
				final Date date = new Date(selectedDate);
				Date cDate = new Date();
				selectedYear = String.valueOf(year);
				Log.e("selectedYear", selectedYear+"");
				Calendar calInstance = Calendar.getInstance();
				calInstance.setTimeInMillis(date.getTime());
				// The first format is for display and the second for storage. Locale.US keeps
				// month names and digits in English whatever the device language.
				SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.US);
				SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
				selectedDate = sdf.format(calInstance.getTime());
				selectedMilkingDate = sdf1.format(calInstance.getTime());
				Log.e("selectedMilkingDate", selectedMilkingDate+"");
				
				//Check selected DOB is not after current date.
				if(validateEnteredDOBIsAfterCurrent((year + "-" + (monthOfYear+1) + "-" + dayOfMonth).toString().trim())){
					selectedMilkingDate = "";
					tvMilkReportDetailsDate.setText("");
					Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_selected_date_after_current), MilkReportDetailsActivity.this);
				}else{
					//Check selected DOB is not clashed with any other record
					String whereClause = "MILK_REPORT_MILKING_DATE" + "='" + selectedMilkingDate + " 00:00:00" + "'";
					Cursor cursor = getContentResolver().query(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, null, whereClause, null, null);
					// The count is read before the cursor is closed, because it cannot be read
					// after closing.
					boolean recordExists = cursor != null && cursor.getCount() > 0;
					if(cursor != null){
						cursor.close();
					}
					if(recordExists){
						selectedMilkingDate = "";
						tvMilkReportDetailsDate.setText("");
						Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_selected_date_record_exists), MilkReportDetailsActivity.this);
					}else{
						// Gives the same value as the earlier assignment, now kept as the accepted
						// date.
						selectedMilkingDate = sdf1.format(calInstance.getTime());
						Log.e("validated selectedMilkingDate", selectedDate+"");
						tvMilkReportDetailsDate.setText(selectedDate);
					}
				}
				
			}
		}
	};

	/**
	 * initViews must run before detectLastScreen, because the latter writes text into the views it
	 * binds. The input manager is needed only later, when the keyboard is hidden on save or exit.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_milk_report_details);
		initViews();
		detectLastScreen();
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Binds the action bar texts and the form fields, then installs click listeners and input
	 * filters. The volume-per-cow field is cast to CustomEditText like the others.
	 */
	private void initViews(){
		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		txtSaveTitle.setVisibility(View.VISIBLE);

		tvMilkReportDetailsDate = (CustomTextView) findViewById(R.id.et_milk_report_date);
		edtMilkReportDetailsCowsMilking = (CustomEditText) findViewById(R.id.et_milk_report_cows_milking);
		edtMilkReportDetailsVoloume = (CustomEditText) findViewById(R.id.et_milk_report_volume);
		edtMilkReportDetailsVoloumePerCow = (CustomEditText) findViewById(R.id.et_milk_report_volume_cows);
		edtMilkReportDetailsProtein = (CustomEditText) findViewById(R.id.et_milk_report_protein);
		edtMilkReportDetailsButterFat = (CustomEditText) findViewById(R.id.et_milk_report_butter_fat);
		edtMilkReportDetailsLactose = (CustomEditText) findViewById(R.id.et_milk_report_luctose);
		edtMilkReportDetailsMilkSolids = (CustomEditText) findViewById(R.id.et_milk_report_milk_solids);
		edtMilkReportDetailsSCC = (CustomEditText) findViewById(R.id.et_milk_report_scc);
		edtMilkReportDetailsTBC = (CustomEditText) findViewById(R.id.et_milk_report_tbc);
		edtMilkReportDetailsTemprature = (CustomEditText) findViewById(R.id.et_milk_report_temprature);

		setOnClickListeners();

	}

	/**
	 * The long extra defaults to -1, which is the "no record" sentinel, so any other value is
	 * treated as a row _id to edit.
	 */
	private void detectLastScreen(){
		String strCursorId = null;
		//Detect last screen
		if(getIntent() != null){
			if(getIntent().getLongExtra("SELECTED_MILK_REPORT_CURSOR_ID", -1) != -1){ 
				strCursorId = String.valueOf(getIntent().getLongExtra("SELECTED_MILK_REPORT_CURSOR_ID", -1));
			}
		}

		if(strCursorId != null && strCursorId.length() != 0){
			//If any id is passed then Mode is in EDIT mode.
			MODE = "ReadOnlyMode";
			//Fetch and create Milk report object for selected record.
			String whereClause = "_id" + "=" + strCursorId;
			// Selects the row by its _id. creatSelectedMilkReportObject reads only the first row,
			// and the cursor is closed here afterwards.
			Cursor cursor = getContentResolver().query(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, null, whereClause, null, null);
			creatSelectedMilkReportObject(cursor);
			cursor.close();
		}else{
			MODE = "ReadAndWriteMode";
		}
		
		// Add mode. The watchers are attached here so that typing recomputes the derived fields.
		// In edit mode they are attached only when Edit is tapped, so the setText calls in
		// displayMilkReportDetails do not trigger them.
		if(strCursorId == null){
			//ADD NEW Mode
			tvTitle.setText(getString(R.string.action_bar_title_add_new));
			MODE = "ReadAndWriteMode";
			oldMilkingReportModel = null;

			//Set default Date 
			setDefaultDate();

			voloumeTextWatcher = new TextWatcherForVoloume();
			cowsMilkingTextWatcher = new TextWatcherForCowsMilking();
			edtMilkReportDetailsCowsMilking.addTextChangedListener(cowsMilkingTextWatcher);
			edtMilkReportDetailsVoloume.addTextChangedListener(voloumeTextWatcher);
			
			proteinTextWatcher = new TextWatcherForProtein();
			butterFatTextWatcher = new TextWatcherForButterFat();
			lactoseTextWatcher = new TextWatcherForLactose();
			edtMilkReportDetailsProtein.addTextChangedListener(proteinTextWatcher);
			edtMilkReportDetailsButterFat.addTextChangedListener(butterFatTextWatcher);
			edtMilkReportDetailsLactose.addTextChangedListener(lactoseTextWatcher);
		}else{
			//EDIT Mode
			txtSaveTitle.setText(getString(R.string.edit));
			tvTitle.setText(getString(R.string.action_bar_title_report_details));
			MODE = "ReadOnlyMode";
			//Fill selected record details and disable all fields in READ ONLY Mode.
			enableDisableFields(false);
			displayMilkReportDetails();
		}

	}

	/**
	 * Fills the form from oldMilkingReportModel. The stored date "MM/dd/yyyy 00:00:00" is split at
	 * the space to keep the date part, and that part is split at "/" so index 2 gives the year.
	 */
	private void displayMilkReportDetails(){
		selectedMilkingDate = oldMilkingReportModel.getMilkingDate().split(" ")[0];
		selectedYear = selectedMilkingDate.split("/")[2];
		Log.e("Selected record selectedYear", selectedYear+"");
		Log.e("Selected record selectedMilkingDate", selectedMilkingDate+"");

		String displayDate = Util.getDateInRequiredFormat("d MMMM yyyy", new Date(selectedMilkingDate), null, null);
		tvMilkReportDetailsDate.setText(displayDate);
		// An empty stored cows count is displayed as 0.
		edtMilkReportDetailsCowsMilking.setText(oldMilkingReportModel.getCowsMilking().equalsIgnoreCase("") ? "0" : oldMilkingReportModel.getCowsMilking());
		edtMilkReportDetailsVoloume.setText(oldMilkingReportModel.getVolume());
		
		// Volume per cow is not read from the record but recomputed as volume divided by cows,
		// rounded to two places. For example, 250 and 40 give 6.25, and zero cows give 0.0.
		Double voloumePerCow = Double.valueOf(oldMilkingReportModel.getCowsMilking()) == 0 ? 0.0 : Util.round((Double.valueOf(oldMilkingReportModel.getVolume()))/(Double.valueOf(oldMilkingReportModel.getCowsMilking())), 2);
		edtMilkReportDetailsVoloumePerCow.setText(String.valueOf(voloumePerCow));
		
		edtMilkReportDetailsProtein.setText(oldMilkingReportModel.getProtein());
		edtMilkReportDetailsButterFat.setText(oldMilkingReportModel.getButterFat());
		
		
		edtMilkReportDetailsLactose.setText(oldMilkingReportModel.getLactose());
		edtMilkReportDetailsMilkSolids.setText(oldMilkingReportModel.getMilkSolids());
		edtMilkReportDetailsSCC.setText(oldMilkingReportModel.getSCC());
		edtMilkReportDetailsTBC.setText(oldMilkingReportModel.getTBC());
		edtMilkReportDetailsTemprature.setText(oldMilkingReportModel.getTemperature());
	}

	/**
	 * Moves to the first row and copies each listed column into a new model as a string. The
	 * caller owns the cursor and closes it.
	 */
	private void creatSelectedMilkReportObject(Cursor cursor){
		cursor.moveToFirst();
		oldMilkingReportModel = new MilkingReportModel();
		oldMilkingReportModel.setReportId(cursor.getString(cursor.getColumnIndex("MILK_REPORT_ID")));
		oldMilkingReportModel.setReportYear(cursor.getString(cursor.getColumnIndex("MILK_REPORT_YEAR")));
		oldMilkingReportModel.setMilkingDate(cursor.getString(cursor.getColumnIndex("MILK_REPORT_MILKING_DATE")));
		oldMilkingReportModel.setCowsMilking(cursor.getString(cursor.getColumnIndex("MILK_REPORT_COWS_MILKING")));
		oldMilkingReportModel.setVolume(cursor.getString(cursor.getColumnIndex("MILK_REPORT_VOLUME")));
		oldMilkingReportModel.setProtein(cursor.getString(cursor.getColumnIndex("MILK_REPORT_PROTEIN")));
		oldMilkingReportModel.setButterFat(cursor.getString(cursor.getColumnIndex("MILK_REPORT_BUTTER_FAT")));
		oldMilkingReportModel.setLactose(cursor.getString(cursor.getColumnIndex("MILK_REPORT_LUCTOSE")));
		oldMilkingReportModel.setMilkSolids(cursor.getString(cursor.getColumnIndex("MILK_REPORT_MILK_SOLIDS")));
		oldMilkingReportModel.setSCC(cursor.getString(cursor.getColumnIndex("MILK_REPORT_SCC")));
		oldMilkingReportModel.setTBC(cursor.getString(cursor.getColumnIndex("MILK_REPORT_TBC")));
		oldMilkingReportModel.setTemperature(cursor.getString(cursor.getColumnIndex("MILK_REPORT_TEMPERATURE")));
		oldMilkingReportModel.setCreatedBy(cursor.getString(cursor.getColumnIndex("MILK_REPORT_CREATED_BY")));
		oldMilkingReportModel.setCreatedOn(cursor.getString(cursor.getColumnIndex("MILK_REPORT_CREATED_ON")));
		oldMilkingReportModel.setModifiedBy(cursor.getString(cursor.getColumnIndex("MILK_REPORT_MODIFIED_BY")));
		oldMilkingReportModel.setModifiedOn(cursor.getString(cursor.getColumnIndex("MILK_REPORT_MODIFIED_ON")));
		oldMilkingReportModel.setMilkingReportMappingId(cursor.getString(cursor.getColumnIndex("MILK_REPORT_MAPPING_ID")));
		oldMilkingReportModel.setTransectionStatus(cursor.getString(cursor.getColumnIndex("MILK_REPORT_TRANSECTION_STATUS")));
		oldMilkingReportModel.setErrorMessage(cursor.getString(cursor.getColumnIndex("MILK_REPORT_ERROR_MESSAGE")));
	}

	/**
	 * Besides the click listeners, this gives eight numeric fields the same
	 * DecimalDigitsInputFilter arguments, 5 and 2. setFilters replaces any filters already on a
	 * field. Cows milking and volume per cow get no filter here.
	 */
	private void setOnClickListeners(){
		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);
		tvMilkReportDetailsDate.setOnClickListener(this);
		
		edtMilkReportDetailsVoloume.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,2)});
		edtMilkReportDetailsProtein.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,2)});
		edtMilkReportDetailsButterFat.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,2)});
		edtMilkReportDetailsLactose.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,2)});
		edtMilkReportDetailsMilkSolids.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,2)});
		edtMilkReportDetailsSCC.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,2)});
		edtMilkReportDetailsTBC.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,2)});
		edtMilkReportDetailsTemprature.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,2)});
		

	}
	
	/**
	 * Looks up each id in etArr and enables or disables it; this is called with false on entering
	 * edit mode and with true when Edit is tapped.
	 */
	private void enableDisableFields(boolean flag){
		for (int i = 0; i < etArr.length; i++) {
			findViewById(etArr[i]).setEnabled(flag);
		}
	}
	
	/**
	 * Checks mandatory fields
	 */
	private boolean checkMandetoryFields(){
		// Checks run in order and stop at the first failure, so only one dialog is shown: the date
		// must be present, then volume must be non-empty, not a lone ".", and non-zero.
		boolean flag = true;
		if(tvMilkReportDetailsDate.getText().toString().length() == 0){
			Util.dialougeBuilder(null, getResources().getString(R.string.validation_milk_date), MilkReportDetailsActivity.this);
			flag = false;
		}else if(Util.isEmpty(edtMilkReportDetailsVoloume) || edtMilkReportDetailsVoloume.getText().toString().equals(".") || Double.valueOf(edtMilkReportDetailsVoloume.getText().toString()) == 0){
			Util.dialougeBuilder(null, getResources().getString(R.string.validation_milk_volume), MilkReportDetailsActivity.this);
			flag = false;
		}else{
			// Only new records repeat the duplicate-date lookup. In edit mode the date view is
			// disabled and the date is the record's own.
			if(oldMilkingReportModel == null){
				String whereClause = "MILK_REPORT_MILKING_DATE" + "='" + selectedMilkingDate + " 00:00:00" + "'";
				Cursor cursor = getContentResolver().query(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, null, whereClause, null, null);
				boolean recordExists = cursor != null && cursor.getCount() > 0;
				if(cursor != null){
					cursor.close();
				}
				if(recordExists){
					selectedMilkingDate = "";
					tvMilkReportDetailsDate.setText("");
					Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_selected_date_record_exists), MilkReportDetailsActivity.this);
					return false;
				}
			}
		}
		return flag;
	}

	/**
	 * Inserts when oldMilkingReportModel is null and updates otherwise. An inserted row's id is
	 * taken from path segment 1 of the returned URI, where "-1" signals failure. For an update, id
	 * holds the count that update returns.
	 */
	private void saveRecordInDB(){
		long id = -1;
		//First check mandetory fields
		if(checkMandetoryFields()){
			if(oldMilkingReportModel == null){
				Log.e(TAG,"MRDA Adding--->: " + "Adding");
				Uri uri = getContentResolver().insert(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, createContentValuesArrForMilkReportDB());
				if(uri.getPathSegments() != null && !uri.getPathSegments().get(1).equalsIgnoreCase("-1")){
					id = Long.valueOf(uri.getPathSegments().get(1));
				}
			}else{
				//UPDATE
				Log.e(TAG,"MRDA Updating--->: " + "Updating");
				// The update targets the row whose report id and mapping id both equal those of
				// the loaded record.
				String whereClause = "MILK_REPORT_ID" + "='" + oldMilkingReportModel.getReportId() + "' AND "  + "MILK_REPORT_MAPPING_ID" + "='" + oldMilkingReportModel.getMilkingReportMappingId()+ "'";
				id = getContentResolver().update(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, createContentValuesArrForMilkReportDB(), whereClause, null);
			}
			if(id != -1){
				//Set shouldRefresh true
				AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("shouldRefresh", true);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
			}
			// Runs whether or not the save succeeded.
			dismissDialog();
		}
	}
	
	/**
	 * A button reading Save means the form is editable and may hold unsaved input, so a
	 * confirmation is shown first. Otherwise the screen closes at once.
	 */
	private void onCancelledCliked(){
		if(txtSaveTitle.getText().equals(getString(R.string.save))){
			//in READ AND WRITE Mode
			createWarningAlert();
		}else{
			//in READE ONLY Mode
			onBackActivity();
		}
	}

	/**
	 * Both branches store shouldRefresh as false and finish; they differ only in the exit
	 * animation, slide-down for add and sideways for edit. finish only schedules closing, so the
	 * window and focus are still there for hiding the keyboard afterwards.
	 */
	private void onBackActivity(){
		if(oldMilkingReportModel == null){
			//Coming from Add new
			AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("shouldRefresh", false);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
		}else{
			//No need to refresh list because data is not changed
			AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("shouldRefresh", false);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
		}
		//Close input key when activity finishes
		if(getWindow().getCurrentFocus() != null){
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),0);
		}
	}

	/**
	 * Back goes through the same path as the cancel button, so unsaved edits prompt a
	 * confirmation.
	 */
	@Override
	public void onBackPressed(){
		onCancelledCliked();
	}

	/**
	 * Create warning dialog in case of Save mode.
	 */
	private void createWarningAlert(){
		// Ok leaves through onBackActivity without saving, and Cancel only closes the dialog,
		// leaving the form as it was.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("Data will not be saved. Do you want to continue?");

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				onBackActivity();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Reads all three fields directly whichever one changed, treats an empty or lone "." value as
	 * 0, and writes their sum rounded to two places. For example, 3.4 + 4.1 + 4.8 gives 12.3. No
	 * watcher is on the milk-solids field, so this write does not start another calculation.
	 */
	public void calculateMilkSolidsValue(Editable s){
		double variableProtein = 0.0, variableButterFat = 0.0, variableLactose = 0.0;
		
		if(!edtMilkReportDetailsProtein.getText().toString().equalsIgnoreCase("") && !edtMilkReportDetailsProtein.getText().toString().equalsIgnoreCase(".")){
			variableProtein = Double.parseDouble(edtMilkReportDetailsProtein.getText().toString());
		}
		
		if(!edtMilkReportDetailsButterFat.getText().toString().equalsIgnoreCase("") && !edtMilkReportDetailsButterFat.getText().toString().equalsIgnoreCase(".")){
			variableButterFat = Double.parseDouble(edtMilkReportDetailsButterFat.getText().toString());
		}
		
		if(!edtMilkReportDetailsLactose.getText().toString().equalsIgnoreCase("") && !edtMilkReportDetailsLactose.getText().toString().equalsIgnoreCase(".")){
			variableLactose = Double.parseDouble(edtMilkReportDetailsLactose.getText().toString());
		}
		
		double result = Util.round(variableProtein+variableButterFat+variableLactose, 2);
		edtMilkReportDetailsMilkSolids.setText((result)+"");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancel_title:
			onCancelledCliked();
			break;
		case R.id.txt_save_title:
			// Edit turns into Save and enables the fields. Because the label changes, this branch
			// runs at most once per visit, so the watchers below are added only once.
			if(((TextView) v).getText().toString().equalsIgnoreCase(getString(R.string.edit))){
				((TextView) v).setText(getString(R.string.save));
				//make all fields editable
				MODE = "ReadAndWriteMode";
				enableDisableFields(true);
				
				// The date stays disabled and is dimmed to half opacity, so an edited report keeps
				// its original date and cannot clash with another record.
				tvMilkReportDetailsDate.setEnabled(false);
				tvMilkReportDetailsDate.setAlpha(0.5f);
				
				voloumeTextWatcher = new TextWatcherForVoloume();
				cowsMilkingTextWatcher = new TextWatcherForCowsMilking();
				edtMilkReportDetailsCowsMilking.addTextChangedListener(cowsMilkingTextWatcher);
				edtMilkReportDetailsVoloume.addTextChangedListener(voloumeTextWatcher);
				
				proteinTextWatcher = new TextWatcherForProtein();
				butterFatTextWatcher = new TextWatcherForButterFat();
				lactoseTextWatcher = new TextWatcherForLactose();
				edtMilkReportDetailsProtein.addTextChangedListener(proteinTextWatcher);
				edtMilkReportDetailsButterFat.addTextChangedListener(butterFatTextWatcher);
				edtMilkReportDetailsLactose.addTextChangedListener(lactoseTextWatcher);
				
			}else if(((TextView) v).getText().toString().equalsIgnoreCase(getString(R.string.save))){
				// The keyboard is hidden after the save attempt, whether or not validation passed.
				saveRecordInDB();
				//Close input key when activity finishes
				if(getWindow().getCurrentFocus() != null){
					inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),0);
				}
			}
			break;
		case R.id.et_milk_report_date:
			Calendar calender = Calendar.getInstance();
			// The picker always opens on today's date, not on the date already chosen; Calendar
			// months are zero-based like DatePicker's.
			Dialog datePickerDialog = new DatePickerDialog(this, dateSetListener, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;
		default:
			break;
		}			
	}


	/**
	 * Creates Content Values to add into Milk Report Db	
	 */
	private ContentValues createContentValuesArrForMilkReportDB(){
		// Builds the full column set for both insert and update. The report id is copied from the
		// loaded record only when it differs from both strings tested; otherwise it is written as
		// an empty string.
		ContentValues values = new ContentValues();

		//Milk Report Id
		if(oldMilkingReportModel != null && !oldMilkingReportModel.getReportId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && !oldMilkingReportModel.getReportId().equalsIgnoreCase("")){
			values.put("MILK_REPORT_ID", oldMilkingReportModel.getReportId());
		}else{
			values.put("MILK_REPORT_ID", "");
		}

		//Date
		values.put("MILK_REPORT_MILKING_DATE", (selectedMilkingDate != null && !selectedMilkingDate.equals("")) ? selectedMilkingDate + " " + "00:00:00" : "");
		values.put("MILK_REPORT_YEAR", selectedYear);
		// A blank cows count is saved as integer 0.
		values.put("MILK_REPORT_COWS_MILKING", Integer.valueOf(edtMilkReportDetailsCowsMilking.getText().toString().equals("") ? "0" : edtMilkReportDetailsCowsMilking.getText().toString()));
		// Volume is parsed with no blank check because checkMandetoryFields has already rejected
		// empty, lone "." and zero values. Volume per cow is parsed as the numeric text that the
		// watchers or displayMilkReportDetails put there.
		values.put("MILK_REPORT_VOLUME", Double.valueOf(Util.round(Double.parseDouble(edtMilkReportDetailsVoloume.getText().toString()), 2)));
		values.put("MILK_REPORT_VOLUME_PER_COW", Double.valueOf(Util.round(Double.parseDouble(edtMilkReportDetailsVoloumePerCow.getText().toString()), 2)));
		// Each optional measurement becomes 0.0 when empty or a lone "." and is otherwise rounded
		// by Util.round to two places.
		values.put("MILK_REPORT_PROTEIN", Double.valueOf(edtMilkReportDetailsProtein.getText().toString().equals("") || edtMilkReportDetailsProtein.getText().toString().equals(".") ? 0.0 : (Util.round(Double.parseDouble(edtMilkReportDetailsProtein.getText().toString()), 2))));
		values.put("MILK_REPORT_BUTTER_FAT", Double.valueOf(edtMilkReportDetailsButterFat.getText().toString().equals("") || edtMilkReportDetailsButterFat.getText().toString().equals(".") ? 0.0 : (Util.round(Double.parseDouble(edtMilkReportDetailsButterFat.getText().toString()), 2))));
		values.put("MILK_REPORT_LUCTOSE", Double.valueOf(edtMilkReportDetailsLactose.getText().toString().equals("") || edtMilkReportDetailsLactose.getText().toString().equals(".") ? 0.0 : (Util.round(Double.parseDouble(edtMilkReportDetailsLactose.getText().toString()), 2))));
		values.put("MILK_REPORT_MILK_SOLIDS", Double.valueOf(edtMilkReportDetailsMilkSolids.getText().toString().equals("") || edtMilkReportDetailsMilkSolids.getText().toString().equals(".") ? 0.0 : (Util.round(Double.parseDouble(edtMilkReportDetailsMilkSolids.getText().toString()), 2))));
		values.put("MILK_REPORT_SCC", Double.valueOf(edtMilkReportDetailsSCC.getText().toString().equals("") || edtMilkReportDetailsSCC.getText().toString().equals(".") ? 0.0 :  (Util.round(Double.parseDouble(edtMilkReportDetailsSCC.getText().toString()), 2))));
		values.put("MILK_REPORT_TBC", Double.valueOf(edtMilkReportDetailsTBC.getText().toString().equals("") || edtMilkReportDetailsTBC.getText().toString().equals(".") ? 0.0 : (Util.round(Double.parseDouble(edtMilkReportDetailsTBC.getText().toString()), 2))));
		values.put("MILK_REPORT_TEMPERATURE", Double.valueOf(edtMilkReportDetailsTemprature.getText().toString().equals("") || edtMilkReportDetailsTemprature.getText().toString().equals(".") ? 0.0 : (Util.round(Double.parseDouble(edtMilkReportDetailsTemprature.getText().toString()), 2))));

		// Created-by and created-on are written with the current user and time only for a new
		// record; updates keep the stored ones.
		if(oldMilkingReportModel == null){
			values.put("MILK_REPORT_CREATED_BY", AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserId", ""));
			values.put("MILK_REPORT_CREATED_ON", Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
		}
		// Modified-by and modified-on are refreshed on every save, unlike the created pair.
		values.put("MILK_REPORT_MODIFIED_BY", AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserId", ""));
		values.put("MILK_REPORT_MODIFIED_ON", Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));

		//If Record is recently inserted
		if(oldMilkingReportModel == null){
			values.put("MILK_REPORT_MAPPING_ID", Util.generateRandomUUID());
			values.put("MILK_REPORT_TRANSECTION_STATUS", "1");
		}else{
			//Record is old 
			if(oldMilkingReportModel.getMilkingReportMappingId() != null && !oldMilkingReportModel.getMilkingReportMappingId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && !oldMilkingReportModel.getMilkingReportMappingId().equalsIgnoreCase("")){
				values.put("MILK_REPORT_MAPPING_ID", oldMilkingReportModel.getMilkingReportMappingId());
			}else
				values.put("MILK_REPORT_MAPPING_ID", Util.generateRandomUUID());

			values.put("MILK_REPORT_TRANSECTION_STATUS", "2");
		}
		// Any stored error message is cleared on each save.
		values.put("MILK_REPORT_ERROR_MESSAGE","");
		
		Log.e(TAG, "MRDA Record insert--->: " + values.toString());
		return values;
	}

	/**
	 * Guarded with a null check so it can run after any save attempt.
	 */
	private void dismissDialog() {
		if (dlg != null) {
			dlg.dismiss();
		}
	};
	
	
	/**
	 * Sets today as the date in the same two formats the picker uses, plus the year, so a new
	 * record can be saved without opening the picker.
	 */
	private void setDefaultDate(){
		Date cDate = new Date();
		Calendar calInstance = Calendar.getInstance();
		calInstance.setTimeInMillis(cDate.getTime());
		selectedYear = String.valueOf(calInstance.get(Calendar.YEAR));
		Log.e("Default selectedYear", selectedYear+"");
		SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.US);
		String selectedDate = sdf.format(calInstance.getTime());
		tvMilkReportDetailsDate.setText(selectedDate);
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		selectedMilkingDate = sdf1.format(calInstance.getTime());
		Log.e("Default selectedMilkingDate", selectedMilkingDate+"");
	}
	
	/*
	 * Checks entered DOB is not after Current Date. True if after else false
	 */
	private boolean validateEnteredDOBIsAfterCurrent(String strDate) {
		DateFormat formater = new SimpleDateFormat("yyyy-MM-dd");  
		Date tempParsedUtilDate = null;
		try {
			tempParsedUtilDate = formater.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date tempParsedUtilCurrentDate = null;
		try {
			// Formatting and then parsing today strips the time of day before the comparison.
			tempParsedUtilCurrentDate = formater.parse(formater.format((new Date())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		java.sql.Date currentDate = new java.sql.Date(tempParsedUtilCurrentDate.getTime());
		java.sql.Date dobDate = new java.sql.Date(tempParsedUtilDate.getTime());
		return dobDate.after(currentDate);
	}
	
	/**
	 * Keeps volume per cow equal to volume divided by cows, rounded to two places; 250 and 40 give
	 * 6.25. It shows 0.0 when either field is empty or zero, when volume is ".", or when the cows
	 * text is ".", "0." or ".0".
	 */
	class TextWatcherForCowsMilking implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public synchronized void afterTextChanged(Editable s) {
			if(!s.toString().equalsIgnoreCase("") && !edtMilkReportDetailsVoloume.getText().toString().equalsIgnoreCase("")){
				if(!edtMilkReportDetailsVoloume.getText().toString().equalsIgnoreCase(".") && Double.parseDouble(edtMilkReportDetailsCowsMilking.getText().toString()) != 0.0 && Double.parseDouble(edtMilkReportDetailsVoloume.getText().toString()) != 0.0){
					if(!s.toString().equalsIgnoreCase(".") && !s.toString().equalsIgnoreCase("0.") && !s.toString().equalsIgnoreCase(".0")){
						double divisorVoloume = Double.parseDouble(edtMilkReportDetailsVoloume.getText().toString());
						double dividentCowsMilking = Double.parseDouble(edtMilkReportDetailsCowsMilking.getText().toString());
						double result = Util.round((divisorVoloume / dividentCowsMilking), 2);
						edtMilkReportDetailsVoloumePerCow.setText(result+"");
					}else{
						edtMilkReportDetailsVoloumePerCow.setText("0.0");
					}
				}else{
					edtMilkReportDetailsVoloumePerCow.setText("0.0");
				}
			}else{
				edtMilkReportDetailsVoloumePerCow.setText("0.0");
			}
		}
	}
	
	/**
	 * Mirrors the cows watcher from the volume side, using the same formula. Here the "." and "0."
	 * checks apply to the volume text, and the zero test applies to the cows count.
	 */
	class TextWatcherForVoloume implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public synchronized void afterTextChanged(Editable s) {
			if(!s.toString().equalsIgnoreCase("") && !edtMilkReportDetailsCowsMilking.getText().toString().equalsIgnoreCase("")){
				if(Double.parseDouble(edtMilkReportDetailsCowsMilking.getText().toString()) != 0.0 && Double.parseDouble(edtMilkReportDetailsCowsMilking.getText().toString()) != 0.0){
					if(!s.toString().equalsIgnoreCase(".") && !s.toString().equalsIgnoreCase("0.") && !s.toString().equalsIgnoreCase(".0")){
						double divisorVoloume = Double.parseDouble(edtMilkReportDetailsVoloume.getText().toString());
						double dividentCowsMilking = Double.parseDouble(edtMilkReportDetailsCowsMilking.getText().toString());
						double result = Util.round((divisorVoloume / dividentCowsMilking), 2);
						edtMilkReportDetailsVoloumePerCow.setText(result+"");
					}else{
						edtMilkReportDetailsVoloumePerCow.setText("0.0");
					}
				}else{
					edtMilkReportDetailsVoloumePerCow.setText("0.0");
				}
			}else{
				edtMilkReportDetailsVoloumePerCow.setText("0.0");
			}
		}
	}
	
	/**
	 * A change in protein recomputes milk solids from all three component fields.
	 */
	class TextWatcherForProtein implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public synchronized void afterTextChanged(Editable s) {
			calculateMilkSolidsValue(s);
		}
	}
	
	/**
	 * A change in butter fat recomputes milk solids in the same way.
	 */
	class TextWatcherForButterFat implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public synchronized void afterTextChanged(Editable s) {
			calculateMilkSolidsValue(s);
		}
	}
	
	/**
	 * A change in lactose recomputes milk solids in the same way.
	 */
	class TextWatcherForLactose implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public synchronized void afterTextChanged(Editable s) {
			calculateMilkSolidsValue(s);
		}
	}
	

}
