/*
 * Screen for adding one inventory purchase line, or for viewing and then editing one. The line
 * holds an item group, an item, a location, a tax rate, quantity, unit price, batch data and
 * fields that depend on the crop type. On creation a background task decodes the record passed in,
 * looks up its location, item and group in the local database, and returns the item's type; the
 * form is then shown in read-only or add mode. Group, location and tax come from a shared
 * selection dialog that reports back through onCustomDialogItemSelected, while the item itself is
 * chosen in a separate activity that returns under request code 17. Text watchers keep a running
 * total of quantity times unit price, and Save validates the form, writes the values into the held
 * purchase model and returns it serialised, with the list position, to the caller.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.InventoryGroupModel;
import com.jalravo.jalravo_touch.entity.InventoryItem;
import com.jalravo.jalravo_touch.entity.InventoryItemModel;
import com.jalravo.jalravo_touch.entity.InventoryPurchaseModel;
import com.jalravo.jalravo_touch.entity.LocationModel;
import com.jalravo.jalravo_touch.utility.Constants.DBTableSelector;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Acts both as the click listener for every tappable header, label and arrow and as the receiver
 * of the choices made in the selection dialogs.
 */
public class InventoryItemDetailsActivity extends BaseActionbarEditActivity implements View.OnClickListener, CustomDialogItemSelectionInterface {
	private static final String TAG = "PurchaseDetailsActivity";
	private EditText edtNewPurchaseAddInventoryItemBatchNo,
			edtNewPurchaseAddInventoryItemQuantity,
			edtNewPurchaseAddInventoryItemUnitPrice;
	private TextView txtCancelTitle, tvTitle;
	private ProgressDialog dlg;
	private TextView txtSaveTitle, txtNewPurchaseAddInventoryItemName,
			txtNewPurchaseAddInventoryItemBatchTitle,
			txtNewPurchaseAddInventoryItemLocation,
			txtNewPurchaseAddInventoryItemTaxRate;
	private ImageView ivNewPurchaseAddInventoryItemNameArrow;
	private ImageView ivNewPurchaseAddInventoryLocationArrow;
	private ImageView ivNewPurchaseAddInventoryItemTaxRateArrow;
	private ImageView ivAddInventoryListItemGroupArrow;
	/**
	 * Filled either by the database lookup for an existing record or by the location picker; Save
	 * writes the id into the model, while the name is only displayed.
	 */
	private String selectedLocationName = "";
	private String selectedLocationId;
	private InputMethodManager inputManager;
	/**
	 * RECORD MODE IDENTIFIER
	 */
	private static String MODE = "ReadOnlyMode";
	/**
	 * RECORD POSITION
	 */
	private int inventoryItemListPosition;
	/**
	 * TOTAL PRICE
	 */
	private TextView txtTotalPrice;
	/**
	 * The purchase line being edited and finally returned. In add mode it is a fresh empty model;
	 * otherwise it is decoded from RECORD_DETAILS_DATA. The item and tax pickers write their
	 * choices straight into it.
	 */
	private InventoryPurchaseModel oldInventoryItemModel;
	private TextView txtAddInventoryListItemGroup;
	private String selectedGroupName = "";
	/**
	 * Empty until a group is known. The item picker refuses to open while it is empty, and the
	 * group type decides which crop-specific fields are visible.
	 */
	private String selectedGroupID = "";
	private String selectedGroupType = "";
	private String selectedTaxId = "";
	private LinearLayout parentPCSMAPP, parentSeedLotNumber;
	private EditText edtPurchaseAddInventoryPCSMAPP, edtPurchaseAddInventorySeedLotNumber, edtPurchaseAddInventoryPacksize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_item_details);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// initViews ends by starting the database task, so the form is filled asynchronously after
		// onCreate returns.
		initViews();
	}

	/**
	 * INITIALIZE VIEWS
	 */
	private void initViews() {
		this.txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		this.tvTitle = (TextView) findViewById(R.id.tv_title);
		this.txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		this.txtSaveTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("Add inventory item");

		txtNewPurchaseAddInventoryItemName = (TextView) findViewById(R.id.txt_new_purchase_add_Inventory_item_name);
		txtTotalPrice = (TextView) findViewById(R.id.totalPriceAmount);
		edtNewPurchaseAddInventoryItemBatchNo = (EditText) findViewById(R.id.edt_new_purchase_add_Inventory_item_batchno);
		edtNewPurchaseAddInventoryItemQuantity = (EditText) findViewById(R.id.edt_new_purchase_add_Inventory_item_quantity);
		edtNewPurchaseAddInventoryItemUnitPrice = (EditText) findViewById(R.id.edt_new_purchase_add_Inventory_item_unitprice);
		txtNewPurchaseAddInventoryItemBatchTitle = (TextView) findViewById(R.id.txt_new_purchase_add_Inventory_item_batchno_title);
		txtNewPurchaseAddInventoryItemLocation = (TextView) findViewById(R.id.txt_new_purchase_add_Inventory_item_location);
		txtNewPurchaseAddInventoryItemTaxRate = (TextView) findViewById(R.id.txt_new_purchase_add_Inventory_item_taxrate);

		ivNewPurchaseAddInventoryItemNameArrow = (ImageView) findViewById(R.id.iv_new_purchase_add_Inventory_item_name_arrow);
		ivNewPurchaseAddInventoryLocationArrow = (ImageView) findViewById(R.id.iv_new_purchase_add_Inventory_item_location_arraow);
		ivNewPurchaseAddInventoryItemTaxRateArrow = (ImageView) findViewById(R.id.iv_new_purchase_add_Inventory_item_taxrate_arraow);

		ivNewPurchaseAddInventoryItemNameArrow.setOnClickListener(this);
		ivNewPurchaseAddInventoryLocationArrow.setOnClickListener(this);

		txtNewPurchaseAddInventoryItemName.setOnClickListener(this);
		txtNewPurchaseAddInventoryItemLocation.setOnClickListener(this);
		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);
		txtNewPurchaseAddInventoryItemTaxRate.setOnClickListener(this);
		ivNewPurchaseAddInventoryItemTaxRateArrow.setOnClickListener(this);

		// The quantity and unit price watchers recompute the total on every edit. The tax watcher
		// also reacts to text set by code, from the tax picker or when an existing record is
		// displayed.
		edtNewPurchaseAddInventoryItemQuantity
				.addTextChangedListener(QuantityTextWatcher);
		edtNewPurchaseAddInventoryItemUnitPrice
				.addTextChangedListener(UnitPriceTextWatcher);
		txtNewPurchaseAddInventoryItemTaxRate
				.addTextChangedListener(TaxTextWatcher);
		txtAddInventoryListItemGroup = (TextView) findViewById(R.id.txt_add_inventory_list_item_group);
		ivAddInventoryListItemGroupArrow = (ImageView) findViewById(R.id.iv_add_inventory_list_item_group_arrow);
		txtAddInventoryListItemGroup.setOnClickListener(this);
		ivAddInventoryListItemGroupArrow.setOnClickListener(this);

		parentPCSMAPP = (LinearLayout) findViewById(R.id.purchase_item_details_pcsmapp_parent);
		parentSeedLotNumber = (LinearLayout) findViewById(R.id.purchase_item_details_seedlotnumber_parent);

		edtPurchaseAddInventoryPCSMAPP = (EditText) findViewById(R.id.edt_new_purchase_add_Inventory_item_pcsmapp);
		edtPurchaseAddInventorySeedLotNumber = (EditText) findViewById(R.id.edt_new_purchase_add_Inventory_item_seedlotnumber);
		edtPurchaseAddInventoryPacksize = (EditText) findViewById(R.id.edt_new_purchase_add_Inventory_item_packsize);

		// Must come after all view lookups, because its onPostExecute fills and toggles these
		// views.
		new GetNecessaryDataFromDBAysnTask().execute();
	}

	/**
	 * ROUNDING OFF THE TOTAL VALUES
	 */
	private double covertToRoundOFValue(String totalPrice) {
		// Returns 0.0 for null or empty text; otherwise it parses and rounds to two decimals, e.g.
		// "2.346" becomes 234.6, rounds to 235, and returns 2.35. Non-numeric text makes
		// parseDouble throw.
		double strRoundOffValue = 0.0;
		if (totalPrice != null && !totalPrice.equalsIgnoreCase("")) {
			strRoundOffValue = (double) (Math.round(Double
					.parseDouble(totalPrice) * 100.0) / 100.0);
		}
		return strRoundOffValue;
	}

	@Override
	public void onBackPressed() {
		// The back key follows the same path as the Cancel header, so unsaved input is confirmed
		// the same way.
		onBackActivity();
	}

	@Override
	public void onClick(View v) {
		Intent purchaseItimIntent;
		// Each picker case pairs a label with its arrow icon, so tapping either opens the same
		// picker.
		switch (v.getId()) {
		case R.id.txt_cancel_title:
			onBackActivity();
			break;
		case R.id.txt_new_purchase_add_Inventory_item_taxrate:
		case R.id.iv_new_purchase_add_Inventory_item_taxrate_arraow:
			DialogFragment custDialog = new CustomSelectionDialogFragForHerd(
					DBTableSelector.TAX_RATE_TABLE, this);
			custDialog.show(this.getSupportFragmentManager(), "");
			break;
		case R.id.txt_save_title:
			// The header doubles as the mode switch: Edit unlocks the form and relabels the header
			// Save, and Save validates and returns the data.
			if (((TextView) v).getText().toString().equalsIgnoreCase("Edit")) {
				MODE = "ReadAndWriteMode";
				enableEditMode();
				txtSaveTitle.setText("Save");
			} else if (((TextView) v).getText().toString()
					.equalsIgnoreCase("Save")) {
				if (checkMandetoryFields()) {
					// The four batch-related values are kept only when a batch id exists;
					// otherwise all four are set to empty text, so the returned model carries ""
					// there instead of null.
					if (oldInventoryItemModel.getBatchId()!=null && !oldInventoryItemModel.getBatchId().equalsIgnoreCase("")) {
						oldInventoryItemModel.setBatchId(oldInventoryItemModel.getBatchId());
						oldInventoryItemModel.setType(oldInventoryItemModel.getType());
						oldInventoryItemModel.setSeedTreatment(oldInventoryItemModel.getSeedTreatment());
						oldInventoryItemModel.setHomeSaved(oldInventoryItemModel.getHomeSaved());
					} else {
						oldInventoryItemModel.setBatchId("");
						oldInventoryItemModel.setType("");
						oldInventoryItemModel.setSeedTreatment("");
						oldInventoryItemModel.setHomeSaved("");
					}
					
					// The location id is taken from the screen state, not the model, so it
					// reflects either the database lookup or the latest picker choice.
					oldInventoryItemModel.setLocationId(selectedLocationId);
					if (oldInventoryItemModel.getTaxId()==null) {
						oldInventoryItemModel.setTaxId("");	
					} else {
						oldInventoryItemModel.setTaxId(oldInventoryItemModel.getTaxId());
					}
					if (!edtNewPurchaseAddInventoryItemQuantity.getText()
							.toString().equalsIgnoreCase("")) {
						// Stored as the string of the rounded double, so an entry of 3 is returned
						// as "3.0" and 2.346 as "2.35".
						oldInventoryItemModel.setQuantity(String
								.valueOf(covertToRoundOFValue(edtNewPurchaseAddInventoryItemQuantity
										.getText().toString())));
					} else {
						oldInventoryItemModel.setQuantity("");
					}
					if (!edtNewPurchaseAddInventoryItemUnitPrice.getText()
							.toString().equalsIgnoreCase("")) {
						oldInventoryItemModel.setUnitPrice(String
								.valueOf(covertToRoundOFValue(edtNewPurchaseAddInventoryItemUnitPrice
										.getText().toString())));
					} else {
						oldInventoryItemModel.setUnitPrice("");
					}
					oldInventoryItemModel
							.setBatchNo(edtNewPurchaseAddInventoryItemBatchNo
									.getText().toString());
					oldInventoryItemModel.setPcsMappNo(edtPurchaseAddInventoryPCSMAPP.getText().toString().trim());
					oldInventoryItemModel.setPackSize(edtPurchaseAddInventoryPacksize.getText().toString().trim());
					oldInventoryItemModel.setSeedLotNumber(edtPurchaseAddInventorySeedLotNumber.getText().toString().trim());
					
					// Total and tax come from the fields the watchers maintain rather than from
					// re-reading the inputs. Tax amount is total times rate over 100, e.g. a total
					// of 7.5 at rate 20 gives 1.5; the same rate is written as both tax rate and
					// effective rate.
					oldInventoryItemModel.setTotalPrice(String
							.valueOf(finalTotalPriceAmount));
					oldInventoryItemModel.setTaxAmount(String
							.valueOf(roundOfValue(finalTotalPriceAmount * finalTaxAmount / 100)));
					oldInventoryItemModel.setTaxRate(String
							.valueOf(finalTaxAmount));
					oldInventoryItemModel.setTaxEffectiveRate(String
							.valueOf(finalTaxAmount));
					Intent returnIntent = new Intent();
					// The caller's list position is echoed back unchanged, so -1 tells the caller
					// this is a new line and any other value names the row to replace.
					returnIntent.putExtra("INVENTORY_ITEM_LIST_POSITION",getIntent().getIntExtra("INVENTORY_ITEM_LIST_POSITION",-1));
					returnIntent.putExtra("SELECTED_OR_CHANGED_INVENTORY_ITEM",
							Util.convertObjectToString(oldInventoryItemModel));
					Log.e(TAG,"addedOrChangedInventoryItem-->" + Util.convertObjectToString(oldInventoryItemModel));
					setResult(Activity.RESULT_OK, returnIntent);
					// The keyboard is hidden only while a view holds focus, because its window
					// token is needed.
					if (getWindow().getCurrentFocus() != null) {
						inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
					finish();
					overridePendingTransition(
							R.anim.slide_in_from_left_to_right,
							R.anim.slide_out_from_left_to_right);
				}
			}
			break;
		case R.id.iv_add_inventory_list_item_group_arrow:
		case R.id.txt_add_inventory_list_item_group:
			CustomSelectionDialogFragForHerd groupItemSelectionDialog = new CustomSelectionDialogFragForHerd(
					DBTableSelector.INVENTORY_GROUP_TABLE, this);
			groupItemSelectionDialog.show(getSupportFragmentManager(), "");
			break;
		case R.id.txt_new_purchase_add_Inventory_item_name:
		case R.id.iv_new_purchase_add_Inventory_item_name_arrow:
			// Items are listed per group, so a group must be chosen first. The group's id, name
			// and type are passed along, and the result arrives in onActivityResult under request
			// code 17.
			if (selectedGroupID.isEmpty()) {
                Util.dialougeBuilder(null,getResources().getString(R.string.validation_msg_group_selection_alert_msg),this);
			} else {
				purchaseItimIntent = new Intent(this,PurchaseItemListActivity.class);
				purchaseItimIntent.putExtra("SELECTED_INVENTORY_GROUP_ID",selectedGroupID);
				purchaseItimIntent.putExtra("SELECTED_INVENTORY_GROUP_NAME",selectedGroupName);
				purchaseItimIntent.putExtra("SELECTED_INVENTORY_GROUP_TYPE",selectedGroupType);
				startActivityForResult(purchaseItimIntent, 17);
				this.overridePendingTransition(R.anim.slide_out_from_right_to_left,R.anim.slide_in_from_right_to_left);
			}
			break;
		case R.id.txt_new_purchase_add_Inventory_item_location:
		case R.id.iv_new_purchase_add_Inventory_item_location_arraow:
			DialogFragment custDialog1 = new CustomSelectionDialogFragForHerd(
					DBTableSelector.LOCATION_TABLE, this);
			custDialog1.show(this.getSupportFragmentManager(), "");
			break;
		default:
			break;
		}
	}

	/**
	 * CHECK MANDETORY FIELDS
	 * 
	 * @return
	 */
	private boolean checkMandetoryFields() {

		// Checks run in a fixed order, and only the first one that fails shows its message, so the
		// user fixes one field at a time. The zero tests compare exact text, so only the four
		// listed spellings count as zero. Tax rate, batch, PCS/MAPP and seed lot are not required.
		boolean isValid = false;
		if (txtNewPurchaseAddInventoryItemName.getText().toString()
				.equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources().getString(
					R.string.validation_msg_no_purchase_item_name), this);
		} else if (edtNewPurchaseAddInventoryItemQuantity.getText().toString()
				.equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources().getString(
					R.string.validation_msg_no_purchase_item_quantity), this);
		} else if (edtNewPurchaseAddInventoryItemQuantity.getText().toString()
				.equalsIgnoreCase("0.0")
				|| edtNewPurchaseAddInventoryItemQuantity.getText().toString()
						.equalsIgnoreCase(".0")
				|| edtNewPurchaseAddInventoryItemQuantity.getText().toString()
						.equalsIgnoreCase("0")
				|| edtNewPurchaseAddInventoryItemQuantity.getText().toString()
						.equalsIgnoreCase("0.")) {
			Util.dialougeBuilder(null, getResources().getString(
					R.string.validation_msg_zero_purchase_item_quantity), this);
		} else if (edtNewPurchaseAddInventoryItemUnitPrice.getText().toString()
				.equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources().getString(
					R.string.validation_msg_no_purchase_item_unitPrice), this);
		} else if (edtNewPurchaseAddInventoryItemUnitPrice.getText().toString()
				.equalsIgnoreCase("0.0")
				|| edtNewPurchaseAddInventoryItemUnitPrice.getText().toString()
						.equalsIgnoreCase(".0")
				|| edtNewPurchaseAddInventoryItemUnitPrice.getText().toString()
						.equalsIgnoreCase("0")
				|| edtNewPurchaseAddInventoryItemUnitPrice.getText().toString()
						.equalsIgnoreCase("0.")) {
			Util.dialougeBuilder(null, getResources().getString(
					R.string.validation_msg_zero_purchase_item_unitPrice), this);
		} else if (txtNewPurchaseAddInventoryItemLocation.getText().toString()
				.equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources().getString(
					R.string.validation_msg_zero_purchase_item_location), this);
		} else if(edtPurchaseAddInventoryPacksize.getText().toString().equalsIgnoreCase("")){
			Util.dialougeBuilder(null,getResources().getString(R.string.validation_msg_zero_purchase_item_packsize), this);
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * ROUNDING VALUE
	 * 
	 * @param totalPrice
	 * @return
	 */
	private double roundOfValue(double totalPrice) {
		// Scales by 100, rounds to the nearest whole number and scales back, e.g. 7.497 becomes
		// 749.7, rounds to 750, and returns 7.5.
		return (double) (Math.round(totalPrice * 100.0) / 100.0);
	}

	/**
	 * ENABLE EDIT MODE
	 */
	private void enableEditMode() {

		// Unlocks every input and picker, then calls checkForPOGroupEdit, which may lock the group
		// and item pickers again. That call must stay last so its choice is the one that holds.
		edtNewPurchaseAddInventoryItemBatchNo.setEnabled(true);
		edtNewPurchaseAddInventoryItemQuantity.setEnabled(true);
		edtNewPurchaseAddInventoryItemUnitPrice.setEnabled(true);
		edtPurchaseAddInventoryPCSMAPP.setEnabled(true);
		edtPurchaseAddInventorySeedLotNumber.setEnabled(true);
		edtPurchaseAddInventoryPacksize.setEnabled(true);
		/**
		 * ARROWS
		 */
		ivNewPurchaseAddInventoryItemNameArrow.setVisibility(View.VISIBLE);
		ivNewPurchaseAddInventoryLocationArrow.setVisibility(View.VISIBLE);
		ivNewPurchaseAddInventoryItemTaxRateArrow.setVisibility(View.VISIBLE);
		ivAddInventoryListItemGroupArrow.setVisibility(View.VISIBLE);
		/**
		 * Text
		 */
		txtAddInventoryListItemGroup.setEnabled(true);
		txtNewPurchaseAddInventoryItemName.setEnabled(true);
		txtNewPurchaseAddInventoryItemTaxRate.setEnabled(true);
		txtNewPurchaseAddInventoryItemLocation.setEnabled(true);
		this.checkForPOGroupEdit();
	}

	/**
	 * CHECK FOR GROUP AND NAME EDITABLE OR NOT
	 */
	private void checkForPOGroupEdit() {
	
		// The group and item pickers stay open only for a model flagged editable. A null model
		// also takes the locked branch, which dims both labels to half opacity and hides their
		// arrows.
		if (oldInventoryItemModel != null && oldInventoryItemModel.isEditable) {
			// Group
			txtAddInventoryListItemGroup.setEnabled(true);
			txtAddInventoryListItemGroup.setAlpha(1.0f);
			ivAddInventoryListItemGroupArrow.setVisibility(View.VISIBLE);
			// Name
			txtNewPurchaseAddInventoryItemName.setEnabled(true);
			txtNewPurchaseAddInventoryItemName.setAlpha(1.0f);
			ivNewPurchaseAddInventoryItemNameArrow.setVisibility(View.VISIBLE);

		} else {
			// Group
			txtAddInventoryListItemGroup.setEnabled(false);
			txtAddInventoryListItemGroup.setAlpha(0.5f);
			ivAddInventoryListItemGroupArrow.setVisibility(View.GONE);
			// Name
			txtNewPurchaseAddInventoryItemName.setEnabled(false);
			txtNewPurchaseAddInventoryItemName.setAlpha(0.5f);
			ivNewPurchaseAddInventoryItemNameArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * BACK BUTTON: WARN WHEN EDITING, OTHERWISE CLOSE THE SCREEN
	 */
	private void onBackActivity() {
		// The header reads Save while input is being entered, so leaving at that point asks for
		// confirmation. In any other state the screen closes at once with a cancelled result and
		// no data.
		if (txtSaveTitle.getText().toString().equalsIgnoreCase("Save")) {
			createWarningAlert();
		} else {
			setResult(Activity.RESULT_CANCELED, null);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right,
					R.anim.slide_out_from_left_to_right);
		}
	}

	/**
	 * ALERT BOX TO CONFERM THE CANCLE ACTION
	 */
	private void createWarningAlert() {
		// Ok discards the input and closes with a cancelled result after hiding the keyboard;
		// Cancel only dismisses the dialog and keeps the form.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String title = "Alert";
		String message = "Data will not be saved. Do you want to continue?";
		String buttonOneText = "Ok";
		String buttonTwoText = "Cancel";

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(buttonOneText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(Activity.RESULT_CANCELED, null);
						if (getWindow().getCurrentFocus() != null) {
							inputManager
									.hideSoftInputFromWindow(getCurrentFocus()
											.getWindowToken(), 0);
						}
						finish();
						overridePendingTransition(
								R.anim.slide_in_from_left_to_right,
								R.anim.slide_out_from_left_to_right);
					}
				});
		builder.setNegativeButton(buttonTwoText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Holds the tax rate as a percentage, not a money amount. It is set by getTotalPrice from the
	 * tax label or directly by the tax picker.
	 */
	double finalTaxAmount;
	double taxAmountOld = 0.0;
	/**
	 * Total Price Amount
	 */
	double finalTotalPriceAmount = 0.0;

	/**
	 * Callers must ensure both inputs are non-empty and not a lone dot, since both are parsed
	 * directly. Example: quantity 3 and unit price 2.499 give 7.497, stored as 7.5. The total
	 * comes out the same in every tax branch; the branches only set the rate, and an empty label,
	 * "." or "0" give 0.0.
	 */
	private void getTotalPrice() {
		double unitPrice = Double.parseDouble(edtNewPurchaseAddInventoryItemUnitPrice
				.getText().toString());
		double quantity = Double.parseDouble(edtNewPurchaseAddInventoryItemQuantity
				.getText().toString());
		double totalValue = quantity * unitPrice;
		this.finalTotalPriceAmount = this.roundOfValue(totalValue);
		Log.e("finalTotalPriceAmount Total Price= ", "" + finalTotalPriceAmount);
		if (this.txtNewPurchaseAddInventoryItemTaxRate.getText().toString()
				.equalsIgnoreCase("")) {

			this.finalTaxAmount = 0.0;
		} else if (this.txtNewPurchaseAddInventoryItemTaxRate.getText()
				.toString().equalsIgnoreCase(".")
				|| this.txtNewPurchaseAddInventoryItemTaxRate.getText()
						.toString().equalsIgnoreCase("0")) {

			this.finalTaxAmount = 0.0;
		} else {
			// Any other label text is parsed as the rate, so text such as "0.0" also yields zero,
			// here through parsing.
			this.finalTaxAmount = Double
					.valueOf(this.txtNewPurchaseAddInventoryItemTaxRate
							.getText().toString());
			this.finalTotalPriceAmount = this.roundOfValue(totalValue);
			Log.e("finalTotalPriceAmount Total Price with tax= ", "" + finalTotalPriceAmount);

		}
	}

	/**
	 * QUANTITY TEXT WATCHER
	 */
	TextWatcher QuantityTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Recomputes only when quantity and unit price both hold something other than empty
			// text or a lone dot. Otherwise the stored total drops to 0.0 while the label keeps
			// the last value it showed.
			if (!s.toString().equalsIgnoreCase("")
					&& !edtNewPurchaseAddInventoryItemUnitPrice.getText()
							.toString().equalsIgnoreCase("")){
				if(!s.toString().equalsIgnoreCase(".") && !edtNewPurchaseAddInventoryItemUnitPrice.getText().toString().equalsIgnoreCase(".")){
					getTotalPrice();
					// Shown with two decimals, e.g. a total of 7.5 appears as 7.50.
					txtTotalPrice.setText(String.format("%.2f",finalTotalPriceAmount));
				} else {
					finalTotalPriceAmount = 0.0;
					Log.e(TAG, "Changing Quantity: Total Price=0.0");
				}
			}else {
				finalTotalPriceAmount = 0.0;
				Log.e(TAG, "Changing Quantity: Total Price=");
			}
		}
	};
	/**
	 * UNIT PRICE TEXT WATCHER
	 */
	TextWatcher UnitPriceTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Mirrors the quantity watcher with the roles of the two inputs swapped.
			if (!s.toString().equalsIgnoreCase("")
					&& !edtNewPurchaseAddInventoryItemQuantity.getText()
							.toString().equalsIgnoreCase("")){
				if(!s.toString().equalsIgnoreCase(".") && !edtNewPurchaseAddInventoryItemQuantity.getText().toString().equalsIgnoreCase(".")){
					getTotalPrice();
					txtTotalPrice.setText(String.format("%.2f",finalTotalPriceAmount));
				} else {
					finalTotalPriceAmount = 0.0;
					Log.e(TAG, "Changing UnitPrice: Total Price=0.0");
				}
			}else {
				finalTotalPriceAmount = 0.0;
				Log.e(TAG, "Changing UnitPrice: Total Price=");
			}
		}
	};
	/**
	 * TAXRATE TEXT WATCHER
	 */
	TextWatcher TaxTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Quantity and unit price must both be set before getTotalPrice parses them. The stored
			// total is left unchanged when the check fails.
			if (!s.toString().equalsIgnoreCase("")
					&& !edtNewPurchaseAddInventoryItemQuantity.getText()
							.toString().equalsIgnoreCase("") && !edtNewPurchaseAddInventoryItemUnitPrice.getText().toString().equalsIgnoreCase("")){
				if(!s.toString().equalsIgnoreCase(".") && !edtNewPurchaseAddInventoryItemQuantity.getText().toString().equalsIgnoreCase(".") && !edtNewPurchaseAddInventoryItemUnitPrice.getText().toString().equalsIgnoreCase(".")){
					getTotalPrice();
					txtTotalPrice.setText(String.format("%.2f",finalTotalPriceAmount));
				} else {
					Log.e(TAG, "Changing Tax: Total Price=0.0");
				}
			}else {
				Log.e(TAG, "Changing Tax: Total Price=");
			}
		}
	};

	/**
	 * Does nothing when the progress dialog was never shown.
	 */
	private void dismissDialog() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	// Escapes single quotes for use inside a quoted SQL literal
	private static String escapeSql(Object value) {
		// Doubles each single quote so the value stays inside its quoted SQL literal, e.g. it's
		// becomes it''s. A null value becomes the text null through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	public void getGroupNameFromInventoryGroupID(
			InventoryItemModel inventoryItemModel) {
		// Looks up the item's group by id and, on a hit, takes the name, id and crop activity name
		// from the first row; with no rows the previous group state stays. It runs inside the
		// background task, and displayInventoryItemDetailsOnly reads the values later.
		String selectionInventoryGroup = "INVENTORY_GROUP_ID = '"
				+ escapeSql(inventoryItemModel.getInventoryGroupId()) + "'";
		List<InventoryGroupModel> dbInventoryGroupList = (List<InventoryGroupModel>) HelperClassForAllDBTables
				.getDataListFromDBTable(getApplicationContext(),
						"MasterInventoryGroupModelsTable",
						DBTableSelector.INVENTORY_GROUP_TABLE,
						HelperClassForAllDBTables
								.getColoumnsArrToBeFetched(DBTableSelector.INVENTORY_GROUP_TABLE),
						selectionInventoryGroup, null, null, null, null);
		if (dbInventoryGroupList != null && dbInventoryGroupList.size() > 0) {
			selectedGroupName = dbInventoryGroupList.get(0).getName();
			selectedGroupID = dbInventoryGroupList.get(0).getId();
			selectedGroupType = dbInventoryGroupList.get(0).getCropActivity()
					.getName();
		}
	}

	public void getLocationNameFromId(InventoryPurchaseModel InventoryPurchaseModel) {
		if (InventoryPurchaseModel != null) {
			// Matches the location id without regard to case. With no matching row the id is reset
			// to empty while the previous name is kept.
			String selection = "LOCATION_ID='" + escapeSql(InventoryPurchaseModel.getLocationId())
					+ "' COLLATE NOCASE "; 

			List<LocationModel> dbMovementLocationList = (List<LocationModel>)HelperClassForAllDBTables
									.getDataListFromDBTable(getApplicationContext(),
											"MasterLoactionModelsTable",
											DBTableSelector.LOCATION_TABLE,
											HelperClassForAllDBTables
													.getColoumnsArrToBeFetched(DBTableSelector.LOCATION_TABLE),
											selection, null, null, null, null);
			if (dbMovementLocationList != null && dbMovementLocationList.size() > 0) {
				selectedLocationId = dbMovementLocationList.get(0).getId();
				selectedLocationName = dbMovementLocationList.get(0).getLocationName();
			} else {
				selectedLocationId = "";
			}
		}
	}
	
	/**
	 * METHOD TO DETECT FROM WHICH SCREEN YOU COME THIS
	 */
	private void detectLastScreen() {
		Intent intent = this.getIntent();
		// A position of -1 marks add mode with a fresh empty model. Any other position means an
		// existing record, shown read-only until Edit is tapped.
		inventoryItemListPosition = intent.getIntExtra("INVENTORY_ITEM_LIST_POSITION", -1);
		if (inventoryItemListPosition != -1) {
			tvTitle.setText("Item details");
			displayInventoryItemDetailsOnly(intent.getStringExtra("RECORD_DETAILS_DATA"));
		} else if (inventoryItemListPosition == -1) {
			tvTitle.setText("Add inventory item");
			oldInventoryItemModel = new InventoryPurchaseModel();
		}
		// RECORD_EDITABLE_MODE is expected on every launch. ReadOnlyMode hides the header button
		// entirely, so the record can be neither edited nor saved.
		if (intent.getStringExtra("RECORD_EDITABLE_MODE").equalsIgnoreCase("ReadOnlyMode")) {
			MODE = "ReadOnlyMode";
			txtSaveTitle.setVisibility(View.INVISIBLE);
		} else {
			MODE = "ReadAndWriteMode";
			txtSaveTitle.setVisibility(View.VISIBLE);
		}
	}
	
	private void displayInventoryItemDetailsOnly(String recordDetails) {
		InventoryPurchaseModel inventoryItem = null;
		if (recordDetails != null) {
			// Decoded again here, so the screen's model is a separate object from the one used in
			// the background lookup.
			inventoryItem = (InventoryPurchaseModel) Util.convertStringToObject(
					recordDetails,new TypeToken<InventoryPurchaseModel>() {}.getType());
			oldInventoryItemModel = inventoryItem;
		}
		txtSaveTitle.setText("Edit");

		edtNewPurchaseAddInventoryItemBatchNo.setEnabled(false);
		edtNewPurchaseAddInventoryItemQuantity.setEnabled(false);
		edtNewPurchaseAddInventoryItemUnitPrice.setEnabled(false);
		edtPurchaseAddInventoryPCSMAPP.setEnabled(false);
		edtPurchaseAddInventorySeedLotNumber.setEnabled(false);
		edtPurchaseAddInventoryPacksize.setEnabled(false);
		/**
		 * ARROWS
		 */
		ivNewPurchaseAddInventoryItemNameArrow.setVisibility(View.GONE);
		ivNewPurchaseAddInventoryLocationArrow.setVisibility(View.GONE);
		ivNewPurchaseAddInventoryItemTaxRateArrow.setVisibility(View.GONE);
		ivAddInventoryListItemGroupArrow.setVisibility(View.GONE);
		/**
		 * Text
		 */
		txtNewPurchaseAddInventoryItemName.setEnabled(false);
		txtNewPurchaseAddInventoryItemTaxRate.setEnabled(false);
		txtNewPurchaseAddInventoryItemLocation.setEnabled(false);
		txtAddInventoryListItemGroup.setEnabled(false);
		// Setting the quantity, unit price and tax text fires their watchers, which recompute the
		// total label and the stored total and rate for the existing record.
		txtNewPurchaseAddInventoryItemName.setText(inventoryItem.getPurchaseInventoryItem().getName());
		edtNewPurchaseAddInventoryItemBatchNo.setText(inventoryItem.getBatchNo());
		edtNewPurchaseAddInventoryItemQuantity.setText(inventoryItem.getQuantity());
		edtNewPurchaseAddInventoryItemUnitPrice.setText(inventoryItem.getUnitPrice());
		// The location and group names come from the lookups made in the background task, so this
		// must run after that task finishes.
		txtNewPurchaseAddInventoryItemLocation.setText(selectedLocationName);
		txtAddInventoryListItemGroup.setText(selectedGroupName);
		txtNewPurchaseAddInventoryItemTaxRate.setText(inventoryItem.getTaxEffectiveRate());
		edtPurchaseAddInventoryPCSMAPP.setText(inventoryItem.getPcsMappNo());
		edtPurchaseAddInventorySeedLotNumber.setText(inventoryItem.getSeedLotNumber());
		// Pack size is shown rounded to two places, or as 0.0 when absent; either way the field is
		// no longer empty, so the pack size check on Save passes.
		if (inventoryItem.getPackSize()!=null && !inventoryItem.getPackSize().equalsIgnoreCase("")) {
			edtPurchaseAddInventoryPacksize.setText(String.valueOf(Util.round(Double.parseDouble(inventoryItem.getPackSize()),2)));
		} else {
			edtPurchaseAddInventoryPacksize.setText("0.0");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 17:
			// Only an OK result that carries data replaces the item; backing out of the item list
			// keeps the current choice.
			if (data != null && resultCode == Activity.RESULT_OK) {
				InventoryItem selectedInventoryPurchaseItem = (InventoryItem) Util.convertStringToObject(
						data.getStringExtra("SELECTED_INVENTORY_PURCHASE_ITEM"),new TypeToken<InventoryItem>() {}.getType());
				oldInventoryItemModel.setPurchaseInventoryItem(selectedInventoryPurchaseItem);
				txtNewPurchaseAddInventoryItemName.setText(selectedInventoryPurchaseItem.getName());
				// The PCS number is copied only for items linked to a chemical; for other items
				// the field keeps its text.
				if (selectedInventoryPurchaseItem.getChemicalId()!=null && !selectedInventoryPurchaseItem.getChemicalId().equalsIgnoreCase("")) {
					edtPurchaseAddInventoryPCSMAPP.setText(selectedInventoryPurchaseItem.getPcsNumber());
				}
			}
			break;
		}
	}

	@Override
	public void onCustomDialogItemSelected(int position, String selectedName,
			String selectedNameId, DBTableSelector selectedTable,
			Bundle otherNecessaryData) {
		switch (selectedTable) {
		case LOCATION_TABLE:
			txtNewPurchaseAddInventoryItemLocation.setText(selectedName);
			selectedLocationName = selectedName;
			selectedLocationId = selectedNameId;
			break;
		case INVENTORY_GROUP_TABLE:
			txtAddInventoryListItemGroup.setText(selectedName);
			selectedGroupName = selectedName;
			selectedGroupID = selectedNameId;
			// A group change clears the chosen item and re-toggles the crop fields only when the
			// crop activity differs or none was known yet, so switching between groups of the same
			// type keeps the item.
			if (otherNecessaryData!=null && (selectedGroupType.equalsIgnoreCase("") || !selectedGroupType.equalsIgnoreCase(otherNecessaryData.getString("SELECTED_INVENTORY_GROUP_CROP_ACTIVITY")))) {
				oldInventoryItemModel.setPurchaseInventoryItem(null);
				txtNewPurchaseAddInventoryItemName.setText("");
				selectedGroupType = otherNecessaryData.getString("SELECTED_INVENTORY_GROUP_CROP_ACTIVITY");
				hideShowViewsBasedOnInventoryType(selectedGroupType);
			}
			break;
		case TAX_RATE_TABLE:
			// Setting the label fires the tax watcher, which may also recompute the total. The
			// rate is stored in the model and the field right away, so Save uses it even when the
			// watcher skips recomputing.
			txtNewPurchaseAddInventoryItemTaxRate.setText(selectedName);
			oldInventoryItemModel.setTaxId(selectedNameId);
			oldInventoryItemModel.setTaxEffectiveRate(selectedName);
			finalTaxAmount = Double.valueOf(selectedName);
			break;
		default:
		}
	}
	
	private void hideShowViewsBasedOnInventoryType(String groupType){
		// The comparison ignores case. Hidden crop fields are also cleared, so Save does not
		// return stale PCS/MAPP or seed lot text, and an empty type, as in add mode, hides both.
		if (groupType.equalsIgnoreCase("Spraying")) {
			this.parentPCSMAPP.setVisibility(View.VISIBLE);
			this.parentSeedLotNumber.setVisibility(View.GONE);
			this.edtPurchaseAddInventorySeedLotNumber.setText("");
		}
		else if (groupType.equalsIgnoreCase("Planting")) {
			this.parentPCSMAPP.setVisibility(View.GONE);
			this.edtPurchaseAddInventoryPCSMAPP.setText("");
			this.parentSeedLotNumber.setVisibility(View.VISIBLE);
		} else {
			this.parentPCSMAPP.setVisibility(View.GONE);
			this.parentSeedLotNumber.setVisibility(View.GONE);
			this.edtPurchaseAddInventoryPCSMAPP.setText("");
			this.edtPurchaseAddInventorySeedLotNumber.setText("");
		}
	}
	
	/**
	 * Shows a progress dialog, looks up the location, item and group for the passed record off the
	 * main thread, then returns the item's inventory type to drive the visible crop fields.
	 */
	class GetNecessaryDataFromDBAysnTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg = ProgressDialog.show(InventoryItemDetailsActivity.this, "",getString(R.string.please_wait));
		}

		@Override
		protected String doInBackground(Void... params) {
			String inventoryType = "";
			// Without RECORD_DETAILS_DATA, as in add mode, no lookups run and an empty type is
			// returned.
			if (getIntent()!=null && getIntent().getStringExtra("RECORD_DETAILS_DATA")!=null) {
				String recordDetailsData = getIntent().getStringExtra("RECORD_DETAILS_DATA");
				InventoryPurchaseModel inventoryItem = (InventoryPurchaseModel) Util.convertStringToObject(
						recordDetailsData,new TypeToken<InventoryPurchaseModel>() {}.getType());
				getLocationNameFromId(inventoryItem);
				List<InventoryItemModel> inventoryPurchaseItemList = null;
				String selection = "";
				// An id counts as present only when it is non-null, non-empty and not the all-zero
				// GUID. When both the item id and the mapping id are present, both must match;
				// with only the item id, it alone is used; otherwise the query falls back to the
				// mapping id.
				if (inventoryItem.getPurchaseInventoryItem().getId() !=null && !inventoryItem.getPurchaseInventoryItem().getId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && !inventoryItem.getPurchaseInventoryItem().getId().equalsIgnoreCase("")) {
					if (inventoryItem.getPurchaseInventoryItem().getInventoryItemMappingId() != null && !inventoryItem.getPurchaseInventoryItem().getInventoryItemMappingId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && !inventoryItem.getPurchaseInventoryItem().getInventoryItemMappingId().equalsIgnoreCase("")) {
						selection = "INVENTORY_ITEM_ID='" + escapeSql(inventoryItem.getPurchaseInventoryItem().getId()) + "' COLLATE NOCASE AND " +
								"INVENTORY_ITEM_MAPPING_ID='" + escapeSql(inventoryItem.getPurchaseInventoryItem().getInventoryItemMappingId())+"' COLLATE NOCASE ";
					} else {
						selection = "INVENTORY_ITEM_ID='" + escapeSql(inventoryItem.getPurchaseInventoryItem().getId()) + "' COLLATE NOCASE ";
					}
				} else {
					selection = "INVENTORY_ITEM_MAPPING_ID='" + escapeSql(inventoryItem.getPurchaseInventoryItem().getInventoryItemMappingId())
							+ "' COLLATE NOCASE";
				}
				
				inventoryPurchaseItemList = (List<InventoryItemModel>)HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(),
								"MasterInventoryItemModelsTable", DBTableSelector.INVENTORY_TABLE,
								HelperClassForAllDBTables.getColoumnsArrToBeFetched(DBTableSelector.INVENTORY_TABLE),
								selection, null, null, null, null);

				// Only the first matching row supplies the group and the inventory type.
				if (inventoryPurchaseItemList != null && inventoryPurchaseItemList.size() > 0) {
					getGroupNameFromInventoryGroupID(inventoryPurchaseItemList.get(0));
					inventoryType = inventoryPurchaseItemList.get(0).getInventoryType();
				} 
			}
			return inventoryType;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Order matters here. The crop fields are toggled first, then detectLastScreen fills
			// the form from the lookup results and sets the mode, and only then is the progress
			// dialog closed.
			hideShowViewsBasedOnInventoryType(result);
			detectLastScreen();
			dismissDialog();
		}
	}
}
