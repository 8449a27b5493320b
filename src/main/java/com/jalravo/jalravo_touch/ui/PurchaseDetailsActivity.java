package com.jalravo.jalravo_touch.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.PurchaseOrderItemListAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchInventoryOrder;
import com.jalravo.jalravo_touch.entity.ContactModel;
import com.jalravo.jalravo_touch.entity.InventoryPurchaseModel;
import com.jalravo.jalravo_touch.entity.InventorySupplier;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase order screen opened from InventoryModuleActivity: "ADD_NEW_RECORD" (header +) or
 * "OLD_RECORD_DETAILS" with the order as RECORD_DETAILS_DATA. It is the PurchaseRecord draft screen
 * (same layout, date picker and approve dialog) with its lines as InventoryPurchaseModel edited in
 * InventoryItemDetailsActivity, the supplier picked in ContactListActivity, and a save that writes
 * one InventoryRecordTable row for the inventory sync to upload.
 */
public class PurchaseDetailsActivity extends PurchaseRecord {

	private static final String TAG = "PurchaseDetailsActivity";
	/** Dates as the sync and PurchaseFragment's sort read them; the screen shows "d MMMM yyyy". */
	private static final String SERVER_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	private static final String DISPLAY_DATE_FORMAT = "d MMMM yyyy";

	/** Sent to InventoryItemDetailsActivity as RECORD_EDITABLE_MODE. */
	private String MODE = "ReadAndWriteMode";
	private TextView tvTitle, txtSaveTitle, txtFrom, txtDate, txtSubTotal, txtTax, txtGrandTotal;
	private ImageView ivFromArrow, ivDateArrow, ivAdd;
	private EditText edtReference;
	private Button btnApprove;
	private ListView lvItems;
	private PurchaseOrderItemListAdapter itemListAdapter;
	private List<InventoryPurchaseModel> inventoryPurchaseModelList = new ArrayList<InventoryPurchaseModel>();
	/** Null while adding a new order. */
	private BatchInventoryOrder oldInventoryOrder;
	private InventorySupplier selectedSupplier;
	/** Purchase date in SERVER_DATE_FORMAT; follows the date shown once the picker changes it. */
	private String purchaseDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		txtFrom = (TextView) findViewById(R.id.txt_new_purchase_order_details_from);
		txtDate = (TextView) findViewById(R.id.txt_new_purchase_order_details_date);
		txtSubTotal = (TextView) findViewById(R.id.txt_new_prechase_record_subTotalAmount);
		txtTax = (TextView) findViewById(R.id.txt_new_prechase_record_taxAmount);
		txtGrandTotal = (TextView) findViewById(R.id.txt_new_prechase_record_grandTotalAmount);
		ivFromArrow = (ImageView) findViewById(R.id.iv_new_purchase_order_details_from_arrow);
		ivDateArrow = (ImageView) findViewById(R.id.iv_new_purchase_order_details_date_arrow);
		ivAdd = (ImageView) findViewById(R.id.iv_new_purchase_order_details_add);
		edtReference = (EditText) findViewById(R.id.edt_new_purchase_order_details_reference);
		btnApprove = (Button) findViewById(R.id.btn_new_purchase_order_details_approve);
		lvItems = (ListView) findViewById(R.id.lv_add_new_purchase_order_list);
		txtFrom.setOnClickListener(this);
		ivFromArrow.setOnClickListener(this);

		if ("OLD_RECORD_DETAILS".equals(getIntent().getStringExtra("requestId"))) {
			oldInventoryOrder = (BatchInventoryOrder) Util.convertStringToObject(
					getIntent().getStringExtra("RECORD_DETAILS_DATA"), new TypeToken<BatchInventoryOrder>() {}.getType());
			tvTitle.setText("PO details");
			selectedSupplier = oldInventoryOrder.getSupplier();
			txtFrom.setText(selectedSupplier != null ? selectedSupplier.getName() : "");
			purchaseDate = oldInventoryOrder.getPurchasedDate();
			edtReference.setText(oldInventoryOrder.getInvoiceNo());
			if ("Approved".equalsIgnoreCase(oldInventoryOrder.getStatus())) {
				btnApprove.setText("Approved");
			}
			if (oldInventoryOrder.getInventoryPurchaseModelList() != null) {
				inventoryPurchaseModelList.addAll(oldInventoryOrder.getInventoryPurchaseModelList());
			}
			// An existing order opens read-only; "Edit" unlocks it.
			MODE = "ReadOnlyMode";
			txtSaveTitle.setText("Edit");
			setFieldsEditable(false);
		} else {
			purchaseDate = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
		}
		txtDate.setText(Util.getDateInRequiredFormat(SERVER_DATE_FORMAT, purchaseDate, null, DISPLAY_DATE_FORMAT, null, Constants.DateFormats.LOCALE));
		// Added after the first date is shown, so only a date picked later replaces purchaseDate.
		txtDate.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				purchaseDate = Util.getDateInRequiredFormat(DISPLAY_DATE_FORMAT, s.toString(), null, SERVER_DATE_FORMAT, null, Constants.DateFormats.LOCALE);
			}
		});

		itemListAdapter = new PurchaseOrderItemListAdapter(this, inventoryPurchaseModelList, null);
		lvItems.setAdapter(itemListAdapter);
		refreshItemList();
	}

	private void setFieldsEditable(boolean editable) {
		txtFrom.setEnabled(editable);
		ivFromArrow.setVisibility(editable ? View.VISIBLE : View.GONE);
		txtDate.setEnabled(editable);
		ivDateArrow.setVisibility(editable ? View.VISIBLE : View.GONE);
		ivAdd.setVisibility(editable ? View.VISIBLE : View.GONE);
		edtReference.setEnabled(editable);
		btnApprove.setEnabled(editable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancel_title:
			onBackPressed();
			break;
		case R.id.txt_save_title:
			if (txtSaveTitle.getText().toString().equalsIgnoreCase("Edit")) {
				MODE = "ReadAndWriteMode";
				txtSaveTitle.setText("Save");
				setFieldsEditable(true);
			} else {
				saveRecordInDB();
			}
			break;
		case R.id.txt_new_purchase_order_details_from:
		case R.id.iv_new_purchase_order_details_from_arrow:
			Intent contactIntent = new Intent(this, ContactListActivity.class);
			contactIntent.putExtra("FROM_INVENTORY", "FROM_INVENTORY");
			startActivityForResult(contactIntent, 13);
			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
			break;
		case R.id.iv_new_purchase_order_details_add:
			// Position -1 asks InventoryItemDetailsActivity for a new line.
			navigateToNextScreen(v.getId(), -1, null);
			break;
		default:
			// Date picker and approve dialog as in PurchaseRecord.
			super.onClick(v);
			break;
		}
	}

	/**
	 * Opens one line (PurchaseOrderItemListAdapter row tap, or -1 for a new one) in
	 * InventoryItemDetailsActivity; the result comes back in onActivityResult under request code 9.
	 */
	public void navigateToNextScreen(int viewId, int selectedItemPosition, String selectedItemData) {
		Intent itemIntent = new Intent(this, InventoryItemDetailsActivity.class);
		itemIntent.putExtra("INVENTORY_ITEM_LIST_POSITION", selectedItemPosition);
		if (selectedItemData != null && !selectedItemData.equals("")) {
			itemIntent.putExtra("RECORD_DETAILS_DATA", selectedItemData);
		}
		itemIntent.putExtra("RECORD_EDITABLE_MODE", MODE);
		startActivityForResult(itemIntent, 9);
		overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
	}

	/** A click that the list itself delivers opens the line as a touch on the row does. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		navigateToNextScreen(view.getId(), position, Util.convertObjectToString(inventoryPurchaseModelList.get(position)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 9:
			if (data != null && resultCode == RESULT_OK) {
				int position = data.getIntExtra("INVENTORY_ITEM_LIST_POSITION", -1);
				InventoryPurchaseModel item = (InventoryPurchaseModel) Util.convertStringToObject(
						data.getStringExtra("SELECTED_OR_CHANGED_INVENTORY_ITEM"), new TypeToken<InventoryPurchaseModel>() {}.getType());
				if (position == -1) {
					// A line added here is not on the server yet, so its group and item may still change.
					item.isEditable = true;
					inventoryPurchaseModelList.add(item);
				} else {
					inventoryPurchaseModelList.set(position, item);
				}
				refreshItemList();
			}
			break;
		case 13:
			if (data != null && resultCode == RESULT_OK) {
				ContactModel contact = data.getExtras().getParcelable("CLK_DATA");
				selectedSupplier = new InventorySupplier();
				selectedSupplier.setId(contact.getContactId());
				selectedSupplier.setName(contact.getName());
				selectedSupplier.setPhoneNumber(contact.getTelephoneNumber());
				selectedSupplier.setContactMappingId(contact.getContactMappingId());
				txtFrom.setText(contact.getName());
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/** Rebinds the lines and shows sub-total, tax and total from Util.calculateTaxAndTotalAmount. */
	private void refreshItemList() {
		itemListAdapter.notifyDataSetChanged();
		Util.setListViewHeightBasedOnChildren(lvItems);
		String[] totals = Util.calculateTaxAndTotalAmount(inventoryPurchaseModelList);
		txtSubTotal.setText(totals[0] != null ? totals[0] : "");
		txtTax.setText(totals[1] != null ? totals[1] : "");
		txtGrandTotal.setText(totals[2] != null ? totals[2] : "");
	}

	/**
	 * Writes the order with TRANSECTION_STATUS "1" (new) or "2" (changed) so the next inventory sync
	 * uploads it, flags isAnyPOAddedOnMobile and asks PurchaseFragment to reload.
	 */
	private void saveRecordInDB() {
		if (selectedSupplier == null) {
			Util.dialougeBuilder(null, getString(R.string.inv_validation_msg_no_supplier), this);
			return;
		}
		String now = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
		String userId = AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserId", "");
		BatchInventoryOrder order = oldInventoryOrder;
		if (order == null) {
			order = new BatchInventoryOrder();
			order.setOrderId("");
			order.setOrderMappingId(Util.generateRandomUUID());
			order.setStatus("");
			order.setType("");
			order.setDueDate(purchaseDate);
			order.setCreatedOn(now);
			order.setCreatedBy(userId);
		}
		order.setSupplier(selectedSupplier);
		order.setPurchasedDate(purchaseDate);
		order.setInvoiceNo(edtReference.getText().toString().trim());
		if (btnApprove.getText().toString().equalsIgnoreCase("Approved")) {
			order.setStatus("Approved");
		}
		order.setModifiedOn(now);
		order.setModifiedBy(userId);
		order.setInventoryPurchaseModelList(inventoryPurchaseModelList);
		order.setErrorMessage("");
		order.setTransectionStatus(oldInventoryOrder == null ? "1" : "2");

		ContentValues values = new ContentValues();
		values.put("INVENTORY_RECORD_ORDER_ID", order.getOrderId());
		values.put("INVENTORY_RECORD_SUPPLIER", Util.convertObjectToString(order.getSupplier()));
		values.put("INVENTORY_RECORD_PURCHASE_DATE", order.getPurchasedDate());
		values.put("INVENTORY_RECORD_DUE_DATE", order.getDueDate());
		values.put("INVENTORY_RECORD_INVOICE_NO", order.getInvoiceNo());
		values.put("INVENTORY_RECORD_STATUS", order.getStatus());
		values.put("INVENTORY_RECORD_TYPE", order.getType());
		values.put("INVENTORY_RECORD_MAPPING_ID", order.getOrderMappingId());
		values.put("INVENTORY_RECORD_CREATED_ON", order.getCreatedOn());
		values.put("INVENTORY_RECORD_MODIFIED_ON", order.getModifiedOn());
		values.put("INVENTORY_RECORD_CREATED_BY", order.getCreatedBy());
		values.put("INVENTORY_RECORD_MODIFIED_BY", order.getModifiedBy());
		values.put("INVENTORY_RECORD_PURCHASE_MODELS", Util.convertObjectToString(order.getInventoryPurchaseModelList()));
		values.put("INVENTORY_RECORD_TRANSECTION_STATUS", order.getTransectionStatus());
		values.put("INVENTORY_RECORD_ERROR_MESSAGE", order.getErrorMessage());

		long result;
		if (oldInventoryOrder == null) {
			result = HelperClassForAllDBTables.insertInDBTable(getApplicationContext(), "InventoryRecordTable", new ContentValues[]{values});
		} else {
			SQLiteDatabase database = HelperClassForAllDBTables.openDBInstance(getApplicationContext());
			result = database.update("InventoryRecordTable", values, "INVENTORY_RECORD_MAPPING_ID=?", new String[]{order.getOrderMappingId()});
			database.close();
		}
		Log.e(TAG, "PDA save--->: " + result + " " + values.toString());
		if (result != -1) {
			AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("isAnyPOAddedOnMobile", true);
			AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("shouldRefresh", true);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
		}
	}

	@Override
	public void onBackPressed() {
		// While editing ("Save" shown) leaving asks first, as the other detail screens do.
		if (txtSaveTitle.getText().toString().equalsIgnoreCase("Save")) {
			new AlertDialog.Builder(this).setTitle("Alert")
					.setMessage("Data will not be saved. Do you want to continue?")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							closeWithoutSaving();
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create().show();
		} else {
			closeWithoutSaving();
		}
	}

	private void closeWithoutSaving() {
		AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("shouldRefresh", false);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
	}
}
