/*
 * Shows treatments as rows of date, animal count and reason. The constructor looks up one reason
 * name per treatment and stores the names in a list aligned by index with the treatment list.
 * getView then reads the name at the row's position. Each row and its arrow carry a holder with
 * the bound treatment, so a click passes that treatment's id and serialized form to
 * HerdModuleActivity with the treatment selector.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchTreatment;
import com.jalravo.jalravo_touch.ui.HerdModuleActivity;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows treatments as rows of date, number of animals and reason. Tapping a row or its arrow opens
 * that treatment through HerdModuleActivity.
 */
public class TreatmentListAdapter extends BaseAdapter
{
	private Activity context = null;
	private List<BatchTreatment> treatmentList = null;
	/**
	 * Holds one reason name per treatment, at the same index as treatmentList.
	 */
	private List<String> reasonNames = new ArrayList<String>();
	private String selectedFragment;

	/**
	 * Built off the UI thread (TreatmentFragment's doInBackground), so the reason names of the
	 * first product of each treatment are looked up here once.
	 */
	public TreatmentListAdapter(Context _context, List<BatchTreatment> _treatmentList, String _selectedFragment)
	{
		context = (Activity) _context;
		treatmentList = _treatmentList;
		selectedFragment = _selectedFragment;
		// With a null list or context no names are looked up; getView then shows an empty reason
		// for every row.
		if (treatmentList != null && context != null) {
			for (BatchTreatment treatment : treatmentList) {
				// Stays empty when the treatment has no products, no reason id on its first
				// product, or no matching reason row.
				String reasonName = "";
				// Only the first product's reason is used; reasons of other products in the same
				// treatment are not shown.
				if (treatment.getInventoryList() != null && treatment.getInventoryList().size() > 0
						&& treatment.getInventoryList().get(0).getProductReasonId() != null) {
					// Queries the master reason table for REASON_NAME where REASON_ID equals the
					// first product's reason id.
					Cursor cursor = HelperClassForAllDBTables.getCursorFromDBTable(context.getApplicationContext(), "MasterReasonModelsTable",
							new String[]{"REASON_NAME"}, "REASON_ID=?",
							new String[]{treatment.getInventoryList().get(0).getProductReasonId()}, null, null, null);
					// If several rows match, only the first is read.
					if (cursor.moveToFirst()) {
						reasonName = cursor.getString(0);
					}
					// The cursor is closed after every lookup, whether or not a row was found.
					HelperClassForAllDBTables.closeCursorInstance(cursor);
				}
				// A name is added for every treatment, even an empty one, so index i always
				// belongs to treatment i.
				reasonNames.add(reasonName);
			}
		}
	}

	@Override
	public int getCount()
	{
		// A null list yields zero rows.
		return treatmentList != null ? treatmentList.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The treatment is read before inflation so the holder and every column use the same
		// instance.
		BatchTreatment treatmentInstance = treatmentList.get(position);
		ViewHolder viewHolder = null;

		if(convertView == null)
		{
			LayoutInflater layoutInflator = context.getLayoutInflater();
			viewHolder = new ViewHolder();
			// A new row is inflated with no parent only when the ListView has none to recycle.
			convertView = layoutInflator.inflate(R.layout.treatments_and_movements_list_item, null);
			viewHolder.llTreatmentItem = (LinearLayout) convertView.findViewById(R.id.ll_treatment_and_movement_item);
			viewHolder.txtTreatmentDate = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_first_coloum);
			viewHolder.txtTreatmentAnimalNos = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_second_coloum);
			viewHolder.txtTreatmentReason = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_third_coloum);
			viewHolder.txtTreatmentErrorMsg = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_error_msg);
			viewHolder.ibTreatmentSyncIcon = (ImageButton) convertView.findViewById(R.id.ib_treatment_item_arrow);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// The holder is rebound on each call, so a recycled row opens the treatment it currently
		// shows.
		viewHolder.tempTreatment = treatmentInstance;
		viewHolder.position = position;

		// Both the row and the arrow carry the holder, so either click opens the bound treatment.
		View.OnClickListener openListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The treatment comes from the clicked view's tag, which both the row and the
				// arrow share.
				ViewHolder holder = (ViewHolder) v.getTag();
				BatchTreatment selectedTreatmentItem = holder.tempTreatment;
				String selectedTreatmentDetails = Util.convertObjectToString(selectedTreatmentItem);
				Log.e("Treatment Frag Item", selectedTreatmentDetails + " selected");
				((HerdModuleActivity) context).navigateToNextScreen(v.getId(), selectedTreatmentItem.getTreatmentRecordId(), selectedTreatmentDetails, Constants.ApiSelector.TREATMENT);
			}
		};
		viewHolder.llTreatmentItem.setTag(viewHolder);
		viewHolder.llTreatmentItem.setOnClickListener(openListener);
		viewHolder.ibTreatmentSyncIcon.setTag(viewHolder);
		viewHolder.ibTreatmentSyncIcon.setOnClickListener(openListener);

		// Status "0" hides the sync icon and the error text.
		if("0".equals(treatmentInstance.getTransectionStatus()))
		{
			viewHolder.ibTreatmentSyncIcon.setVisibility(View.INVISIBLE);
			viewHolder.txtTreatmentErrorMsg.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.ibTreatmentSyncIcon.setVisibility(View.VISIBLE);
			// Null becomes empty; the error line shows only when the message has text.
			String errorMessage = treatmentInstance.getErrorMessage() != null ? treatmentInstance.getErrorMessage() : "";
			viewHolder.txtTreatmentErrorMsg.setVisibility(errorMessage.equals("") ? View.GONE : View.VISIBLE);
			viewHolder.txtTreatmentErrorMsg.setText(errorMessage);
		}

		// The treatment date is split without a null check, so every treatment needs a date
		// string; for "MM/dd/yyyy 00:00:00" only "MM/dd/yyyy" is formatted.
		viewHolder.txtTreatmentDate.setText(Util.convertDateInRequiredDisplayFormat(treatmentInstance.getTreatmentDate().split(" ")[0]));
		// The animal count is the size of the animal list, or 0 when there is none, converted to
		// text so setText does not treat it as a resource id.
		viewHolder.txtTreatmentAnimalNos.setText(String.valueOf(treatmentInstance.getAnimals() != null ? treatmentInstance.getAnimals().size() : 0));
		// The bounds check shows an empty reason if the list has grown past the names gathered in
		// the constructor.
		viewHolder.txtTreatmentReason.setText(position < reasonNames.size() ? reasonNames.get(position) : "");
		return convertView;
	}

	/**
	 * The holder is also the click payload, carrying the bound treatment.
	 */
	public static class ViewHolder
	{
		public BatchTreatment tempTreatment;
		public LinearLayout llTreatmentItem = null;
		public TextView txtTreatmentDate = null;
		public TextView txtTreatmentAnimalNos = null;
		public TextView txtTreatmentReason = null;
		public TextView txtTreatmentErrorMsg = null;
		public ImageButton ibTreatmentSyncIcon = null;
		public int position = 0;
	}
}
