/*
 * Lists approved chemicals by product name and PCS number, and narrows them by product-name
 * prefix. It displays the caller's list object and keeps a copy taken at construction;
 * filterByChemicalName clears the displayed list and rebuilds it from that copy, so the caller's
 * list changes in place. No click handling is set here. Instead, each row layout is tagged with
 * its holder, so other code can read the chemical and position of a tapped row.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.ApprovedChemicalModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApprovedChemicalListAdapter extends BaseAdapter {

	public static class ViewHolder {
		public LinearLayout llCreatePurchaseItemApprovedChemListItem = null;
		public TextView txtCreatePurchaseItemApprovedChemListName = null;
		public TextView txtCreatePurchaseItemApprovedChemListPCS=null;
		public int position=0;
		public ApprovedChemicalModel tempApprovedChemical=null;
	}

	private Activity context;
	private List<ApprovedChemicalModel> approvedChemicalModelList=null;
	private List<ApprovedChemicalModel> approvedChemicalModelSearchList=null;

	/**
	 * Creates the adapter for the given activity context and chemical list.
	 * @param _context
	 * @param approvedChemicalList
	 * @param object
	 */
	public ApprovedChemicalListAdapter(Context _context, List<ApprovedChemicalModel> approvedChemicalList,
			Object object) {
		this.context = (Activity)_context;
		approvedChemicalModelList = approvedChemicalList;

		// Items added to the caller's list after construction are missing from this copy, so the
		// next filter drops them.
		approvedChemicalModelSearchList= new ArrayList<ApprovedChemicalModel>();
		if(approvedChemicalList != null) {
			approvedChemicalModelSearchList.addAll(approvedChemicalList);
		}
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return approvedChemicalModelList != null ? approvedChemicalModelList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {

		final ApprovedChemicalModel approvedChemicalItem = approvedChemicalModelList.get(position);

		ViewHolder viewHolder;

		if (rowView == null) {
			LayoutInflater layoutInflater = context.getLayoutInflater();

			// create the row and all components.
			viewHolder = new ViewHolder();
			rowView = layoutInflater.inflate(R.layout.approved_chemical_list_item_row, null);


			viewHolder.llCreatePurchaseItemApprovedChemListItem = rowView.findViewById(R.id.ll_approved_chemical_list_item_row);	
			viewHolder.txtCreatePurchaseItemApprovedChemListName = rowView.findViewById(R.id.txt_approved_chemical_list_item_row_name);
			viewHolder.txtCreatePurchaseItemApprovedChemListPCS=rowView.findViewById(R.id.txt_approved_chemical_list_item_row_pcs);

			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		// initialize the row data.
		viewHolder.tempApprovedChemical = approvedChemicalItem;
		viewHolder.position = position;
		// The layout's tag is the holder, not the model. tempApprovedChemical and position are
		// refreshed on every bind, so a recycled row reports the item it now shows.
		viewHolder.llCreatePurchaseItemApprovedChemListItem.setTag(viewHolder);
		viewHolder.txtCreatePurchaseItemApprovedChemListName.setText(approvedChemicalModelList.get(position).getProductName());
		viewHolder.txtCreatePurchaseItemApprovedChemListPCS.setText(approvedChemicalModelList.get(position).getPCSNumber());
		return rowView;
	}

	/**
	 * filterByChemicalName is used to get the filtered List based on search functionality.
	 * @param charctext
	 */
	public void filterByChemicalName(String charctext) {
		// Both the query and each product name are lowercased with the default locale, so the
		// match ignores case but checks only the start of the name. For example, "ur" keeps "Urea
		// 46" but drops "Pure".
		charctext = charctext.toLowerCase(Locale.getDefault());
		approvedChemicalModelList.clear();
		// An empty query restores every chemical from the copy.
		if (charctext.length() == 0) {
			Log.e("ArraySearchList=",""+approvedChemicalModelSearchList.size());
			approvedChemicalModelList.addAll(approvedChemicalModelSearchList);
		} 
		else {
			if(approvedChemicalModelSearchList != null){
				for (ApprovedChemicalModel elementDetails : approvedChemicalModelSearchList) {
					if (elementDetails.getProductName().toLowerCase(Locale.getDefault()).startsWith(charctext)) {
						approvedChemicalModelList.add(elementDetails);
					}
				}				
			}
		}
		notifyDataSetChanged();
	}
}
