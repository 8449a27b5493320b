/*
 * Runs a screen that creates a new inventory item for a purchase. The user types a name, picks an
 * inventory group and a unit of measure from selection dialogs, and for a spraying group can pick
 * an approved chemical, which fills in and locks the name. One shared InventoryItemModel collects
 * these choices from the starting intent, the dialog callbacks and the chemical list result. Save
 * checks the mandatory fields, writes the model as one row to the master inventory item table and,
 * if the insert succeeds, returns the serialised model to the caller. Cancel and back both ask for
 * confirmation first, then return RESULT_CANCELED.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.ApprovedChemicalModel;
import com.jalravo.jalravo_touch.entity.InventoryItemModel;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

/**
 * Acts as the click listener for its own views and receives the selection dialogs' picks through
 * CustomDialogItemSelectionInterface.
 */
public class PurchaseCreateItemActivity extends BaseActionbarEditActivity implements View.OnClickListener,
		CustomDialogItemSelectionInterface {

	private static final String TAG = "PurchaseCreateItemActivity";
	private TextView txtCancelTitle, txtSaveTitle, tvTitle;
	private EditText edtAddInventoryListItemName;
	private ImageView ivAddInventoryListItemGroupArrow,ivAddInventoryListItemSearchIcon;
	private ImageView ivAddInventoryListItemUOM;
	private TextView txtAddInventoryListItemUOM, txtAddInventoryListItemGroup;
	private InputMethodManager inputManager;
	/**
	 * Filled in step by step: group and type from intent extras or the group dialog, unit from the
	 * unit dialog, chemical id and PCS number from the chemical list. Name, id and mapping id are
	 * set only when Save is pressed.
	 */
	private InventoryItemModel inventryPurchaseItemModel = new InventoryItemModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_purchase_inventory_item);
		// Kept so the soft keyboard can be hidden just before the activity finishes, on both the
		// save path and the cancel path.
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initviews();
	}

	private void initviews() {
		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		// Makes the Save action visible, since it may be hidden in the shared action-bar layout.
		txtSaveTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("Add inventory item");
		edtAddInventoryListItemName = (EditText) findViewById(R.id.edt_add_inventory_list_item_name);
		ivAddInventoryListItemSearchIcon= (ImageView) findViewById(R.id.iv_add_inventory_list_item_search_icon);
		txtAddInventoryListItemGroup = (TextView) findViewById(R.id.txt_add_inventory_list_item_group);
		ivAddInventoryListItemGroupArrow = (ImageView) findViewById(R.id.iv_add_inventory_list_item_group_arrow);
		txtAddInventoryListItemUOM = (TextView) findViewById(R.id.txt_add_inventory_list_item_unit_of_measure);
		ivAddInventoryListItemUOM = (ImageView) findViewById(R.id.iv_add_inventory_list_item_unit_of_measure_arrow);

		// click listeners
		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);

		ivAddInventoryListItemSearchIcon.setOnClickListener(this);
		txtAddInventoryListItemGroup.setOnClickListener(this);
		ivAddInventoryListItemGroupArrow.setOnClickListener(this);
		txtAddInventoryListItemUOM.setOnClickListener(this);
		ivAddInventoryListItemUOM.setOnClickListener(this);
		
		// Runs after the views are bound because it writes to the group text view and sets the
		// search icon's visibility.
		autoSelectInventoryItemType();
	}
	
	// Preselects the inventory group passed in the intent; the chemical search icon is only shown for spraying groups.
	private void autoSelectInventoryItemType() {
		
		if( getIntent()!=null && getIntent().hasExtra("SELECTED_INVENTORY_GROUP_ID")){
			inventryPurchaseItemModel.setInventoryGroupId(getIntent().getStringExtra("SELECTED_INVENTORY_GROUP_ID"));
		}
		
		if(getIntent()!=null && getIntent().hasExtra("SELECTED_INVENTORY_GROUP_NAME")){
			txtAddInventoryListItemGroup.setText(getIntent().getStringExtra("SELECTED_INVENTORY_GROUP_NAME"));
		}
		
		if(getIntent()!=null && getIntent().hasExtra("SELECTED_INVENTORY_GROUP_TYPE")){
			inventryPurchaseItemModel.setInventoryType(getIntent().getStringExtra("SELECTED_INVENTORY_GROUP_TYPE"));
		}
		
		// Logs the preselected group name, group id and inventory type after the intent extras
		// have been applied.
		Log.e("Auto group selected--> ", txtAddInventoryListItemGroup.getText().toString()+" : "+inventryPurchaseItemModel.getInventoryGroupId() + " && CROP ACTIVITY: "+inventryPurchaseItemModel.getInventoryType());
		
		if(inventryPurchaseItemModel.getInventoryType().equalsIgnoreCase("Spraying")) {
			ivAddInventoryListItemSearchIcon.setVisibility(View.VISIBLE);
		}
		else ivAddInventoryListItemSearchIcon.setVisibility(View.GONE);
	}

	private void createWarningAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("Data will not be saved. Do you want to continue?");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No intent is sent back, so the caller only sees the cancel code.
						setResult(RESULT_CANCELED, null);
						// getCurrentFocus().getWindowToken() would throw if nothing had focus, so
						// the keyboard is hidden only when a view has focus.
						if (getWindow().getCurrentFocus() != null)
							inputManager
									.hideSoftInputFromWindow(
											getCurrentFocus().getWindowToken(),
											0);
						finish();
						overridePendingTransition(
								R.anim.slide_in_from_left_to_right,
								R.anim.slide_out_from_left_to_right);
					}
				});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so the activity stays open until the user confirms
		// with Ok in the dialog.
		createWarningAlert();
	}

	// check mandatory field...
	private boolean checkMandetoryFields() {
		boolean flagToReturn = false;

		// The fields are checked in this order: name, group, unit. Only the first empty one is
		// reported, and the method returns false. The check reads the visible texts, not the
		// model, so a group name passed in the intent satisfies it even when no group id was
		// passed.
		if (edtAddInventoryListItemName.getText().toString().equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_purchase_item_name_), this);
		} else if (txtAddInventoryListItemGroup.getText().toString().equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_purchase_item_inventory_group), this);
		} else if (txtAddInventoryListItemUOM.getText().toString().equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_purchase_item_unitOfMeasure), this);
		} else {
			flagToReturn = true;
		}

		return flagToReturn;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txt_add_inventory_list_item_group:
		case R.id.iv_add_inventory_list_item_group_arrow:
			// The dialog shows rows of the inventory group table. The user's pick comes back
			// through onCustomDialogItemSelected with INVENTORY_GROUP_TABLE.
			DialogFragment custDialog = new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.INVENTORY_GROUP_TABLE, this);
			custDialog.show(getSupportFragmentManager(), "");
			break;
			
		case R.id.iv_add_inventory_list_item_search_icon:
			//..redirect to chemical list activity search..
			Intent intent = new Intent(this, ApprovedChemicalListActivity.class);
			// Request code 19 is the one onActivityResult matches to read the chosen chemical.
			startActivityForResult(intent, 19);
			break;

		case R.id.txt_add_inventory_list_item_unit_of_measure:
		case R.id.iv_add_inventory_list_item_unit_of_measure_arrow:
			DialogFragment custDialog2 = new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.UNIT_TABLE, this);
			custDialog2.show(getSupportFragmentManager(), "");
			break;

		case R.id.txt_cancel_title:
			createWarningAlert();
			break;

		case R.id.txt_save_title:
			if (checkMandetoryFields()) {
				inventryPurchaseItemModel.setId("");// empty id for a locally created purchase item

				inventryPurchaseItemModel.setItemName(edtAddInventoryListItemName.getText().toString());
				// Each save creates a new mapping id, so every created item gets a distinct one.
				inventryPurchaseItemModel.setInventoryItemMappingId(Util.generateRandomUUID());
				// add inventory item in database

				Log.e(TAG, "PIDA Adding--->: Adding");
				// Writes the model as one row. A result of -1 counts as failure: no result is set
				// and the activity stays open without a message. On any other result the model is
				// serialised and returned with RESULT_OK.
				if (HelperClassForAllDBTables.insertInDBTable(getApplicationContext(), "MasterInventoryItemModelsTable", createContentValuesArrForInventoryItemDB()) != -1) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("ADDED_INVENTORY_PURCHASE_ITEM",
							Util.convertObjectToString(inventryPurchaseItemModel));
					setResult(RESULT_OK, returnIntent);

					if (getWindow().getCurrentFocus() != null)
						inputManager.hideSoftInputFromWindow( getCurrentFocus() .getWindowToken(), 0);

					finish();
					overridePendingTransition( R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
				}

			}
			break;

		default:
			break;
		}
	}
	
		@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		
		case 19:
			
			// A cancelled or empty result leaves the name field and the chemical fields as they
			// were.
			if(data!=null && resultCode == RESULT_OK){
				
				// The chosen chemical comes back as a string extra and is rebuilt as
				// ApprovedChemicalModel through a TypeToken.
				ApprovedChemicalModel approvedChemicalModel =(ApprovedChemicalModel) Util.convertStringToObject(data.getStringExtra("SELECTED_APPROVED_CHEMICAL_ITEM"), new TypeToken<ApprovedChemicalModel>() {
				}.getType());
				
				Log.e(TAG, "onActivityResult--> Chem id:"+approvedChemicalModel.getChemicalId()+"  PCS no:"+approvedChemicalModel.getPCSNumber());
				
				inventryPurchaseItemModel.setInventoryChemicalId(approvedChemicalModel.getChemicalId());
				inventryPurchaseItemModel.setInventoryPCSNumber(approvedChemicalModel.getPCSNumber());
				
				edtAddInventoryListItemName.setText(approvedChemicalModel.getProductName());
				// The name now comes from the chemical's product name and is made read-only.
				// Nothing in this class enables it again, even if a non-spraying group is picked
				// later.
				edtAddInventoryListItemName.setEnabled(false);
			}
			break;

		default:
			break;
		}
	}

	
	private ContentValues[] createContentValuesArrForInventoryItemDB() {

		// The helper takes an array of rows, so the single new item is wrapped in a one-element
		// array.
		ContentValues[] contentValuesArr = new ContentValues[1];
		ContentValues contentValues = new ContentValues();

		// Saves the empty id set on the save path in onClick.
		contentValues.put("INVENTORY_ITEM_ID", inventryPurchaseItemModel.getId());

		contentValues.put("INVENTORY_ITEM_NAME", inventryPurchaseItemModel.getItemName());
		contentValues.put("INVENTORY_ITEM_UNIT_ID", inventryPurchaseItemModel.getUnitofMeasureId());
		contentValues.put("INVENTORY_ITEM_UNIT", inventryPurchaseItemModel.getUnitOfMeasure());
		contentValues.put("INVENTORY_ITEM_TYPE", inventryPurchaseItemModel.getInventoryType());
		contentValues.put("INVENTORY_ITEM_GROUP_ID", inventryPurchaseItemModel.getInventoryGroupId());

		contentValues.put("INVENTORY_ITEM_CHEMICAL_ID", inventryPurchaseItemModel.getInventoryChemicalId());
		contentValues.put("INVENTORY_ITEM_PCS_NUMBER", inventryPurchaseItemModel.getInventoryPCSNumber());

		contentValues.put("INVENTORY_ITEM_MAPPING_ID", inventryPurchaseItemModel.getInventoryItemMappingId());
		// The new item is stored with its display flag set to 0.
		contentValues.put("INVENTORY_ITEM_SHOULD_DISPLAY", Integer.valueOf(0));

		// ..create Array for Elements in a Single Row..
		Log.e(TAG, "PIDA Purchase Item insert--->: " + contentValues.toString());

		contentValuesArr[0] = contentValues;

		return contentValuesArr;
	}

	
// callback from custom dialog/(List)
	@Override
	public void onCustomDialogItemSelected(int position, String selectedName, String selectedNameId, Constants.DBTableSelector _switchKeySelector, Bundle otherNecessaryData) {
		// Each selection dialog reports back here, and the table selector tells which field the
		// pick belongs to.
		switch (_switchKeySelector) {
		case INVENTORY_GROUP_TABLE:
			txtAddInventoryListItemGroup.setText(selectedName);
			// The shown name and the id are both stored: the text satisfies the mandatory check
			// and the id goes into the database row.
			inventryPurchaseItemModel.setInventoryGroupId(selectedNameId);
			// With no extra data, the inventory type and the search icon keep their earlier state.
			if(otherNecessaryData!=null){
				// The default "" means a group with no crop activity gets an empty type, so the
				// Spraying test below hides the search icon.
				final String selectedInvGroupCropActivity =otherNecessaryData.getString("SELECTED_INVENTORY_GROUP_CROP_ACTIVITY", "");
				inventryPurchaseItemModel.setInventoryType(selectedInvGroupCropActivity);

				if(selectedInvGroupCropActivity.equalsIgnoreCase("Spraying")){
					ivAddInventoryListItemSearchIcon.setVisibility(View.VISIBLE);
				}else ivAddInventoryListItemSearchIcon.setVisibility(View.GONE);
			}
			break;
			
		case UNIT_TABLE:
			txtAddInventoryListItemUOM.setText(selectedName);
			// The unit name is kept both on screen and in the model, because the database row
			// stores the unit name as well as its id.
			inventryPurchaseItemModel.setUnitOfMeasure(selectedName);
			inventryPurchaseItemModel.setUnitofMeasureId(selectedNameId);
			break;

		default:
			break;
		}

	}

}
