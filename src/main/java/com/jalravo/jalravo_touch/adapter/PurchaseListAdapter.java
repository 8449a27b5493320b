/*
 * Binds a list of batch inventory orders to rows that show purchase date, total cost and supplier,
 * and reuses row views through a ViewHolder kept as the row tag. getView fills each row and hides
 * or shows the arrow and error text from the order's transaction status. It also puts the order
 * itself as the tag of both the row layout and the arrow. Clicking either one reads the order back
 * from that tag, serialises it with Util.convertObjectToString and passes the view id, order id
 * and that string to the hosting InventoryModuleActivity. The context passed in must therefore be
 * that activity, because it is cast to Activity for inflation and to InventoryModuleActivity on
 * click.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.BatchInventoryOrder;
import com.jalravo.jalravo_touch.ui.InventoryModuleActivity;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.List;

public class PurchaseListAdapter  extends BaseAdapter
{
	private Context context = null;
	/**
	 * Held by reference; a null list gives zero rows, and getView assumes every position below
	 * getCount exists in it.
	 */
	private List<BatchInventoryOrder> inventoryList = null;
	private String selectedFragment;

	

	public PurchaseListAdapter(Context _context, List<BatchInventoryOrder> _inventoryList, String _selectedFragment)
	{
		context = _context;
		inventoryList = _inventoryList;
		selectedFragment = _selectedFragment;

	}

	@Override
	public int getCount()
	{
		return inventoryList != null ? inventoryList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for every position; a click takes the order from the view tag set in
		// getView, not from this method.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		BatchInventoryOrder inventoryInstance = inventoryList.get(position);
		ViewHolder viewHolder = null;

		if(convertView == null)
		{
			// The cast to Activity is needed because the layout inflater comes from the activity;
			// a context that is not an activity throws ClassCastException here.
			LayoutInflater layoutInflator = ((Activity)context).getLayoutInflater();
			viewHolder = new ViewHolder();

			convertView = layoutInflator.inflate(R.layout.treatments_and_movements_list_item, null);

			viewHolder.llInventoryListItem = (LinearLayout) convertView.findViewById(R.id.ll_treatment_and_movement_item);
			viewHolder.txtInventoryItemDateTitle = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_first_coloum);
			viewHolder.txtInventoryItemCostTitle = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_second_coloum);
			viewHolder.txtInventoryItemSupplierTitle = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_third_coloum);
			viewHolder.ibInventoryItemArrow = (ImageButton) convertView.findViewById(R.id.ib_treatment_item_arrow);
			viewHolder.txtInventoryErrorMsg = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_error_msg);
			convertView.setTag(viewHolder);
		}
		else
		{
			// A recycled row already carries the holder from its first inflation, so its views are
			// not looked up again.
			viewHolder = (ViewHolder)convertView.getTag();
		}


		viewHolder.tempInventory = inventoryInstance;
		viewHolder.position = position;

		// The tag is reset on every bind because a recycled row keeps its old views; without this,
		// a click would open the order the row showed before.
		viewHolder.llInventoryListItem .setTag(inventoryInstance);

		viewHolder.llInventoryListItem.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				BatchInventoryOrder selectedInventoryItem = (BatchInventoryOrder) v.getTag();
				String selectedInventoryDetails = Util.convertObjectToString(selectedInventoryItem);
				Log.e("Inventory Frag Item", selectedInventoryDetails + " selected");
				
				 ((InventoryModuleActivity) PurchaseListAdapter.this.context).navigateToNextScreen(v.getId(), selectedInventoryItem.getOrderId(), selectedInventoryDetails,Constants.ApiSelector.INVENTORY);

			}	
			
		});

		
		viewHolder.ibInventoryItemArrow.setTag(inventoryInstance);
		// Status "0" hides the arrow with INVISIBLE, which keeps its space so the columns stay
		// aligned, and hides the error text; any other status shows the arrow.
		// getTransectionStatus must be non-null.
		if(inventoryInstance.getTransectionStatus().equals("0"))
		{
			viewHolder.ibInventoryItemArrow.setVisibility(View.INVISIBLE);	
			viewHolder.txtInventoryErrorMsg.setVisibility(View.GONE);
		}else{

			viewHolder.ibInventoryItemArrow.setVisibility(View.VISIBLE);

			// getErrorMessage() must be non-null. An empty message hides the error text.
			if(!inventoryInstance.getErrorMessage().equalsIgnoreCase("")){
				viewHolder.txtInventoryErrorMsg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtInventoryErrorMsg.setVisibility(View.GONE);
			}
			viewHolder.txtInventoryErrorMsg.setText(inventoryInstance.getErrorMessage());
		}

		viewHolder.ibInventoryItemArrow.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				BatchInventoryOrder selectedInventoryItem = (BatchInventoryOrder) v.getTag();
				String selectedInventoryDetails = Util.convertObjectToString(selectedInventoryItem);
				Log.e("Inventory Frag Item", selectedInventoryDetails + " selected");
				
				 ((InventoryModuleActivity) PurchaseListAdapter.this.context).navigateToNextScreen(v.getId(), selectedInventoryItem.getOrderId(), selectedInventoryDetails,Constants.ApiSelector.INVENTORY);
			}
		});

		viewHolder.txtInventoryItemSupplierTitle.setText(inventoryInstance.getSupplier().getName());		
		// Only the text before the first space is formatted, so a purchased date that also holds a
		// time shows its date part alone; getSupplier above must be non-null too.
		viewHolder.txtInventoryItemDateTitle.setText(Util.convertDateInRequiredDisplayFormat(inventoryInstance.getPurchasedDate().split(" ")[0]));
		// The cost column is the total that Util works out over every purchase line of this order.
		viewHolder.txtInventoryItemCostTitle.setText(Util.calculateTotalCostForAllInventoryItems(inventoryInstance.getInventoryPurchaseModelList()));


		return convertView;
	}


	/**
	 * Caches the row's views, found once at inflation, and is stored as that row's tag.
	 */
	public static class ViewHolder
	{
		public LinearLayout llInventoryListItem  = null;
		public TextView txtInventoryItemDateTitle;
		public TextView txtInventoryItemCostTitle;
		public TextView txtInventoryItemSupplierTitle;
		public TextView txtInventoryErrorMsg = null;
		public int position = 0;
		public ImageButton ibInventoryItemArrow  = null;
		public BatchInventoryOrder tempInventory;
	}


}
