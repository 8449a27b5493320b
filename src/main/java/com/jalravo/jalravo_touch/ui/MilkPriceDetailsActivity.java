/*
 * Shows, edits or adds one monthly milk price record (a month, a year, a base price and an
 * achieved price) stored through FarmFlowContentProvider. onCreate calls detectLastScreen, which
 * uses the intent's row id to choose a mode: with an id the row is loaded into
 * oldMilkingPriceModel and shown read-only; without one the screen opens in add mode on the
 * current month and year. The save button's label carries the edit state; pressing it while it
 * reads Save runs validation, builds ContentValues, then inserts or updates depending on whether
 * oldMilkingPriceModel is null. The month and year picker callbacks reject months after the
 * current one and warn about existing records for the chosen period. Leaving stores a
 * shouldRefresh flag in shared preferences, set true only after a successful save.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.FarmFlowContentProvider;
import com.jalravo.jalravo_touch.entity.MilkingPriceModel;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.CustomEditText;
import com.jalravo.jalravo_touch.utility.CustomTextView;
import com.jalravo.jalravo_touch.utility.DecimalDigitsInputFilter;
import com.jalravo.jalravo_touch.utility.MonthSelectionInterface;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.Calendar;

/**
 * Activity that serves as click listener for its own header and picker views, and as callback
 * target for the season and month selection interfaces.
 */
public class MilkPriceDetailsActivity extends BaseActionbarEditActivity
		implements View.OnClickListener, SeasonSelectionInterface, MonthSelectionInterface {
	/** Variable decleration */
	private static final String TAG = "MilkPriceDetailsActivity";
	/**
	 * Static, so one value is shared by every instance of this activity; detectLastScreen and the
	 * Edit branch of onClick overwrite it.
	 */
	private static String MODE = "ReadOnlyMode";
	private CustomEditText edtMilkPriceDetailsBasePrice,
			edtMilkPriceDetailsPriceArchived;
	private CustomTextView tvMilkPriceDetailsYear, tvMilkPriceDetailsMonth;
	private TextView txtCancelTitle, tvTitle, txtSaveTitle;
	private LinearLayout llMilkPriceDetailsYear, llMilkPriceDetailsMonth;
	// Store oldReport object for future use
	private MilkingPriceModel oldMilkingPriceModel = null;
	private ProgressDialog dlg;
	/**
	 * Only selectedMonthId starts as an empty string; it holds the month number as text, "1" to
	 * "12", and goes unpadded into the stored month column.
	 */
	private String selectedYear, selectedMonth, selectedMonthId = "";
	private InputMethodManager inputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_milk_price_details);
		initViews();
		detectLastScreen();

		// Runs after detectLastScreen; onBackActivity and the save branch use it to hide the soft
		// keyboard.
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initViews() {
		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);

		// The same header view serves as Edit in read-only mode and as Save while editing; onClick
		// and onCancelledCliked both compare its label.
		txtSaveTitle.setVisibility(View.VISIBLE);

		llMilkPriceDetailsYear = (LinearLayout) findViewById(R.id.ll_milk_price_year);
		llMilkPriceDetailsMonth = (LinearLayout) findViewById(R.id.ll_milk_price_month);
		tvMilkPriceDetailsYear = (CustomTextView) findViewById(R.id.tv_milk_price_year);
		tvMilkPriceDetailsMonth = (CustomTextView) findViewById(R.id.tv_milk_price_month);
		edtMilkPriceDetailsBasePrice = (CustomEditText) findViewById(R.id.et_milk_price_base_price);
		edtMilkPriceDetailsPriceArchived = (CustomEditText) findViewById(R.id.et_milk_price_price_achieved);
		setOnClickListener();
	}

	/**
	 * Decides from the intent whether an existing milk price is shown
	 * (read-only, editable via the edit button) or a new one is added.
	 */
	private void detectLastScreen() {
		String selectedFarrIdString = null;
		if (getIntent() != null) {
			// A missing extra yields the default -1, which counts as no row selected.
			if (getIntent().getLongExtra(
					"SELECTED_MILK_PRICE_CURSOR_ID", -1) != -1)
				selectedFarrIdString = String.valueOf(getIntent()
						.getLongExtra(
								"SELECTED_MILK_PRICE_CURSOR_ID", -1));
		}
		if (null != selectedFarrIdString
				&& 0 != selectedFarrIdString.length()) {
			MODE = "ReadOnlyMode";
			// Selects the single row whose _id matches the id passed in the intent.
			String selectedGroupWhereClause = "_id"
					+ "=" + selectedFarrIdString;
			Cursor cursor = getContentResolver().query(
					FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, null,
					selectedGroupWhereClause, null, null);

			// The row's columns are copied into oldMilkingPriceModel before the cursor is closed,
			// so later steps read only the model.
			creatSelectedMilkPriceObject(cursor);
			cursor.close();
		} else {
			MODE = "ReadAndWriteMode";
		}

		/**
		 * No milk price selected: fields stay editable and default to the
		 * current month and year
		 */
		if (selectedFarrIdString == null) {
			tvTitle.setText(getString(R.string.action_bar_title_add_new));
			MODE = "ReadAndWriteMode";

			tvMilkPriceDetailsYear.setEnabled(true);
			oldMilkingPriceModel = null;

			// Calendar.MONTH is zero-based, so adding 1 gives the stored numbering; for March the
			// call returns 2 and selectedMonthId becomes "3".
			selectedMonthId = String.valueOf((Calendar.getInstance()
					.get(Calendar.MONTH)) + 1);
			selectedMonth = Util.getMonthName(
					Integer.valueOf(selectedMonthId), this, true);
			tvMilkPriceDetailsMonth.setText(selectedMonth);

			selectedYear = Util.getCurrentYear();
			tvMilkPriceDetailsYear.setText(selectedYear);
		} else {
			txtSaveTitle.setText(getString(R.string.edit));
			tvTitle.setText(getString(R.string.action_bar_title_price_details));
			MODE = "ReadOnlyMode";
			// Read-only hides both picker rows and disables both price fields until Edit is
			// pressed.
			enableDisableFields(false);
			// Must run before displayMilkReportDetails, which reads selectedMonth and selectedYear
			// from the fields set here.
			setDefaultYearAndMonth();
			displayMilkReportDetails();
		}
	}

	private void setDefaultYearAndMonth() {

		// The stored month must be a number in text form; parseInt throws NumberFormatException
		// for any other value.
		selectedMonthId = oldMilkingPriceModel.getMonth();
		selectedYear = oldMilkingPriceModel.getYear();
		selectedMonth = Util.getMonthName(
				Integer.parseInt(selectedMonthId), this, true);

	}

	private void enableDisableFields(boolean shouldEnable) {
		if (shouldEnable) {
			llMilkPriceDetailsMonth.setVisibility(View.VISIBLE);
			llMilkPriceDetailsYear.setVisibility(View.VISIBLE);
		} else {
			llMilkPriceDetailsMonth.setVisibility(View.GONE);
			llMilkPriceDetailsYear.setVisibility(View.GONE);
		}
		edtMilkPriceDetailsBasePrice.setEnabled(shouldEnable);
		edtMilkPriceDetailsPriceArchived.setEnabled(shouldEnable);
	}

	private void setOnClickListener() {
		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);
		tvMilkPriceDetailsMonth.setOnClickListener(this);
		tvMilkPriceDetailsYear.setOnClickListener(this);

		// setFilters replaces every filter on the field, so each price field keeps only the
		// DecimalDigitsInputFilter built with 5 and 2.
		edtMilkPriceDetailsBasePrice
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5,
						2) });
		edtMilkPriceDetailsPriceArchived
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5,
						2) });
	}

	private void creatSelectedMilkPriceObject(Cursor cursor) {
		// Reads only the first row; every column name below must exist in the provider's result,
		// or getColumnIndex returns -1 and the read fails.
		cursor.moveToFirst();
		oldMilkingPriceModel = new MilkingPriceModel();
		oldMilkingPriceModel.setPriceId(cursor.getString(cursor
				.getColumnIndex("MILK_PRICE_ID")));
		oldMilkingPriceModel
				.setMilkingPriceMappingId(cursor.getString(cursor
						.getColumnIndex("MILK_PRICE_MAPPING_ID")));
		oldMilkingPriceModel.setBasePrice(cursor.getString(cursor
				.getColumnIndex("MILK_PRICE_BASE_PRICE")));
		oldMilkingPriceModel.setAchievedPrice(cursor.getString(cursor
				.getColumnIndex("MILK_PRICE_ACHIEVED_PRICE")));
		oldMilkingPriceModel.setMonth(cursor.getString(cursor
				.getColumnIndex("MILK_PRICE_MONTH")));
		oldMilkingPriceModel.setYear(cursor.getString(cursor
				.getColumnIndex("MILK_PRICE_YEAR")));
		oldMilkingPriceModel.setCreatedBy(cursor.getString(cursor
				.getColumnIndex("MILK_PRICE_CREATED_BY")));
		oldMilkingPriceModel.setCreatedOn(cursor.getString(cursor
				.getColumnIndex("MILK_PRICE_CREATED_ON")));
		oldMilkingPriceModel.setModifiedBy(cursor.getString(cursor
				.getColumnIndex("MILK_PRICE_MODIFIED_BY")));
		oldMilkingPriceModel.setModifiedOn(cursor.getString(cursor
				.getColumnIndex("MILK_PRICE_MODIFIED_ON")));
		oldMilkingPriceModel
				.setTransectionStatus(cursor.getString(cursor
						.getColumnIndex("MILK_PRICE_TRANSECTION_STATUS")));
		oldMilkingPriceModel
				.setErrorMessage(cursor.getString(cursor
						.getColumnIndex("MILK_PRICE_ERROR_MESSAGE")));
	}

	/** Method to handle cancel button click */
	private void onCancelledCliked() {
		// A label of Save means the fields are editable, either in add mode or after Edit was
		// pressed, so the user is asked before unsaved input is discarded; otherwise the screen
		// closes at once.
		if (txtSaveTitle.getText().equals(getString(R.string.save))) {
			createBackWarningAlert(
					getString(R.string.warning_back_popup_title),
					getString(R.string.warning_back_popup_msg));
		} else {
			onBackActivity();
		}
	}

	/**
	 * Asks the user whether to leave the screen while in edit mode
	 */
	private void createBackWarningAlert(String alertTitle, String alertMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(alertTitle);
		builder.setMessage(alertMsg);
		builder.setPositiveButton(getString(R.string.popup_option_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming leaves without saving; the negative button only dismisses the
						// dialog.
						onBackActivity();
					}
				});
		builder.setNegativeButton(getString(R.string.popup_option_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void createRecordExistsWarningAlert(String alertTitle,
			String alertMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(alertTitle);
		builder.setMessage(alertMsg);
		// Only an OK button is offered; the selected year is kept and only the month is cleared.
		builder.setPositiveButton(getString(R.string.popup_option_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clear the month so the user picks another one
						selectedMonth = "";
						selectedMonthId = "";
						tvMilkPriceDetailsMonth.setText("");
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onBackPressed() {
		onCancelledCliked();
	}

	/** Method to perform back operation */
	private void onBackActivity() {
		// Both branches store shouldRefresh as false and finish; they differ only in the exit
		// animation, which depends on whether a record was opened or added.
		if (oldMilkingPriceModel == null) {
			AppSharedPreferences.getInstance(getApplicationContext())
					.saveBooleanInSP("shouldRefresh", false);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
		} else {
			AppSharedPreferences.getInstance(getApplicationContext())
					.saveBooleanInSP("shouldRefresh", false);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right,
					R.anim.slide_out_from_left_to_right);
		}

		// Hides the keyboard after finish() is requested.
		if (this.getWindow().getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Shows the selected milk price details on screen
	 */
	private void displayMilkReportDetails() {

		tvMilkPriceDetailsMonth.setText(selectedMonth);
		tvMilkPriceDetailsYear.setText(selectedYear);

		edtMilkPriceDetailsBasePrice.setText(oldMilkingPriceModel
				.getBasePrice());
		edtMilkPriceDetailsPriceArchived.setText(oldMilkingPriceModel
				.getAchievedPrice());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancel_title:
			onCancelledCliked();
			break;
		case R.id.txt_save_title:
			// The label is compared case-insensitively against the string resources to tell the
			// Edit state from the Save state.
			if (((TextView) v).getText().toString()
					.equalsIgnoreCase(getString(R.string.edit))) {
				((TextView) v).setText(getString(R.string.save));
				MODE = "ReadAndWriteMode";
				enableDisableFields(true);
				// In edit mode the picker rows become visible but stay disabled with their
				// drawables removed, so an existing record's month and year cannot be changed,
				// only its prices.
				tvMilkPriceDetailsMonth.setEnabled(false);
				tvMilkPriceDetailsYear.setEnabled(false);
				tvMilkPriceDetailsMonth.setCompoundDrawables(null, null, null,
						null);
				tvMilkPriceDetailsYear.setCompoundDrawables(null, null, null,
						null);

			} else if (((TextView) v).getText().toString()
					.equalsIgnoreCase(getString(R.string.save))) {
				// saveRecordInDB finishes the activity only on success; after a failed validation
				// the screen stays in edit mode.
				saveRecordInDB();
				if (this.getWindow().getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				}
			}
			break;
		case R.id.tv_milk_price_year:

			// The activity passes itself, and it implements the selection interfaces whose
			// callbacks below handle the chosen value.
			DialogFragment custDialog = new CustomSelectorDialogFragForCrop(
					1, this);
			custDialog.show(getSupportFragmentManager(), "");

			break;
		case R.id.tv_milk_price_month:
			DialogFragment custDialog1 = new CustomSelectorDialogFragForCrop(
					this);
			custDialog1.show(getSupportFragmentManager(), "");
			break;

		default:
			break;
		}
	}

	/**
	 * Inserts a new milk price record or updates the existing one, then
	 * closes the screen on success
	 */
	private void saveRecordInDB() {
		boolean mandetoryFieldsAvailable = checkMandetoryFields();
		if (mandetoryFieldsAvailable) {
			// -1 marks failure. For an insert the new id is the second path segment of the
			// returned URI, so a URI whose segments are the table name and "42" gives 42, while a
			// segment of "-1" leaves result at -1.
			long result = -1;
			Uri insertUri;
			String itemSelection = "";
			if (oldMilkingPriceModel == null) {
				Log.e(TAG, "MPDA Adding--->: " + "Adding");
				insertUri = this.getContentResolver().insert(
						FarmFlowContentProvider.MILK_PRICE_CONTENT_URI,
						createContentValuesArrForMilkPriceDB());
				if (insertUri.getPathSegments() != null) {
					if (!insertUri.getPathSegments().get(1)
							.equalsIgnoreCase("-1"))
						result = Long.valueOf(insertUri.getPathSegments()
								.get(1));
				}
			} else {
				Log.e(TAG, "MPDA Updating--->: " + "Updating");
				// The row is matched on both its price ID and its mapping ID, as loaded in
				// creatSelectedMilkPriceObject.
				itemSelection = "MILK_PRICE_ID" + "='"
						+ oldMilkingPriceModel.getPriceId() + "'"
						+ " AND "
						+ "MILK_PRICE_MAPPING_ID" + "='"
						+ oldMilkingPriceModel.getMilkingPriceMappingId() + "'";
				// update returns the number of rows changed.
				result = getContentResolver().update(
						FarmFlowContentProvider.MILK_PRICE_CONTENT_URI,
						createContentValuesArrForMilkPriceDB(), itemSelection,
						null);
			}
			// Success stores shouldRefresh as true, whereas every cancel path stores false.
			if (result != -1) {
				AppSharedPreferences
						.getInstance(getApplicationContext())
						.saveBooleanInSP("shouldRefresh",
								true);
				finish();
				overridePendingTransition(R.anim.fade_in,
						R.anim.slide_out_to_bottom);
			}
		}
	}

	/**
	 * This method is used to fill all field values in a rowColumn object from
	 * values provided on screen
	 * 
	 * @return ContentValues of fields that we wanted to update
	 */
	private ContentValues createContentValuesArrForMilkPriceDB() {
		// Price ID: an existing record keeps its stored value unless it is empty or equals the
		// all-zero ID string; otherwise an empty string is written.
		ContentValues contentValues = new ContentValues();
		/**
		 * For existing milk prices keep the stored price ID unless it is
		 * empty
		 */
		if (oldMilkingPriceModel != null
				&& !oldMilkingPriceModel.getPriceId().equalsIgnoreCase(
						"00000000-0000-0000-0000-000000000000")
				&& !oldMilkingPriceModel.getPriceId()
						.equalsIgnoreCase(""))
			contentValues.put("MILK_PRICE_ID",
					oldMilkingPriceModel.getPriceId());
		else
			contentValues.put("MILK_PRICE_ID",
					"");

		contentValues.put("MILK_PRICE_MONTH", selectedMonthId);
		contentValues.put("MILK_PRICE_YEAR", selectedYear);

		// Safe to parse here because checkMandetoryFields has already rejected an empty, "." or
		// zero base price.
		contentValues
				.put("MILK_PRICE_BASE_PRICE",
				Util.round(Double.parseDouble(edtMilkPriceDetailsBasePrice
						.getText().toString()), 2));

		// The achieved price is optional: empty text or a lone "." is stored as 0.0, anything else
		// is parsed and passed to Util.round with 2.
		contentValues
				.put("MILK_PRICE_ACHIEVED_PRICE",
				(edtMilkPriceDetailsPriceArchived.getText().toString() != null
						&& !edtMilkPriceDetailsPriceArchived.getText()
								.toString().equals("") && !edtMilkPriceDetailsPriceArchived
						.getText().toString().equals(".")) ? Util.round(
						Double.parseDouble(edtMilkPriceDetailsPriceArchived
								.getText().toString()), 2)
						: Double.parseDouble("0.0"));
		// Sorting date - MM/01/yyyy 00:00:00
		String sortingDate = new StringBuilder(""
				+ (selectedMonthId.length() == 1 ? ("0" + selectedMonthId)
						: selectedMonthId)).append("/").append("01")
				.append("/").append(selectedYear).append(" 00:00:00")
				.toString();
		contentValues.put("MILK_PRICE_SORTING_DATE",
				sortingDate);

		// The created-by and created-on columns are filled with the current user and time only for
		// a new record; updates keep the stored ones.
		if (oldMilkingPriceModel == null) {
			contentValues.put("MILK_PRICE_CREATED_BY",
					AppSharedPreferences.getInstance(getApplicationContext())
							.getStringFromSP("authUserId",
									""));

			contentValues.put("MILK_PRICE_CREATED_ON",
					Util.convertDateToStringIn24HrFormat(System
							.currentTimeMillis()));
		}

		// The modified-by and modified-on columns are written on every save, new or existing; an
		// empty user id is stored if the preference is missing.
		contentValues.put("MILK_PRICE_MODIFIED_BY",
				AppSharedPreferences.getInstance(getApplicationContext())
						.getStringFromSP("authUserId",
								""));
		contentValues.put("MILK_PRICE_MODIFIED_ON",
				Util.convertDateToStringIn24HrFormat(System
						.currentTimeMillis()));

		// A new record gets a fresh random mapping ID and transaction status "1". An update keeps
		// its mapping ID unless it is null, empty or the all-zero ID string, in which case a new
		// UUID replaces it, and it gets status "2".
		if (oldMilkingPriceModel == null) {
			// For adding a record
			contentValues.put("MILK_PRICE_MAPPING_ID",
					Util.generateRandomUUID());
			contentValues
					.put("MILK_PRICE_TRANSECTION_STATUS",
							"1");
		} else {
			// For updating 1 record
			if (oldMilkingPriceModel.getMilkingPriceMappingId() != null
					&& !oldMilkingPriceModel.getMilkingPriceMappingId()
							.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")
					&& !oldMilkingPriceModel.getMilkingPriceMappingId()
							.equalsIgnoreCase(""))
				contentValues
						.put("MILK_PRICE_MAPPING_ID",
								oldMilkingPriceModel.getMilkingPriceMappingId());
			else
				contentValues.put("MILK_PRICE_MAPPING_ID",
						Util.generateRandomUUID());
			contentValues
					.put("MILK_PRICE_TRANSECTION_STATUS",
							"2");
		}
		// Any stored error message is cleared on every save.
		contentValues.put("MILK_PRICE_ERROR_MESSAGE",
				"");
		Log.e(TAG, "MPDA Record insert--->: " + contentValues.toString());
		return contentValues;
	}

	/**
	 * This method is used to check whether user has not fillled any mandetory
	 * fields
	 * 
	 * @return true if all mandetory fields filled else false
	 */
	private boolean checkMandetoryFields() {
		// Checks run in order (year, month, base price, then a duplicate lookup); the first
		// failure shows its own dialog and returns false.
		boolean everythingAvailable = false;
		if (tvMilkPriceDetailsYear.getText().toString().length() == 0) {
			Util.dialougeBuilder(
					null,
					getResources().getString(R.string.validation_select_year),
					this);
		} else if (tvMilkPriceDetailsMonth.getText().toString().length() == 0) {
			Util.dialougeBuilder(
					null,
					getResources()
							.getString(R.string.validation_select_month), this);
		} else if (Util.isEmpty(edtMilkPriceDetailsBasePrice)
				|| edtMilkPriceDetailsBasePrice.getText().toString().equals(".")
				|| Double
						.valueOf(edtMilkPriceDetailsBasePrice.getText()
								.toString()) == 0) {
			Util.dialougeBuilder(
					null,
					getResources().getString(
							R.string.validation_select_base_price), this);
		} else {

			/**
			 * For a new record, if the milk price table already has a record
			 * for the selected year AND month, warn the user and don't save
			 */
			if (oldMilkingPriceModel == null) {

				// Only new records are checked. An empty month id is replaced by the int literal
				// 00, which concatenates as '0', so the lookup then targets month 0.
				String selectedGroupWhereClause = "MILK_PRICE_YEAR"
						+ "="
						+ "'"
						+ selectedYear
						+ "'"
						+ " AND "
						+ "MILK_PRICE_MONTH"
						+ "="
						+ "'"
						+ (selectedMonthId.equalsIgnoreCase("") ? 00
								: selectedMonthId) + "'";
				Cursor cursor = getContentResolver().query(
						FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, null,
						selectedGroupWhereClause, null, null);
				// A match blocks the save and opens the alert whose OK button clears the month.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.close();

					createRecordExistsWarningAlert("",
							getString(R.string.validation_record_already_exist));
					return false;
				}
				if (cursor != null)
					cursor.close();

			}

			everythingAvailable = true;
		}
		return everythingAvailable;
	}

	@Override
	public void seasonSelected(int position, String name, String nameId) {

		// A chosen year equal to the current year is rejected if the month already selected lies
		// after the current month; empty values count as 0 and never trigger it. In April, with
		// month 6 selected, picking the current year clears the month, shows a message and leaves
		// the year unchanged.
		if (Calendar.getInstance().get(Calendar.YEAR) == Integer
				.parseInt((name != null && !name.equals("")) ? name : "0")
				&& Integer
						.valueOf((selectedMonthId != null && !selectedMonthId
								.equals("")) ? selectedMonthId : "0") > (Calendar
						.getInstance().get(Calendar.MONTH) + 1)) {
			selectedMonth = "";
			selectedMonthId = "";
			tvMilkPriceDetailsMonth.setText("");
			Util.dialougeBuilder(
					null,
					getResources().getString(
							R.string.validation_msg_selected_month_after_current),
					this);
		} else {
			// The year is applied first; the duplicate lookup that follows only warns, since
			// checkMandetoryFields is what blocks a duplicate save for a new record.
			selectedYear = name;
			tvMilkPriceDetailsYear.setText(name);
			String selectedGroupWhereClause = "MILK_PRICE_YEAR"
					+ "="
					+ "'"
					+ selectedYear
					+ "'"
					+ " AND "
					+ "MILK_PRICE_MONTH"
					+ "="
					+ "'"
					+ (selectedMonthId.equalsIgnoreCase("") ? 00
							: selectedMonthId) + "'";
			Cursor cursor = getContentResolver().query(
					FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, null,
					selectedGroupWhereClause, null, null);
			if (cursor != null && cursor.getCount() > 0) {

				createRecordExistsWarningAlert("",
						getString(R.string.validation_record_already_exist));
			}
			if (cursor != null)
				cursor.close();
		}
	}

	@Override
	public void onMonthSelected(String month, String monthId) {
		// Mirrors the check in seasonSelected for the other input: a month later than the current
		// one is rejected when the selected year is the current year; an unset year counts as 0
		// and never matches.
		if (Calendar.getInstance().get(Calendar.YEAR) == Integer
				.parseInt((selectedYear != null && !selectedYear.equals("")) ? selectedYear
						: "0")
				&& Integer
						.valueOf((monthId != null && !monthId.equals("")) ? monthId
								: "0") > (Calendar.getInstance().get(
						Calendar.MONTH) + 1)) {
			selectedMonth = "";
			selectedMonthId = "";
			tvMilkPriceDetailsMonth.setText("");
			Util.dialougeBuilder(
					null,
					getResources().getString(
							R.string.validation_msg_selected_month_after_current),
					this);
		} else {
			// The month is accepted and shown before the lookup, so a duplicate warning arrives
			// with the month already set; its OK button then clears it.
			selectedMonth = month;
			selectedMonthId = monthId;
			tvMilkPriceDetailsMonth.setText(month);

			/**
			 * if already records are in milk price table for selected year AND
			 * month then populate warning mesage to user
			 */
			String selectedGroupWhereClause = "MILK_PRICE_YEAR"
					+ "=" + "'" + selectedYear + "'" + " AND "
					+ "MILK_PRICE_MONTH" + "=" + "'" + monthId
					+ "'";
			Cursor cursor = getContentResolver().query(
					FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, null,
					selectedGroupWhereClause, null, null);
			if (cursor != null && cursor.getCount() > 0) {

				createRecordExistsWarningAlert("",
						getString(R.string.validation_record_already_exist));
			}
			if (cursor != null)
				cursor.close();
		}
	}

}
