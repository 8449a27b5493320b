/*
 * Backs a list of items on hand and binds each row's name and quantity from the list passed in.
 * The constructor keeps that list as the live row source and copies its elements into a second
 * list. filter rebuilds the live list from that copy and calls notifyDataSetChanged so the
 * ListView redraws. The live list is the caller's own object, so filtering also changes what the
 * caller sees in it.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.BatchItemsOnHand;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Items on hand by name and quantity (ItemsFragment). The list can be narrowed by a name prefix.
 */
public class ItemsOnHandListAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views so a recycled row skips findViewById; getView sets values only on
	 * the name and quantity views.
	 */
	public static class ViewHolder {
		public ImageButton ibItemOnHandArrow = null;
		public TextView txtItemOnHandName = null;
		public TextView txtItemOnHandQuantity = null;
		public TextView txtItemOnHandErrorMsg = null;
	}

	private Activity context;
	/**
	 * The rows read from this list by position, so it must stay in step with getCount.
	 */
	private List<BatchItemsOnHand> itemsOnHandList = null;
	private List<BatchItemsOnHand> itemsOnHandSearchList = null;

	public ItemsOnHandListAdapter(Activity _context, List<BatchItemsOnHand> _itemsOnHandList) {
		context = _context;
		itemsOnHandList = _itemsOnHandList;
		// A copy is kept so an empty search can restore every item after filter clears the list.
		itemsOnHandSearchList = new ArrayList<BatchItemsOnHand>();
		if (_itemsOnHandList != null) {
			itemsOnHandSearchList.addAll(_itemsOnHandList);
		}
	}

	@Override
	public int getCount() {
		// The count follows the live list, so it shrinks after a narrowing filter and grows back
		// when the search text is empty.
		return itemsOnHandList != null ? itemsOnHandList.size() : 0;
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
		// A row is inflated only when the ListView has none to recycle; the holder in its tag
		// serves every later reuse.
		if (rowView == null) {
			viewHolder = new ViewHolder();
			rowView = context.getLayoutInflater().inflate(R.layout.items_on_hand_list_item, null);
			viewHolder.ibItemOnHandArrow = (ImageButton) rowView.findViewById(R.id.ib_itemOnHand_item_arrow);
			viewHolder.txtItemOnHandName = (TextView) rowView.findViewById(R.id.txt_itemOnHand_name);
			viewHolder.txtItemOnHandQuantity = (TextView) rowView.findViewById(R.id.txt_itemOnHand_quantity);
			viewHolder.txtItemOnHandErrorMsg = (TextView) rowView.findViewById(R.id.txt_itemOnHand_error_msg);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		viewHolder.txtItemOnHandName.setText(itemsOnHandList.get(position).itemName);
		viewHolder.txtItemOnHandQuantity.setText(itemsOnHandList.get(position).itemQuantity);
		return rowView;
	}

	// Case-insensitive prefix match on the item name; empty text restores the full list.
	public void filter(String charText) {
		// The search text and each name are lowercased with the same default locale, so "CAL" and
		// "cal" both match a name such as "Calcium".
		charText = charText.toLowerCase(Locale.getDefault());
		// The list is cleared before it is refilled so rows are not duplicated; the loop reads the
		// separate copy because the live list is now empty.
		itemsOnHandList.clear();
		if (charText.length() == 0) {
			itemsOnHandList.addAll(itemsOnHandSearchList);
		} else {
			for (BatchItemsOnHand elementDetails : itemsOnHandSearchList) {
				if (elementDetails.itemName.toLowerCase(Locale.getDefault()).startsWith(charText)) {
					itemsOnHandList.add(elementDetails);
				}
			}
		}
		// Without this call the ListView keeps drawing the old row count and can index past the
		// end of the shrunken list.
		notifyDataSetChanged();
	}
}
