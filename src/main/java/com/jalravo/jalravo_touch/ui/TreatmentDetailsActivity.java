/*
 * Shows, creates and edits a single batch treatment record. On start a background task decodes the
 * record passed in the launching intent, resolves each product's inventory, reason, quarter and
 * administrator ids to names from four master tables, and fills the product and animal lists. The
 * task's completion handler then reads the request id and either renders the record read-only or
 * switches to add mode. Tapping Edit turns the header button into Save; date, milking period,
 * animals and products are chosen in dialogs or child screens (request code 9 for products, 10 for
 * animals) whose results update the shared lists. Saving validates the fields, builds one row of
 * column values, inserts it or updates the existing row by mapping id, then sets a refresh flag
 * and closes.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.TreatmentProductListAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchTreatment;
import com.jalravo.jalravo_touch.entity.InventoryItemModel;
import com.jalravo.jalravo_touch.entity.TreatmentAdministerModel;
import com.jalravo.jalravo_touch.entity.TreatmentAnimal;
import com.jalravo.jalravo_touch.entity.TreatmentProduct;
import com.jalravo.jalravo_touch.entity.TreatmentQuarterModel;
import com.jalravo.jalravo_touch.entity.TreatmentReasonModel;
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
 * This class is responsible for add Treatment details and save operation
 * 
 */
public class TreatmentDetailsActivity extends BaseActionbarEditActivity
		implements View.OnClickListener, CustomDialogItemSelectionInterface {

	private static final String TAG = "TreatmentDetailsActivity";

	/**
	 * Progress dialog shared by the loading task and the save path; dismissDialog only dismisses
	 * it when it has been created.
	 */
	private ProgressDialog dlg;

	/**
	 * Header labels and the tappable rows; txtSaveTitle's text ("Edit" or "Save") doubles as the
	 * screen's state, which onClick and onBackActivity both read.
	 */
	private TextView txtCancelTitle, txtTreatmentDetailsTreatmentDate,
			txtTreatmentDetailsTreatmentMilking,
			txtTreatmentDetailsTreatmentAnimal, txtTreatmentDetailsTreatmentAnimalTitle, txtTreatmentDetailsTreatmentProductTitle,
			txtSaveTitle, tvTitle;

	private ListView treatmentProductsList;

	private EditText edtTreatmentDetailsTreatmentNote,
			edtTreatmentDetailsTreatmentAdmin;

	private InputMethodManager inputManager;

	/**
	 * Editing mode string passed to the product and animal screens as RECORD_EDITABLE_MODE. It is
	 * static, so its value is shared by every instance of this activity rather than reset for each
	 * one.
	 */
	private static String MODE = "ReadOnlyMode";

	/**
	 * Products shown in the list and serialized into TREATMENT_RECORD_PRODUCTS on save; filled by
	 * the loading task and changed by request-code-9 results.
	 */
	private List<TreatmentProduct> selectedTreatmentProductList = new ArrayList<TreatmentProduct>();
	/**
	 * Animals chosen for the treatment, serialized into TREATMENT_RECORD_ANIMALS; a
	 * request-code-10 result replaces the whole list.
	 */
	private List<TreatmentAnimal> selectedTreatmentAnimalIdsList = new ArrayList<TreatmentAnimal>();
	private List<String> selectedTreatmentAnimalTagsList = new ArrayList<String>();

	/**
	 * selectedDate holds the text shown on screen, while selectedTreatmentDate holds the
	 * MM/dd/yyyy form that is written to the database.
	 */
	private String selectedDate, selectedTreatmentDate;

	/**
	 * Created only by displayTreatmentDetailsOnly or by the first product added in
	 * onActivityResult, so it is null in add mode until a product is appended.
	 */
	private TreatmentProductListAdapter produtListAdapter;

	/**
	 * The record being viewed or edited. A null value makes save insert a new row; a non-null
	 * value makes it update the row matching its mapping id.
	 */
	private BatchTreatment oldBatchTreatmentModel = null;

	private ImageView ivTreatmentDetailsTreatmentProductTitleAdd,
			ivTreatmentDetailsTreatmentDateArrow,
			ivTreatmentDetailsTreatmentMilkingArrow,
			ivTreatmentDetailsTreatmentAnimalTitleAdd,
			ivTreatmentDetailsTreatmentAnimalArrow;

	/**
	 * The id is what gets saved ("0", "1" or empty); the name is only the label shown.
	 */
	private String selectedMilkingPeriodName = "", selectedMilkingPeriodId = "";

	/**
	 * Handles the date picker result by building a "year/month/day" string, parsing it, and
	 * formatting it two ways. The picker's month is zero-based, so month index 2 becomes "3", and
	 * a pick of day 5 shows as "5 <month name> <year>" and is stored as "03/05/<year>".
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Only acts while the picker view is on screen, so a callback arriving after the
			// picker is gone leaves the date unchanged.
			if (view.isShown()) {
				selectedDate = year + "/" + (month + 1) + "/" + day;
				Date date = new Date(selectedDate);
				Calendar mcurrentDate = Calendar.getInstance();
				mcurrentDate.setTimeInMillis(date.getTime());
				final SimpleDateFormat sdf = new SimpleDateFormat(
						"d MMMM yyyy", Locale.US);
				final SimpleDateFormat sdf1 = new SimpleDateFormat(
						"MM/dd/yyyy", Locale.US);
				// The display form uses "d", giving an unpadded day, while the stored form pads
				// both month and day to two digits.
				selectedDate = sdf.format(mcurrentDate.getTime());
				selectedTreatmentDate = sdf1.format(mcurrentDate.getTime());
				Log.e("selectedTreatmentDate", selectedTreatmentDate+"");
				txtTreatmentDetailsTreatmentDate.setText(selectedDate);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_herd_treatment_details);

		// Kept so the save path can hide the soft keyboard before finishing.
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// initViews also starts the loading task, so everything that depends on the intent record
		// runs only after that task completes.
		initViews();

	}

	/**
	 * This method will initialize the view of TreatmentDetailsActivity class.
	 */
	private void initViews() {

		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.title_activity_treatment_details));

		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		txtSaveTitle.setVisibility(View.VISIBLE);

		txtTreatmentDetailsTreatmentDate = (TextView) findViewById(R.id.txt_treatment_details_treatment_date);
		txtTreatmentDetailsTreatmentMilking = (TextView) findViewById(R.id.txt_treatment_details_treatment_milking);
		txtTreatmentDetailsTreatmentAnimal = (TextView) findViewById(R.id.txt_treatment_details_treatment_animal);
		txtTreatmentDetailsTreatmentAnimalTitle = (TextView) findViewById(R.id.txt_treatment_details_treatment_animal_title);
		txtTreatmentDetailsTreatmentProductTitle = (TextView) findViewById(R.id.txt_treatment_details_treatment_product_title);

		edtTreatmentDetailsTreatmentNote = (EditText) findViewById(R.id.edt_treatment_details_treatment_note);
		edtTreatmentDetailsTreatmentAdmin = (EditText) findViewById(R.id.edt_treatment_details_treatment_admin_by);

		ivTreatmentDetailsTreatmentDateArrow = (ImageView) findViewById(R.id.iv_treatment_details_treatment_date_arrow);
		ivTreatmentDetailsTreatmentMilkingArrow = (ImageView) findViewById(R.id.iv_treatment_details_treatment_milking_arrow);
		ivTreatmentDetailsTreatmentProductTitleAdd = (ImageView) findViewById(R.id.iv_treatment_details_treatment_product_title_add);
		ivTreatmentDetailsTreatmentAnimalTitleAdd = (ImageView) findViewById(R.id.iv_treatment_details_treatment_animal_title_add);
		ivTreatmentDetailsTreatmentAnimalArrow = (ImageView) findViewById(R.id.iv_treatment_details_treatment_animal_arrow);

		treatmentProductsList = (ListView) findViewById(R.id.lv_treatment_details_treatment_product_list);
		
		// Every row and its arrow or add icon share this activity as the click handler; onClick
		// dispatches on the view id.
		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);
		
		ivTreatmentDetailsTreatmentDateArrow.setOnClickListener(this);
		ivTreatmentDetailsTreatmentMilkingArrow.setOnClickListener(this);
		ivTreatmentDetailsTreatmentProductTitleAdd.setOnClickListener(this);
		ivTreatmentDetailsTreatmentAnimalArrow.setOnClickListener(this);
		ivTreatmentDetailsTreatmentAnimalTitleAdd.setOnClickListener(this);
		
		txtTreatmentDetailsTreatmentDate.setOnClickListener(this);
		txtTreatmentDetailsTreatmentMilking.setOnClickListener(this);
		txtTreatmentDetailsTreatmentAnimal.setOnClickListener(this);
		txtTreatmentDetailsTreatmentProductTitle.setOnClickListener(this);
		txtTreatmentDetailsTreatmentAnimalTitle.setOnClickListener(this);

		// The record lookups run off the UI thread; the read-only or add-mode setup waits until
		// onPostExecute, after the lists have been filled.
		GetNecessaryDataFromDBAysnTask getNecessaryDataFromDBAysnTask = new GetNecessaryDataFromDBAysnTask();
		getNecessaryDataFromDBAysnTask.execute();

	}

	/**
	 * Loads the intent record in the background and then triggers the mode setup on the UI thread.
	 * The lists it fills are read by detectLastScreen, which runs only after doInBackground
	 * returns.
	 */
	class GetNecessaryDataFromDBAysnTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Creates a new progress dialog only when none is showing, so a dialog that is already
			// visible is not stacked on.
			if (dlg == null || !dlg.isShowing()) {
				dlg = ProgressDialog.show(TreatmentDetailsActivity.this, "",
						getString(R.string.please_wait));
			}
		}

		protected Void doInBackground(Void... response) {

			// Nothing is loaded when the intent carries no RECORD_DETAILS_DATA, which is the
			// add-new path; the lists then stay empty.
			if (getIntent() != null)
					if (getIntent().getStringExtra("RECORD_DETAILS_DATA") != null) {

						BatchTreatment _batchTreatment = null;
						String _batchTreatmentString = getIntent()
								.getStringExtra("RECORD_DETAILS_DATA");

						if (_batchTreatmentString != null) {
							// The record string is decoded with a Gson type token into a
							// BatchTreatment. The same string is decoded again later in
							// displayTreatmentDetailsOnly.
							_batchTreatment = Util.convertStringToObject(
									_batchTreatmentString,
									new TypeToken<BatchTreatment>() {
									}.getType());

						}

						// Names are resolved and products appended before the animals are copied;
						// both lists must be complete before onPostExecute builds the adapter.
						getProductFieldNamesFromIds(_batchTreatment);
						populateSelectedAnimalsList(_batchTreatment);

					}

			return null;
		}

		/**
		 * After completing background task dismiss the progress dialog
		 * **/
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Runs on the UI thread, so detectLastScreen can touch views and bind the adapter
			// safely after the background work.
			detectLastScreen();
			dismissDialog();

		}
	}

	/**
	 * This method will convert Each products' inventory name ids, reason ids,
	 * quarter ids and admin ids to its corresponding names for each list of - inventory,
	 *         reason, quarter and admin from the lists stored in DB.
	 * @param _batchTreatment
	 */
	private void getProductFieldNamesFromIds(BatchTreatment _batchTreatment) {

		// Each of the four master tables is read in full, with no selection or ordering arguments,
		// and cast to its model list type.
		List<InventoryItemModel> dbTreatmentMedicineList = ((List<InventoryItemModel>) HelperClassForAllDBTables
				.getDataListFromDBTable(getApplicationContext(),
						"MasterInventoryItemModelsTable",
						Constants.DBTableSelector.INVENTORY_TABLE,
						HelperClassForAllDBTables
								.getColoumnsArrToBeFetched(Constants.DBTableSelector.INVENTORY_TABLE),
						null, null, null, null, null));

		List<TreatmentReasonModel> dbTreatmentReasonList = ((List<TreatmentReasonModel>) HelperClassForAllDBTables
				.getDataListFromDBTable(
						getApplicationContext(),
						"MasterReasonModelsTable",
						Constants.DBTableSelector.REASON_TABLE,
						HelperClassForAllDBTables
								.getColoumnsArrToBeFetched(Constants.DBTableSelector.REASON_TABLE),
						null, null, null, null, null));

		List<TreatmentQuarterModel> dbTreatmentQuarterList = ((List<TreatmentQuarterModel>) HelperClassForAllDBTables
				.getDataListFromDBTable(getApplicationContext(),
						"MasterQuarterModelsTable",
						Constants.DBTableSelector.QUARTER_TABLE,
						HelperClassForAllDBTables
								.getColoumnsArrToBeFetched(Constants.DBTableSelector.QUARTER_TABLE),
						null, null, null, null, null));

		List<TreatmentAdministerModel> dbTreatmentAdminList = ((List<TreatmentAdministerModel>) HelperClassForAllDBTables
				.getDataListFromDBTable(getApplicationContext(),
						"MasterAdministerModelsTable",
						Constants.DBTableSelector.ADMINISTER_TABLE,
						HelperClassForAllDBTables
								.getColoumnsArrToBeFetched(Constants.DBTableSelector.ADMINISTER_TABLE),
						null, null, null, null, null));


			// Each stored product is matched against the four master lists in turn. The first
			// match in each list fills the corresponding name field, and the product is then
			// appended to selectedTreatmentProductList whether or not any match was found.
			int toBeSearchedListSize = _batchTreatment.getInventoryList().size();
			int medicineListSize = dbTreatmentMedicineList.size();
			int reasonListSize = dbTreatmentReasonList.size();
			int quarterListSize = dbTreatmentQuarterList.size();
			int adminListSize = dbTreatmentAdminList.size();

			for (int i = 0; i < toBeSearchedListSize; i++) {

				// Inventory matching has three cases. If both the product id and the mapping id
				// are usable, both must match the same inventory row. If only the product id is
				// usable, the id alone must match. If the product id is not usable, the mapping id
				// alone must match. An id counts as usable when it is not null and equals neither
				// of the two excluded strings.
				for (int k = 0; k < medicineListSize; k++) {
					if (_batchTreatment.getInventoryList().get(i).getProductNameId() != null
							&& !_batchTreatment
									.getInventoryList()
									.get(i)
									.getProductNameId()
									.equalsIgnoreCase(
											"00000000-0000-0000-0000-000000000000")
							&& !_batchTreatment.getInventoryList().get(i)
									.getProductNameId().equalsIgnoreCase("")) {

						if (_batchTreatment.getInventoryList().get(i)
								.getProductNameMappingId() != null
								&& !_batchTreatment
										.getInventoryList()
										.get(i)
										.getProductNameMappingId()
										.equalsIgnoreCase(
												"00000000-0000-0000-0000-000000000000")
								&& !_batchTreatment.getInventoryList().get(i)
										.getProductNameMappingId()
										.equalsIgnoreCase("")) {

							if (_batchTreatment.getInventoryList().get(i)
									.getProductNameId()
									.equalsIgnoreCase(
											dbTreatmentMedicineList.get(k)
													.getId())
									&& _batchTreatment
											.getInventoryList()
											.get(i)
											.getProductNameMappingId()
											.equalsIgnoreCase(
													dbTreatmentMedicineList
															.get(k)
															.getInventoryItemMappingId())) {

								// A match copies both the display name and the unit of measure,
								// then stops scanning the inventory list.
								_batchTreatment.getInventoryList().get(i).inventoryName = dbTreatmentMedicineList
										.get(k).getItemName();
								_batchTreatment.getInventoryList().get(i).unit = dbTreatmentMedicineList
										.get(k).getUnitOfMeasure();
								break;
							}

						} else {
							if (_batchTreatment
									.getInventoryList()
									.get(i)
									.getProductNameId()
									.equalsIgnoreCase(
											dbTreatmentMedicineList.get(k)
													.getId())) {
								_batchTreatment.getInventoryList().get(i).inventoryName = dbTreatmentMedicineList
										.get(k).getItemName();
								_batchTreatment.getInventoryList().get(i).unit = dbTreatmentMedicineList
										.get(k).getUnitOfMeasure();
								break;
							}

						}

					} else {

						if (_batchTreatment.getInventoryList().get(i)
								.getProductNameMappingId()
								.equalsIgnoreCase(
										dbTreatmentMedicineList.get(k)
												.getInventoryItemMappingId())) {

							_batchTreatment.getInventoryList().get(i).inventoryName = dbTreatmentMedicineList
									.get(k).getItemName();
							_batchTreatment.getInventoryList().get(i).unit = dbTreatmentMedicineList
									.get(k).getUnitOfMeasure();
							break;
						}
					}
				}

				// Reason, quarter and administrator ids are compared case-insensitively, and the
				// first matching master row wins.
				for (int k = 0; k < reasonListSize; k++) {
					if (_batchTreatment.getInventoryList().get(i)
							.getProductReasonId()
							.equalsIgnoreCase(
									dbTreatmentReasonList.get(k).getReasonId())) {
						_batchTreatment.getInventoryList().get(i).reasonName = dbTreatmentReasonList
								.get(k).getReasonName();
						break;
					}
				}

				for (int k = 0; k < quarterListSize; k++) {
					// The quarter is optional, so a product may have no quarter id.
					if (dbTreatmentQuarterList.get(k).getQuarterId()
							.equalsIgnoreCase(_batchTreatment.getInventoryList().get(i)
									.getProductQuarterId())) {
						_batchTreatment.getInventoryList().get(i).quarterNmae = dbTreatmentQuarterList
								.get(k).getQuarterName();
						break;
					}
				}

				for (int k = 0; k < adminListSize; k++) {
					if (_batchTreatment.getInventoryList().get(i)
							.getProductAdminId()
							.equalsIgnoreCase(
									dbTreatmentAdminList.get(k)
											.getAdministerId())) {
						_batchTreatment.getInventoryList().get(i).adminName = dbTreatmentAdminList
								.get(k).getAdministerName();
						break;
					}
				}

				// Products keep their stored order, so list positions here line up with the
				// PRODUCT_LIST_POSITION values used by request code 9.
				selectedTreatmentProductList
						.add(_batchTreatment.getInventoryList().get(i));
			}
	}

	/**
	 * This method will populate the previously selected animals for a batch record.
	 * @param _batchTreatment
	 */
	private void populateSelectedAnimalsList(BatchTreatment _batchTreatment) {

		// Appends rather than replaces, so the list holds the stored animals plus any already
		// present; on first load it starts empty.
		selectedTreatmentAnimalIdsList.addAll(_batchTreatment.getAnimals());
	}

	/**
	 * Dismiss the dialog progress.
	 */
	private void dismissDialog() {
		// Safe to call more than once, as the save path does; dismissing an already dismissed
		// dialog has no further effect.
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	/**
	 * This method will perform different operaions as per the request id
	 * it got from previous Activity - check whether it is of 'details view' or
	 * 'add new' mode.
	 */
	private void detectLastScreen() {
		Intent intent = getIntent();
		// The launching screen sets requestId to "OLD_RECORD_DETAILS" to view an existing record
		// or "ADD_NEW_RECORD" to start a blank one; any other value leaves the layout's defaults
		// untouched.
		String requestId = intent.getStringExtra("requestId");

		if (requestId.equals("OLD_RECORD_DETAILS")) {
			MODE = "ReadOnlyMode";
			displayTreatmentDetailsOnly(intent
					.getStringExtra("RECORD_DETAILS_DATA"));
		} else if (requestId.equals("ADD_NEW_RECORD")) {
			tvTitle.setText("Add New");
			MODE = "ReadAndWriteMode";
			// Clearing the old record makes the next save take the insert path.
			oldBatchTreatmentModel = null;

		}
	}

	/**
	 * This method will render the XML for TreatmentDetailsActivity in read-only
	 * mode for "View Details".
	 * @param batchTreatmentString
	 */
	private void displayTreatmentDetailsOnly(String batchTreatmentString) {
		// Decodes the record again and keeps it as oldBatchTreatmentModel, so a later save updates
		// that record's row instead of inserting a new one.
		BatchTreatment batchTreatment = null;

		if (batchTreatmentString != null) {
			batchTreatment = Util.convertStringToObject(batchTreatmentString,
					new TypeToken<BatchTreatment>() {
					}.getType());

			oldBatchTreatmentModel = batchTreatment;

		}

		// The header button now reads "Edit"; onClick treats that text as the request to switch
		// into edit mode.
		txtSaveTitle.setText("Edit");

		edtTreatmentDetailsTreatmentNote.setEnabled(false);
		edtTreatmentDetailsTreatmentAdmin.setEnabled(false);

		// Hides the pickers' arrow and add icons and disables their rows. The animal row and its
		// arrow stay enabled, so the animal list can still be opened; MODE tells that screen
		// whether editing is allowed.
		ivTreatmentDetailsTreatmentDateArrow.setVisibility(View.GONE);
		ivTreatmentDetailsTreatmentMilkingArrow.setVisibility(View.GONE);
		ivTreatmentDetailsTreatmentAnimalTitleAdd.setVisibility(View.GONE);
		ivTreatmentDetailsTreatmentProductTitleAdd.setVisibility(View.GONE);

		txtTreatmentDetailsTreatmentDate.setEnabled(false);
		txtTreatmentDetailsTreatmentMilking.setEnabled(false);
		txtTreatmentDetailsTreatmentAnimalTitle.setEnabled(false);
		txtTreatmentDetailsTreatmentProductTitle.setEnabled(false);

		edtTreatmentDetailsTreatmentNote.setText(batchTreatment.getNotes());
		edtTreatmentDetailsTreatmentAdmin.setText(batchTreatment
				.getAdministeredBy());

		// The stored date keeps only its part before the first space, so a stored "MM/dd/yyyy
		// 00:00:00" yields "MM/dd/yyyy" for saving and a formatted display text. An empty or null
		// date reaches convertDateInRequiredFormat, which returns "".
		if (batchTreatment.getTreatmentDate() != null
				&& !batchTreatment.getTreatmentDate().equals("")) {
			selectedDate = convertDateInRequiredFormat(batchTreatment
					.getTreatmentDate().split(" ")[0]);
			selectedTreatmentDate = batchTreatment
					.getTreatmentDate().split(" ")[0];
		} else {
			selectedDate = convertDateInRequiredFormat(batchTreatment
					.getTreatmentDate());
		}
		txtTreatmentDetailsTreatmentDate.setText(selectedDate);
		// After the label is set, selectedDate is cleared; saving uses selectedTreatmentDate, not
		// this field.
		selectedDate = "";

		// The stored milking period "0" maps to the morning label and "1" to the evening label;
		// any other value, including null, leaves both the id and the label empty.
		if (batchTreatment.getMilkingPeriod() != null
				&& batchTreatment.getMilkingPeriod().equals("0")) {
			selectedMilkingPeriodId = "0";
			selectedMilkingPeriodName = getString(R.string.treatment_details_milking_item_morning);
		} else if (batchTreatment.getMilkingPeriod() != null
				&& batchTreatment.getMilkingPeriod().equals("1")) {
			selectedMilkingPeriodId = "1";
			selectedMilkingPeriodName = getString(R.string.treatment_details_milking_item_evening);
		} else {
			selectedMilkingPeriodId = "";
			selectedMilkingPeriodName = "";
		}

		txtTreatmentDetailsTreatmentMilking.setText(selectedMilkingPeriodName);

		treatmentProductsList.requestLayout();
		// The adapter wraps the same list object that later results modify, so
		// notifyDataSetChanged is enough when a product is replaced in place.
		produtListAdapter = new TreatmentProductListAdapter(this,
				selectedTreatmentProductList, null);
		treatmentProductsList.setAdapter(produtListAdapter);
		produtListAdapter.notifyDataSetChanged();
		// Resizes the list to fit all of its rows, so the products show in full inside the
		// scrolling layout.
		Util.setListViewHeightBasedOnChildren(treatmentProductsList);

		// The animal row shows the plain label when none are selected, or a count such as "3 "
		// followed by the selected-suffix string.
		if (selectedTreatmentAnimalIdsList.size() == 0) {
			txtTreatmentDetailsTreatmentAnimal
					.setText(getString(R.string.treatment_details_treatment_animals));
		} else if (selectedTreatmentAnimalIdsList.size() > 0) {
			txtTreatmentDetailsTreatmentAnimal
					.setText(selectedTreatmentAnimalIdsList.size()
							+ " "
							+ getString(R.string.treatment_details_treatment_animals_selected));
		}
	}

	/**
	 * This method will converts the date into the required format.
	 * 
	 * @param unformattedDate
	 */
	private String convertDateInRequiredFormat(String unformattedDate) {
		// Returns "" for null or empty input and also for any input that fails to parse, since the
		// exception is caught and ignored.
		String formattedDate = "";
		try {
			if (unformattedDate != null && !unformattedDate.equals("")) {
				Date date = new Date(unformattedDate);
				Calendar mcurrentDate = Calendar.getInstance();
				mcurrentDate.setTimeInMillis(date.getTime());
				// Uses "dd", a two-digit day, unlike the date picker's display format, which uses
				// an unpadded day.
				final SimpleDateFormat sdf = new SimpleDateFormat(
						"dd MMMM yyyy", Locale.US);

				formattedDate = sdf.format(mcurrentDate.getTime());
			}

		} catch (Exception ex) {

		}

		return formattedDate;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txt_cancel_title:
			onBackActivity();
			break;

		case R.id.txt_save_title:

			// The button text acts as the mode switch: "Edit" turns it into "Save" and unlocks the
			// fields; "Save" runs validation and writes to the database.
			if (((TextView) v).getText().toString().equalsIgnoreCase("Edit")) {
				((TextView) v).setText("Save");
				MODE = "ReadAndWriteMode";
				enableEditMode();

			} else if (((TextView) v).getText().toString()
					.equalsIgnoreCase("Save")) {
				// Nothing is written and the screen stays open when validation fails;
				// checkMandetoryFields has already shown the message.
				if (checkMandetoryFields()) {
					showDialog();

					// -1 is treated as failure for both insert and update; on failure the screen
					// stays open and only the dialog is dismissed.
					long result = -1;

					if (oldBatchTreatmentModel == null) {

						Log.e(TAG, "TDA Adding--->: Adding");
						result = HelperClassForAllDBTables
								.insertInDBTable(
										getApplicationContext(),
										"TreatmentRecordTable",
										createContentValuesArrForTreatmentDB());

					}

					else {

						Log.e(TAG, "TDA Updating--->: Updating");

						// Updates target the row whose mapping id matches the loaded record; the
						// id is placed directly inside the quoted clause.
						String whereClause = "TREATMENT_RECORD_MAPPING_ID='"
								+ oldBatchTreatmentModel
										.getTreatmentRecordMappingId()
								+ "'";

						result = HelperClassForAllDBTables
								.updateInDBTable(
										getApplicationContext(),
										"TreatmentRecordTable",
										createContentValuesArrForTreatmentDB(),
										whereClause);

					}

					if (result != -1) {

						dismissDialog();

						// Hides the keyboard only when a view has focus, since the window token
						// comes from that focused view.
						if (getWindow().getCurrentFocus() != null) {
							inputManager.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(), 0);
						}

						// Sets shouldRefresh to true so another screen reading this flag can
						// reload its records after a successful save; the back paths set it to
						// false.
						AppSharedPreferences
								.getInstance(getApplicationContext())
								.saveBooleanInSP(
										"shouldRefresh",
										true);

						finish();

						overridePendingTransition(
								R.anim.fade_in,
								R.anim.slide_out_to_bottom);
					}

					dismissDialog();
				}
			}
			break;

		case R.id.txt_treatment_details_treatment_date:

			// The picker always opens on today's date, not on the date already chosen.
			Calendar mcurrentDate = Calendar.getInstance();
			int year = mcurrentDate.get(Calendar.YEAR);
			int month = mcurrentDate.get(Calendar.MONTH);
			int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

			Dialog datePickerDialog = new DatePickerDialog(
					TreatmentDetailsActivity.this, dateSetListener, year,
					month, day);
			datePickerDialog.show();
			break;

		case R.id.txt_treatment_details_treatment_milking:
		case R.id.iv_treatment_details_treatment_milking_arrow:

			// Opens the milking-period chooser; the pick comes back through
			// onCustomDialogItemSelected with this activity as the listener.
			DialogFragment custDialog = new CustomSelectionDialogFragForHerd(
					Constants.DBTableSelector.MILKING_PERIOD_TABLE, this);
			custDialog.show(getSupportFragmentManager(), "");

			break;

		case R.id.txt_treatment_details_treatment_animal_title:
		case R.id.iv_treatment_details_treatment_animal_title_add:
		case R.id.txt_treatment_details_treatment_animal:
		case R.id.iv_treatment_details_treatment_animal_arrow:
			// Sends the current animals, their count, the mode and the launching screen's
			// SELECTED_FRAGMENT to the animal picker; its result returns under request code 10.
			Intent newIntentTA = new Intent(TreatmentDetailsActivity.this,
					AddTreatmentAnimalActivity.class);
			newIntentTA.putExtra(
					"RECORD_EDITABLE_MODE", MODE);
			newIntentTA.putExtra("SELECTED_FRAGMENT",
					getIntent().getStringExtra(
							"SELECTED_FRAGMENT"));
			newIntentTA
					.putExtra(
							"SELECTED_ANIMAL_COUNT",
							selectedTreatmentAnimalIdsList != null ? selectedTreatmentAnimalIdsList
									.size() : 0);
			newIntentTA
					.putExtra(
							"SELECTED_ANIMALS_LIST",
							Util.convertObjectToString(selectedTreatmentAnimalIdsList));
			startActivityForResult(newIntentTA, 10);
			overridePendingTransition(R.anim.slide_out_from_right_to_left,
					R.anim.slide_in_from_right_to_left);
			break;

		case R.id.txt_treatment_details_treatment_product_title:
		case R.id.iv_treatment_details_treatment_product_title_add:
			// Passing -1 and no record details opens the product screen to add a new product
			// rather than edit one.
			navigateToNextScreen(v.getId(), -1, null);
			break;
		}

	}

	/**
	 * This method will check the validation for various edit text fields - such
	 *         as treatment date, administered by, treatment animals and treatment
	 *         products.
	 * @return
	 */
	private boolean checkMandetoryFields() {
		// Returns true only when all four checks pass; each failure shows a message dialog and
		// leaves the result false.
		boolean isValid = false;

		// The date counts as empty when its text equals the hint string, "administered by" when it
		// is blank or equals its hint. Checks run in the order date, administered by, animals,
		// products, and only the first failure is shown.
		if (txtTreatmentDetailsTreatmentDate
				.getText()
				.toString()
				.equalsIgnoreCase(
						getResources()
								.getString(
										R.string.treatment_details_hint_treatment_date))) {

			Util.dialougeBuilder(null, getResources().getString(
					R.string.validation_msg_no_treatment_date),
					TreatmentDetailsActivity.this);

		} else if (edtTreatmentDetailsTreatmentAdmin.getText().toString().trim().equals("")
				|| edtTreatmentDetailsTreatmentAdmin
				.getText()
				.toString()
				.equalsIgnoreCase(
						getResources()
								.getString(
										R.string.treatment_details_hint_treatment_adminBy))) {
			Util.dialougeBuilder(null, getResources().getString(
					R.string.validation_msg_no_treatment_adminBy),
					TreatmentDetailsActivity.this);
		} else if (selectedTreatmentAnimalIdsList == null
				|| selectedTreatmentAnimalIdsList.size() == 0) {
			Util.dialougeBuilder(null, getResources().getString(
					R.string.validation_msg_no_treatment_animals),
					TreatmentDetailsActivity.this);
		} else if (selectedTreatmentProductList == null
				|| selectedTreatmentProductList.size() == 0) {
			Util.dialougeBuilder(null, getResources().getString(
					R.string.validation_msg_no_treatment_products),
					TreatmentDetailsActivity.this);
		} else {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * This method will maps the values for each column field in "Treatment -
	 *         TBA table" - in case of inserting from "Add New" and updating from "Details view", and returns the content
	 *         value array.
	 * @return
	 */
	private ContentValues[] createContentValuesArrForTreatmentDB() {

		// Builds a single row for TreatmentRecordTable. Columns this screen does not collect are
		// written as empty strings or fixed values, and the same builder serves both insert and
		// update.
		ContentValues mContentValues = new ContentValues();

		/*
		 * 1
		 */
		if (oldBatchTreatmentModel != null
				&& !oldBatchTreatmentModel.getTreatmentRecordId()
						.equalsIgnoreCase(""))
			mContentValues.put(
					"TREATMENT_RECORD_ID",
					oldBatchTreatmentModel.getTreatmentRecordId());
		else
			mContentValues
					.put("TREATMENT_RECORD_ID",
							"");

		/*
		 * 2
		 */
		mContentValues.put(
				"TREATMENT_RECORD_ADMINISTERED_BY",
				edtTreatmentDetailsTreatmentAdmin.getText().toString());

		/*
		 * 3
		 */
		mContentValues
				.put("TREATMENT_RECORD_TREATEMNT_DATE",
						selectedTreatmentDate != null
								&& !selectedTreatmentDate.equals("") ? selectedTreatmentDate
								+ " 00:00:00"
								: "");

		/*
		 * 4
		 */
		mContentValues.put(
				"TREATMENT_RECORD_TREATMENT_NAME",
				"");

		/*
		 * 5
		 */
		mContentValues.put(
				"TREATMENT_RECORD_NOTES",
				edtTreatmentDetailsTreatmentNote.getText().toString());

		/*
		 * 6
		 */
		mContentValues.put(
				"TREATMENT_RECORD_MILKING_PERIOD",
				selectedMilkingPeriodId);

		/*
		 * 7
		 */
		mContentValues.put(
				"TREATMENT_RECORD_TREATMENT",
				"");

		/*
		 * 8
		 */
		mContentValues
				.put("TREATMENT_RECORD_RECURRING_TREATMENT",
						"False");

		/*
		 * 9
		 */
		mContentValues.put(
				"TREATMENT_RECORD_TREATMENT_COURSE",
				"");

		/*
		 * 10
		 */
		mContentValues.put(
				"TREATMENT_RECORD_CURRENT_COURSE",
				"");

		/*
		 * 11
		 */
		mContentValues
				.put("TREATMENT_RECORD_TREATMENT_PERIOD",
						"");

		/*
		 * 12
		 */
		mContentValues.put(
				"TREATMENT_RECORD_LAST_TREATMENT",
				"");

		/*
		 * 13
		 */
		mContentValues.put(
				"TREATMENT_RECORD_REMINDER",
				"");

		/*
		 * 14
		 */
		mContentValues.put(
				"TREATMENT_RECORD_TREATMENT_STATUS",
				"");

		/*
		 * 15
		 */
		mContentValues
				.put("TREATMENT_RECORD_WITHDRAWAL_DAYS",
						"");

		/*
		 * 16
		 */
		mContentValues
				.put("TREATMENT_RECORD_RECURRING_ID",
						"");

		/*
		 * 17
		 */
		if (oldBatchTreatmentModel == null)
			mContentValues.put(
					"TREATMENT_RECORD_CREATED_ON",
					Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));

		/*
		 * 18
		 */
		mContentValues
				.put("TREATMENT_RECORD_MODIFIED_ON",
						Util.convertDateToStringIn24HrFormat(System
								.currentTimeMillis()));

		/*
		 * 19
		 */
		if (oldBatchTreatmentModel == null)
			mContentValues.put(
					"TREATMENT_RECORD_CREATED_BY",
					AppSharedPreferences.getInstance(getApplicationContext())
							.getStringFromSP(
									"authUserId",
									""));

		/*
		 * 20
		 */
		mContentValues
				.put("TREATMENT_RECORD_MODIFIED_BY",
						AppSharedPreferences.getInstance(
								getApplicationContext())
								.getStringFromSP(
										"authUserId",
										""));

		/*
		 * 21
		 */
		mContentValues.put(
				"TREATMENT_RECORD_ANIMALS",
				Util.convertObjectToString(selectedTreatmentAnimalIdsList));

		/*
		 * 22
		 */
		mContentValues.put(
				"TREATMENT_RECORD_PRODUCTS",
				Util.convertObjectToString(selectedTreatmentProductList));

		/*
		 * 23
		 */
		if (oldBatchTreatmentModel == null) {
			// New records get a freshly generated mapping id and transaction status "1"; updates
			// keep the loaded mapping id and use status "2".
			mContentValues
					.put("TREATMENT_RECORD_MAPPING_ID",
							Util.generateRandomUUID());

			mContentValues
					.put("TREATMENT_RECORD_TRANSECTION_STATUS",
							"1");
		} else {

			mContentValues
					.put("TREATMENT_RECORD_MAPPING_ID",
							oldBatchTreatmentModel
									.getTreatmentRecordMappingId());

			mContentValues
					.put("TREATMENT_RECORD_TRANSECTION_STATUS",
							"2");

		}

		/*
		 * 24
		 */
		mContentValues
				.put("TREATMENT_RECORD_ERROR_MESSAGE",
						"");

		Log.e(TAG, "TDA Treatment insert/update--->: "
				+ mContentValues.toString());

		// Wrapped in a one-element array, the form that both insertInDBTable and updateInDBTable
		// take here.
		ContentValues[] mContentValuesArr = { mContentValues };

		return mContentValuesArr;
	}

	/**
	 * This method will render the XML for TreatmentDetailsActivity to edit mode
	 *         in case of "Edit".
	 */
	private void enableEditMode() {
		// Reverses displayTreatmentDetailsOnly's locking and also shows the animal arrow, which
		// read-only mode had left as it was.
		edtTreatmentDetailsTreatmentNote.setEnabled(true);
		edtTreatmentDetailsTreatmentAdmin.setEnabled(true);

		ivTreatmentDetailsTreatmentDateArrow.setVisibility(View.VISIBLE);
		ivTreatmentDetailsTreatmentMilkingArrow.setVisibility(View.VISIBLE);
		ivTreatmentDetailsTreatmentAnimalArrow.setVisibility(View.VISIBLE);
		ivTreatmentDetailsTreatmentAnimalTitleAdd.setVisibility(View.VISIBLE);
		ivTreatmentDetailsTreatmentProductTitleAdd.setVisibility(View.VISIBLE);

		txtTreatmentDetailsTreatmentDate.setEnabled(true);
		txtTreatmentDetailsTreatmentMilking.setEnabled(true);
		txtTreatmentDetailsTreatmentAnimal.setEnabled(true);
		txtTreatmentDetailsTreatmentAnimalTitle.setEnabled(true);
		txtTreatmentDetailsTreatmentProductTitle.setEnabled(true);

	}

	/**
	 * Show a progress dialog again if one was created before and is not showing.
	 */
	private void showDialog() {
		// Only re-shows a dialog that has already been created by the loading task and is no
		// longer showing; with dlg null, nothing is shown.
		if (dlg != null && !dlg.isShowing()) {
			dlg = ProgressDialog.show(TreatmentDetailsActivity.this, "",
					getString(R.string.please_wait));
		}
	}

	@Override
	public void onBackPressed() {

		// Back is routed through the same check as Cancel, so unsaved edits trigger the warning
		// instead of closing at once.
		onBackActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 9 returns a product from the product screen. Position -1 appends it; any
		// other position replaces the product at that index in the list.
		case 9:
			if (data != null && resultCode == Activity.RESULT_OK) {
				int selectedProductListPosition = data.getIntExtra(
						"PRODUCT_LIST_POSITION", -1);
				TreatmentProduct newOrChangedProduct = Util.convertStringToObject(
						data.getStringExtra("SELECTED_OR_CHANGED_PRODUCT"),
						new TypeToken<TreatmentProduct>() {
						}.getType());

				if (selectedProductListPosition == -1) {
					selectedTreatmentProductList.add(newOrChangedProduct);

					// A new adapter is created on append because none exists yet in add mode;
					// replacing at a position relies on the adapter already being set.
					produtListAdapter = new TreatmentProductListAdapter(
							TreatmentDetailsActivity.this,
							selectedTreatmentProductList, null);
					treatmentProductsList.setAdapter(produtListAdapter);
				} else {
					selectedTreatmentProductList.set(
							selectedProductListPosition, newOrChangedProduct);
				}

				produtListAdapter.notifyDataSetChanged();
				Util.setListViewHeightBasedOnChildren(treatmentProductsList);
			}
			break;

		case 10:
			if (data != null && resultCode == Activity.RESULT_OK) {
				// The result replaces the animal list wholesale, so deselections made in the
				// picker are kept; the row label is then recomputed from the new size.
				selectedTreatmentAnimalIdsList = Util.convertStringToObject(
						data.getStringExtra("SELECTED_ANIMALS"),
						new TypeToken<List<TreatmentAnimal>>() {
						}.getType());


				if (selectedTreatmentAnimalIdsList.size() == 0) {
					txtTreatmentDetailsTreatmentAnimal
							.setText(getString(R.string.treatment_details_treatment_animals));
				} else if (selectedTreatmentAnimalIdsList.size() > 0) {
					txtTreatmentDetailsTreatmentAnimal
							.setText(selectedTreatmentAnimalIdsList.size()
									+ " "
									+ getString(R.string.treatment_details_treatment_animals_selected));

					for (int i = 0; i < selectedTreatmentAnimalIdsList.size(); i++) {
						Log.e("Selected animal " + i,"Selected animal id: "+ selectedTreatmentAnimalIdsList
										.get(i).getAnimalRecordId() + "& mapping id: "+selectedTreatmentAnimalIdsList
										.get(i).getAnimalRecordMappingId());
					}

				}
			}
			break;
		}
	}

	private void onBackActivity() {

		// While the button reads "Save", leaving would drop edits, so the user is asked to
		// confirm; otherwise the screen closes and the refresh flag is cleared.
		if (txtSaveTitle.getText().toString().equalsIgnoreCase("Save")) {
			createWarningAlert();
		} else {
			AppSharedPreferences.getInstance(getApplicationContext())
					.saveBooleanInSP(
							"shouldRefresh", false);

			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right,
					R.anim.slide_out_from_left_to_right);
		}

	}

	/**
	 * This method will create an alert if the user tries to go back from edit
	 *         mode to previous screen without saving.
	 */
	private void createWarningAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("Data will not be saved. Do you want to continue?");
		// Confirming discards changes, clears the refresh flag and closes with the same animation
		// used after a successful save.
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				AppSharedPreferences.getInstance(getApplicationContext())
						.saveBooleanInSP(
								"shouldRefresh", false);

				finish();
				overridePendingTransition(R.anim.fade_in,
						R.anim.slide_out_to_bottom);
			}

		});

		// Cancelling just closes the alert and keeps the screen in edit mode.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();

			}
		});

		AlertDialog alert11 = builder.create();
		alert11.show();

	}

	@Override
	public void onCustomDialogItemSelected(int position, String selectedName,
			String selectedNameId,
			Constants.DBTableSelector _switchKeySelector, Bundle otherNecessaryData) {
		// Only the milking-period dialog reports here, so the other arguments are ignored; the
		// chosen id is saved, while selectedMilkingPeriodName keeps its earlier value.
		txtTreatmentDetailsTreatmentMilking.setText(selectedName);
		selectedMilkingPeriodId = selectedNameId;

	}

	/**
	 * This method will navigates the user to Treatment product screen.
	 * @param viewId
	 * @param listPosition
	 * @param recDetails
	 */
	public void navigateToNextScreen(int viewId, int listPosition,
			String recDetails) {
		Intent newIntentTP = null;

		// Opens the product screen under request code 9. listPosition -1 omits
		// PRODUCT_LIST_POSITION, so the result handler reads its default of -1 and appends; any
		// other position is sent along.
		newIntentTP = new Intent(TreatmentDetailsActivity.this,
				AddTreatmentProductActivity.class);
		if (listPosition != -1)
			newIntentTP.putExtra(
					"PRODUCT_LIST_POSITION", listPosition);

		// Existing product details are passed only when given and not empty, and the current MODE
		// always goes with them so the product screen knows whether editing is allowed.
		if (recDetails != null && !recDetails.equals(""))
			newIntentTP.putExtra(
					"RECORD_DETAILS_DATA", recDetails);

		newIntentTP.putExtra(
				"RECORD_EDITABLE_MODE", MODE);
		startActivityForResult(newIntentTP, 9);
		overridePendingTransition(R.anim.slide_out_from_right_to_left,
				R.anim.slide_in_from_right_to_left);

	}

}
