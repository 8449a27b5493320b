/*
 * Shows, edits and creates a service record that ties together a sire, a dam, a service date, a
 * projected calving date and the user who recorded it. On creation a background task rebuilds the
 * record from a serialized intent extra and resolves its ids to display names from local tables.
 * It then switches the screen to read-only display or blank entry, depending on the requestId
 * extra. User picks arrive through the date picker listener, the two selection-activity results
 * and the custom dialog callback, and are kept in the selected* fields. Saving validates the shown
 * text, turns those fields into ContentValues, inserts or updates depending on
 * oldBatchServiceModel, and raises the shouldRefresh preference.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.AnimalBullModel;
import com.jalravo.jalravo_touch.entity.AnimalDiaryGroupModel;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.BatchService;
import com.jalravo.jalravo_touch.entity.FarmUserModel;
import com.jalravo.jalravo_touch.entity.TreatmentAnimal;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for every tappable view and as the callback for the recorded-by
 * selection dialog.
 */
public class ServiceDetailsActivity extends BaseActionbarEditActivity implements View.OnClickListener,
		CustomDialogItemSelectionInterface {

	private static final String TAG = "ServiceDetailsActivity";

	private TextView txtCancelTitle, txtSaveTitle, tvTitle;
	private static String MODE = "ReadOnlyMode";

	/**
	 * The date and calving text views hold the display form such as '5 January yyyy', which
	 * autoCalculateCalvingDate parses back. The stored forms are kept in the string fields below.
	 */
	private TextView txtServiceDetailsDate, txtServiceDetailsRecordedBy, txtServiceDetailsSireUsed,
			txtServiceDetailsProjectedCalvingDate, txtServiceDetailsStrawsUsed, txtServiceDetailsAnimalId;
	/**
	 * The arrows are shown in edit mode and hidden in read-only mode; tapping an arrow does the
	 * same as tapping its text view.
	 */
	private ImageView ivServiceDetailsDateArrow, ivServiceDetailsRecordedByArrow, ivServiceDetailsSireUsedArrow,
			ivServiceDetailsStrawsUsedArrow, ivServiceDetailsAnimalIdArrow;
	private Button btnServiceDetailsSaveAndAddNew;

	// All IDs regarding Sires, Dams, Recorded by (User), Date
	private String selectedSireId = "", selectedSireName = "", selectedDamName = "", selectedDamId = "",
			selectedDamMappingId = "";
	/**
	 * Filled either by getUserNameFromId for a loaded record or by onCustomDialogItemSelected; the
	 * id is what gets saved, and the name is only displayed.
	 */
	private String selectedRecordedByUserId = "", selectedRecordedByUserName = "";
	/**
	 * selectedDate is a scratch value for the 'd MMMM yyyy' display form and is overwritten by
	 * each date step. selectedServiceDate and selectedCalvingDate keep the 'MM/dd/yyyy' form that
	 * createContentValuesArrForServiceDB stores; they start as null, which the save step treats
	 * like empty.
	 */
	private String selectedDate = "", selectedServiceDate, selectedCalvingDate;
	/**
	 * Diary group id of the default group named Female, set by getSexIdsFromDB in the background
	 * task and passed to the dam picker; it stays empty if no such group is found.
	 */
	private String femaleSexId = "";

	/**
	 * Null means the next save inserts a new row; non-null means it updates the row carrying this
	 * record's mapping id. Set in detectLastScreen and cleared by prepairNewRecordEntryScreen.
	 */
	private BatchService oldBatchServiceModel;
	private InputMethodManager inputManager;
	/**
	 * One progress dialog shared by the loading task and the save path; dismissDialog tolerates it
	 * being null.
	 */
	private ProgressDialog dlg;

	/**
	 * Runs when the user confirms a date; the view.isShown() check makes it act only while the
	 * picker view is on screen.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			if (view.isShown()) {
				SimpleDateFormat sdf, sdf1;
				// monthOfYear is zero based, so picking the fifth of January builds 'yyyy/1/5',
				// which the Date(String) constructor parses as a local date.
				selectedDate = String.valueOf(year) + "/" + String.valueOf(monthOfYear + 1) + "/"
						+ String.valueOf(dayOfMonth);
				Date date = new Date(selectedDate);
				Calendar calender = Calendar.getInstance();
				calender.setTimeInMillis(date.getTime());
				// The same instant is formatted twice: '5 January yyyy' for the text view and
				// '01/05/yyyy' for storage.
				sdf = new SimpleDateFormat("d MMMM yyyy", Locale.US);
				selectedDate = sdf.format(calender.getTime());
				txtServiceDetailsDate.setText(selectedDate);

				sdf1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
				selectedServiceDate = sdf1.format(calender.getTime());
				Log.e("selectedServiceDate ", selectedServiceDate + "");

				// Projected calving date is 283 days after the service date
				calender.getTime();
				// Calendar rolls months and years itself: 5 January plus 283 days gives 15 October
				// in a non-leap year.
				calender.add(Calendar.DATE, 283);
				// From here selectedDate holds the calving display string, not the service date.
				selectedDate = sdf.format(calender.getTime());
				txtServiceDetailsProjectedCalvingDate.setText(selectedDate);

				selectedCalvingDate = sdf1.format(calender.getTime());
				Log.e("Auto calculated selectedCalvingDate", selectedCalvingDate + "");

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_herd_service_details);

		// Used to hide the soft keyboard before the screen closes after a save or a confirmed
		// discard.
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initViews();
	}

	private void initViews() {
		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		txtSaveTitle.setVisibility(View.VISIBLE);

		txtServiceDetailsDate = (TextView) findViewById(R.id.txt_service_details_date);
		txtServiceDetailsRecordedBy = (TextView) findViewById(R.id.txt_service_details_recorded_by);
		txtServiceDetailsSireUsed = (TextView) findViewById(R.id.txt_servicel_details_sire_used);
		txtServiceDetailsProjectedCalvingDate = (TextView) findViewById(R.id.txt_servicel_details_projected_date);
		txtServiceDetailsStrawsUsed = (TextView) findViewById(R.id.txt_servicel_details_straws_used);
		txtServiceDetailsAnimalId = (TextView) findViewById(R.id.txt_servicel_details_animal_id);

		ivServiceDetailsDateArrow = (ImageView) findViewById(R.id.iv_service_details_date_arrow);
		ivServiceDetailsRecordedByArrow = (ImageView) findViewById(R.id.iv_servicel_details_recorded_by_arrow);
		ivServiceDetailsSireUsedArrow = (ImageView) findViewById(R.id.iv_servicel_details_sire_used_arrow);
		ivServiceDetailsStrawsUsedArrow = (ImageView) findViewById(R.id.iv_servicel_details_straws_used_arrow);
		ivServiceDetailsAnimalIdArrow = (ImageView) findViewById(R.id.iv_servicel_details_animal_id_arrow);
		btnServiceDetailsSaveAndAddNew = (Button) findViewById(R.id.btn_service_details_save_and_add_new);

		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);
		txtServiceDetailsDate.setOnClickListener(this);
		ivServiceDetailsDateArrow.setOnClickListener(this);
		txtServiceDetailsSireUsed.setOnClickListener(this);
		ivServiceDetailsSireUsedArrow.setOnClickListener(this);
		txtServiceDetailsAnimalId.setOnClickListener(this);
		ivServiceDetailsAnimalIdArrow.setOnClickListener(this);
		txtServiceDetailsRecordedBy.setOnClickListener(this);
		ivServiceDetailsRecordedByArrow.setOnClickListener(this);
		btnServiceDetailsSaveAndAddNew.setOnClickListener(this);

		// Getting a String (BatchService as a String) from a previous
		// screen, doing necessary TASK in background and detecting which screen
		// will be displayed
		GetNecessaryDataFromDBAysnTask serviceRecordDetailsScreenNecessaryInfoAsyncTask = new GetNecessaryDataFromDBAysnTask();
		// Loading runs off the UI thread, and every display decision waits for its onPostExecute,
		// so the fields stay blank until then.
		serviceRecordDetailsScreenNecessaryInfoAsyncTask.execute();

	}

	// Detects which screen will be displayed.
	private void detectLastScreen(BatchService oldBatchServiceModel) {
		// requestId decides the mode: 'OLD_RECORD_DETAILS' shows the passed record read-only,
		// 'ADD_NEW_RECORD' prepares a blank entry with default dates, and any other value leaves
		// the layout as inflated.
		String requestId = getIntent().getStringExtra("requestId");
		if (requestId.equals("OLD_RECORD_DETAILS")) {
			// existing record: display its details read-only
			MODE = "ReadOnlyMode";
			displayAnimalDetailsOnly(oldBatchServiceModel);
			// Keeping the model makes a later save update this record instead of inserting a new
			// one.
			this.oldBatchServiceModel = oldBatchServiceModel;
		} else if (requestId.equals("ADD_NEW_RECORD")) {
			btnServiceDetailsSaveAndAddNew.setVisibility(View.VISIBLE);
			// new entry: fill in the default dates
			setDefaultDateTime();
			tvTitle.setText("Add New");
			MODE = "ReadAndWriteMode";
			this.oldBatchServiceModel = null;
		}
	}

	/*
	 * Displays an existing service record in read-only mode.
	 */
	private void displayAnimalDetailsOnly(BatchService animalDetailsModel) {
		// The 'Edit' label is what onClick and onBackActivity read to know the screen is
		// read-only.
		txtSaveTitle.setText("Edit");
		txtServiceDetailsDate.setEnabled(false);
		txtServiceDetailsRecordedBy.setEnabled(false);
		txtServiceDetailsSireUsed.setEnabled(false);
		txtServiceDetailsProjectedCalvingDate.setEnabled(false);
		txtServiceDetailsAnimalId.setEnabled(false);

		ivServiceDetailsDateArrow.setVisibility(View.GONE);
		ivServiceDetailsRecordedByArrow.setVisibility(View.GONE);
		ivServiceDetailsSireUsedArrow.setVisibility(View.GONE);
		ivServiceDetailsAnimalIdArrow.setVisibility(View.GONE);
		btnServiceDetailsSaveAndAddNew.setVisibility(View.GONE);

		// Show the names loaded for the record
		txtServiceDetailsSireUsed.setText(selectedSireName);
		txtServiceDetailsAnimalId.setText(selectedDamName);

		// A stored value such as '01/05/yyyy 00:00:00' is cut at the first space to '01/05/yyyy'.
		// That part is kept for saving and converted to '5 January yyyy' for display.
		if (animalDetailsModel.getServiceDate() != null && !animalDetailsModel.getServiceDate().equals("")) {
			selectedDate = convertDateInRequiredFormat(animalDetailsModel.getServiceDate().split(" ")[0]);
			selectedServiceDate = animalDetailsModel.getServiceDate().split(" ")[0];
		} else {
			// Null or empty input yields an empty string, leaving the date and, through
			// autoCalculateCalvingDate, the calving date blank; selectedServiceDate is not touched
			// in this branch.
			selectedDate = convertDateInRequiredFormat(animalDetailsModel.getServiceDate());
		}
		txtServiceDetailsDate.setText(selectedDate);
		Log.e("selectedServiceDate ", selectedServiceDate + "");
		// Reset because autoCalculateCalvingDate recomputes selectedDate from the displayed text.
		selectedDate = "";

		// The calving date is not read from the record; it is recomputed as 283 days after the
		// displayed service date.
		autoCalculateCalvingDate();
		txtServiceDetailsRecordedBy.setText(selectedRecordedByUserName);
	}

	/**
	 * Parses the text with the Date(String) constructor and returns it as 'd MMMM yyyy'. Null or
	 * empty input, or any exception while parsing, gives an empty string.
	 */
	private String convertDateInRequiredFormat(String unformattedDate) {
		String convertedDate = "";
		try {
			if (unformattedDate != null && !unformattedDate.equals("")) {
				Date date = new Date(unformattedDate);
				Calendar calender = Calendar.getInstance();
				calender.setTimeInMillis(date.getTime());
				SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.US);
				SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
				convertedDate = sdf.format(calender.getTime());
			}
		} catch (Exception e) {
			convertedDate = "";
		}
		return convertedDate;
	}

	/**
	 * Works from the displayed date text rather than selectedServiceDate. An empty view leaves
	 * both calving values unchanged, and unparseable text only logs the ParseException.
	 */
	private void autoCalculateCalvingDate() {
		SimpleDateFormat sdf, sdf1;
		sdf = new SimpleDateFormat("d MMMM yyyy", Locale.US);
		sdf1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Date date = null;
		Calendar calender = Calendar.getInstance();
		try {
			if (txtServiceDetailsDate.getText().toString() != ""
					&& txtServiceDetailsDate.getText().length() > 0) {
				// Parsing uses the same 'd MMMM yyyy' pattern and US locale that produced the
				// text, so English month names round-trip.
				date = sdf.parse(txtServiceDetailsDate.getText().toString());
				calender.setTime(date);
				calender.add(Calendar.DATE, 283);
				selectedDate = sdf.format(calender.getTime());
				txtServiceDetailsProjectedCalvingDate.setText(selectedDate);

				selectedCalvingDate = sdf1.format(calender.getTime());
				Log.e("Auto calculated selectedCalvingDate", selectedCalvingDate + "");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void dismissDialog() {
		if (null != dlg) {
			dlg.dismiss();
		}
	}

	/**
	 * Quotes a value for direct use in a selection string: DatabaseUtils.sqlEscapeString wraps it
	 * in single quotes and doubles inner quotes, so it's becomes 'it''s'. String.valueOf turns
	 * null into the text null, which is then quoted.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Runs on the background thread. It looks up the bull whose BULL_ID equals the record's sire
	 * id and copies the first match's name and id into the sire fields; an empty sire id or no
	 * match leaves those fields as they were.
	 */
	private void getSireNameFromId(BatchService sercieModel) {
		List<AnimalBullModel> dbAnimalBullist = null;
		String selection = "";
		if (sercieModel != null && !sercieModel.getSireUsed().equalsIgnoreCase("")) {
			selection = "BULL_ID=" + sqlLiteral(sercieModel.getSireUsed());
			dbAnimalBullist = (List<AnimalBullModel>) HelperClassForAllDBTables.getDataListFromDBTable(
					getApplicationContext(), "MasterBullModelsTable",
					Constants.DBTableSelector.BULL_TABLE,
					HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.BULL_TABLE), selection,
					null, null, null, null);

			if (null != dbAnimalBullist && dbAnimalBullist.size() > 0) {
				selectedSireName = dbAnimalBullist.get(0).getBullName();
				selectedSireId = dbAnimalBullist.get(0).getBullId();
			}

		}
	}

	/**
	 * Matches the dam on both the record id and the mapping id of the embedded dairy animal. The
	 * first row supplies the tag shown as the dam name, plus the two ids that are saved back
	 * later.
	 */
	private void getDamNameFromId(BatchService sercieModel) {
		List<BatchAnimal> dbAnimalList = null;
		String selection = "";

		if (sercieModel != null && !sercieModel.getDairyAnimal().getAnimalRecordId().equalsIgnoreCase("")) {
			selection = "ANIMAL_RECORD_ID="
					+ sqlLiteral(sercieModel.getDairyAnimal().getAnimalRecordId()) + " AND "
					+ "ANIMAL_RECORD_MAPPING_ID="
					+ sqlLiteral(sercieModel.getDairyAnimal().getAnimalRecordMappingId());
			dbAnimalList =

			(List<BatchAnimal>) HelperClassForAllDBTables.getDataListFromDBTable(
					getApplicationContext(), "AnimalRecordTable",
					Constants.DBTableSelector.ANIMAL_TABLE,
					HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE),
					selection, null, null, null, null);

			if (null != dbAnimalList && dbAnimalList.size() > 0) {
				selectedDamName = dbAnimalList.get(0).getTag();
				selectedDamId = dbAnimalList.get(0).getRecordId();
				selectedDamMappingId = dbAnimalList.get(0).getRecordMappingId();
			}

		}
	}

	/**
	 * Resolves the recorded-by id to a farm user. The first match fills both the id and the
	 * displayed name; no match leaves them empty.
	 */
	private void getUserNameFromId(BatchService serviceModel) {
		List<FarmUserModel> dbFarmUserList = null;
		String selection = "";

		if (serviceModel != null && !serviceModel.getRecordedById().equalsIgnoreCase("")) {
			selection = "FARM_USER_ID=" + sqlLiteral(serviceModel.getRecordedById());
			dbFarmUserList = (List<FarmUserModel>) HelperClassForAllDBTables.getDataListFromDBTable(
					getApplicationContext(), "MasterUserModelsTable",
					Constants.DBTableSelector.FARM_USER_TABLE,
					HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.FARM_USER_TABLE),
					selection, null, null, null, null);

			if (null != dbFarmUserList && dbFarmUserList.size() > 0) {
				selectedRecordedByUserId = dbFarmUserList.get(0).getId();
				selectedRecordedByUserName = dbFarmUserList.get(0).getName();
			}

		}
	}

	/**
	 * Re-enables the four pickable rows. The projected calving date stays disabled because it is
	 * derived from the service date.
	 */
	private void enableEditMode() {
		ivServiceDetailsDateArrow.setVisibility(View.VISIBLE);
		ivServiceDetailsRecordedByArrow.setVisibility(View.VISIBLE);
		ivServiceDetailsSireUsedArrow.setVisibility(View.VISIBLE);
		ivServiceDetailsAnimalIdArrow.setVisibility(View.VISIBLE);

		txtServiceDetailsDate.setEnabled(true);
		txtServiceDetailsRecordedBy.setEnabled(true);
		txtServiceDetailsSireUsed.setEnabled(true);
		txtServiceDetailsAnimalId.setEnabled(true);

		btnServiceDetailsSaveAndAddNew.setVisibility(View.VISIBLE);
	}

	private void showDialog() {
		if (dlg != null && !dlg.isShowing()) {
			dlg = ProgressDialog.show(this, "", getString(R.string.please_wait));
		}
	}

	/**
	 * Checks the visible text, not the stored ids, in the order date, recorded by, sire, dam. The
	 * first empty one shows its message and the method returns false; the projected calving date
	 * is not checked.
	 */
	private boolean checkMandetoryFields() {
		boolean proceed = false;
		if (txtServiceDetailsDate.getText().toString().equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_service_date),
					this);
		} else if (txtServiceDetailsRecordedBy.getText().toString().equalsIgnoreCase("")) {
			Util.dialougeBuilder(null,
					getResources().getString(R.string.validation_msg_no_service_served_by), this);
		} else if (txtServiceDetailsSireUsed.getText().toString().equalsIgnoreCase("")) {
			Util.dialougeBuilder(null,
					getResources().getString(R.string.validation_msg_no_service_sire_used), this);
		} else if (txtServiceDetailsAnimalId.getText().toString().equalsIgnoreCase("")) {
			Util.dialougeBuilder(null,
					getResources().getString(R.string.validation_msg_no_service_animal_id), this);
		} else {
			proceed = true;
		}
		return proceed;
	}

	/**
	 * Reads every diary group and keeps the id of a default group whose name is exactly 'Female'.
	 * If several match the last one wins, and if none match femaleSexId keeps its previous value.
	 */
	private void getSexIdsFromDB() {
		List<AnimalDiaryGroupModel> dbAnimalGroupsList = null;
		int groupsListSize = 0;

		// get all the Sex ids those will be used as filters when selecting
		// damIds
		dbAnimalGroupsList = (List<AnimalDiaryGroupModel>) HelperClassForAllDBTables.getDataListFromDBTable(
				getApplicationContext(), "MasterDiaryGroupModelsTable",
				Constants.DBTableSelector.DIARY_GROUP_TABLE,
				HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.DIARY_GROUP_TABLE),
				null, null, null, null, null);

		// A null list is treated as empty, so the loop does not run.
		if (dbAnimalGroupsList != null) {
			groupsListSize = dbAnimalGroupsList.size();
		}
		for (int i = 0; i < groupsListSize; i++) {
			if (dbAnimalGroupsList.get(i).getIsDiaryGroupDefault()) {

				if (dbAnimalGroupsList.get(i).getDiaryGroupName().equals("Female")) {
					femaleSexId = dbAnimalGroupsList.get(i).getDiaryGroupId();
				}
			}
		}
	}

	/**
	 * Does nothing unless checkMandetoryFields passes. goBack true closes the screen after saving;
	 * false keeps it open for the save-and-add-new flow.
	 */
	private void insertRecordInDB(boolean goBack) {
		if (checkMandetoryFields()) {
			showDialog();
			long result;
			if (oldBatchServiceModel == null) {
				Log.e(TAG, "SDA Adding--->: " + "Adding");
				result = HelperClassForAllDBTables.insertInDBTable(getApplicationContext(),
						"ServiceRecordTable",
						createContentValuesArrForServiceDB());

			} else {
				Log.e(TAG, "SDA Updating--->: " + "Updating");
				// Updates target the row by its mapping id, which
				// createContentValuesArrForServiceDB writes back unchanged.
				String whereClause = "SERVICE_RECORD_MAPPING_ID="
						+ sqlLiteral(oldBatchServiceModel.getServiceMappingId());
				result = HelperClassForAllDBTables.updateInDBTable(getApplicationContext(),
						"ServiceRecordTable",
						createContentValuesArrForServiceDB(), whereClause);
			}
			if (getWindow().getCurrentFocus() != null)
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			// Only a result other than -1 sets shouldRefresh; a result of -1 leaves the flag as it
			// was.
			if (result != -1) // Success
			{
				AppSharedPreferences.getInstance(getApplicationContext())
						.saveBooleanInSP("shouldRefresh", true);
			}
			if (goBack) {
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
			}
			dismissDialog();
		}
	}

	/**
	 * Clears both the visible text and the backing ids so nothing from the saved record carries
	 * into the next one. The date is cleared too, so the user must pick a new service date before
	 * the next save passes validation.
	 */
	private void prepairNewRecordEntryScreen() {
		MODE = "ReadAndWriteMode";
		txtServiceDetailsAnimalId.setText("");
		txtServiceDetailsRecordedBy.setText("");
		txtServiceDetailsSireUsed.setText("");

		txtServiceDetailsProjectedCalvingDate.setText("");
		txtServiceDetailsDate.setText("");
		// Clearing all the older Ids, Names, Dates etc.
		selectedSireId = "";
		selectedSireName = "";
		selectedDamName = "";
		selectedDamId = "";
		selectedDamMappingId = "";
		selectedRecordedByUserId = "";
		selectedRecordedByUserName = "";
		selectedDate = "";
		selectedServiceDate = "";
		selectedCalvingDate = "";

		// The next save creates a new record
		oldBatchServiceModel = null;
	}

	@Override
	public void onBackPressed() {
		onBackActivity();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.txt_cancel_title:
			onBackActivity();
			break;
		case R.id.txt_save_title:
			// The label is a two-state toggle: 'Edit' unlocks the fields and becomes 'Save', while
			// 'Save' writes the record and closes the screen.
			if (((TextView) v).getText().toString().equalsIgnoreCase("Edit")) {
				((TextView) v).setText("Save");
				MODE = "ReadAndWriteMode";
				enableEditMode();

			} else if (((TextView) v).getText().toString().equalsIgnoreCase("Save")) {
				insertRecordInDB(true);
			}
			break;

		case R.id.txt_service_details_date:
		case R.id.iv_service_details_date_arrow:

			displayDateDailog();

			break;
		case R.id.txt_service_details_recorded_by:
		case R.id.iv_servicel_details_recorded_by_arrow:
			// open Dialog
			DialogFragment custDialog = new CustomSelectionDialogFragForHerd(
					Constants.DBTableSelector.FARM_USER_TABLE, this);
			// The fragment reports the picked user back through onCustomDialogItemSelected,
			// because this activity is passed to it as the callback.
			custDialog.show(getSupportFragmentManager(), "");

			break;
		case R.id.txt_servicel_details_sire_used:
		case R.id.iv_servicel_details_sire_used_arrow:
			// Request code 6 marks a sire pick in onActivityResult, and the current sire id is
			// passed along under SELECTED_SIRE_OR_DAM_ID.
			intent = new Intent(this, AnimalDamAndSireSelectionActivity.class);
			intent.putExtra("IS_SIRE_SELECTED", true);
			intent.putExtra("SELECTED_SIRE_OR_DAM_ID", selectedSireId);
			startActivityForResult(intent, 6);

			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
			break;
		case R.id.txt_servicel_details_animal_id:
		case R.id.iv_servicel_details_animal_id_arrow:
			intent = new Intent(this, AnimalDamAndSireSelectionActivity.class);
			intent.putExtra("IS_SIRE_SELECTED", false);
			// Hands the dam picker the female group id loaded at startup; it is empty if that load
			// found none.
			intent.putExtra("FEMALE_SEX_ID", femaleSexId);
			intent.putExtra("SELECTED_SIRE_OR_DAM_ID", selectedDamId);
			// Request code 7 must match the dam case in onActivityResult, which sets
			// selectedDamMappingId for a newly picked dam.
			startActivityForResult(intent, 7);

			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
			break;

		case R.id.btn_service_details_save_and_add_new:
			// save data and go to new screen
			if (checkMandetoryFields()) {
				insertRecordInDB(false);
				prepairNewRecordEntryScreen();
			}
			break;

		default:
			break;
		}
	}

	/*
	 * Creates and returns ContentValues[] holding the service record. A new
	 * record is created when oldBatchServiceModel is null, otherwise the
	 * existing one is updated.
	 */
	private ContentValues[] createContentValuesArrForServiceDB() {
		ContentValues contentValues;
		// Both date columns get " 00:00:00" appended only when a date is set; an empty date is
		// stored as "". The created columns are set only for a new record; the modified columns
		// take the current time on every save.
		contentValues = new ContentValues();

		// ServiceId
		if (oldBatchServiceModel != null && !oldBatchServiceModel.getServiceId().equalsIgnoreCase(""))
			contentValues.put("SERVICE_RECORD_ID", oldBatchServiceModel.getServiceId());
		else
			contentValues.put("SERVICE_RECORD_ID", "");
		// RecordedBy
		contentValues.put("SERVICE_RECORD_RECORDED_BY_ID", selectedRecordedByUserId);
		// SireUsed
		contentValues.put("SERVICE_RECORD_SIRE_USED", selectedSireId);
		// ProjectedDate
		contentValues
				.put("SERVICE_RECORD_PROJECTED_CALVING_DATE",
						selectedCalvingDate != null && !selectedCalvingDate.equals("") ? selectedCalvingDate
								+ " " + "00:00:00" : "");
		// DairyAnimal
		TreatmentAnimal treatmentAnimal = new TreatmentAnimal();
		// The dam is stored as a serialized TreatmentAnimal holding its record id and mapping id,
		// the same two keys getDamNameFromId matches on when reloading.
		treatmentAnimal.setAnimalRecordId(selectedDamId);
		treatmentAnimal.setAnimalRecordMappingId(selectedDamMappingId);

		contentValues.put("SERVICE_RECORD_DAIRY_ANIMAL",
				Util.convertObjectToString(treatmentAnimal));

		// ServiceDate
		contentValues.put("SERVICE_RECORD_SERVICE_DATE",
				selectedServiceDate != null && !selectedServiceDate.equals("") ? selectedServiceDate + " "
						+ "00:00:00" : "");

		// CreatedOn
		if (oldBatchServiceModel == null)
			contentValues.put("SERVICE_RECORD_CREATED_ON",
					Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
		// ModifiedOn
		contentValues.put("SERVICE_RECORD_MODIFIED_ON",
				Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
		// CreatedBy
		if (oldBatchServiceModel == null)
			contentValues.put(
					"SERVICE_RECORD_CREATED_BY",
					AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP(
							"authUserId", ""));
		// ModifiedBy
		contentValues.put(
				"SERVICE_RECORD_MODIFIED_BY",
				AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP(
						"authUserId", ""));

		// ServiceMappingId
		if (oldBatchServiceModel == null) {
			// A fresh UUID identifies a new record; updates keep the loaded one so the where
			// clause in insertRecordInDB still matches.
			contentValues.put("SERVICE_RECORD_MAPPING_ID", Util.generateRandomUUID());
			contentValues.put("SERVICE_RECORD_TRANSECTION_STATUS", "1"); // New
																			// Entry
		} else {
			contentValues.put("SERVICE_RECORD_MAPPING_ID",
					oldBatchServiceModel.getServiceMappingId());
			contentValues.put("SERVICE_RECORD_TRANSECTION_STATUS", "2"); // Update
		}

		// The error message column is cleared on every save.
		contentValues.put("SERVICE_RECORD_ERROR_MESSAGE", "");
		Log.e(TAG, "SDA Movement insert/update--->: " + contentValues.toString());
		// Wrapped in a one-element array because the insert and update helpers take an array.
		ContentValues contentValuesArr[] = { contentValues };
		return contentValuesArr;
	}

	/**
	 * The picker opens on today's date rather than on the date already shown.
	 */
	private void displayDateDailog() {
		Calendar c = Calendar.getInstance();
		Dialog dataPickerDailog = new DatePickerDialog(this, dateSetListener, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dataPickerDailog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK with data changes anything, so a cancelled pick keeps the previous
		// selection.
		switch (requestCode) {
		case 6:
			if (data != null && resultCode == RESULT_OK) {
				selectedSireName = data.getStringExtra("SELECTED_SIRE_NAME");
				selectedSireId = data.getStringExtra("SELECTED_SIRE_OR_DAM_ID");

				txtServiceDetailsSireUsed.setText(selectedSireName);
			}
			break;

		case 7:
			if (data != null && resultCode == RESULT_OK) {
				// The dam picker returns its name under the same SELECTED_SIRE_NAME key the sire
				// result uses.
				selectedDamName = data.getStringExtra("SELECTED_SIRE_NAME");
				selectedDamId = data.getStringExtra("SELECTED_SIRE_OR_DAM_ID");
				// Only the dam result carries a mapping id, which is saved as part of the dairy
				// animal.
				selectedDamMappingId = data.getStringExtra("SELECTED_SIRE_OR_DAM_MAPPING_ID");

				txtServiceDetailsAnimalId.setText(selectedDamName);

			}
			break;
		default:
			break;
		}

	}

	/*
	 * In edit mode, warns that unsaved data will be lost; otherwise closes the
	 * screen without requesting a refresh.
	 */
	private void onBackActivity() {
		// A 'Save' label, as set when Edit is tapped, means leaving asks for confirmation first.
		// Otherwise the screen closes and shouldRefresh is cleared.
		if (txtSaveTitle.getText().toString().equalsIgnoreCase("Save")) {
			createWarningAlert();
		} else {
			AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP(
					"shouldRefresh", false);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
		}
	}

	/*
	 * Just open a Dialog and bind some options with the Dialog. Particularly
	 * 'Ok' and 'Cancel'
	 */
	private void createWarningAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("Data will not be saved. Do you want to continue?");
		builder.setPositiveButton("Ok", new Dialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// RESULT_CANCELED together with shouldRefresh false tells the caller that nothing
				// changed.
				setResult(RESULT_CANCELED, null);
				if (getWindow().getCurrentFocus() != null)
					inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP(
						"shouldRefresh", false);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
			}
		});

		// Setting Negative "Cancel" Button
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only closes the alert and leaves the screen and its unsaved picks in
				// place.
				dialog.cancel();
			}
		});
		AlertDialog dislogObj = builder.create();
		dislogObj.show();

	}

	/**
	 * sets default service date and projected calving date
	 * */
	private void setDefaultDateTime() {
		// Fills in today as the service date and today plus 283 days as the projected calving
		// date, in both display and storage forms, for a new record.
		Date cDate = new Date();
		SimpleDateFormat sdf, sdf1;
		Calendar calender = Calendar.getInstance();
		calender.setTimeInMillis(cDate.getTime());
		sdf = new SimpleDateFormat("d MMMM yyyy", Locale.US);

		selectedDate = sdf.format(calender.getTime());
		txtServiceDetailsDate.setText(selectedDate);

		sdf1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		selectedServiceDate = sdf1.format(calender.getTime());
		Log.e("Default selectedServiceDate", selectedServiceDate + "");

		calender.getTime();
		calender.add(Calendar.DATE, 283);
		selectedDate = sdf.format(calender.getTime());
		txtServiceDetailsProjectedCalvingDate.setText(selectedDate);

		selectedCalvingDate = sdf1.format(calender.getTime());

		Log.e("Default selectedCalvingDate", selectedCalvingDate + "");

	}

	// On items selected from the custom dialog
	@Override
	public void onCustomDialogItemSelected(int position, String selectedName, String selectedNameId,
			Constants.DBTableSelector _switchKeySelector, Bundle otherNecessaryData) {
		// Only the recorded-by dialog is opened with this callback here, so position, selector and
		// bundle are ignored and the pick goes straight into the recorded-by fields.
		selectedRecordedByUserId = selectedNameId;
		selectedRecordedByUserName = selectedName;
		txtServiceDetailsRecordedBy.setText(selectedName);

	}

	/**
	 * Loads the record and lookup data off the UI thread, then applies them on the UI thread. The
	 * lookups must finish before detectLastScreen, because displayAnimalDetailsOnly reads the
	 * names they set.
	 */
	class GetNecessaryDataFromDBAysnTask extends AsyncTask<Void, Void, BatchService> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the background work starts and dismissed in onPostExecute after the
			// screen mode is applied.
			dlg = ProgressDialog.show(ServiceDetailsActivity.this, "", getString(R.string.please_wait));
		}

		@Override
		protected BatchService doInBackground(Void... arg0) {
			BatchService serviceModel = null;
			// Getting the necessary RECORD_DETAILS_DATA from the last screen.
			// It may be missing.
			if (getIntent() != null && getIntent().getStringExtra("RECORD_DETAILS_DATA") != null) {
				String recordDetailsData = getIntent().getStringExtra("RECORD_DETAILS_DATA");
				// A Gson TypeToken supplies the BatchService type used to deserialize the extra.
				Type type = new TypeToken<BatchService>() {
				}.getType();
				serviceModel = (BatchService) Util.convertStringToObject(recordDetailsData, type);

				// if serviceModel is not null, pass it to the necessary method
				// and get String from method for Names
				if (serviceModel != null) {
					getSireNameFromId(serviceModel);
					getDamNameFromId(serviceModel);
					getUserNameFromId(serviceModel);
					getSexIdsFromDB();

				}
			} else { // serviceModel will be null if we are going to be add new
						// record, because add new means no record details Data
						// will be supplied
				getSexIdsFromDB();
			}
			return serviceModel;
		}

		@Override
		protected void onPostExecute(BatchService serviceModel) {
			super.onPostExecute(serviceModel);

			// Receives null for a new record; the ADD_NEW_RECORD branch does not read the model.
			detectLastScreen(serviceModel);
			dismissDialog();
		}
	}
}
