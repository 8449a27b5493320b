/*
 * Turns a click in the herd selection dialog's cursor-backed list into a callback. It reads the
 * shown name from the row view and the id from the cursor column named by the dialog. For
 * inventory, medicine and inventory-group rows it also adds table-specific extras. It then hands
 * all of this to the dialog's itemSelectionInterface, closes the cursor and dismisses the dialog.
 */
package com.jalravo.jalravo_touch.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.InventoryGroupCropActivity;
import com.jalravo.jalravo_touch.utility.Util;

import java.lang.reflect.Type;

/** Item click listener for the list in CustomSelectionDialogFragForHerd. */
class CustomSelectionDialogFragForHerdItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * Supplies the id column name, the table selector and the callback that onItemClick uses.
	 */
	final CustomSelectionDialogFragForHerd herdDialog;

	CustomSelectionDialogFragForHerdItemClickListener(CustomSelectionDialogFragForHerd herd) {
		this.herdDialog = herd;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		// Takes the name from the displayed text rather than the cursor, so it matches what the
		// user saw.
		String selectedName = ((TextView)view.findViewById(R.id.txt_cust_dialog_item_text)).getText().toString();
		// Treats the adapter item as a Cursor placed on the clicked row, so the column reads below
		// come from that row.
		Cursor mCursor = (Cursor) listView.getAdapter().getItem(position);
		String selectedNameId = mCursor.getString(mCursor.getColumnIndex(herdDialog.selectedItemId));
		
		// Stays null for any table without a case below, so the callback then receives null
		// extras.
		Bundle otherNecessaryData = null;
		switch (herdDialog.dbTableSelector) {
		case INVENTORY_TABLE: 
			otherNecessaryData = new Bundle();
			otherNecessaryData.putString("SELECTED_INVENTORY_ITEM_UNIT", 
					mCursor.getString(mCursor.getColumnIndex("INVENTORY_ITEM_UNIT")));
			otherNecessaryData.putString("SELECTED_INVENTORY_ITEM_MAPPING_ID", 
					mCursor.getString(mCursor.getColumnIndex("INVENTORY_ITEM_MAPPING_ID")));
			// Reads the values back with an empty default only for logging.
			String selectedUnit = otherNecessaryData.getString("SELECTED_INVENTORY_ITEM_UNIT", "");
			String selectedItemMappingId = otherNecessaryData.getString("SELECTED_INVENTORY_ITEM_MAPPING_ID", "");
			Log.e("SELECTED_MEDICINE_UNIT--> ", selectedUnit);
			Log.e("SELECTED_MEDICINE_MAPPING_ID--> ", ""+selectedItemMappingId);
			break;
		case MEDICINE_TABLE: 
			otherNecessaryData = new Bundle();
			otherNecessaryData.putString("SELECTED_MEDICINE_UNIT", 
					mCursor.getString(mCursor.getColumnIndex("MEDICINE_UNITOFMEASURE")));
			String medicineSelectedUnit = otherNecessaryData.getString("SELECTED_MEDICINE_UNIT", "");
			Log.e("SELECTED_MEDICINE_UNIT--> ", medicineSelectedUnit);
			break;
		case INVENTORY_GROUP_TABLE: 
			otherNecessaryData = new Bundle();
			// The column holds a serialized InventoryGroupCropActivity; only its name is passed
			// on.
			otherNecessaryData.putString("SELECTED_INVENTORY_GROUP_CROP_ACTIVITY", 
					((InventoryGroupCropActivity) Util.convertStringToObject( 
							mCursor.getString(mCursor.getColumnIndex(
									"INVENTORY_GROUP_CROP_ACTIVITY")), (Type) InventoryGroupCropActivity.class)).getName());
			String selectedInvGroupCropActivity = otherNecessaryData.getString("SELECTED_INVENTORY_GROUP_CROP_ACTIVITY", "");
			Log.e("SELECTED_INVENTORY_GROUP_CROP_ACTIVITY--> ", selectedInvGroupCropActivity);
			break;
		default : break;
		}
		
		// The extras are already copied into the Bundle, so the callback does not depend on the
		// cursor, which is closed right after.
		herdDialog.itemSelectionInterface.onCustomDialogItemSelected(position, selectedName, selectedNameId, herdDialog.dbTableSelector, otherNecessaryData);
		Log.e("Item selected--> ", selectedName+" "+selectedNameId);
		mCursor.close();
		herdDialog.dismiss();
		
	}

}
