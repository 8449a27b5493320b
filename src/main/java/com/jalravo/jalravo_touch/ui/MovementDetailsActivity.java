/*
 * Displays one herd movement, in or out, and lets the user edit it or create a new one and save it
 * to the local database. onCreate fixes the direction from the intent, binds the views and starts
 * a background load. That load decodes the passed record and resolves its codes and ids into names
 * and contacts, held in the selected* fields. Its result either fills a read-only view or prepares
 * a blank add form. Dialogs, the date picker and picker activities (request codes 10 to 12) update
 * those same fields, and Save validates them, archives moved-out animals and inserts or updates
 * the movement row before finishing.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.BatchMovement;
import com.jalravo.jalravo_touch.entity.ContactModel;
import com.jalravo.jalravo_touch.entity.MovementLocationModel;
import com.jalravo.jalravo_touch.entity.MovementReasonModel;
import com.jalravo.jalravo_touch.entity.TreatmentAnimal;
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
 * Acts as the click listener for its own views and as the callback for the selection dialogs it
 * opens, so onClick and onCustomDialogItemSelected are where user input arrives.
 */
public class MovementDetailsActivity extends BaseActionbarEditActivity implements
		View.OnClickListener, CustomDialogItemSelectionInterface {

	private static final String TAG = MovementDetailsActivity.class
			.getSimpleName();
	private LinearLayout addToLocationLinearLayout;
	private TextView txtCancelTitle, tvTitle, txtSaveTitle,
			txtMovementDetailTitleType, txt_movement_details_product_deal_details_addtoLocation,
			txtMovementDetailsTitleReason, txtMovementDetailsTitleDate,
			txtMovementDetailType, txtMovementDetailsReason,
			txtMovementDetailsDate, txtMovementDetailTitleDealDetailsSoldTo,
			txtMovementDetailDealDetailsSoldTo;

	private TextView soldTo_purchaseFrom;

	private TextView txtMovementDetailsDealDetailsLocation,
			txtMovementDetailTransportDetailsHaulier, txtMovementDetailTitleTransportDetailsHaulier,
			txtMovementDetailTitleAnimals,
			txtMovementDetailSelectedAnimals, txtMessageMovementDetails;
	/**
	 * Herd number, address and telephone fields for the deal contact and the haulier, plus the
	 * vehicle registration; of these, only the deal herd number and the vehicle text are written
	 * to the movement row.
	 */
	private EditText edtMovementDetailsDealDetailsHerdNumber,
			edtMovementDetailsDealDetailsAddress,
			edtMovementDetailsDealDetailsTelephone,
			edtMovementDetailsTransportDetailsHerdNumber,
			edtMovementDetailsTransportDetailsAddress,
			edtMovementDetailsTransportDetailsTelephone,
			edtMovementDetailsTransportDetailsVehicle;
	private LinearLayout llMovementDetailsTitleType,llMovementDetailsDealDetailsLocation,movementTypeLinearLayout, llMovementDetailsTitleReason,
			llSepratorMovementDetailsType, llSepratorMovementDetailsReason;
	private ImageView ivMovementDetailsTypeArrow, ivMovemetDetailsReasonArrow,
			ivMvementDetailsDateArrrow, ivMovementDetailDealDetailsSoldToArraow,
			ivMovementDetailDealDetailsLocationArrow,
			ivMovementDetailTransportDetailsHaulierArraow,
			ivMovementDetailAnimalTitleAdd, ivMovementDetailsSelectedAnimalsArrow;

	private TextView textDate;
	/**
	 * Progress dialog shared by the three background tasks: the load and discard tasks create it
	 * directly, the save task goes through showDialog, and dismissDialog closes it.
	 */
	private ProgressDialog dlg;

	/**
	 * getTypeNameFromCode maps the codes "0", "1" and "2" to Purchase, Sale and Death; the code is
	 * written to MOVEMENT_RECORD_MOVEMENT_TYPE_GROUP as chosen only for movements out.
	 */
	private String selectedTypeGroupCode;
	private String selectedTypeGroupName;
	/**
	 * Filled from the reason table on load or from the reason dialog; the code is saved only for
	 * movements out.
	 */
	private String selectedReasonCode;
	private String selectedReasonName;
	/**
	 * The id is saved only for movements in, where checkMandetoryFields also requires a location.
	 */
	private String selectedLocationId;
	private String selectedLocationName;
	/**
	 * Contact id of the chosen haulier, saved as MOVEMENT_RECORD_CONTACT_ID; it stays "" until a
	 * haulier is found on load or picked.
	 */
	private String selectedHaulierId = "";
	/**
	 * selectedDate is display text ("d MMMM yyyy" from the picker, "dd MMMM yyyy" from a loaded
	 * record), while selectedMovementDate holds the stored "MM/dd/yyyy" part that save extends
	 * with a time.
	 */
	private String selectedDate;
	private String selectedMovementDate;
	/**
	 * Haulier shown in the transport section; replaced by an empty ContactModel when the stored id
	 * has no match, so the later getName and getTelephoneNumber calls have an object to read.
	 */
	private ContactModel selectedHaulierModel = null;

	/**
	 * Set once in onCreate, before the load starts, and read wherever the handling of movements in
	 * and out differs.
	 */
	private Constants.ApiSelector selectedMovementType;
	/**
	 * Non-null only after an existing record was loaded in read-only mode; the save task then
	 * updates the stored row instead of inserting, and reuses its record and mapping ids.
	 */
	private BatchMovement oldBatchMovementModel;
	private String selectedContactId = "";
	/**
	 * Full animal objects from the loaded record or from the animal picker; a movement-out save
	 * archives each of them and stores their snapshot in the movement row.
	 */
	private List<BatchAnimal> tempselectedMovementAnimalList = new ArrayList<BatchAnimal>();
	private ContactModel selectedContactModel = null;

	/**
	 * Record id and mapping id pairs of the selected animals. Their count drives the animal label
	 * and the validation check, the list is sent to the animal picker, and a movement-in save
	 * looks the animals up by these pairs.
	 */
	private List<TreatmentAnimal> selectedMovementAnimalIdsList = new ArrayList<TreatmentAnimal>();
	/**
	 * Pairs returned by the animal picker as TEMP_ADDED_ANIMALS_LIST; discarding the edits deletes
	 * these rows from AnimalRecordTable.
	 */
	private List<TreatmentAnimal> tempToBeDeletedAnimalIdsList = new ArrayList<TreatmentAnimal>();
	/**
	 * Holds "ReadOnlyMode" or "ReadAndWriteMode" and is passed to the animal picker as
	 * RECORD_EDITABLE_MODE; it switches to read-write when an add form is prepared or Edit is
	 * pressed.
	 */
	private static String MODE = "ReadOnlyMode";
	private LinearLayout movementDealDetailSoldTo_Linearlayout,movementReasonLinearLayout;

	/**
	 * Receives the date picker result and keeps the display and storage forms of the date in step.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Callbacks that arrive while the picker view is not shown are ignored.
			if (view.isShown()) {
				// DatePicker months start at 0, so month index 2 becomes 3 in the "year/month/day"
				// text; the deprecated Date(String) constructor parses that text as local midnight
				// before both formats are applied.
				selectedDate = new StringBuilder().append(year).append("/")
						.append(month + 1).append("/").append(day).toString();
				Date date = new Date(selectedDate);
				Calendar calInstance = Calendar.getInstance();
				calInstance.setTimeInMillis(date.getTime());
				SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy",
						Locale.US);
				SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy",
						Locale.US);

				// From one instant, day 5 of month index 2 gives display text starting "5 March"
				// and stored text starting "03/05/".
				selectedDate = sdf.format(calInstance.getTime());
				selectedMovementDate = sdf1.format(calInstance.getTime());

				Log.e("selectedMovementDate", new StringBuilder().append(
						selectedMovementDate).toString());

				txtMovementDetailsDate.setText(selectedDate);
			}
		}
	};
	private ListView lvMovementDetailsAnimalList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_herd_movement_details);

		// Must run before initViews, because initViews starts the load task, whose lookups and
		// layout choices read selectedMovementType.
		detectMovementTypeSelected();
		initViews();
	}

	private void detectMovementTypeSelected() {
		// "Monent_In" and "Monent_Out" are compared case-insensitively as they stand; any other
		// value falls back to a movement in.
		if (this.getIntent().getStringExtra("SELECTED_FRAGMENT")
				.equalsIgnoreCase("Monent_In")) {
			selectedMovementType = Constants.ApiSelector.MOVEMENT_IN;

		} else if (this.getIntent().getStringExtra("SELECTED_FRAGMENT")
				.equalsIgnoreCase("Monent_Out")) {
			selectedMovementType = Constants.ApiSelector.MOVEMENT_OUT;
		} else {
			selectedMovementType = Constants.ApiSelector.MOVEMENT_IN;
		}

	}

	/**
	 * Binds every view and routes each clickable label and arrow to onClick. Starting the load as
	 * the last step means the views exist before its onPostExecute fills them.
	 */
	private void initViews() {
		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		txtSaveTitle.setVisibility(View.VISIBLE);
		txtMovementDetailTitleType = (TextView) findViewById(R.id.txt_movement_detail_title_movement_type);
		txtMovementDetailsTitleReason = (TextView) findViewById(R.id.txt_movement_details_title_movement_reason);
		llMovementDetailsTitleType = (LinearLayout) findViewById(R.id.ll_movement_detail_movement_type);
		llMovementDetailsTitleReason = (LinearLayout) findViewById(R.id.ll_movement_details_movement_reason);
		llSepratorMovementDetailsType = (LinearLayout) findViewById(R.id.seprator_movement_detail_movement_type);
		llSepratorMovementDetailsReason = (LinearLayout) findViewById(R.id.seprator_movement_detail_movement_reason);
		txtMovementDetailsTitleDate = (TextView) findViewById(R.id.txt_movement_details_title_movement_date);
		txtMovementDetailType = (TextView) findViewById(R.id.txt_movement_detail_movement_type);
		txtMovementDetailsReason = (TextView) findViewById(R.id.txt_movement_details_movement_reason);
		txtMovementDetailsDate = (TextView) findViewById(R.id.txt_movement_details_movement_date);
		txtMovementDetailTitleDealDetailsSoldTo = (TextView) findViewById(R.id.txt_movement_details_title_deal_details_soldto);
		txtMovementDetailDealDetailsSoldTo = (TextView) findViewById(R.id.txt_movement_details_deal_details_soldto);
		edtMovementDetailsDealDetailsHerdNumber = (EditText) findViewById(R.id.edt_movement_details_deal_details_herd_number);
		edtMovementDetailsDealDetailsAddress = (EditText) findViewById(R.id.edt_movement_details_deal_details_address);
		edtMovementDetailsDealDetailsTelephone = (EditText) findViewById(R.id.edt_movement_details_deal_details_telephone);
		txtMovementDetailsDealDetailsLocation = (TextView) findViewById(R.id.txt_movement_details_deal_details_location);
		llMovementDetailsDealDetailsLocation = (LinearLayout) findViewById(R.id.ll_movement_details_deal_details_location);
		txtMovementDetailTitleTransportDetailsHaulier = (TextView) findViewById(R.id.txt_movement_details_title_transport_details_haulier);
		txtMovementDetailTransportDetailsHaulier = (TextView) findViewById(R.id.txt_movement_details_transport_haulier);
		edtMovementDetailsTransportDetailsHerdNumber = (EditText) findViewById(R.id.edt_movement_details_transport_herdnumber);
		edtMovementDetailsTransportDetailsAddress = (EditText) findViewById(R.id.edt_movement_details_transport_details_address);
		edtMovementDetailsTransportDetailsTelephone = (EditText) findViewById(R.id.edt_movement_details_transport_details_telephone);
		edtMovementDetailsTransportDetailsVehicle = (EditText) findViewById(R.id.edt_movement_details_transport_details_vehicle);
		ivMovementDetailsTypeArrow = (ImageView) findViewById(R.id.iv_movement_detail_movement_type_arrow);
		ivMovemetDetailsReasonArrow = (ImageView) findViewById(R.id.iv_movement_details_movement_reason_arrow);
		ivMvementDetailsDateArrrow = (ImageView) findViewById(R.id.iv_movement_details_movement_date_arrow);
		ivMovementDetailDealDetailsSoldToArraow = (ImageView) findViewById(R.id.iv_movement_details_deal_details_soldto_arrow);
		ivMovementDetailDealDetailsLocationArrow = (ImageView) findViewById(R.id.iv_movement_details_movement_location_arrow);
		ivMovementDetailTransportDetailsHaulierArraow = (ImageView) findViewById(R.id.iv_movement_details_transport_haulier_arrow);
		ivMovementDetailAnimalTitleAdd = (ImageView) findViewById(R.id.iv_movement_detail_title_movement_animal_add);
		txtMovementDetailTitleAnimals = (TextView) findViewById(R.id.txt_movement_detail_title_movement_animal);
		txtMovementDetailSelectedAnimals = (TextView) findViewById(R.id.txt_movement_detail_movement_animal);
		ivMovementDetailsSelectedAnimalsArrow = (ImageView) findViewById(R.id.iv_movement_detail_movement_animal_add);

		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);
		ivMovementDetailsTypeArrow.setOnClickListener(this);
		ivMovemetDetailsReasonArrow.setOnClickListener(this);
		ivMvementDetailsDateArrrow.setOnClickListener(this);
		ivMovementDetailDealDetailsSoldToArraow.setOnClickListener(this);
		ivMovementDetailDealDetailsLocationArrow.setOnClickListener(this);
		ivMovementDetailTransportDetailsHaulierArraow.setOnClickListener(this);
		ivMovementDetailAnimalTitleAdd.setOnClickListener(this);
		ivMovementDetailsSelectedAnimalsArrow.setOnClickListener(this);

		txtMovementDetailType.setOnClickListener(this);
		txtMovementDetailsReason.setOnClickListener(this);
		txtMovementDetailsDate.setOnClickListener(this);
		txtMovementDetailDealDetailsSoldTo.setOnClickListener(this);
		txtMovementDetailsDealDetailsLocation.setOnClickListener(this);
		txtMovementDetailTransportDetailsHaulier.setOnClickListener(this);
		txtMovementDetailTitleAnimals.setOnClickListener(this);
		txtMovementDetailSelectedAnimals.setOnClickListener(this);

		new GetNecessaryDataFromDBAysnTask().execute();
	}

	/**
	 * Callback from CustomSelectionDialogFragForHerd. The selector tells which of the three
	 * dialogs answered, and the chosen name and id go into the matching pair of fields and its
	 * label; other selectors are ignored.
	 */
	@Override
	public void onCustomDialogItemSelected(int position, String selectedName,
			String selectedNameId,
			Constants.DBTableSelector _switchKeySelector, Bundle otherNecessaryData) {
		switch (_switchKeySelector) {
		case MOVEMENT_TYPE_TABLE:
			txtMovementDetailType.setText(selectedName);
			selectedTypeGroupName = selectedName;
			selectedTypeGroupCode = selectedNameId;
			break;
		case MOVEMENT_REASON_TABLE:
			txtMovementDetailsReason.setText(selectedName);
			selectedReasonName = selectedName;
			selectedReasonCode = selectedNameId;
			break;
		case MOVEMENT_LOCATION_TABLE:
			txtMovementDetailsDealDetailsLocation.setText(selectedName);
			selectedLocationName = selectedName;
			selectedLocationId = selectedNameId;
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the saved type group (MOVEMENT_TYPE_GROUP). Only codes "0", "1" and "2" are mapped. Any
	 * other code leaves both fields as they were.
	 */
	public void getTypeNameFromCode(BatchMovement batchMovement) {
		if (batchMovement != null) {
			if ("0".equalsIgnoreCase(batchMovement.getMovementTypeGroup())) {
				selectedTypeGroupCode = "0";
				selectedTypeGroupName = "Purchase";
			} else if ("1".equalsIgnoreCase(batchMovement.getMovementTypeGroup())) {
				selectedTypeGroupCode = "1";
				selectedTypeGroupName = "Sale";
			} else if ("2".equalsIgnoreCase(batchMovement.getMovementTypeGroup())) {
				selectedTypeGroupCode = "2";
				selectedTypeGroupName = "Death";
			}

		}
	}

	/**
	 * Runs on the load task's background thread. Looks the stored reason code up in
	 * MasterMovementReasonModelsTable and takes the first matching row; with no match the name
	 * becomes "" while the code keeps its prior value.
	 */
	public void getReasonNameFromCode(BatchMovement batchMovement) {

		if (batchMovement != null) {
			String selection = "MOVEMENT_REASON_CODE"
					+ "=" + quoteSqlValue(batchMovement.getReason());
			List<MovementReasonModel> dbMovementReasonList = (List<MovementReasonModel>) HelperClassForAllDBTables
					.getDataListFromDBTable(getApplicationContext(),
							"MasterMovementReasonModelsTable",
							Constants.DBTableSelector.MOVEMENT_REASON_TABLE,
							HelperClassForAllDBTables
									.getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_REASON_TABLE),
							selection, null, null, null, null);
			if (dbMovementReasonList != null && dbMovementReasonList.size() > 0) {
				selectedReasonName = dbMovementReasonList.get(0)
						.getReasonType();
				selectedReasonCode = dbMovementReasonList.get(0)
						.getReasonCode();
			} else {
				selectedReasonName = "";
			}
		}
	}

	/**
	 * Same lookup pattern against the location table; with no match the id becomes "" and the name
	 * keeps its prior value.
	 */
	public void getLocationNameFromId(BatchMovement batchMovement) {

		if (batchMovement != null) {
			String selection = "MOVEMENT_LOCATION_ID"
					+ "=" + quoteSqlValue(batchMovement.getLocationId());
			List<MovementLocationModel> dbMovementLocationList = (List<MovementLocationModel>) HelperClassForAllDBTables
					.getDataListFromDBTable(
							getApplicationContext(),
							"MasterMovementLocationModelsTable",
							Constants.DBTableSelector.MOVEMENT_LOCATION_TABLE,
							HelperClassForAllDBTables
									.getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_LOCATION_TABLE),
							selection, null, null, null, null);
			if (dbMovementLocationList != null
					&& dbMovementLocationList.size() > 0) {
				selectedLocationId = dbMovementLocationList.get(0)
						.getLocationId();
				selectedLocationName = dbMovementLocationList.get(0)
						.getLocationName();
			} else {
				selectedLocationId = "";
			}
		}
	}

	/**
	 * Called by the load task only after it has checked that the record is non-null; looks the
	 * haulier up in MasterContactModelsTable by the record's contact id.
	 */
	public void getHaulierDetailsFromId(BatchMovement batchMovement) {
		String selection = "CONTACT_ID" + "="
				+ quoteSqlValue(batchMovement.getContactId());
		List<ContactModel> dbMovementHaulierList = (List<ContactModel>) HelperClassForAllDBTables
				.getDataListFromDBTable(
						getApplicationContext(),
						"MasterContactModelsTable",
						Constants.DBTableSelector.CONTACT_TABLE,
						HelperClassForAllDBTables
								.getColoumnsArrToBeFetched(Constants.DBTableSelector.CONTACT_TABLE), selection,
						null, null, null, null);
		// Takes the first matching contact; the haulier id is set only on a match, so an unmatched
		// id is saved as "".
		if (dbMovementHaulierList != null && dbMovementHaulierList.size() > 0) {
			selectedHaulierModel = dbMovementHaulierList.get(0);
			selectedHaulierId = dbMovementHaulierList.get(0).getContactId();
		} else {
			selectedHaulierModel = new ContactModel();
		}
	}

	/**
	 * The counterpart contact comes from the sold-to id for movements out and from the purchase
	 * contact id for movements in; detectMovementTypeSelected always sets one of these two types,
	 * so a selection is always built.
	 */
	public void getSoldOrPurchaseDetailsFromId(BatchMovement batchMovement) {
		String selection = null;
		if (selectedMovementType == Constants.ApiSelector.MOVEMENT_OUT) {
			selection = "CONTACT_ID" + "="
					+ quoteSqlValue(batchMovement.getSoldTo());
		} else if (selectedMovementType == Constants.ApiSelector.MOVEMENT_IN) {
			selection = "CONTACT_ID" + "="
					+ quoteSqlValue(batchMovement.getPurchaseContactId());
		}
		List<ContactModel> dbMovementContactList = (List<ContactModel>) HelperClassForAllDBTables
				.getDataListFromDBTable(
						getApplicationContext(),
						"MasterContactModelsTable",
						Constants.DBTableSelector.CONTACT_TABLE,
						HelperClassForAllDBTables
								.getColoumnsArrToBeFetched(Constants.DBTableSelector.CONTACT_TABLE), selection,
						null, null, null, null);
		if (dbMovementContactList != null && dbMovementContactList.size() > 0) {
			selectedContactModel = dbMovementContactList.get(0);
			selectedContactId = dbMovementContactList.get(0).getContactId();
		} else {
			selectedContactModel = new ContactModel();
		}
	}

	/**
	 * Only the record and mapping id of each animal are kept. Entries are appended, so this relies
	 * on running once per load. The full loaded animals also go to tempselectedMovementAnimalList,
	 * which the movement-out save writes back.
	 */
	private void populateSelectedAnimalsList(BatchMovement batchMovement) {
		if (batchMovement.getAnimals() != null) {
			tempselectedMovementAnimalList = new ArrayList<BatchAnimal>(batchMovement.getAnimals());
			int animalsListSize = batchMovement.getAnimals().size();
			for (int i = 0; i < animalsListSize; i++) {
				TreatmentAnimal animal = new TreatmentAnimal();
				animal.setAnimalRecordId(batchMovement.getAnimals().get(i).getRecordId());
				animal.setAnimalRecordMappingId(batchMovement.getAnimals().get(i).getRecordMappingId());
				selectedMovementAnimalIdsList.add(animal);
			}
		}
	}

	public void dismissDialog() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	/**
	 * Shows a new progress dialog only when dlg already holds one that is not showing. By the time
	 * Save can be pressed, the load task has created and dismissed dlg, so the save task gets a
	 * fresh dialog here.
	 */
	private void showDialog() {
		if (dlg != null && !dlg.isShowing()) {
			dlg = ProgressDialog.show(this, "",
					getString(R.string.please_wait));
		}
	}

	/**
	 * Chooses the screen state from the requestId extra. An existing record is shown read-only and
	 * kept as oldBatchMovementModel, while a new record gets a read-write form whose hidden rows
	 * depend on direction; any other requestId changes nothing.
	 */
	public void detectLastScreen(BatchMovement batchMovement) {
		String requestId = getIntent().getStringExtra("requestId");
		if (requestId.equals("OLD_RECORD_DETAILS")) {
				MODE = "ReadOnlyMode";
				displayMovementDetailsOnly(batchMovement);
				oldBatchMovementModel = batchMovement;
		} else if (requestId.equals("ADD_NEW_RECORD")) {
			tvTitle.setText("Add New");
			MODE = "ReadAndWriteMode";
			// A movement in is always a purchase, so the type group is fixed to "0" and the type
			// and reason rows are hidden; a movement out leaves the type empty for the user to
			// choose and hides the location row.
			if (selectedMovementType == Constants.ApiSelector.MOVEMENT_IN) {
				selectedTypeGroupCode = "0";
				selectedTypeGroupName = "Purchase";
				txtMovementDetailsTitleDate
						.setText(getString(R.string.movement_details_title_movement_purchase_date));
				txtMovementDetailTitleDealDetailsSoldTo
						.setText(getString(R.string.movement_details_title_deal_details_purchase_from));

				llMovementDetailsTitleType.setVisibility(View.GONE);
				llMovementDetailsTitleReason.setVisibility(View.GONE);
				llSepratorMovementDetailsReason.setVisibility(View.GONE);
				llSepratorMovementDetailsType.setVisibility(View.GONE);
			} else if (selectedMovementType == Constants.ApiSelector.MOVEMENT_OUT) {
				selectedTypeGroupCode = "";
				selectedTypeGroupName = "";
				llMovementDetailsDealDetailsLocation.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills every field from the resolved selections and disables input, hiding the same rows per
	 * direction as the add form. The Save title becomes "Edit", which onClick uses to switch into
	 * edit mode.
	 */
	private void displayMovementDetailsOnly(BatchMovement batchMovement) {
		txtSaveTitle.setText("Edit");
		if (selectedMovementType == Constants.ApiSelector.MOVEMENT_OUT) {
			tvTitle.setText(getString(R.string.title_activity_movement_out_details));
		} else if (selectedMovementType == Constants.ApiSelector.MOVEMENT_OUT) {
			tvTitle.setText(getString(R.string.title_activity_movement_in_details));
		}

		edtMovementDetailsDealDetailsHerdNumber.setEnabled(false);
		edtMovementDetailsDealDetailsTelephone.setEnabled(false);
		edtMovementDetailsTransportDetailsHerdNumber.setEnabled(false);
		edtMovementDetailsTransportDetailsTelephone.setEnabled(false);
		edtMovementDetailsTransportDetailsVehicle.setEnabled(false);

		ivMovementDetailsTypeArrow.setVisibility(View.GONE);
		ivMovemetDetailsReasonArrow.setVisibility(View.GONE);
		ivMvementDetailsDateArrrow.setVisibility(View.GONE);
		ivMovementDetailDealDetailsSoldToArraow.setVisibility(View.GONE);
		ivMovementDetailDealDetailsLocationArrow.setVisibility(View.GONE);
		ivMovementDetailTransportDetailsHaulierArraow.setVisibility(View.GONE);
		ivMovementDetailAnimalTitleAdd.setVisibility(View.GONE);

		txtMovementDetailType.setEnabled(false);
		txtMovementDetailsReason.setEnabled(false);
		txtMovementDetailsDate.setEnabled(false);
		txtMovementDetailDealDetailsSoldTo.setEnabled(false);
		txtMovementDetailsDealDetailsLocation.setEnabled(false);
		txtMovementDetailTransportDetailsHaulier.setEnabled(false);
		txtMovementDetailTitleAnimals.setEnabled(false);

		txtMovementDetailType.setText(selectedTypeGroupName);
		txtMovementDetailsReason.setText(selectedReasonName);

		// Stored dates hold a date part and a time part separated by a space, and only the first
		// token is kept. "MM/dd/yyyy hh:mm:ss" keeps "MM/dd/yyyy", which becomes
		// selectedMovementDate as-is and the display text after reformatting.
		if (selectedMovementType == Constants.ApiSelector.MOVEMENT_OUT) {
			selectedDate = convertDateInRequiredFormat(batchMovement
					.getSaleDate().split(" ")[0]);
			selectedMovementDate = batchMovement.getSaleDate().split(" ")[0];
			tvTitle.setText(getString(R.string.title_activity_movement_out_details));
			llMovementDetailsDealDetailsLocation.setVisibility(View.GONE);
		} else if (selectedMovementType == Constants.ApiSelector.MOVEMENT_IN) {
			selectedDate = convertDateInRequiredFormat(batchMovement
					.getPurchaseDate().split(" ")[0]);
			selectedMovementDate = batchMovement.getPurchaseDate().split(" ")[0];
			tvTitle.setText(getString(R.string.title_activity_movement_in_details));
			txtMovementDetailsTitleDate
					.setText(getString(R.string.movement_details_title_movement_purchase_date));
			txtMovementDetailTitleDealDetailsSoldTo
					.setText(getString(R.string.movement_details_title_deal_details_purchase_from));

			llMovementDetailsTitleType.setVisibility(View.GONE);
			llMovementDetailsTitleReason.setVisibility(View.GONE);
			llSepratorMovementDetailsReason.setVisibility(View.GONE);
			llSepratorMovementDetailsType.setVisibility(View.GONE);
		} else {
			tvTitle.setText("");
			selectedMovementDate = "00/00/0000";
		}

		txtMovementDetailsDate.setText(selectedDate);

		// The contact's name, address and telephone fill the deal section. The record's single
		// herd number fills both the deal and the transport herd number fields.
		txtMovementDetailDealDetailsSoldTo
				.setText(selectedContactModel.getName());
		edtMovementDetailsDealDetailsHerdNumber.setText(batchMovement
				.getHerdNumber());
		edtMovementDetailsDealDetailsAddress
				.setText(createContactAddressString(selectedContactModel));

		edtMovementDetailsDealDetailsTelephone
				.setText(selectedContactModel.getTelephoneNumber());
		txtMovementDetailsDealDetailsLocation.setText(selectedLocationName);

		txtMovementDetailTransportDetailsHaulier
				.setText(selectedHaulierModel.getName());

		edtMovementDetailsTransportDetailsHerdNumber
				.setText(batchMovement.getHerdNumber());
		edtMovementDetailsTransportDetailsAddress
				.setText(createContactAddressString(selectedHaulierModel));
		edtMovementDetailsTransportDetailsTelephone
				.setText(selectedHaulierModel.getTelephoneNumber());
		edtMovementDetailsTransportDetailsVehicle.setText(batchMovement
				.getVehicalRegNo());

		// The label shows the count of id pairs loaded by populateSelectedAnimalsList, so three
		// pairs give "3 " followed by the selected-animals string.
		if (selectedMovementAnimalIdsList.size() == 0) {
			txtMovementDetailSelectedAnimals
					.setText(getString(R.string.movement_details_movement_animals));
		} else if (selectedMovementAnimalIdsList.size() > 0) {
			txtMovementDetailSelectedAnimals
					.setText(new StringBuilder()
							.append(selectedMovementAnimalIdsList.size())
							.append(" ")
							.append(getString(R.string.movement_details_movement_animals_selected))
							.toString());
		}
	}

	/**
	 * Formats a date string as "dd MMMM yyyy"; returns an empty string if it
	 * is empty or cannot be parsed.
	 */
	private String convertDateInRequiredFormat(String unformattedDate) {
		String formatedDate = "";
		try {
			if (unformattedDate != null && !unformattedDate.equals("")) {
				// The deprecated Date(String) constructor throws IllegalArgumentException for text
				// it cannot read, and the catch turns that into "".
				Date date = new Date(unformattedDate);
				Calendar calInstance = Calendar.getInstance();
				calInstance.setTimeInMillis(date.getTime());
				SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy",
						Locale.US);
				formatedDate = sdf.format(calInstance.getTime());
			}
		} catch (Exception e) {
			formatedDate = "";
		}
		return formatedDate;
	}

	/**
	 * Writes one moved-out animal back to AnimalRecordTable under the given where clause; the -1
	 * check only chooses which log line is written.
	 */
	private void updateRecordsInDB(BatchAnimal animal, String whereClause,
			String generatedMappingId) {
		Log.e(TAG, "Updating " + animal.getAnimalId()
				+ " Animal record in DB for Mov OUT with id= "
				+ animal.getRecordId() + "and MappingId= "
				+ animal.getRecordMappingId());
		long animalUpdateResult = HelperClassForAllDBTables.updateInDBTable(
				getApplicationContext(),
				"AnimalRecordTable",
				createContentValuesForAnimalRecTable(animal, generatedMappingId,"2"),
				whereClause);

		if (animalUpdateResult != -1) {
			Log.e(TAG, animal.getAnimalId()
					+ " Animal Records data updated in database.");
		} else {
			Log.e(TAG, animal.getAnimalId()
					+ " Error while updating Animal Records data to database.");
		}
	}

	/**
	 * Builds a full AnimalRecordTable row from the animal, with ARCHIVED forced to "True" and
	 * STATUS to "2" and the diary group list stored as a serialized string. The mapping id is kept
	 * when it is non-null, non-empty and not the all-zero GUID literal; otherwise
	 * generatedMappingId is stored.
	 */
	private ContentValues[] createContentValuesForAnimalRecTable(
			BatchAnimal record, String generatedMappingId, String syncStatus) {
		ContentValues values = new ContentValues();

		values.put("ANIMAL_RECORD_ID", record.getRecordId());
		values.put("ANIMAL_RECORD_ANIMAL_ID", record.getAnimalId());
		values.put("ANIMAL_RECORD_ARCHIVED", "True");
		values.put("ANIMAL_RECORD_OFFICIAL_TAG", record.getTag());
		values.put("ANIMAL_RECORD_DOB", record.getDOB());
		values.put("ANIMAL_RECORD_AGE", record.getAge());
		values.put("ANIMAL_RECORD_EBI", record.getEBI());
		values.put("ANIMAL_RECORD_LACTATION", record.getLactation());
		values.put("ANIMAL_RECORD_DATE_ON_FARM", record.getDateOnFarm());
		values.put("ANIMAL_RECORD_EID", record.getEID());

		values.put("ANIMAL_RECORD_TB_TEST", record.getTBTest());

		values.put("ANIMAL_RECORD_BURCELLOSIS_TEST", record.getBurcellosisTest());
		values.put("ANIMAL_RECORD_STATUS", "2");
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
		values.put("ANIMAL_RECORD_IS_FROM_CALVING_DETAILS",
				record.getIsFormCalvingDetails());
		values.put("ANIMAL_RECORD_NOT_IN_HERD", record.getNotInHerd());
		values.put("ANIMAL_RECORD_PRICE_OUT", record.getPriceOut());
		values.put("ANIMAL_RECORD_WEIGHT_OUT", record.getWeightOut());
		values.put("ANIMAL_RECORD_GENERIC_DAM_TAG", record.getGenericDamTag());
		values.put("ANIMAL_RECORD_DAM", record.getDam());
		values.put("ANIMAL_RECORD_SIRE", record.getSire());
		values.put("ANIMAL_RECORD_DAM_TEXT", record.getDamText());
		values.put("ANIMAL_RECORD_SIRE_TEXT", record.getSireText());
		values.put("ANIMAL_RECORD_GROUP_LIST", Util.convertObjectToString(record.getDiaryAnimalGroupList()));
		if (record.getRecordMappingId() != null && !record.getRecordMappingId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && !record.getRecordMappingId().equalsIgnoreCase(""))
			values.put("ANIMAL_RECORD_MAPPING_ID", record.getRecordMappingId());
		else
			values.put("ANIMAL_RECORD_MAPPING_ID", generatedMappingId);
		// The sync status comes from the caller; updateRecordsInDB passes "2".
		values.put("ANIMAL_RECORD_TRANSECTION_STATUS", syncStatus);
		values.put("ANIMAL_RECORD_ERROR_MSG", record.getErrorMessage());

		return new ContentValues[] { values };
	}

	/**
	 * A row's label and its arrow share a case, so either one opens the same picker.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_cancel_title:
			onBackActivity();
			break;
		// The Save title doubles as a state switch: "Edit" turns into "Save" and enables editing,
		// and "Save" starts the save task only after checkMandetoryFields passes.
		case R.id.txt_save_title:
			if (((TextView) view).getText().toString()
					.equalsIgnoreCase("Edit")) {
				((TextView) view).setText("Save");
				MODE = "ReadAndWriteMode";
				enableEditMode();
			} else if (((TextView) view).getText().toString()
					.equalsIgnoreCase("Save") && checkMandetoryFields()) {
				new SaveRecordsInDBAysnTask().execute();
			}
			break;
		case R.id.txt_movement_detail_movement_type:
		case R.id.iv_movement_detail_movement_type_arrow:
			DialogFragment custDialog = new CustomSelectionDialogFragForHerd(
					Constants.DBTableSelector.MOVEMENT_TYPE_TABLE, this);
			custDialog.show(getSupportFragmentManager(), "");
			break;
		case R.id.txt_movement_details_movement_reason:
		case R.id.iv_movement_details_movement_reason_arrow:
			custDialog = new CustomSelectionDialogFragForHerd(
					Constants.DBTableSelector.MOVEMENT_REASON_TABLE, this);
			custDialog.show(getSupportFragmentManager(), "");
			break;
		case R.id.txt_movement_details_movement_date:
		case R.id.iv_movement_details_movement_date_arrow:
			Calendar calender = Calendar.getInstance();
			Dialog datePickerDialog = new DatePickerDialog(this,
					dateSetListener, calender.get(Calendar.YEAR),
					calender.get(Calendar.MONTH),
					calender.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;
		case R.id.txt_movement_details_deal_details_soldto:
		case R.id.iv_movement_details_deal_details_soldto_arrow:
			// The contact picker receives the current contact id from the label's tag, which
			// setDealDetail sets after a pick; before any pick the tag is empty and "" is sent.
			// The result returns with request code 11.
			Intent contactIntent = new Intent(this, ContactListActivity.class);
			if (txtMovementDetailDealDetailsSoldTo.getTag() != null
					&& txtMovementDetailDealDetailsSoldTo.getTag().toString()
							.length() > 0)
				contactIntent.putExtra("ID", txtMovementDetailDealDetailsSoldTo
						.getTag().toString());
			else
				contactIntent.putExtra("ID", "");

			startActivityForResult(contactIntent, 11);
			break;
		case R.id.txt_movement_details_deal_details_location:
		case R.id.iv_movement_details_movement_location_arrow:
			custDialog = new CustomSelectionDialogFragForHerd(
					Constants.DBTableSelector.MOVEMENT_LOCATION_TABLE, this);
			custDialog.show(getSupportFragmentManager(), "");
			break;
		case R.id.txt_movement_details_transport_haulier:
		case R.id.iv_movement_details_transport_haulier_arrow:
			Intent contactTransportIntent = new Intent(this,
					ContactListActivity.class);
			if (txtMovementDetailTransportDetailsHaulier.getTag() != null
					&& txtMovementDetailTransportDetailsHaulier.getTag()
							.toString().length() > 0)
				contactTransportIntent.putExtra("ID",
						txtMovementDetailTransportDetailsHaulier.getTag()
								.toString());
			else
				contactTransportIntent.putExtra("ID", "");

			startActivityForResult(contactTransportIntent, 12);
			break;
		case R.id.txt_movement_detail_title_movement_animal:
		case R.id.iv_movement_detail_title_movement_animal_add:
		case R.id.txt_movement_detail_movement_animal:
		case R.id.iv_movement_detail_movement_animal_add:
			Intent selectAnimalsIntent = new Intent(this,
					AddTreatmentAnimalActivity.class);
			// The animal picker gets the edit mode, the direction, the current count and both id
			// lists serialized to strings; it returns with request code 10.
			selectAnimalsIntent.putExtra("RECORD_EDITABLE_MODE", MODE);
			selectAnimalsIntent.putExtra("SELECTED_FRAGMENT", getIntent()
					.getStringExtra("SELECTED_FRAGMENT"));
			selectAnimalsIntent
					.putExtra(
							"SELECTED_ANIMAL_COUNT",
							selectedMovementAnimalIdsList != null ? selectedMovementAnimalIdsList
									.size() : 0);
			selectAnimalsIntent.putExtra("SELECTED_ANIMALS_LIST", Util.convertObjectToString(selectedMovementAnimalIdsList));
			selectAnimalsIntent.putExtra("TEMP_ADDED_ANIMALS_LIST", Util.convertObjectToString(tempToBeDeletedAnimalIdsList));
			startActivityForResult(selectAnimalsIntent, 10);
			overridePendingTransition(R.anim.slide_out_from_right_to_left,
					R.anim.slide_in_from_right_to_left);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 10:
			if (data != null && resultCode == Activity.RESULT_OK) {
				// Request 10 replaces the full animal list and rebuilds the id pairs in a fresh
				// local list that then replaces the field, so pairs from the earlier load are
				// dropped rather than appended to.
				tempselectedMovementAnimalList = (List<BatchAnimal>) Util.convertStringToObject(data.getStringExtra("SELECTED_ANIMALS"), new TypeToken<List<BatchAnimal>>() {}.getType());
				List<TreatmentAnimal> selectedMovementAnimalIdsList = new ArrayList<TreatmentAnimal>();
				if (tempselectedMovementAnimalList.size() == 0) {
					txtMovementDetailSelectedAnimals
							.setText(getString(R.string.movement_details_movement_animals));
				} else if (tempselectedMovementAnimalList.size() > 0) {
					txtMovementDetailSelectedAnimals
							.setText(new StringBuilder()
									.append(tempselectedMovementAnimalList.size())
									.append(" ")
									.append(getString(R.string.movement_details_movement_animals_selected))
									.toString());
					for (int i = 0; i < tempselectedMovementAnimalList.size(); i++) {
						Log.e("Selected animal " + i, "Selected animal id: "
								+ tempselectedMovementAnimalList.get(i)
										.getRecordId() + "& mapping id: "
								+ tempselectedMovementAnimalList.get(i).getRecordMappingId());
						TreatmentAnimal objTreatmentAnimal = new TreatmentAnimal();
						objTreatmentAnimal.setAnimalRecordId(tempselectedMovementAnimalList.get(i).getRecordId());
						objTreatmentAnimal.setAnimalRecordMappingId(tempselectedMovementAnimalList.get(i).getRecordMappingId());
						selectedMovementAnimalIdsList.add(objTreatmentAnimal);
					}
				}
				this.selectedMovementAnimalIdsList = selectedMovementAnimalIdsList;
				// The picker's temporary list replaces the earlier one as a whole.
				tempToBeDeletedAnimalIdsList = (List<TreatmentAnimal>) Util.convertStringToObject(data.getStringExtra("TEMP_ADDED_ANIMALS_LIST"), new TypeToken<List<TreatmentAnimal>>() {}.getType());
			}
			break;
		case 11:
			if (data != null && resultCode == Activity.RESULT_OK) {
				// Requests 11 and 12 deliver the picked ContactModel as the "CLK_DATA" parcelable;
				// the haulier branch also updates selectedHaulierId so the next save writes it.
				selectedContactModel = data.getExtras().getParcelable(
						"CLK_DATA");
				setDealDetail();
			}
			break;
		case 12:
			if (data != null && resultCode == Activity.RESULT_OK) {
				selectedHaulierModel = data.getExtras().getParcelable(
						"CLK_DATA");
				selectedHaulierId = selectedHaulierModel.getContactId();

				setTransportDetail();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the transport section from the haulier and stores its contact id as the label tag,
	 * which the next haulier pick sends back to the picker.
	 */
	private void setTransportDetail() {
		edtMovementDetailsTransportDetailsAddress
				.setText(createContactAddressString(selectedHaulierModel));
		edtMovementDetailsTransportDetailsTelephone
				.setText(selectedHaulierModel.getTelephoneNumber());
		txtMovementDetailTransportDetailsHaulier.setText(selectedHaulierModel
				.getName());
		txtMovementDetailTransportDetailsHaulier.setTag(selectedHaulierModel
				.getContactId());
	}

	/**
	 * Builds the single MovementRecordTable row for both insert and update. Columns that do not
	 * apply to the current direction are written as "", so an update clears them, and the final
	 * else writes empty values with serialized empty lists.
	 */
	private ContentValues[] createContentValuesArrForMovementDB() {
		ContentValues values = new ContentValues();
		if (oldBatchMovementModel != null && !oldBatchMovementModel.getMovementRecordId().equalsIgnoreCase("")) {
			values.put("MOVEMENT_RECORD_ID", oldBatchMovementModel.getMovementRecordId());
		} else {
			values.put("MOVEMENT_RECORD_ID", "");
		}
		values.put("MOVEMENT_RECORD_HERD_NUMBER", edtMovementDetailsDealDetailsHerdNumber.getText().toString().trim());
		values.put("MOVEMENT_RECORD_CONTACT_ID", selectedHaulierId);
		values.put("MOVEMENT_RECORD_VECHILE_REG_NO", edtMovementDetailsTransportDetailsVehicle.getText().toString().trim());
		values.put("MOVEMENT_RECORD_ARCHIVED", "");
		if (selectedMovementType == Constants.ApiSelector.MOVEMENT_OUT) {
			values.put("MOVEMENT_RECORD_MOVEMENT_TYPE", "1");
			values.put("MOVEMENT_RECORD_MOVEMENT_TYPE_GROUP", selectedTypeGroupCode);
			values.put("MOVEMENT_RECORD_REASON", selectedReasonCode);
			values.put("MOVEMENT_RECORD_PURCHASE_CONTACT_ID", "");
			values.put("MOVEMENT_RECORD_PURCHASE_DATE", "");
			// A non-empty date gets a midnight time appended, so "MM/dd/yyyy" becomes "MM/dd/yyyy
			// 00:00:00"; a missing date is stored as "".
			values.put("MOVEMENT_RECORD_SALE_DATE", (selectedMovementDate != null && !selectedMovementDate
							.equals("")) ? new StringBuilder().append(selectedMovementDate).append(" 00:00:00")
									.toString() : "");
			values.put("MOVEMENT_RECORD_SOLD_TO", selectedContactModel.getContactId());
			values.put("MOVEMENT_RECORD_ANIMAL_IDS", "");
			// A movement out serializes the animals from the full object list and a movement in
			// from the id pairs; both paths re-read the rows from AnimalRecordTable.
			values.put("MOVEMENT_RECORD_ANIMAL_OBJECTS", getAnimalObjectsStringForMovOut(tempselectedMovementAnimalList));
			values.put("MOVEMENT_RECORD_LOCATION_ID", "");
		} else if (selectedMovementType == Constants.ApiSelector.MOVEMENT_IN) {
			values.put("MOVEMENT_RECORD_MOVEMENT_TYPE", "0");
			values.put("MOVEMENT_RECORD_MOVEMENT_TYPE_GROUP", "0");
			values.put("MOVEMENT_RECORD_REASON", "");
			values.put("MOVEMENT_RECORD_PURCHASE_CONTACT_ID", selectedContactModel.getContactId());
			values.put("MOVEMENT_RECORD_PURCHASE_DATE", (selectedMovementDate != null && !selectedMovementDate
							.equals("")) ? new StringBuilder().append(selectedMovementDate).append(" 00:00:00")
									.toString() : "");
			values.put("MOVEMENT_RECORD_SALE_DATE", "");
			values.put("MOVEMENT_RECORD_SOLD_TO", "");
			values.put("MOVEMENT_RECORD_ANIMAL_IDS", "");
			values.put("MOVEMENT_RECORD_ANIMAL_OBJECTS",
					getAnimalObjectsString(selectedMovementAnimalIdsList));
			values.put("MOVEMENT_RECORD_LOCATION_ID", selectedLocationId != null ? selectedLocationId : "");
		} else {
			values.put("MOVEMENT_RECORD_MOVEMENT_TYPE", "");
			values.put("MOVEMENT_RECORD_MOVEMENT_TYPE_GROUP", "");
			values.put("MOVEMENT_RECORD_REASON", "");
			values.put("MOVEMENT_RECORD_PURCHASE_CONTACT_ID", "");
			values.put("MOVEMENT_RECORD_PURCHASE_DATE", "");
			values.put("MOVEMENT_RECORD_SALE_DATE", "");
			values.put("MOVEMENT_RECORD_SOLD_TO", "");
			values.put("MOVEMENT_RECORD_ANIMAL_OBJECTS", Util.convertObjectToString(new ArrayList<BatchAnimal>()));
			values.put("MOVEMENT_RECORD_ANIMAL_IDS", Util.convertObjectToString(new ArrayList<Long>()));
			values.put("MOVEMENT_RECORD_LOCATION_ID", "");
		}
		// New records take the current time for both timestamps; existing records keep their
		// stored creation fields. The user id comes from the authUserId preference, defaulting
		// to "".
		if (oldBatchMovementModel == null) {
			values.put("MOVEMENT_RECORD_CREATED_ON", Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
			values.put("MOVEMENT_RECORD_CREATED_BY",
					AppSharedPreferences.getInstance(getApplicationContext())
							.getStringFromSP("authUserId", ""));
		}
		values.put("MOVEMENT_RECORD_MODIFIED_ON", Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
		values.put("MOVEMENT_RECORD_MODIFIED_BY",
				AppSharedPreferences.getInstance(getApplicationContext())
						.getStringFromSP("authUserId", ""));
		// A new record, or an old one without a mapping id, gets a fresh UUID and status "1"; an
		// old record with a mapping id keeps it and gets status "2". The second branch is reached
		// only with a non-null old model.
		if (oldBatchMovementModel == null) {
			values.put("MOVEMENT_RECORD_MAPPING_ID",
					Util.generateRandomUUID());
			values.put("MOVEMENT_RECORD_TRANSECTION_STATUS", "1");
		} else if (oldBatchMovementModel != null && oldBatchMovementModel.getMovementRecordMappingId() == null
						|| (oldBatchMovementModel.getMovementRecordMappingId().equalsIgnoreCase(""))) {
			values.put("MOVEMENT_RECORD_MAPPING_ID",
					Util.generateRandomUUID());
			values.put("MOVEMENT_RECORD_TRANSECTION_STATUS", "1");
		} else {
			values.put("MOVEMENT_RECORD_MAPPING_ID",
					oldBatchMovementModel.getMovementRecordMappingId());
			values.put("MOVEMENT_RECORD_TRANSECTION_STATUS", "2");
		}
		values.put("MOVEMENT_RECORD_ERROR_MESSAGE", "");
		Log.e(TAG, "MDA Movement insert/update--->: " + values.toString());
		return new ContentValues[] { values };
	}

	/**
	 * Re-reads the selected animals from AnimalRecordTable and returns them serialized; a null or
	 * empty input gives a serialized empty list without a query.
	 */
	private String getAnimalObjectsString(
			List<TreatmentAnimal> _selectedAnimalsList) {
		List<BatchAnimal> selectedMovementAnimalObjectsList = new ArrayList<BatchAnimal>();
		String selection = "";
		if (_selectedAnimalsList == null
				|| _selectedAnimalsList.size() == 0) {
			return Util.convertObjectToString(selectedMovementAnimalObjectsList);
		} else {

			if (_selectedAnimalsList != null
					&& _selectedAnimalsList.size() == 1) {
				 // One animal gives a plain "ANIMAL_RECORD_ID='r' AND
				 // ANIMAL_RECORD_MAPPING_ID='m'". Several give bracketed pairs joined by OR, so
				 // two give "(…='r1' AND …='m1') OR (…='r2' AND …='m2')".
				 selection = "ANIMAL_RECORD_ID="
						+ quoteSqlValue(_selectedAnimalsList.get(0).getAnimalRecordId()) + " AND "
						+ "ANIMAL_RECORD_MAPPING_ID="
						+ quoteSqlValue(_selectedAnimalsList.get(0).getAnimalRecordMappingId());
			} else if (_selectedAnimalsList != null
					&& _selectedAnimalsList.size() > 1) {

				for (int i = 0; i < _selectedAnimalsList.size(); i++) {
					if (i == 0) {
						selection = "(" + "ANIMAL_RECORD_ID="
								+ quoteSqlValue(_selectedAnimalsList.get(0).getAnimalRecordId()) + " AND "
								+ "ANIMAL_RECORD_MAPPING_ID="
								+ quoteSqlValue(_selectedAnimalsList.get(0).getAnimalRecordMappingId())
								+ ")";
					} else {
						selection = selection + " OR (" + "ANIMAL_RECORD_ID"
								+ "=" + quoteSqlValue(_selectedAnimalsList.get(i).getAnimalRecordId()) + " AND "
								+ "ANIMAL_RECORD_MAPPING_ID="
								+ quoteSqlValue(_selectedAnimalsList.get(i).getAnimalRecordMappingId())
								+ ")";
					}
				}
			}
			Log.e(TAG, "Where clause str-->" + selection);

			List<BatchAnimal> dbAnimalList = (List<BatchAnimal>) HelperClassForAllDBTables
					.getDataListFromDBTable(
							getApplicationContext(),
							"AnimalRecordTable",
							Constants.DBTableSelector.ANIMAL_TABLE,
							HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE),
							selection, null, null, null, null);
			// A null query result counts as no rows, so the output is still a serialized list.
			if (dbAnimalList == null)
				dbAnimalList = new ArrayList<BatchAnimal>();
			selectedMovementAnimalObjectsList.addAll(dbAnimalList);
		}
		return Util.convertObjectToString(selectedMovementAnimalObjectsList);
	}

	/**
	 * Same query and serialization as getAnimalObjectsString, but reads the record and mapping ids
	 * straight from the BatchAnimal objects.
	 */
	private String getAnimalObjectsStringForMovOut(
			List<BatchAnimal> _selectedAnimalsList) {
		List<BatchAnimal> selectedMovementAnimalObjectsList = new ArrayList<BatchAnimal>();
		String selection = "";
		if (_selectedAnimalsList == null
				|| _selectedAnimalsList.size() == 0) {
			return Util.convertObjectToString(selectedMovementAnimalObjectsList);
		} else {

			if (_selectedAnimalsList != null
					&& _selectedAnimalsList.size() == 1) {
				 selection = "ANIMAL_RECORD_ID="
						+ quoteSqlValue(_selectedAnimalsList.get(0).getRecordId()) + " AND "
						+ "ANIMAL_RECORD_MAPPING_ID="
						+ quoteSqlValue(_selectedAnimalsList.get(0).getRecordMappingId());
			} else if (_selectedAnimalsList != null
					&& _selectedAnimalsList.size() > 1) {

				for (int i = 0; i < _selectedAnimalsList.size(); i++) {
					if (i == 0) {
						selection = "(" + "ANIMAL_RECORD_ID="
								+ quoteSqlValue(_selectedAnimalsList.get(0).getRecordId()) + " AND "
								+ "ANIMAL_RECORD_MAPPING_ID="
								+ quoteSqlValue(_selectedAnimalsList.get(0).getRecordMappingId())
								+ ")";
					} else {
						selection = selection + " OR (" + "ANIMAL_RECORD_ID"
								+ "=" + quoteSqlValue(_selectedAnimalsList.get(i).getRecordId()) + " AND "
								+ "ANIMAL_RECORD_MAPPING_ID="
								+ quoteSqlValue(_selectedAnimalsList.get(i).getRecordMappingId())
								+ ")";
					}
				}
			}
			Log.e(TAG, "Where clause str-->" + selection);

			List<BatchAnimal> dbAnimalList = (List<BatchAnimal>) HelperClassForAllDBTables
					.getDataListFromDBTable(
							getApplicationContext(),
							"AnimalRecordTable",
							Constants.DBTableSelector.ANIMAL_TABLE,
							HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE),
							selection, null, null, null, null);
			if (dbAnimalList == null)
				dbAnimalList = new ArrayList<BatchAnimal>();
			selectedMovementAnimalObjectsList.addAll(dbAnimalList);
		}
		return Util.convertObjectToString(selectedMovementAnimalObjectsList);
	}

	/**
	 * Checks rules in a fixed order and shows only the first failure, in a dialog: type and reason
	 * for movements out, the date, the deal contact, the location for movements in, the haulier,
	 * then at least one animal. Returns true only when every check passes.
	 */
	private boolean checkMandetoryFields() {
		boolean result = false;
		// The type and reason rows are hidden for movements in, so these checks apply to movements
		// out only; likewise the location check is skipped for movements out, whose location row
		// is hidden.
		if (selectedMovementType == Constants.ApiSelector.MOVEMENT_OUT
				&& txtMovementDetailType.getText().toString()
						.equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources()
					.getString(R.string.validation_msg_no_movement_type), this);
		} else if (selectedMovementType == Constants.ApiSelector.MOVEMENT_OUT
				&& txtMovementDetailsReason.getText().toString()
						.equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources()
					.getString(R.string.validation_msg_no_movement_reason),
					this);
		} else if (txtMovementDetailsDate.getText().toString()
				.equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources()
					.getString(R.string.validation_msg_no_movement_date), this);
		} else if (selectedContactModel != null
				&& selectedContactModel.getContactId() != null 
				&& !selectedContactModel.getContactId().equalsIgnoreCase("")) {
			if (selectedMovementType == Constants.ApiSelector.MOVEMENT_IN
					&& txtMovementDetailsDealDetailsLocation.getText()
							.toString().equalsIgnoreCase("")) {
				Util.dialougeBuilder(null, getResources().getString(
						R.string.validation_msg_no_location), this);
			} else if (selectedHaulierModel != null
					&& selectedHaulierModel.getContactId() != null
					&& !selectedHaulierModel.getContactId().equalsIgnoreCase("")) {
				if (selectedMovementAnimalIdsList == null
						|| selectedMovementAnimalIdsList.size() == 0) {
					Util.dialougeBuilder(
							null,
							getResources()
									.getString(
											R.string.validation_msg_no_movement_animals),
							this);
				} else {
					result = true;
				}

			} else {
				Util.dialougeBuilder(null, getResources().getString(
						R.string.validation_msg_no_haulier), this);
			}
		} else {
			Util.dialougeBuilder(null, getResources().getString(
					R.string.validation_msg_no_contact), this);
		}

		return result;
	}

	/**
	 * Reverses the read-only state: shows every arrow and enables every picker label, but
	 * re-enables only the herd number and vehicle fields, leaving the telephone fields as they
	 * were.
	 */
	private void enableEditMode() {
		edtMovementDetailsDealDetailsHerdNumber.setEnabled(true);
		edtMovementDetailsTransportDetailsHerdNumber.setEnabled(true);
		edtMovementDetailsTransportDetailsVehicle.setEnabled(true);

		ivMovementDetailsTypeArrow.setVisibility(View.VISIBLE);
		ivMovemetDetailsReasonArrow.setVisibility(View.VISIBLE);
		ivMvementDetailsDateArrrow.setVisibility(View.VISIBLE);
		ivMovementDetailDealDetailsSoldToArraow.setVisibility(View.VISIBLE);
		ivMovementDetailDealDetailsLocationArrow.setVisibility(View.VISIBLE);
		ivMovementDetailTransportDetailsHaulierArraow
				.setVisibility(View.VISIBLE);
		ivMovementDetailAnimalTitleAdd.setVisibility(View.VISIBLE);
		ivMovementDetailsSelectedAnimalsArrow.setVisibility(View.VISIBLE);

		txtMovementDetailType.setEnabled(true);
		txtMovementDetailsReason.setEnabled(true);
		txtMovementDetailsDate.setEnabled(true);
		txtMovementDetailDealDetailsSoldTo.setEnabled(true);
		txtMovementDetailsDealDetailsLocation.setEnabled(true);
		txtMovementDetailTransportDetailsHaulier.setEnabled(true);
		txtMovementDetailTitleAnimals.setEnabled(true);
		txtMovementDetailSelectedAnimals.setEnabled(true);

	}

	/**
	 * Removes every occurrence of the text "null", which is what StringBuilder writes for a null
	 * part.
	 */
	private String ignoreNull(String allStr) {
		return allStr.replace("null", "");
	}

	/**
	 * String.valueOf turns null into the text "null", and sqlEscapeString wraps the result in
	 * single quotes and doubles inner quotes, so a'b becomes 'a''b'.
	 */
	private static String quoteSqlValue(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Mirrors setTransportDetail for the deal contact; the tag holds the contact id that the next
	 * contact pick sends back.
	 */
	private void setDealDetail() {

		edtMovementDetailsDealDetailsAddress
				.setText(createContactAddressString(selectedContactModel));
		edtMovementDetailsDealDetailsTelephone
				.setText(selectedContactModel.getTelephoneNumber());
		txtMovementDetailDealDetailsSoldTo.setText(selectedContactModel.getName());
		txtMovementDetailDealDetailsSoldTo.setTag(selectedContactModel.getContactId());
	}

	/**
	 * Joins address, city, state and country with newlines. With the address missing and the city
	 * "X", the text "null\nX\n…" becomes "\nX\n…" after ignoreNull and trim strips the leading
	 * newline; all four missing give "".
	 */
	public String createContactAddressString(ContactModel _selectedContactModel) {
		String strContactAddress = new StringBuilder()
				.append(_selectedContactModel.getAddress()).append("\n")
				.append(_selectedContactModel.getCity()).append("\n")
				.append(_selectedContactModel.getState()).append("\n")
				.append(_selectedContactModel.getCountry()).toString();
		return ignoreNull(strContactAddress).trim();
	}

	@Override
	public void onBackPressed() {
		onBackActivity();
	}

	/**
	 * A "Save" title means editing is in progress, so leaving asks for confirmation; otherwise the
	 * screen closes with shouldRefresh false.
	 */
	private void onBackActivity() {
		if (txtSaveTitle.getText().toString().equalsIgnoreCase("Save")) {
			createWarningAlert();
		} else {
			AppSharedPreferences
					.getInstance(getApplicationContext())
					.saveBooleanInSP("shouldRefresh", false);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right,
					R.anim.slide_out_from_left_to_right);
		}

	}
	/**
	 * OK starts the delete task, which closes the screen; Cancel only closes the alert, and
	 * editing continues.
	 */
	private void createWarningAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("Data will not be saved. Do you want to continue?");

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				new DeleteUnNecessaryRecordsFromDBAysnTask().execute();
			}

		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();

			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Discard path: deletes the temporary animal rows listed by the picker, then clears
	 * shouldRefresh and finishes.
	 */
	class DeleteUnNecessaryRecordsFromDBAysnTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg = ProgressDialog.show(
					MovementDetailsActivity.this,
					"",
					getString(R.string.please_wait));
		}

		@Override
		protected Void doInBackground(Void... response) {
			String selection = "";
			// With a null or empty list no delete is issued; otherwise the where clause uses the
			// same single-pair or OR-joined form as getAnimalObjectsString.
			if (tempToBeDeletedAnimalIdsList != null
					&& tempToBeDeletedAnimalIdsList.size() > 0) {
				int listSize = tempToBeDeletedAnimalIdsList.size();
				if (listSize == 1) {
					selection = "ANIMAL_RECORD_ID="
							+ quoteSqlValue(tempToBeDeletedAnimalIdsList.get(0).getAnimalRecordId()) + " AND "
							+ "ANIMAL_RECORD_MAPPING_ID="
							+ quoteSqlValue(tempToBeDeletedAnimalIdsList.get(0).getAnimalRecordMappingId());
				} else if (listSize > 1) {

					for (int i = 0; i < listSize; i++) {
						if (i == 0) {
							selection = "(" + "ANIMAL_RECORD_ID="
									+ quoteSqlValue(tempToBeDeletedAnimalIdsList.get(0).getAnimalRecordId()) + " AND "
									+ "ANIMAL_RECORD_MAPPING_ID="
									+ quoteSqlValue(tempToBeDeletedAnimalIdsList.get(0).getAnimalRecordMappingId())
									+ ")";
						} else {
							selection = selection + " OR (" + "ANIMAL_RECORD_ID"
									+ "=" + quoteSqlValue(tempToBeDeletedAnimalIdsList.get(i).getAnimalRecordId()) + " AND "
									+ "ANIMAL_RECORD_MAPPING_ID="
									+ quoteSqlValue(tempToBeDeletedAnimalIdsList.get(i).getAnimalRecordMappingId()) + ")";
						}
					}
				}
				int result = HelperClassForAllDBTables.deleteFromDBTable(
						getApplicationContext(), "AnimalRecordTable", selection);
				Log.e(TAG, result + " temp records deleted from DB for Movement In case");

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			AppSharedPreferences.getInstance(getApplicationContext())
					.saveBooleanInSP("shouldRefresh", false);
			// finish is called before dismissDialog, so the progress dialog is dismissed while the
			// activity is already finishing.
			MovementDetailsActivity.this.finish();
			MovementDetailsActivity.this.overridePendingTransition(
					R.anim.fade_in, R.anim.slide_out_to_bottom);
			dismissDialog();
		}
	}

	/**
	 * Load path: decodes the intent's RECORD_DETAILS_DATA into a BatchMovement and resolves its
	 * lookups off the UI thread. A missing extra yields null, which detectLastScreen accepts for a
	 * new record.
	 */
	class GetNecessaryDataFromDBAysnTask extends AsyncTask<Void, Void, BatchMovement> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg = ProgressDialog.show(MovementDetailsActivity.this, "",
					getString(R.string.please_wait));
		}

		@Override
		protected BatchMovement doInBackground(Void... response) {
			BatchMovement batchMovement = null;
			if (MovementDetailsActivity.this.getIntent() != null
					&& MovementDetailsActivity.this.getIntent().getStringExtra(
							"RECORD_DETAILS_DATA") != null) {
				String recordDetailsData = MovementDetailsActivity.this
						.getIntent().getStringExtra("RECORD_DETAILS_DATA");
				if (recordDetailsData != null) {
					 batchMovement = (BatchMovement) Util.convertStringToObject(recordDetailsData, new TypeToken<BatchMovement>(){}.getType());
					if (batchMovement != null) {
						// Each lookup fills activity fields here, and displayMovementDetailsOnly
						// reads those fields later in onPostExecute.
						MovementDetailsActivity.this.getTypeNameFromCode(batchMovement);
						MovementDetailsActivity.this.getReasonNameFromCode(batchMovement);
						MovementDetailsActivity.this.getLocationNameFromId(batchMovement);
						MovementDetailsActivity.this.getHaulierDetailsFromId(batchMovement);
						MovementDetailsActivity.this.getSoldOrPurchaseDetailsFromId(batchMovement);
						MovementDetailsActivity.this.populateSelectedAnimalsList(batchMovement);
					}
				}
			}
			return batchMovement;
		}

		@Override
		protected void onPostExecute(BatchMovement batchMovement) {
			super.onPostExecute(batchMovement);


			// Runs on the UI thread after every background lookup has finished, so all view
			// updates happen from here.
			detectLastScreen(batchMovement);
			dismissDialog();
		}
	}

	/**
	 * Save path: archives moved-out animals, writes the movement row, sets shouldRefresh true and
	 * closes.
	 */
	class SaveRecordsInDBAysnTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}


		@Override
		protected Void doInBackground(Void... response) {
			// First work with Animals In case of Movement Out
			String selectedFragment = MovementDetailsActivity.this.getIntent().getStringExtra(
					"SELECTED_FRAGMENT");
			// Decides the direction from the raw intent extra rather than selectedMovementType,
			// comparing it with the same "Monent_Out" string.
			if (selectedFragment != null
					&& selectedFragment.equalsIgnoreCase("Monent_Out")) {
				for (int i = 0; i < tempselectedMovementAnimalList.size(); i++) {
					String whereClause = "";
					String generatedMappingId = "";
					BatchAnimal batchAnimal = tempselectedMovementAnimalList
							.get(i);
					// A usable mapping id (non-null, non-empty, not the all-zero GUID literal)
					// matches the row by both ids. Otherwise the row is matched by record id
					// alone, and a fresh UUID is passed on, which
					// createContentValuesForAnimalRecTable stores as the mapping id.
					if (batchAnimal.getRecordMappingId() != null
							&& !(batchAnimal.getRecordMappingId()
									.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") || batchAnimal.getRecordMappingId()
											.equalsIgnoreCase(""))) {
						whereClause = "ANIMAL_RECORD_MAPPING_ID="
								+ quoteSqlValue(batchAnimal.getRecordMappingId()) + " AND " + "ANIMAL_RECORD_ID"
								+ "=" + quoteSqlValue(batchAnimal.getRecordId());
					} else {
						whereClause = "ANIMAL_RECORD_ID="
								+ quoteSqlValue(batchAnimal.getRecordId());
						generatedMappingId = Util.generateRandomUUID();
						batchAnimal.setAnimalMappingId(generatedMappingId);
					}

					MovementDetailsActivity.this.updateRecordsInDB(batchAnimal,
							whereClause, generatedMappingId);
				}
			}

			// With no old model a new row is inserted. createContentValuesArrForMovementDB runs
			// after the animal updates above, so the movement-out snapshot is read afterwards.
			if (MovementDetailsActivity.this.oldBatchMovementModel == null) {
				Log.e(TAG, "MDA Adding--->: Adding");
				HelperClassForAllDBTables
						.insertInDBTable(
								getApplicationContext(),
								"MovementRecordTable",
								MovementDetailsActivity.this
										.createContentValuesArrForMovementDB());
			} else {
				Log.e(TAG, "MDA Updating--->: Updating");
				// Existing rows are matched by mapping id, or by record id when the mapping id is
				// null or empty. When the old model has a non-empty mapping id,
				// createContentValuesArrForMovementDB writes that same id back.
				String oldMappingId = MovementDetailsActivity.this.oldBatchMovementModel
						.getMovementRecordMappingId();
				String whereClause = (oldMappingId != null && !oldMappingId.equalsIgnoreCase(""))
						? "MOVEMENT_RECORD_MAPPING_ID" + "=" + quoteSqlValue(oldMappingId)
						: "MOVEMENT_RECORD_ID" + "=" + quoteSqlValue(MovementDetailsActivity.this.oldBatchMovementModel
								.getMovementRecordId());
				long l = HelperClassForAllDBTables
						.updateInDBTable(
								getApplicationContext(),
								"MovementRecordTable",
								MovementDetailsActivity.this
										.createContentValuesArrForMovementDB(),
								whereClause);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void movementAnimals) {
			super.onPostExecute(movementAnimals);
			// shouldRefresh is true only on this path; the back and discard paths set it false.
			AppSharedPreferences
					.getInstance(getApplicationContext())
					.saveBooleanInSP("shouldRefresh",
							true);

			MovementDetailsActivity.this.finish();
			MovementDetailsActivity.this.overridePendingTransition(
					R.anim.fade_in, R.anim.slide_out_to_bottom);
			dismissDialog();
		}
	}
}
