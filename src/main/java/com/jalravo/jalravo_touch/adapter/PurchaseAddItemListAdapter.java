/*
 * Backs the draft purchase list, showing each AddInventoryItemModel's name and total price.
 * getView reuses a recycled row and looks up its two text views on every call. It then retags the
 * row with the model at that position, so the tag always matches the row's current item.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.AddInventoryItemModel;

import java.util.List;

/**
 * Lines of the PurchaseRecord draft screen: item name and total price as stored. The row root is
 * tagged with the AddInventoryItemModel itself, which PurchaseRecord.onItemClick reads.
 */
public class PurchaseAddItemListAdapter extends BaseAdapter {

	private Activity context = null;
	private List<AddInventoryItemModel> inventoryItemList = null;

	/**
	 * The context must be an Activity because of the cast; the third argument is ignored.
	 */
	public PurchaseAddItemListAdapter(Context _context, List<AddInventoryItemModel> _inventoryItemList, Object object) {
		context = (Activity) _context;
		inventoryItemList = _inventoryItemList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated with no parent, so only a brand-new row is created here; a
			// recycled one is refilled below.
			convertView = context.getLayoutInflater().inflate(R.layout.purchase_record_item, null);
		}
		AddInventoryItemModel item = inventoryItemList.get(position);
		((TextView) convertView.findViewById(R.id.itemListName)).setText(item.getItemName());
		((TextView) convertView.findViewById(R.id.itemListAmount)).setText(item.getTotalPrice());
		// Retagging on every bind keeps a recycled row's tag pointing at the item it now shows.
		convertView.setTag(item);
		return convertView;
	}
}
