/*
 * Builds a new purchase order on screen: the user picks a date, adds or edits line items, sees
 * totals, and can mark the order approved. The add icon opens PurchaseItemFragment for a result
 * with request code 9. onActivityResult decodes the returned product, appends it or replaces it at
 * the returned position, refreshes the list and calls calculateSubTotal. calculateSubTotal writes
 * the subtotal, summed tax rate and grand total into the footer, then calculateGrandTotal attaches
 * text watchers that rewrite the grand total through getTotalPrice whenever those footer fields
 * change later.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.PurchaseAddItemListAdapter;
import com.jalravo.jalravo_touch.entity.AddInventoryItemModel;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PurchaseRecord extends BaseActionbarEditActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Sent unchanged as RECORD_EDITABLE_MODE every time the item screen is opened from here.
	 */
	private static String MODE = "ReadOnlyMode";

	private TextView tvTitle,txtCancelTitle;
	private TextView txtSaveTitle;
	private TextView txtNewPurchaseOrderDetailsFrom,txtNewPurchaseOrderDetailsDate,txtNewPurchaseOrderDetailsSubTotalAmount,txtNewPurchaseOrderDetailsTaxAmount,txtNewPurchaseOrderDetailsGrandTotal;
	private ImageView ivNewPurchaseOrderDetailsFromArrow,ivNewPurchaseOrderDetailsDateArrow,ivNewPurchaseOrderDetailsAdd=null;
	private EditText edtNewPurchaseOrderDetailsReference;
	private Button btnNewPurchaseOrderDetailsApprove;

	private ListView lvAddNewItemList;

	private PurchaseAddItemListAdapter produtListAdapter;

	private String selectedDatefrom = "";
	private LinearLayout llListItemPurchseOrderDetails;
	/**
	 * Backs the list adapter; indexes into this list are the PRODUCT_LIST_POSITION values
	 * exchanged with the item screen.
	 */
	private List<AddInventoryItemModel> selectedTreatmentProductList =new ArrayList<AddInventoryItemModel>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_record_detail);
		
		initView();

	}
	
	private void initView() {
		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		txtSaveTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("New PO");

		
		txtNewPurchaseOrderDetailsFrom = (TextView) findViewById(R.id.txt_new_purchase_order_details_from);
		txtNewPurchaseOrderDetailsDate=(TextView)findViewById(R.id.txt_new_purchase_order_details_date);
		txtNewPurchaseOrderDetailsSubTotalAmount=(TextView)findViewById(R.id.txt_new_prechase_record_subTotalAmount);
		txtNewPurchaseOrderDetailsTaxAmount=(TextView)findViewById(R.id.txt_new_prechase_record_taxAmount);
		txtNewPurchaseOrderDetailsGrandTotal=(TextView)findViewById(R.id.txt_new_prechase_record_grandTotalAmount);
		ivNewPurchaseOrderDetailsFromArrow=(ImageView)findViewById(R.id.iv_new_purchase_order_details_from_arrow);
		ivNewPurchaseOrderDetailsDateArrow=(ImageView)findViewById(R.id.iv_new_purchase_order_details_date_arrow);
		ivNewPurchaseOrderDetailsAdd=(ImageView)findViewById(R.id.iv_new_purchase_order_details_add);
		edtNewPurchaseOrderDetailsReference=(EditText)findViewById(R.id.edt_new_purchase_order_details_reference);
		btnNewPurchaseOrderDetailsApprove=(Button)findViewById(R.id.btn_new_purchase_order_details_approve);
		// The approve button starts with no icon; the tick drawable is only added once the order
		// is approved.
		btnNewPurchaseOrderDetailsApprove.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);

		lvAddNewItemList=(ListView)findViewById(R.id.lv_add_new_purchase_order_list);

		txtSaveTitle.setOnClickListener(this);
		txtCancelTitle.setOnClickListener(this);
		ivNewPurchaseOrderDetailsAdd.setOnClickListener(this);
		txtNewPurchaseOrderDetailsDate.setOnClickListener(this);
		ivNewPurchaseOrderDetailsDateArrow.setOnClickListener(this);
		lvAddNewItemList.setOnItemClickListener(this);
		btnNewPurchaseOrderDetailsApprove.setOnClickListener(this);
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancel_title:
			// Closes without setting a result, so whatever was entered here is dropped.
			finish();
			break;
			// The date text and its arrow both open the same date picker.
			case R.id.txt_new_purchase_order_details_date:
			case R.id.iv_new_purchase_order_details_date_arrow:
			{
				displayDateDailog();
				break;
			}
		case R.id.iv_new_purchase_order_details_add:
			// Position -1 and null data mark a brand-new item, so neither extra is sent.
			navigateToNextScreen(v.getId(), -1, null);
			break;

			case R.id.btn_new_purchase_order_details_approve:
				displayDialog();
				break;
	}
	}
	private void displayDialog() {
		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("Approved ?");
		// Not cancelable, so only Yes or No can close the dialog.
		alertDialogBuilder
				.setMessage("Do you want to approved this purchase order?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Approval is one-way: the label and tick change, the add icon hides so no
						// more items can be added, and the button stops taking clicks; existing
						// rows still respond to taps.
						btnNewPurchaseOrderDetailsApprove.setText("Approved");
						btnNewPurchaseOrderDetailsApprove.setCompoundDrawablesWithIntrinsicBounds(R.drawable.approvetick,0, 0, 0);
						ivNewPurchaseOrderDetailsAdd.setVisibility(View.GONE);
						btnNewPurchaseOrderDetailsApprove.setClickable(false);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		android.app.AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	private void navigateToNextScreen(int caller, int selectedProductPosition, String selectedProductData) {
		Intent purchaseIntent = new Intent(PurchaseRecord.this,PurchaseItemFragment.class);
		// The position extra is only sent when editing, so a new item comes back with the -1
		// default and is appended.
		if(selectedProductPosition != -1) {
			purchaseIntent.putExtra("PRODUCT_LIST_POSITION", selectedProductPosition);
		}
		if(selectedProductData != null && !selectedProductData.equals("")) {
			purchaseIntent.putExtra("RECORD_DETAILS_DATA", selectedProductData);
		}
		purchaseIntent.putExtra("RECORD_EDITABLE_MODE", MODE);
		// Request code 9 is the one onActivityResult matches to take the returned product.
		startActivityForResult(purchaseIntent, 9);
		overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 9:
				Log.i("requestCode=","requestCode=="+requestCode);
				if (data != null && resultCode == RESULT_OK) {


					// -1 means the returned product is new; any other value is the index of the
					// row it replaces.
					int selectedProductListPosition = data.getIntExtra("PRODUCT_LIST_POSITION", -1);

					String selectedProductData = data.getStringExtra("SELECTED_OR_CHANGED_PRODUCT");

					// The product arrives as a serialized string and is decoded with Gson's
					// TypeToken for AddInventoryItemModel.
					AddInventoryItemModel newOrChangedProduct = (AddInventoryItemModel) Util.convertStringToObject(selectedProductData, new TypeToken<AddInventoryItemModel>() {}.getType());
					Log.i("newOrChangedProduct=","newOrChangedProduct=="+newOrChangedProduct.getItemName());
					// Appending rebuilds the adapter and attaches it to the list; a replacement
					// edits the list in place and relies on the adapter already attached.
					if(selectedProductListPosition == -1) {
						selectedTreatmentProductList.add(newOrChangedProduct);
						Log.i("selectedTreatmentProductList=","selectedTreatmentProductList=="+selectedTreatmentProductList.size());
						produtListAdapter = new PurchaseAddItemListAdapter(this,selectedTreatmentProductList, null);
						lvAddNewItemList.setAdapter(produtListAdapter);
					}
					else {
						selectedTreatmentProductList.set(selectedProductListPosition, newOrChangedProduct);
					}

					produtListAdapter.notifyDataSetChanged();

					Util.setListViewHeightBasedOnChildren(lvAddNewItemList);

					// Totals are recomputed from the whole list every time, never adjusted by the
					// changed row alone.
					calculateSubTotal(selectedTreatmentProductList);
				}
				break;

		}
	}
	/**
	 * Sums line totals and tax rates over every item. For example, one item with total "100" and
	 * tax "10%" and another with "50" and "5%" give a subtotal of 150, a summed rate of 15 and tax
	 * money of 10 + 2.5 = 12.5. The footer then shows "150.0", "15.0%" and a grand total of
	 * "162.5".
	 */
	private void calculateSubTotal(List<AddInventoryItemModel> selectedTreatmentProductList2) {
	 	double subTotal=0;
	 	double taxTotal=0;
	 	double taxMoney=0;
   	 DecimalFormat df=new DecimalFormat("#.00");
   	 for(int i=0; i<selectedTreatmentProductList2.size(); i++)
 	{
		 subTotal=subTotal+Double.parseDouble((selectedTreatmentProductList2.get(i).getTotalPrice()));
		 // The tax rate is stored as text such as "10%", and the number before the first percent
		 // sign is used.
		 String[] taxPart=selectedTreatmentProductList2.get(i).getTaxRate().split("%");
		 // taxTotal adds the rates themselves, not money, so the footer shows a summed percentage.
		 taxTotal=taxTotal+Double.parseDouble(taxPart[0]);
		 // Each line's own rate is applied to its own total, so the tax money is right even when
		 // rates differ.
		 taxMoney=taxMoney+Double.parseDouble((selectedTreatmentProductList2.get(i).getTotalPrice()))*Double.parseDouble(taxPart[0])/100;
 			
 	}
   	 // Setting these texts fires any watchers that earlier calls attached; because the grand total
   	 // is set after both of them, this method's own value is what stays shown.
   	 txtNewPurchaseOrderDetailsSubTotalAmount.setText(Double.toString((subTotal)));
   	 txtNewPurchaseOrderDetailsTaxAmount.setText(Double.toString(taxTotal)+"%");
   	 double totalPRice=subTotal+(taxMoney);
   	 txtNewPurchaseOrderDetailsGrandTotal.setText(Double.toString((totalPRice)));
   	 // Each call attaches another pair of watchers, and the ones from earlier calls stay attached.
   	 calculateGrandTotal();
	}
	private void calculateGrandTotal() {
		txtNewPurchaseOrderDetailsSubTotalAmount.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}
			public void beforeTextChanged(CharSequence s,
										  int start, int count, int after) {

			}
			public void onTextChanged(CharSequence s,
									  int start, int before, int count) {
				// Runs on every change to the subtotal text and overwrites the grand total with
				// getTotalPrice's result.
				txtNewPurchaseOrderDetailsGrandTotal.setText(getTotalPrice());
				Log.i("SubTotal=","" + getTotalPrice());
			}
		});
		txtNewPurchaseOrderDetailsTaxAmount.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s,
										  int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s,
									  int start, int before, int count) {
				txtNewPurchaseOrderDetailsGrandTotal.setText(getTotalPrice());
			}
		});

	}
	/**
	 * Parses the subtotal text and the number before "%" in the tax text, then returns the
	 * subtotal divided by that number. For example, "150.0" and "15.0%" give "10.0".
	 */
	protected String getTotalPrice()
	{
		double price = 0.00;
		double weight = 0.00;
		if(txtNewPurchaseOrderDetailsSubTotalAmount.getText().toString() != "" && txtNewPurchaseOrderDetailsSubTotalAmount.getText().length() > 0 )
			price = Double.parseDouble((txtNewPurchaseOrderDetailsSubTotalAmount.getText().toString()));

		if(txtNewPurchaseOrderDetailsTaxAmount.getText().toString() != "" && txtNewPurchaseOrderDetailsTaxAmount.getText().length() > 0 ) {
			String[] taxPart= txtNewPurchaseOrderDetailsTaxAmount.getText().toString().split("%");
			Log.i("Part1=","" + taxPart[0]);
			weight = Double.parseDouble(taxPart[0]);
		}
		// Both values are doubles, so a tax of 0 gives Infinity or NaN here rather than an
		// exception.
		double TOTAL=price/weight;
		return Double.toString((TOTAL));
	}
	private void displayDateDailog() {
		final Calendar calender = Calendar.getInstance();
		// The picker opens on today's date.
		final Dialog datePickerDialog = new DatePickerDialog(PurchaseRecord.this,  dateSetListener , calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		private String selectedDate;
		private String selectedTreatmentDate;

		@Override
		public void onDateSet(DatePicker view, int years, int monthOfYear,int dayOfMonth) {
			// Handles the chosen date only while the picker view is visible on screen.
			if(view.isShown())
			{
				// DatePicker months start at 0, so one is added before the slash-separated text is
				// parsed by the Date constructor.
				selectedDate = years + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
				Date date = new Date(selectedDate);
				Calendar calInstance = Calendar.getInstance();
				calInstance.setTimeInMillis(date.getTime());
				// The screen shows the "d MMMM yyyy" form; the "MM/dd/yyyy" form is only written
				// to the log.
				DateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.US);
				DateFormat dateFormat1 = new SimpleDateFormat 	("MM/dd/yyyy", Locale.US);	
				selectedDate = dateFormat.format(calInstance.getTime());
				selectedTreatmentDate=dateFormat1.format(calInstance.getTime());
				Log.e("selectedTreatmentDate", selectedTreatmentDate+"");
				txtNewPurchaseOrderDetailsDate.setText(selectedDate);
				
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's tag must be the AddInventoryItemModel itself for this cast to work.
		AddInventoryItemModel addInventoryItemModel=(AddInventoryItemModel)view.getTag();
		 String selectedAnimalDetails = Util.convertObjectToString(addInventoryItemModel);
			Intent intent =new Intent(PurchaseRecord.this, PurchaseItemFragment.class);
			intent.putExtra("ONITEMClick","CLICK");
			intent.putExtra("RECORD_EDITABLE_MODE", MODE);
			intent.putExtra("RECORD_DETAILS_DATA", selectedAnimalDetails);
			// Started with startActivity, not for a result, so changes made on that screen never
			// come back through onActivityResult.
			startActivity(intent);
	}
	
	 	
}
