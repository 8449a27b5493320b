/*
 * Feeds an expandable list with planting records, loaded once from PlantingListDataCreator at
 * construction. Each group is a pair: its first value is the section title shown in the header,
 * and its second is the list of Composer records under it. A child row shows the record's
 * speciality name and a sync indicator. Tapping the name passes the record id and its details text
 * to CropingModuleActivity for navigation, so the context must be that activity.
 */
package com.jalravo.jalravo_touch.adapter;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.ui.CropingModuleActivity;
import com.jalravo.jalravo_touch.utility.Composer;
import com.jalravo.jalravo_touch.utility.PlantingListDataCreator;

import java.util.List;

/**
 * Expandable list of planting records grouped by section title.
 */
public class ExpandableListDemoAdapter extends BaseExpandableListAdapter {

	private List<Pair<String, List<Composer>>> all;
	private Context mContext;
	private String selectedFragment=null;

	class PlantingListViewHolder {	
		TextView txtName = null;
		ImageButton ibSyncIndicator = null;
		Composer comp= null;
	}

	/**
	 * Leaves the data list and context unset, so the counts and views need the two-argument
	 * constructor.
	 */
	public ExpandableListDemoAdapter() {

	}

	public ExpandableListDemoAdapter(Context context, String _selectedFragment) {
		this.all = PlantingListDataCreator.getAllPlantingData();
		mContext = context;
		this.selectedFragment=_selectedFragment;
	}

	@Override
	public int getGroupCount() {
		return all.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return all.get(groupPosition).second.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return all.get(groupPosition).first;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return all.get(groupPosition).second.get(childPosition); 
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child reports id 0, and hasStableIds returns false to match.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
		String strSectionTitle = (String)getGroup(groupPosition);

		// A header is inflated only when none is recycled, but its title is set on every call.
		if (view  == null) {		
			LayoutInflater li = (LayoutInflater)mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			view = li.inflate(R.layout.crop_records_header, null);			
		}

		TextView sectionTitle = view.findViewById(R.id.header); 

		sectionTitle.setText(strSectionTitle);

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View rowView, ViewGroup viewGroup) {
		final Composer child = (Composer)getChild(groupPosition, childPosition);

		PlantingListViewHolder viewHolder;

		if (rowView == null) {
			LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			viewHolder = new PlantingListViewHolder();
			rowView = layoutInflater.inflate(R.layout.demo_exp_list_child, null);

			// The holder stores the record shown in the row and is also the name view's tag, which
			// is how the click listener finds the record. comp is refreshed in the reuse branch as
			// well, so a recycled row opens the record it now shows.
			viewHolder.comp=child;
			viewHolder.txtName = rowView.findViewById(R.id.lName);
			viewHolder.ibSyncIndicator = rowView.findViewById(R.id.ib_sync_data);

			rowView.setTag(viewHolder);
			viewHolder.txtName.setTag(viewHolder);
		} else {
			viewHolder = (PlantingListViewHolder) rowView.getTag();
			viewHolder.comp=child;
		}

		// A null name sets empty text, so a recycled row does not keep the previous name.
		if(child.getSpecialityName()!= null){
			viewHolder.txtName.setText(child.getSpecialityName());
		}else{
			viewHolder.txtName.setText("");
		}


		// A sync status of 0 hides the indicator but keeps its space in the layout, and any other
		// value shows it.
		if(child.getSyncStatus() == 0)
			viewHolder.ibSyncIndicator.setVisibility(View.INVISIBLE);
		else
			viewHolder.ibSyncIndicator.setVisibility(View.VISIBLE);

		viewHolder.txtName.setOnClickListener(new View.OnClickListener() {			
			

			@Override
			public void onClick(View v) {
				PlantingListViewHolder temp =(PlantingListViewHolder) v.getTag();
				String selectedRecordDetails = temp.comp.getRecordDetailsData();

				Log.e("Dashboard Frag Item", selectedRecordDetails + " selected");

				((CropingModuleActivity) mContext).navigateToNextScreen(
						v.getId(), temp.comp.getRecordID(), selectedRecordDetails);
			}
		});
		return rowView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable through the list; taps are handled only by the name view's
		// own listener.
		return false;
	}

}
