/*
 * Builds one crop record screen, either filled from a stored record passed as RECORD_DETAILS_DATA
 * or empty for a new record. onCreate reads the section and initViews starts
 * GetNecessaryDataFromDBAysnTask, which parses the record off the UI thread; its onPostExecute
 * fills the fields and then calls detectLastScreen. Picks return through onActivityResult into
 * selectedCropList and listProductData, and refreshLists copies the checked products into the
 * adapter's list. Saving checks the mandatory picks, converts them into the section's crop and
 * product classes and stores them as strings in one table row.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.AddCropListAdaper;
import com.jalravo.jalravo_touch.adapter.AddProductAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForCropGroupsTable;
import com.jalravo.jalravo_touch.db.HelperClassForCropVarietyTable;
import com.jalravo.jalravo_touch.db.HelperClassForCropsTable;
import com.jalravo.jalravo_touch.db.HelperClassForDiseasesTable;
import com.jalravo.jalravo_touch.db.HelperClassForFertilizerRecordsTable;
import com.jalravo.jalravo_touch.db.HelperClassForInventoryTable;
import com.jalravo.jalravo_touch.db.HelperClassForLocationTable;
import com.jalravo.jalravo_touch.db.HelperClassForPlantingRecordsTable;
import com.jalravo.jalravo_touch.db.HelperClassForSprayingRecordsTable;
import com.jalravo.jalravo_touch.db.HelperClassForUnitsTable;
import com.jalravo.jalravo_touch.entity.BatchFertilization;
import com.jalravo.jalravo_touch.entity.BatchPlanting;
import com.jalravo.jalravo_touch.entity.BatchSpraying;
import com.jalravo.jalravo_touch.entity.Crop;
import com.jalravo.jalravo_touch.entity.CropGroupModel;
import com.jalravo.jalravo_touch.entity.CropModel;
import com.jalravo.jalravo_touch.entity.CropVarietyModel;
import com.jalravo.jalravo_touch.entity.DiseaseProgramModel;
import com.jalravo.jalravo_touch.entity.FertilizationCrop;
import com.jalravo.jalravo_touch.entity.FertilizationRecord;
import com.jalravo.jalravo_touch.entity.InventoryItemModel;
import com.jalravo.jalravo_touch.entity.LocationModel;
import com.jalravo.jalravo_touch.entity.PlantingCrop;
import com.jalravo.jalravo_touch.entity.PlantingRecord;
import com.jalravo.jalravo_touch.entity.ProductItem;
import com.jalravo.jalravo_touch.entity.SprayingRecord;
import com.jalravo.jalravo_touch.entity.UnitofMeasureModel;
import com.jalravo.jalravo_touch.utility.AddCrop;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows one planting, spraying or fertilizer record, or adds a new one. The section comes from
 * SELECTED_FRAGMENT ("Planting", "Spraying" or "Fertilizer"), written by CropingModuleActivity.
 * Crops (locations for planting) are picked through AddCropActivity and products through
 * AddProductActivity; a saved record waits in its table with sync status "1" for the next sync.
 */
public class CropRecordDetailsActivity extends BaseActionbarEditActivity implements
		View.OnClickListener, CropGroupSelectionInterface,
		CropVarietySelectionInterface, SeasonSelectionInterface {

	private static final String TAG = "CropRecordDetailsActivity";

	/**
	 * The two codes let onActivityResult tell a crop pick from a product pick, so they must stay
	 * distinct.
	 */
	private static final int REQUEST_ADD_CROPS = 1;
	private static final int REQUEST_ADD_PRODUCTS = 2;

	private TextView txtCancelTitle, txtSaveTitle, tvTitle;
	private TextView txtCropGroup, txtCropVariety, txtSeason, txtDate, txtCropsTitle;
	private Button btnAddCrops, btnAddProducts;
	private ListView lvCrops, lvProducts;

	private SharedPreferences sharedPreFile;
	private ProgressDialog dlg;
	/**
	 * Any value other than "Planting" or "Spraying", the empty default included, takes the
	 * fertilizer branch when loading and saving.
	 */
	private String selectedFragment = "";

	/**
	 * An empty string means not picked yet, which is what checkMandetoryFields and the variety
	 * click test for; selectedDate holds the MM/dd/yyyy form that is written to the table.
	 */
	private String selectedCropGroupId = "", selectedCropVarietyId = "",
			selectedSeason = "", selectedDate = "";

	/** Picks returned by AddCropActivity, handed back to it on the next pick. */
	private ArrayList<AddCrop> selectedCropList = new ArrayList<AddCrop>();
	/** The whole product list of AddProductActivity; the checked ones are the picks. */
	private List<ProductItem> listProductData = null;

	/**
	 * cropListAdapter was handed this very list, so it is cleared and refilled in place and never
	 * reassigned; selectedProductList and productAdapter follow the same rule.
	 */
	private ArrayList<String> cropDetailsList = new ArrayList<String>();
	/** Crop rows of a shown record, read off the UI thread and shown in onPostExecute. */
	private ArrayList<String> loadedCropDetails = new ArrayList<String>();
	private ArrayList<ProductItem> selectedProductList = new ArrayList<ProductItem>();
	private AddCropListAdaper cropListAdapter;
	private AddProductAdapter productAdapter;

	/**
	 * Builds a Calendar for the picked day and hands it to setSelectedDate; the time of day it
	 * keeps is dropped by both date formats.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar calender = Calendar.getInstance();
			calender.set(year, monthOfYear, dayOfMonth);
			setSelectedDate(calender);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_activity_record_details);

		sharedPreFile = getSharedPreferences("FramFloSharedPreFile", MODE_PRIVATE);
		// Read before initViews, which chooses the list title and hands the section to
		// AddProductAdapter; a missing value shows the crops title.
		selectedFragment = sharedPreFile.getString("SELECTED_FRAGMENT", "");
		initViews();
	}

	private void initViews() {
		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);

		txtCropGroup = (TextView) findViewById(R.id.txt_crop_record_crop_group);
		txtCropVariety = (TextView) findViewById(R.id.txt_crop_record_crop_variety);
		txtSeason = (TextView) findViewById(R.id.txt_crop_record_season);
		txtDate = (TextView) findViewById(R.id.txt_crop_record_date);
		txtCropsTitle = (TextView) findViewById(R.id.txt_crop_record_crops_title);
		btnAddCrops = (Button) findViewById(R.id.btn_crop_record_add_crops);
		btnAddProducts = (Button) findViewById(R.id.btn_crop_record_add_products);
		lvCrops = (ListView) findViewById(R.id.lv_crop_record_crops);
		lvProducts = (ListView) findViewById(R.id.lv_crop_record_products);

		// Planting is done on locations, spraying and fertilizing on crops.
		if (selectedFragment.equals("Planting")) {
			txtCropsTitle.setText(getString(R.string.crop_record_locations));
		} else {
			txtCropsTitle.setText(getString(R.string.crop_record_crops));
		}

		// Both adapters must exist before the task starts, because its onPostExecute calls
		// refreshLists, which notifies them.
		cropListAdapter = new AddCropListAdaper(this, cropDetailsList);
		lvCrops.setAdapter(cropListAdapter);
		productAdapter = new AddProductAdapter(this, selectedProductList, selectedFragment);
		lvProducts.setAdapter(productAdapter);

		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);
		txtCropGroup.setOnClickListener(this);
		txtCropVariety.setOnClickListener(this);
		txtSeason.setOnClickListener(this);
		txtDate.setOnClickListener(this);
		btnAddCrops.setOnClickListener(this);
		btnAddProducts.setOnClickListener(this);

		// Started last, once the fields and adapters that its onPostExecute touches are set up.
		new GetNecessaryDataFromDBAysnTask().execute();
	}

	/**
	 * "OLD_RECORD_DETAILS" shows the record read-only; "ADD_NEW_RECORD" starts an empty record
	 * dated today.
	 */
	private void detectLastScreen() {
		String requestId = getIntent().getStringExtra("requestId");
		if ("OLD_RECORD_DETAILS".equals(requestId)) {
			// The section name becomes the title, and with save hidden and every picker disabled
			// the record is read-only; hiding save also makes onBackActivity close without the
			// warning.
			tvTitle.setText(selectedFragment);
			txtSaveTitle.setVisibility(View.GONE);
			txtCropGroup.setEnabled(false);
			txtCropVariety.setEnabled(false);
			txtSeason.setEnabled(false);
			txtDate.setEnabled(false);
			btnAddCrops.setVisibility(View.GONE);
			btnAddProducts.setVisibility(View.GONE);
		} else {
			// Any other requestId, a missing one included, takes this branch, and the new record
			// starts dated today.
			tvTitle.setText("Add New");
			txtSaveTitle.setVisibility(View.VISIBLE);
			setSelectedDate(Calendar.getInstance());
		}
		// Runs in both modes, so the products loaded from a shown record, all marked checked,
		// appear in the list.
		refreshLists();
	}

	private void setSelectedDate(Calendar calender) {
		// Keeps two forms: MM/dd/yyyy for storing and d MMMM yyyy, with the full month name, for
		// display. Locale.US keeps the month names and digits the same whatever the device
		// language.
		selectedDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calender.getTime());
		txtDate.setText(new SimpleDateFormat("d MMMM yyyy", Locale.US).format(calender.getTime()));
	}

	private void refreshLists() {
		// Rebuilds the shown products from the full list, keeping only the checked ones; a null
		// list leaves the shown list empty.
		selectedProductList.clear();
		if (listProductData != null) {
			for (ProductItem productItem : listProductData) {
				if (productItem.isChecked()) {
					selectedProductList.add(productItem);
				}
			}
		}
		productAdapter.notifyDataSetChanged();
		cropListAdapter.notifyDataSetChanged();
	}

	/**
	 * Rows shown for the picked crops, e.g. "Maize-North field (2.0 h)", or for planting the
	 * location with its work area.
	 */
	private void fillCropDetailsFromPicks() {
		cropDetailsList.clear();
		for (AddCrop addCrop : selectedCropList) {
			if (selectedFragment.equals("Planting")) {
				cropDetailsList.add(addCrop.getLocationName() + " ("
						+ addCrop.getLocationWorkArea() + " h)");
			} else {
				cropDetailsList.add(addCrop.getCropName() + "-" + addCrop.getFieldName()
						+ " (" + addCrop.getAmount() + " h)");
			}
		}
	}

	/** Work area of the record: the picked locations' work areas or the picked crops' areas. */
	private double getTotalWorkArea() {
		// For example, two picked crops of 2.0 and 1.5 give 3.5; with no picks the total is 0.
		double total = 0;
		for (AddCrop addCrop : selectedCropList) {
			total += selectedFragment.equals("Planting") ? addCrop.getLocationWorkArea()
					: addCrop.getAmount();
		}
		return total;
	}

	@Override
	public void onBackPressed() {
		// Back and the cancel link take the same path.
		onBackActivity();
	}

	@Override
	public void onClick(View v) {
		DialogFragment custDialog;
		switch (v.getId()) {
		case R.id.txt_cancel_title:
			onBackActivity();
			break;
		case R.id.txt_save_title:
			insertRecordInDB();
			break;
		case R.id.txt_crop_record_crop_group:
			custDialog = new CustomSelectorDialogFragForCrop(this);
			custDialog.show(getSupportFragmentManager(), "");
			break;
		case R.id.txt_crop_record_crop_variety:
			// A variety list needs a group, so without one the click only asks the user to pick a
			// group first.
			if (selectedCropGroupId.equals("")) {
				Toast.makeText(this, getString(R.string.crop_record_msg_no_crop_group),
						Toast.LENGTH_SHORT).show();
			} else {
				custDialog = new CustomSelectorDialogFragForCrop(selectedCropGroupId, this);
				custDialog.show(getSupportFragmentManager(), "");
			}
			break;
		case R.id.txt_crop_record_season:
			custDialog = new CustomSelectorDialogFragForCrop(10, this);
			custDialog.show(getSupportFragmentManager(), "");
			break;
		case R.id.txt_crop_record_date:
			// The picker always opens on today, not on the date chosen before.
			Calendar c = Calendar.getInstance();
			Dialog dataPickerDailog = new DatePickerDialog(this, dateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			dataPickerDailog.show();
			break;
		case R.id.btn_crop_record_add_crops:
			Intent cropIntent = new Intent(this, AddCropActivity.class);
			cropIntent.putParcelableArrayListExtra("cropArrayRecordsTotal", selectedCropList);
			// Group, variety and season go along even while they are still empty strings.
			cropIntent.putExtra("selectedCropGroupId", selectedCropGroupId);
			cropIntent.putExtra("selectedCropVarietyId", selectedCropVarietyId);
			cropIntent.putExtra("selectedSeason", selectedSeason);
			startActivityForResult(cropIntent, REQUEST_ADD_CROPS);
			overridePendingTransition(R.anim.slide_out_from_right_to_left,
					R.anim.slide_in_from_right_to_left);
			break;
		case R.id.btn_crop_record_add_products:
			// The products' work area is the picked area, so crops come first.
			if (selectedCropList.size() == 0) {
				Toast.makeText(this, getString(R.string.crop_record_msg_no_crops),
						Toast.LENGTH_SHORT).show();
			} else {
				// Built once and then reused, so checks and entries survive between visits, until
				// a new crop pick sets the list back to null.
				if (listProductData == null) {
					listProductData = createProductList();
				}
				Intent productIntent = new Intent(this, AddProductActivity.class);
				// The list travels as a string and comes back as one under selectedProduct.
				productIntent.putExtra("productString", Util.convertObjectToString(listProductData));
				startActivityForResult(productIntent, REQUEST_ADD_PRODUCTS);
				overridePendingTransition(R.anim.slide_out_from_right_to_left,
						R.anim.slide_in_from_right_to_left);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * One product per inventory item of this section's type ("Planting", "Spraying" or
	 * "Fertilizer"), with the picked work area and the item's unit as rate unit.
	 */
	private List<ProductItem> createProductList() {
		List<ProductItem> productItems = new ArrayList<ProductItem>();
		// Only items whose type equals the section name are fetched, sorted by name without regard
		// to case.
		List<InventoryItemModel> inventoryItems = HelperClassForInventoryTable.getFromInventoryTable(
				getApplicationContext(), HelperClassForInventoryTable.getColoumnsArrToBeFetched(),
				"INVENTORY_ITEM_TYPE=?", new String[] { selectedFragment }, null, null,
				"upper(INVENTORY_ITEM_NAME) ASC");
		// A null result yields an empty list, and the product screen still opens with it.
		if (inventoryItems != null) {
			for (int i = 0; i < inventoryItems.size(); i++) {
				ProductItem productItem = new ProductItem();
				// pos is the item's index within this list.
				productItem.setPos(i);
				productItem.setProductId(inventoryItems.get(i).getId());
				productItem.setProductMappingId(inventoryItems.get(i).getInventoryItemMappingId());
				productItem.setProductName(inventoryItems.get(i).getItemName());
				productItem.setProductRateUnit(inventoryItems.get(i).getUnitOfMeasure());
				productItem.setProductRateUnitId(inventoryItems.get(i).getUnitofMeasureId());
				// Each product starts with the total area of the current picks, for example "3.5",
				// and with no water.
				productItem.setProductWorkArea(String.valueOf(getTotalWorkArea()));
				productItem.setProductWater("");
				productItems.add(productItem);
			}
		}
		return productItems;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one that returned no data, leaves every pick as it was.
		if (data == null || resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_ADD_CROPS:
			ArrayList<AddCrop> cropList = data.getParcelableArrayListExtra("selectedCropList");
			if (cropList != null) {
				// The returned list replaces the old picks outright, and the crop rows are rebuilt
				// from it.
				selectedCropList = cropList;
				fillCropDetailsFromPicks();
				// Products carry the picked work area, so they are picked again.
				listProductData = null;
				refreshLists();
			}
			break;
		case REQUEST_ADD_PRODUCTS:
			String selectedProduct = data.getStringExtra("selectedProduct");
			// The string holds the whole product list, checked and unchecked, and it replaces the
			// previous list; refreshLists then shows only the checked items.
			listProductData = (List<ProductItem>) Util.convertStringToObject(selectedProduct,
					new TypeToken<List<ProductItem>>() {
					}.getType());
			refreshLists();
			break;
		default:
			break;
		}
	}

	// ---------------- picker callbacks ----------------

	@Override
	public void cropGroupSelected(int position, String itemName, String cropGroupId) {
		// Picking the same group again keeps the chosen variety.
		if (!selectedCropGroupId.equals(cropGroupId)) {
			// A variety belongs to one group.
			selectedCropVarietyId = "";
			txtCropVariety.setText("");
		}
		selectedCropGroupId = cropGroupId;
		txtCropGroup.setText(itemName);
	}

	@Override
	public void cropVarietySelected(int position, String itemName, String cropVarietyId) {
		selectedCropVarietyId = cropVarietyId;
		txtCropVariety.setText(itemName);
	}

	@Override
	public void seasonSelected(int pos, String seasonName, String seasonId) {
		// The season's name, not its id, is stored, and it is later written into each planting
		// crop.
		selectedSeason = seasonName;
		txtSeason.setText(seasonName);
	}

	// ---------------- save ----------------

	/**
	 * Returns the message for the first missing entry, or null when the record can be saved.
	 */
	private String checkMandetoryFields() {
		// The order of the checks decides which message appears first. The date is not checked,
		// because a new record starts with today.
		if (selectedCropGroupId.equals("")) {
			return getString(R.string.crop_record_msg_no_crop_group);
		} else if (selectedCropVarietyId.equals("")) {
			return getString(R.string.crop_record_msg_no_crop_variety);
		} else if (selectedSeason.equals("")) {
			return getString(R.string.crop_record_msg_no_season);
		} else if (selectedCropList.size() == 0) {
			return getString(R.string.crop_record_msg_no_crops);
		} else if (selectedProductList.size() == 0) {
			return getString(R.string.crop_record_msg_no_products);
		}
		return null;
	}

	private void insertRecordInDB() {
		String errorMsg = checkMandetoryFields();
		if (errorMsg != null) {
			Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
			return;
		}

		long result;
		// Each branch passes its table's column prefix, for example "SPRAYING_RECORD_", which
		// gives SPRAYING_RECORD_ID and SPRAYING_RECORD_CROPS, together with crop and product lists
		// in that section's own classes.
		if (selectedFragment.equals("Planting")) {
			result = HelperClassForPlantingRecordsTable.insertInPlantingRecordsTable(
					getApplicationContext(), createContentValues("PLANTING_RECORD_",
							"PLANTING_RECORD_ERRORMSG", createPlantingCrops(), createPlantingProducts()));
		} else if (selectedFragment.equals("Spraying")) {
			result = HelperClassForSprayingRecordsTable.insertInSprayingRecordsTable(
					getApplicationContext(), createContentValues("SPRAYING_RECORD_",
							"SPRAYING_RECORD_ERRORMSG", createSprayingCrops(), createSprayingProducts()));
		} else {
			// The fertilizer table names its error column SPRAYING_RECORD_ERRORMSG.
			result = HelperClassForFertilizerRecordsTable.insertInFertilizerRecordsTable(
					getApplicationContext(), createContentValues("FERTILIZER_RECORD_",
							"SPRAYING_RECORD_ERRORMSG", createFertilizerCrops(), createFertilizerProducts()));
		}
		Log.e(TAG, "Crop record insert result--->: " + result);

		// When the insert returns -1 the flags stay unset, but the screen still closes below.
		if (result != -1) {
			// The next crop sync uploads the rows with sync status "1" first.
			SharedPreferences.Editor mEdit = sharedPreFile.edit();
			mEdit.putBoolean("isAnyCropAddedOnMobile", true);
			mEdit.putBoolean("shouldRefresh", true);
			mEdit.commit();
		}
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
	}

	/**
	 * Columns shared by the three record tables; the id is a new mapping id, as the sync sends
	 * the local id as the mapping id.
	 */
	private ContentValues createContentValues(String prefix, String errorColumn, Object crops,
			Object products) {
		// One timestamp fills both the created and the modified time, and one user id fills both
		// the created-by and modified-by columns.
		String now = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
		String userId = sharedPreFile.getString("authUserId", "");

		ContentValues contentValues = new ContentValues();
		contentValues.put(prefix + "ID", Util.generateRandomUUID());
		contentValues.put(prefix + "FARM_ID", sharedPreFile.getString("authUserFarmId", ""));
		contentValues.put(prefix + "CROP_GROUP_ID", selectedCropGroupId);
		contentValues.put(prefix + "CROP_VARIETY_ID", selectedCropVarietyId);
		// Midnight is appended to the date; loadRecord keeps only the part before the space, which
		// turns it back into MM/dd/yyyy.
		contentValues.put(prefix + "APPLICATION_DATE", selectedDate + " 00:00:00");
		contentValues.put(prefix + "CREATED_BY", userId);
		contentValues.put(prefix + "CREATED_ON", now);
		contentValues.put(prefix + "MODIFIED_BY", userId);
		contentValues.put(prefix + "MODIFIED_ON", now);
		// The crop and product lists are stored as strings, in the shape of the section's own
		// classes.
		contentValues.put(prefix + "CROPS", Util.convertObjectToString(crops));
		contentValues.put(prefix + "PRODUCTS", Util.convertObjectToString(products));
		contentValues.put(prefix + "SYNC_STATUS", "1");
		contentValues.put(errorColumn, "");
		Log.e(TAG, "Crop record insert--->: " + contentValues.toString());
		return contentValues;
	}

	/** A planting puts a new crop on each picked location. */
	private List<PlantingCrop> createPlantingCrops() {
		List<PlantingCrop> crops = new ArrayList<PlantingCrop>();
		for (AddCrop addCrop : selectedCropList) {
			PlantingCrop crop = new PlantingCrop();
			// The crop does not exist yet, so its id is empty; it is described by the location id,
			// the location's work area and the screen's season, and a fresh mapping id identifies
			// it.
			crop.setCropId("");
			crop.setLocationId(addCrop.getLocationId());
			crop.setCropWorkArea(String.valueOf(addCrop.getLocationWorkArea()));
			crop.setSeason(selectedSeason);
			crop.setCropMappingId(Util.generateRandomUUID());
			crops.add(crop);
		}
		return crops;
	}

	/**
	 * Spraying refers to existing crops, so each pick keeps its own crop id, season and mapping
	 * id, and the picked amount becomes its work area.
	 */
	private List<Crop> createSprayingCrops() {
		List<Crop> crops = new ArrayList<Crop>();
		for (AddCrop addCrop : selectedCropList) {
			Crop crop = new Crop();
			crop.setCropId(addCrop.getCropId());
			crop.setLocationId(addCrop.getLocationId());
			crop.setCropWorkArea(String.valueOf(addCrop.getAmount()));
			crop.setSeason(addCrop.getCropSeason());
			crop.setCropMappingId(addCrop.getCropMappingId());
			crops.add(crop);
		}
		return crops;
	}

	/**
	 * Built the same way as createSprayingCrops, but in the fertilizer classes.
	 */
	private List<FertilizationCrop> createFertilizerCrops() {
		List<FertilizationCrop> crops = new ArrayList<FertilizationCrop>();
		for (AddCrop addCrop : selectedCropList) {
			FertilizationCrop crop = new FertilizationCrop();
			crop.setCropId(addCrop.getCropId());
			crop.setLocationId(addCrop.getLocationId());
			crop.setCropWorkArea(String.valueOf(addCrop.getAmount()));
			crop.setSeason(addCrop.getCropSeason());
			crop.setCropMappingId(addCrop.getCropMappingId());
			crops.add(crop);
		}
		return crops;
	}

	private List<PlantingRecord> createPlantingProducts() {
		List<PlantingRecord> records = new ArrayList<PlantingRecord>();
		for (ProductItem productItem : selectedProductList) {
			PlantingRecord record = new PlantingRecord();
			// An empty id marks each product row as new.
			record.setId("");
			record.setInventoryItemId(productItem.getProductId());
			record.setInventoryItemMappingId(productItem.getProductMappingId());
			record.setRate(productItem.getProductRate());
			record.setWorkArea(productItem.getProductWorkArea());
			record.setQuantity(productItem.getProductQuantity());
			record.setUnitofMeasurementId(productItem.getProductRateUnitId());
			records.add(record);
		}
		return records;
	}

	private List<SprayingRecord> createSprayingProducts() {
		List<SprayingRecord> records = new ArrayList<SprayingRecord>();
		for (ProductItem productItem : selectedProductList) {
			SprayingRecord record = new SprayingRecord();
			record.setId("");
			record.setInventoryItemId(productItem.getProductId());
			record.setInventoryItemMappingId(productItem.getProductMappingId());
			record.setRate(productItem.getProductRate());
			record.setWorkArea(productItem.getProductWorkArea());
			record.setQuantity(productItem.getProductQuantity());
			// Only spraying rows carry water per hectare and a disease programme id.
			record.setWaterperhect(productItem.getProductWater());
			record.setDiseaseProgrammeId(productItem.getProductProgramId());
			record.setUnitofMeasurementId(productItem.getProductRateUnitId());
			records.add(record);
		}
		return records;
	}

	private List<FertilizationRecord> createFertilizerProducts() {
		List<FertilizationRecord> records = new ArrayList<FertilizationRecord>();
		for (ProductItem productItem : selectedProductList) {
			FertilizationRecord record = new FertilizationRecord();
			record.setId("");
			record.setInventoryItemId(productItem.getProductId());
			record.setInventoryItemMappingId(productItem.getProductMappingId());
			record.setRate(productItem.getProductRate());
			record.setWorkArea(productItem.getProductWorkArea());
			record.setQuantity(productItem.getProductQuantity());
			record.setUnitofMeasurementId(productItem.getProductRateUnitId());
			records.add(record);
		}
		return records;
	}

	// ---------------- leave ----------------

	/**
	 * A new record warns that it will not be saved; a shown record just closes. Leaving without
	 * saving clears shouldRefresh, so the list is not reloaded.
	 */
	private void onBackActivity() {
		// The visibility of the save link, set in detectLastScreen, is what tells a new record
		// from a shown one.
		if (txtSaveTitle.getVisibility() == View.VISIBLE) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert");
			builder.setMessage("Data will not be saved. Do you want to continue?");
			builder.setPositiveButton("Ok", new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					setResult(RESULT_CANCELED, null);
					sharedPreFile.edit().putBoolean("shouldRefresh", false).commit();
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel only closes the dialog and leaves the screen open.
					dialog.cancel();
				}
			});
			builder.create().show();
		} else {
			sharedPreFile.edit().putBoolean("shouldRefresh", false).commit();
			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right,
					R.anim.slide_out_from_left_to_right);
		}
	}

	// ---------------- showing a record ----------------

	/**
	 * Fills the screen fields from a record of the shown section: ids, names, season, date,
	 * crop rows and product rows.
	 */
	private void loadRecord(String recordDetailsData) {
		List<?> crops;
		List<?> products;
		String applicationDate;
		// Each section's batch class names its date and its lists differently, and all three are
		// reduced here to one group id, one variety id, one date and two untyped lists.
		if (selectedFragment.equals("Planting")) {
			BatchPlanting batch = (BatchPlanting) Util.convertStringToObject(recordDetailsData,
					new TypeToken<BatchPlanting>() {
					}.getType());
			selectedCropGroupId = batch.getCropGroupId();
			selectedCropVarietyId = batch.getCropVarietyId();
			applicationDate = batch.getApplicationDate();
			crops = batch.getCrops();
			products = batch.getPlantingRecords();
		} else if (selectedFragment.equals("Spraying")) {
			BatchSpraying batch = (BatchSpraying) Util.convertStringToObject(recordDetailsData,
					new TypeToken<BatchSpraying>() {
					}.getType());
			selectedCropGroupId = batch.getCropGroupId();
			selectedCropVarietyId = batch.getCropVarietyId();
			applicationDate = batch.getApplicationDate();
			crops = batch.getCrops();
			products = batch.getSprayingRecords();
		} else {
			BatchFertilization batch = (BatchFertilization) Util.convertStringToObject(
					recordDetailsData, new TypeToken<BatchFertilization>() {
					}.getType());
			selectedCropGroupId = batch.getCropGroupId();
			selectedCropVarietyId = batch.getCropVarietyId();
			applicationDate = batch.getFertilizationDate();
			crops = batch.getFertilizationCrops();
			products = batch.getFertilizationRecords();
		}
		// Null ids become empty strings, so the equals checks in checkMandetoryFields and the
		// click handler never meet null.
		if (selectedCropGroupId == null)
			selectedCropGroupId = "";
		if (selectedCropVarietyId == null)
			selectedCropVarietyId = "";
		// Only the text before the first space is kept, so the stored "00:00:00" time is dropped.
		if (applicationDate != null)
			selectedDate = applicationDate.split(" ")[0];

		if (crops != null) {
			for (Object crop : crops) {
				// The three crop classes share their field names, so one copy reads them all.
				Crop oneCrop = (Crop) Util.convertStringToObject(Util.convertObjectToString(crop),
						new TypeToken<Crop>() {
						}.getType());
				// Each crop overwrites the season, so the last crop's season is the one shown; a
				// crop with no season sets it to empty.
				selectedSeason = oneCrop.getSeason() == null ? "" : oneCrop.getSeason();
				loadedCropDetails.add(getCropDetails(oneCrop));
			}
		}

		// A fresh list replaces any earlier one, and each item comes back checked from
		// getProductItem.
		listProductData = new ArrayList<ProductItem>();
		if (products != null) {
			for (Object product : products) {
				// Spraying records carry water and programme as well; for the others they stay
				// null.
				SprayingRecord record = (SprayingRecord) Util.convertStringToObject(
						Util.convertObjectToString(product), new TypeToken<SprayingRecord>() {
						}.getType());
				listProductData.add(getProductItem(record));
			}
		}
	}

	private String getCropDetails(Crop crop) {
		String name = "";
		if (selectedFragment.equals("Planting")) {
			List<LocationModel> locations = HelperClassForLocationTable.getFromLocationTable(
					getApplicationContext(), HelperClassForLocationTable.getColoumnsArrToBeFetched(),
					"LOCATION_ID=?", new String[] { String.valueOf(crop.getLocationId()) }, null,
					null, null);
			// name stays empty when the lookup returns null, and only the first row is used.
			if (locations != null)
				name = locations.get(0).getLocationName();
		} else {
			List<CropModel> cropModels = HelperClassForCropsTable.getFromCropModelsTable(
					getApplicationContext(), HelperClassForCropsTable.getColoumnsArrToBeFetched(),
					"CROP_MODEL_ID=?", new String[] { String.valueOf(crop.getCropId()) }, null,
					null, null);
			if (cropModels != null)
				name = cropModels.get(0).getCropName() + "-" + cropModels.get(0).getLocationName();
		}
		// The work area comes from the stored crop, not from the looked-up row.
		return name + " (" + crop.getCropWorkArea() + " h)";
	}

	private ProductItem getProductItem(SprayingRecord record) {
		ProductItem productItem = new ProductItem();
		// Marked checked so that refreshLists shows it among the record's products.
		productItem.setChecked(true);
		productItem.setProductId(record.getInventoryItemId());
		productItem.setProductName("");
		List<InventoryItemModel> inventoryItems = HelperClassForInventoryTable.getFromInventoryTable(
				getApplicationContext(), HelperClassForInventoryTable.getColoumnsArrToBeFetched(),
				"INVENTORY_ITEM_ID=?", new String[] { String.valueOf(record.getInventoryItemId()) },
				null, null, null);
		if (inventoryItems != null)
			productItem.setProductName(inventoryItems.get(0).getItemName());
		List<UnitofMeasureModel> units = HelperClassForUnitsTable.getFromUnitsTable(
				getApplicationContext(), HelperClassForUnitsTable.getColoumnsArrToBeFetched(),
				"UNIT_MEASUREMENT_ID=?", new String[] { String.valueOf(record.getUnitofMeasurementId()) },
				null, null, null);
		// A null unit lookup falls back to empty text, as does a null inventory lookup for the
		// name.
		productItem.setProductRateUnit(units != null ? units.get(0).getText() : "");
		productItem.setProductRate(record.getRate());
		productItem.setProductWorkArea(record.getWorkArea());
		productItem.setProductQuantity(record.getQuantity());
		productItem.setProductWater(record.getWaterperhect() == null ? "" : record.getWaterperhect());
		// The unit is set to Litre only when the record has a water value, so products of other
		// sections show neither water nor unit.
		productItem.setProductWaterUnit(record.getWaterperhect() == null ? "" : "Litre");
		// The programme name is looked up only when an id is present.
		if (record.getDiseaseProgrammeId() != null) {
			List<DiseaseProgramModel> diseases = HelperClassForDiseasesTable.getFromDiseasesTable(
					getApplicationContext(), HelperClassForDiseasesTable.getColoumnsArrToBeFetched(),
					"DISEASE_PROG_ID=?", new String[] { record.getDiseaseProgrammeId() }, null, null,
					null);
			if (diseases != null)
				productItem.setProductProgram(diseases.get(0).getDiseaseName());
		}
		return productItem;
	}

	private String getCropGroupName() {
		List<CropGroupModel> groups = HelperClassForCropGroupsTable.getFromCropGroupsTable(
				getApplicationContext(), HelperClassForCropGroupsTable.getColoumnsArrToBeFetched(),
				"CROP_GROUP_ID=?", new String[] { selectedCropGroupId }, null, null, null);
		// Empty when the lookup returns null, for example while no group has been picked.
		return groups != null ? groups.get(0).getCropGroupName() : "";
	}

	private String getCropVarietyName() {
		List<CropVarietyModel> varieties = HelperClassForCropVarietyTable.getFromCropVarietyTable(
				getApplicationContext(), HelperClassForCropVarietyTable.getColoumnsArrToBeFetched(),
				"CROP_VARIETY_ID=?", new String[] { selectedCropVarietyId }, null, null, null);
		return varieties != null ? varieties.get(0).getCropVarietyName() : "";
	}

	private void dismissDialog() {
		// Dismisses the dialog only if it exists and is still showing.
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	/**
	 * Reads the shown record and the names it refers to off the UI thread.
	 */
	class GetNecessaryDataFromDBAysnTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the background work starts and dismissed in onPostExecute, after
			// detectLastScreen.
			dlg = ProgressDialog.show(CropRecordDetailsActivity.this, "",
					getString(R.string.please_wait));
		}

		@Override
		protected String[] doInBackground(Void... arg0) {
			String recordDetailsData = getIntent().getStringExtra("RECORD_DETAILS_DATA");
			// A new record has no data, and returning null tells onPostExecute not to fill the
			// fields.
			if (recordDetailsData == null) {
				return null;
			}
			// Database reads happen here; loadRecord sets the ids, season, date, loadedCropDetails
			// and listProductData, which onPostExecute then uses.
			loadRecord(recordDetailsData);
			// The two names are returned rather than set, because Android allows views to be
			// touched only on the UI thread.
			return new String[] { getCropGroupName(), getCropVarietyName() };
		}

		@Override
		protected void onPostExecute(String[] names) {
			super.onPostExecute(names);
			if (names != null) {
				// Crop rows move into the adapter's list here, on the UI thread.
				cropDetailsList.addAll(loadedCropDetails);
				txtCropGroup.setText(names[0]);
				txtCropVariety.setText(names[1]);
				txtSeason.setText(selectedSeason);
				try {
					Calendar calender = Calendar.getInstance();
					// Parses the stored MM/dd/yyyy date so that setSelectedDate can show the long
					// form; if parsing fails, the raw text is shown unchanged.
					calender.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(selectedDate));
					setSelectedDate(calender);
				} catch (Exception e) {
					txtDate.setText(selectedDate);
				}
			}
			// Runs whether or not a record was loaded and after the fields are filled, so a shown
			// record is locked and a new one gets today's date.
			detectLastScreen();
			dismissDialog();
		}
	}
}
