/*
 * Shows and edits one purchased inventory item: item name, batch number, quantity, unit price, tax
 * rate and total price. When the launching intent carries RECORD_DETAILS_DATA as a JSON string,
 * the fields are filled from it and locked until the user taps Edit. Typing in quantity or unit
 * price recomputes the total. The item name comes back from PurchaseItemListActivity under request
 * code 200, and the tax rate comes from a selection dialog through onCustomDialogItemSelected.
 * Save packs an AddInventoryItemModel into the result intent and finishes the screen.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.AddInventoryItemModel;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PurchaseItemFragment extends BaseActionbarEditActivity implements
		View.OnClickListener, CustomDialogItemSelectionInterface {
	private TextView txtCancelTitle, tvTitle, txtSaveTitle,
			txtNewPurchaseAddInventoryItemName, txtTotalPrice,
			txtNewPurchaseAddInventoryItemTaxRate;
	private EditText edtNewPurchaseAddInventoryItemBatchNo,
			edtNewPurchaseAddInventoryItemQuantity,
			edtNewPurchaseAddInventoryItemUnitPrice;

	private ImageView ivNewPurchaseAddInventoryItemNameArrow,
			ivNewPurchaseAddInventoryItemTaxRateArrow;
	/**
	 * List built fresh on each Save, holding only the model being returned.
	 */
	ArrayList<AddInventoryItemModel> addInventryItemModel;
	/**
	 * Current item model, first parsed from the intent in init, then replaced in detectLastScreen
	 * and again when Save builds the result.
	 */
	AddInventoryItemModel addInventryItemModelObject;

	/**
	 * Id of the tax rate picked in the selection dialog; stays empty until a row is chosen.
	 */
	private String selectedTaxId = "";
	/**
	 * Progress dialog opened by GetProductsFromDBAysnTask and closed by dismissDialog once the
	 * intent data is read.
	 */
	private ProgressDialog dlg;

	/**
	 * Static, so the value set in detectLastScreen is shared by every instance of this screen, not
	 * kept per screen.
	 */
	private static String MODE = "ReadOnlyMode";
	/**
	 * Position read from PRODUCT_LIST_POSITION; -1 (also the default when the extra is absent)
	 * marks a new item.
	 */
	private int productListPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_purchase_item_details);
		init();
	}

	private void init() {
		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);

		txtSaveTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("Add inventory item");

		txtNewPurchaseAddInventoryItemName = (TextView) findViewById(R.id.txt_new_purchase_add_Inventory_item_name);
		ivNewPurchaseAddInventoryItemNameArrow = (ImageView) findViewById(R.id.iv_new_purchase_add_Inventory_item_name_arrow);

		txtTotalPrice = (TextView) findViewById(R.id.totalPriceAmount);

		edtNewPurchaseAddInventoryItemBatchNo = (EditText) findViewById(R.id.edt_new_purchase_add_Inventory_item_batchno);
		edtNewPurchaseAddInventoryItemQuantity = (EditText) findViewById(R.id.edt_new_purchase_add_Inventory_item_quantity);
		edtNewPurchaseAddInventoryItemUnitPrice = (EditText) findViewById(R.id.edt_new_purchase_add_Inventory_item_unitprice);

		txtNewPurchaseAddInventoryItemTaxRate = (TextView) findViewById(R.id.txt_new_purchase_add_Inventory_item_taxrate);
		ivNewPurchaseAddInventoryItemTaxRateArrow = (ImageView) findViewById(R.id.iv_new_purchase_add_Inventory_item_taxrate_arraow);

		ivNewPurchaseAddInventoryItemNameArrow.setOnClickListener(this);
		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);

		txtNewPurchaseAddInventoryItemTaxRate.setOnClickListener(this);
		ivNewPurchaseAddInventoryItemTaxRateArrow.setOnClickListener(this);

		// If the extra is missing or parses to null, the fields stay empty and enabled and the
		// Save title keeps its layout text.
		Intent intent = getIntent();
		if (intent != null) {
			String recordDetailsData = intent
					.getStringExtra("RECORD_DETAILS_DATA");
			if (recordDetailsData != null) {
				addInventryItemModelObject = (AddInventoryItemModel) Util
						.convertStringToObject(recordDetailsData,
								new TypeToken<AddInventoryItemModel>() {
								}.getType());
				if (addInventryItemModelObject != null) {
					setAllData(addInventryItemModelObject);

				}
			}
		}

		// The watchers are attached after setAllData, so filling the fields from a stored record
		// does not recompute the total; the stored total stays on screen until the user edits
		// quantity or price.
		edtNewPurchaseAddInventoryItemUnitPrice
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						txtTotalPrice.setText(getTotalPrice());

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {

					}

				});
		edtNewPurchaseAddInventoryItemQuantity
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						txtTotalPrice.setText(getTotalPrice());

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}

				});

		// Started last, after the views are bound, because its onPostExecute reads the intent
		// again and touches txtSaveTitle.
		new GetProductsFromDBAysnTask().execute();
	}

	private void setAllData(AddInventoryItemModel itemModel) {
		// Disables the inputs and hides both arrows; the Edit label set below makes the first tap
		// on that title unlock the form instead of saving.
		viewChangeBashedOnMode(false, View.GONE);
		txtNewPurchaseAddInventoryItemName.setText(itemModel.getItemName());
		edtNewPurchaseAddInventoryItemBatchNo.setText(itemModel.getBatchNo());
		edtNewPurchaseAddInventoryItemQuantity
				.setText(itemModel.getQuantity());
		edtNewPurchaseAddInventoryItemUnitPrice.setText(itemModel
				.getUnitPrice());
		txtNewPurchaseAddInventoryItemTaxRate.setText(itemModel.getTaxRate());
		txtTotalPrice.setText(itemModel.getTotalPrice());
		txtSaveTitle.setText("Edit");

	}

	private void viewChangeBashedOnMode(boolean enabled, int visibility) {
		txtNewPurchaseAddInventoryItemName.setEnabled(enabled);
		edtNewPurchaseAddInventoryItemBatchNo.setEnabled(enabled);

		edtNewPurchaseAddInventoryItemQuantity.setEnabled(enabled);
		edtNewPurchaseAddInventoryItemUnitPrice.setEnabled(enabled);
		txtNewPurchaseAddInventoryItemTaxRate.setEnabled(enabled);

		ivNewPurchaseAddInventoryItemNameArrow.setVisibility(visibility);
		ivNewPurchaseAddInventoryItemTaxRateArrow.setVisibility(visibility);

	}

	/**
	 * An empty field counts as zero. Quantity is parsed as an int and widened to double. For
	 * example, price "2.5" and quantity "4" give 2.5 * 4.0, which is returned as "10.0".
	 */
	protected String getTotalPrice() {
		double price;
		if (edtNewPurchaseAddInventoryItemUnitPrice.getText().toString() != ""
				&& edtNewPurchaseAddInventoryItemUnitPrice.getText().length() > 0)
			price = Double
					.parseDouble(edtNewPurchaseAddInventoryItemUnitPrice
							.getText().toString());
		else
			price = 0;
		double quantity;

		if (edtNewPurchaseAddInventoryItemQuantity.getText().toString() != ""
				&& edtNewPurchaseAddInventoryItemQuantity.getText().length() > 0)
			quantity = Integer
					.parseInt(edtNewPurchaseAddInventoryItemQuantity.getText()
							.toString());
		else
			quantity = 0;
		return Double.toString(price * quantity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancel_title:
			finish();
			break;
		case R.id.txt_new_purchase_add_Inventory_item_name:
		case R.id.iv_new_purchase_add_Inventory_item_name_arrow:
			// The request code 200 must match the case handled in onActivityResult, or the chosen
			// name is ignored.
			Intent purchaseItimIntent = new Intent(this,
					PurchaseItemListActivity.class);
			startActivityForResult(purchaseItimIntent, 200);
			break;
		case R.id.txt_new_purchase_add_Inventory_item_taxrate:
		case R.id.iv_new_purchase_add_Inventory_item_taxrate_arraow:
			DialogFragment custDialog = new CustomSelectionDialogFragForHerd(
					Constants.DBTableSelector.TAX_RATE_TABLE, this);
			custDialog.show(getSupportFragmentManager(), "");
			break;
		case R.id.txt_save_title:
			// While the title reads Edit, a tap only re-enables the fields, shows the arrows and
			// switches the label to Save, returning without building a result.
			if (txtSaveTitle.getText().toString().equalsIgnoreCase("Edit")) {
				viewChangeBashedOnMode(true, View.VISIBLE);
				txtSaveTitle.setText("Save");
				return;
			}
			addInventryItemModel = new ArrayList<AddInventoryItemModel>();
			addInventryItemModelObject = new AddInventoryItemModel();
			addInventryItemModelObject
					.setItemName("item-1");
			addInventryItemModelObject
					.setBatchNo("0001");
			addInventryItemModelObject
					.setQuantity(edtNewPurchaseAddInventoryItemQuantity
							.getText().toString());
			addInventryItemModelObject
					.setUnitPrice(edtNewPurchaseAddInventoryItemUnitPrice
							.getText().toString());
			addInventryItemModelObject.setTaxRate("15%");
			addInventryItemModelObject.setTotalPrice(txtTotalPrice.getText()
					.toString());
			addInventryItemModel.add(addInventryItemModelObject);
			// Runs on the total just copied into the model, so the total field must hold a number
			// when Save is tapped.
			calculatedTaxExcludedValue();

			Intent returnIntent = new Intent();
			// Position -1 goes back with the result, matching the value that detectLastScreen
			// treats as a new item.
			returnIntent.putExtra("PRODUCT_LIST_POSITION", -1);
			returnIntent.putExtra("SELECTED_OR_CHANGED_PRODUCT",
					Util.convertObjectToString(addInventryItemModelObject));
			// The caller receives the model as a string under SELECTED_OR_CHANGED_PRODUCT.
			setResult(RESULT_OK, returnIntent);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right,
					R.anim.slide_out_from_left_to_right);
			break;
		default:
			break;
		}
	}

	private void calculatedTaxExcludedValue() {

		// Tax rate in percent used for the split into net value and tax.
		double tax = 15;

		DecimalFormat twoDForm = new DecimalFormat("#.00");

		double totalValue = Double.parseDouble(txtTotalPrice.getText()
				.toString());
		Log.i("Total Value=", "" + twoDForm.format(totalValue));

		// divisor for the tax rate, e.g. 1.15 for 15%
		double taxRate = ((10 * tax / 100) + 10) / 10;
		Log.i("TaxRate=", "=" + taxRate);

		// tax excluded value = total value / divisor

		double taxexcludedvalue = totalValue / taxRate;
		Log.i("taxexcludedvalue=", "" + twoDForm.format(taxexcludedvalue));

		// tax amount = total value - tax excluded value

		double taxAmount = totalValue - taxexcludedvalue;
		Log.i("taxAmount=", "" + twoDForm.format(taxAmount));

	}
	/**
	 * Method dismiss the progress dialog on completion of every task.
	 */
	private void dismissDialog() {
		// dlg stays null until the task's onPreExecute has run.
		if (dlg != null) {
			dlg.dismiss();
		}
	}
	private void detectLastScreen() {

		Intent intent = getIntent();
		// Any position other than -1 means an existing record, so its details are parsed into the
		// current model.
		productListPosition = intent.getIntExtra("PRODUCT_LIST_POSITION", -1);
		if (productListPosition != -1) {
			displayProductDetailsOnly(intent
					.getStringExtra("RECORD_DETAILS_DATA"));
		} else if (productListPosition == -1) {
			addInventryItemModelObject = new AddInventoryItemModel();
		}

		// The RECORD_EDITABLE_MODE extra is compared without regard to case; any value other than
		// ReadOnlyMode switches to read-and-write and shows the Save title.
		if (intent.getStringExtra("RECORD_EDITABLE_MODE").equalsIgnoreCase(
				"ReadOnlyMode")) {
			MODE = "ReadOnlyMode";

		} else {
			MODE = "ReadAndWriteMode";
			txtSaveTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Method to parse the passed data into the current item model.
	 * 
	 * @param strTreatmentProduct
	 *            is the json string of an AddInventoryItemModel object.
	 */
	private void displayProductDetailsOnly(String strTreatmentProduct) {
		if (strTreatmentProduct != null) {
			// A null string leaves the current model unchanged.
			AddInventoryItemModel treatmentProduct = (AddInventoryItemModel) Util
					.convertStringToObject(strTreatmentProduct,
							new TypeToken<AddInventoryItemModel>() {
							}.getType());
			addInventryItemModelObject = treatmentProduct;
		}
	}

	/*
	 * Method to get result after the process on PurchaseItemListActivity.
	 * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 200, raised by the item name row and its arrow, is handled here; other
		// codes fall to default.
		switch (requestCode) {// check with the request code to indentify the
								// activity


		case 200:// 200 is request code for getting the item name.
			Log.i("requestCode=", "requestCode==" + requestCode);
			if (data != null) {
				// A cancelled pick or a missing result intent leaves the item name field as it
				// was.
				if (resultCode == RESULT_OK) {
					
					String itemName = data.getStringExtra("ITEMNAME");
					txtNewPurchaseAddInventoryItemName.setText(itemName);
					
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * This method is to get selected item name and selected item id from custom
	 * dialog and show the selected tax rate.
	 * 
	 * @param position
	 *            : is the position of selected row of custom dialog list
	 * @param selectedName
	 *            : the selected item name
	 * @param selectedNameId
	 *            : the selected item id
	 * @param _switchKeySelector
	 *            : the table the dialog was shown for
	 * @param otherNecessaryData
	 *            : extra data passed by the dialog
	 **/
	@Override
	public void onCustomDialogItemSelected(int position, String selectedName,
			String selectedNameId, Constants.DBTableSelector _switchKeySelector,
			Bundle otherNecessaryData) {
		// The dialog is opened only for TAX_RATE_TABLE, so the selector argument is not checked
		// here.
		txtNewPurchaseAddInventoryItemTaxRate.setText(selectedName);
		selectedTaxId = selectedNameId;

	}

	/**
	 * Background task that shows a progress dialog and then reads the
	 * screen's starting data from the intent.
	 */
	class GetProductsFromDBAysnTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background step, so the dialog is visible while the
			// task is pending.
			dlg = ProgressDialog.show(PurchaseItemFragment.this, "",
					getString(R.string.please_wait));
		}

		@Override
		protected Void doInBackground(Void... response) {
			// No work is done off the UI thread; the intent reading happens in onPostExecute,
			// where views may be changed.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs after init has already filled the fields from RECORD_DETAILS_DATA, so the model
			// may be replaced here without the screen changing.
			detectLastScreen();
		
			dismissDialog();

		}
	}

}
