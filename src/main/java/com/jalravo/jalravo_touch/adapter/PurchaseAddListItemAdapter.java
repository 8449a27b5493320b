/*
 * Each row's two text views are found once when the row is inflated, kept in a ViewHolder stored
 * as the row's tag, and reused on later binds, when the holder is refilled from the item at the
 * new position.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.InventoryItemModel;

import java.util.List;

/**
 * Lists the inventory items of one group by name and unit. The row root is tagged with its
 * ViewHolder, whose tempInventoryItem PurchaseItemListActivity reads in onItemClick; the rows set no
 * click listeners of their own, so the ListView gets the tap.
 */
public class PurchaseAddListItemAdapter extends BaseAdapter {

	public static class ViewHolder {
		public TextView txtInventoryItemName = null;
		public TextView txtInventoryItemUnit = null;
		public int position = 0;
		public InventoryItemModel tempInventoryItem = null;
	}

	private Activity context;
	private List<InventoryItemModel> inventoryItemList = null;

	public PurchaseAddListItemAdapter(Context _context, List<InventoryItemModel> _inventoryItemList, Object object) {
		// The context must be an Activity: the cast fails otherwise, and getView takes its layout
		// inflater from it.
		context = (Activity) _context;
		inventoryItemList = _inventoryItemList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return inventoryItemList != null ? inventoryItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (rowView == null) {
			LayoutInflater layoutInflater = context.getLayoutInflater();
			viewHolder = new ViewHolder();
			// Inflated without a parent, so layout attributes on the row's root are not applied
			// and the ListView gives the row its default size.
			rowView = layoutInflater.inflate(R.layout.purchase_add_list_item_row, null);
			viewHolder.txtInventoryItemName = (TextView) rowView.findViewById(R.id.txt_purchase_add_list_item_name);
			viewHolder.txtInventoryItemUnit = (TextView) rowView.findViewById(R.id.txt_purchase_add_list_item_unit);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		// These are rewritten on every bind, because a recycled row's holder still holds the
		// position and item of the row it showed before.
		viewHolder.position = position;
		viewHolder.tempInventoryItem = inventoryItemList.get(position);
		viewHolder.txtInventoryItemName.setText(viewHolder.tempInventoryItem.getItemName());
		viewHolder.txtInventoryItemUnit.setText(viewHolder.tempInventoryItem.getUnitOfMeasure());
		return rowView;
	}
}
