/*
 * Binds the purchase lines of one order to rows that show item name and amount, and reuses row
 * views through a ViewHolder stored as the row tag. The holder is also the tag of the row layout
 * and is refilled with the current line and position on every bind, so a click always reads the
 * row's present data. Clicking a row serialises its line with Util.convertObjectToString and
 * passes the view id, row position and that string to the hosting PurchaseDetailsActivity, so the
 * context must be that activity.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.InventoryPurchaseModel;
import com.jalravo.jalravo_touch.ui.PurchaseDetailsActivity;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.List;

public class PurchaseOrderItemListAdapter extends BaseAdapter {
	private List<InventoryPurchaseModel> InventoryItemList = null;
	private Activity context = null;
	public PurchaseOrderItemListAdapter(Context applicationContext, List<InventoryPurchaseModel> _selectedTreatmentProductList, Object object) {

		
		
		context = (Activity) applicationContext;
		InventoryItemList = _selectedTreatmentProductList;
		
	}

	@Override
	public int getCount()
	{
		return InventoryItemList != null ? InventoryItemList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		InventoryPurchaseModel treatmentProductInstance = InventoryItemList.get(position);
		ViewHolder viewHolder = null;

		if(convertView == null)
		{
			LayoutInflater layoutInflator = context.getLayoutInflater();
			viewHolder = new ViewHolder();

			convertView = layoutInflator.inflate(R.layout.purchase_record_item, null);
			
			
			 viewHolder. llPurchaseItem=(LinearLayout)convertView.findViewById(R.id.ll_purchase_record_item);
			 viewHolder.   txtPurchaseItemName=(TextView)convertView.findViewById(R.id.itemListName);
			 viewHolder.txtListAmount=(TextView)convertView.findViewById(R.id.itemListAmount);
			viewHolder.ivListItemDelete=(ImageView)convertView.findViewById(R.id.iv_treatment_deleteicon);
		
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		viewHolder.tempInventoryItem = treatmentProductInstance;
		viewHolder.position = position;
		viewHolder.llPurchaseItem.setTag(viewHolder);
		
		// Logs the item name, or the text "null" when the line has no purchase item; the same null
		// check below decides the name shown.
		Log.e("PurchaseAddItemListAdapter", ""+(InventoryItemList.get(position).getPurchaseInventoryItem() != null ? InventoryItemList.get(position).getPurchaseInventoryItem().getName() : null));
		
		if(InventoryItemList.get(position).getPurchaseInventoryItem()!=null){
			viewHolder.txtPurchaseItemName.setText(InventoryItemList.get(position).getPurchaseInventoryItem().getName());
			// The amount is quantity x unit price to two places (Util, "%.2f" in the default locale),
			// as InventoryItemDetailsActivity computes totalPrice; synced lines come back without it.
			viewHolder.txtListAmount.setText(Util.calculateTaxAndTotalAmount(InventoryItemList.subList(position, position + 1))[0]);
			
		}else{
			// A line without a purchase item shows a blank name but still gets its amount from the
			// same one-line calculation.
			viewHolder.txtPurchaseItemName.setText("");
			viewHolder.txtListAmount.setText(Util.calculateTaxAndTotalAmount(InventoryItemList.subList(position, position + 1))[0]);
			
		}

		
		viewHolder.llPurchaseItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ViewHolder selectedItemViewHolder = (ViewHolder) v.getTag();
				InventoryPurchaseModel inventoryPurchaseModel = selectedItemViewHolder.tempInventoryItem;
				String selectedInventoryItemDetails = Util.convertObjectToString(inventoryPurchaseModel);
				
				Log.e("Inventory Item", selectedInventoryItemDetails + " selected");
				
				((PurchaseDetailsActivity) context).navigateToNextScreen(v.getId(), selectedItemViewHolder.position,  selectedInventoryItemDetails);

			}
		});
		
		
		return convertView;
	}
	

	
	/**
	 * Rounds to two decimals by scaling by 100 and rounding half up; 1.236 becomes round(123.6) =
	 * 124, then 1.24.
	 */
	private double roundOfValue(double value){
		return Math.round(value * 100) / 100.0d;
	}


	public static class ViewHolder
	{
		public LinearLayout llPurchaseItem  = null;
		public TextView txtPurchaseItemName;
		public TextView txtListAmount  = null;
		public ImageView ivListItemDelete  = null;
		public int position = 0;
		public InventoryPurchaseModel tempInventoryItem  = null;

	}

	@Override
	public boolean isEmpty() {
		// Reports the adapter as non-empty whatever the list holds, so an AdapterView using this
		// adapter never switches to its empty view.
		return false;
	}



}
