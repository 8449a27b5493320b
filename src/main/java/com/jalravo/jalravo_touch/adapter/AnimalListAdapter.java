/*
 * Lists batch animals with their animal id and tag, an arrow button and an error line, and narrows
 * the list by animal id prefix. The adapter displays the caller's list object directly and keeps a
 * separate copy made at construction. filter clears the displayed list and refills it from that
 * copy, so the caller's list is changed in place. Tapping a row or its arrow serializes the animal
 * with Util.convertObjectToString and passes its record id and that text to HerdModuleActivity for
 * navigation, so the context must be that activity.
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
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.ui.HerdModuleActivity;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnimalListAdapter extends BaseAdapter {

	public static class ViewHolder {
		public LinearLayout llAnimalListItem = null;
		public TextView txtAnimalId = null;
		public TextView txtAnimalTagNo = null; 
		public TextView txtAnimalErrorMsg=null;
		public int position=0;
		public BatchAnimal tempAnimal;
		public ImageButton ibAnimalItemArrow = null;
	}

	private Activity context;
	private List<BatchAnimal> animalList=null;
	private List<BatchAnimal> arraySearchlist=null;
	private String selectedFragment;

	public AnimalListAdapter(Context _context, List<BatchAnimal> _animalList,
			String _selectedFragment) {
		// Construction fails unless the context is an Activity, and both click handlers further
		// cast it to HerdModuleActivity.
		this.context = (Activity)_context;
		animalList = _animalList;
		selectedFragment = _selectedFragment;
		// Snapshot of the starting items. Animals added to the caller's list later are not in it,
		// so the next filter call drops them.
		arraySearchlist= new ArrayList<BatchAnimal>();
		if(_animalList != null) {
			arraySearchlist.addAll(_animalList);
		}
	}

	@Override
	public int getCount() {
		return animalList != null ? animalList.size() : 0;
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
		final BatchAnimal animalInstance = animalList.get(position);		

		ViewHolder viewHolder;

		if (rowView == null) {
			LayoutInflater layoutInflater = context
					.getLayoutInflater();

			viewHolder = new ViewHolder();
			rowView = layoutInflater.inflate(R.layout.animals_list_item, null);
			
			viewHolder.llAnimalListItem = rowView.findViewById(R.id.ll_animal_list_item);	
			viewHolder.txtAnimalId = rowView.findViewById(R.id.txt_animal_id);
			viewHolder.txtAnimalErrorMsg=rowView.findViewById(R.id.txt_animal_error_msg);
			viewHolder.txtAnimalTagNo=rowView.findViewById(R.id.txt_animal_tag_no);
			viewHolder.ibAnimalItemArrow = rowView.findViewById(R.id.ib_animal_item_arrow);

			rowView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		viewHolder.tempAnimal = animalInstance;
		viewHolder.position = position;
		
		// The tag and click listener are replaced on every bind, so a recycled row always opens
		// the animal it currently shows.
		viewHolder.llAnimalListItem.setTag(animalInstance);
		viewHolder.llAnimalListItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BatchAnimal selectedAnimalItem = (BatchAnimal) v.getTag();
				String selectedAnimalDetails = Util.convertObjectToString(selectedAnimalItem);
				Log.e("Animal Frag Item", selectedAnimalDetails + " selected");

				((HerdModuleActivity) context).navigateToNextScreen(
                        v.getId(), selectedAnimalItem.getRecordId(), selectedAnimalDetails, Constants.ApiSelector.ANIMAL);
			}
		});
		
		viewHolder.ibAnimalItemArrow.setTag(animalInstance);
				
		// A transaction status of "0" hides the arrow, keeping its space, and removes the error
		// line. Any other status shows the arrow, and shows the error line only when the message
		// is non-empty.
		if(animalInstance.getTransectionStatus().equals("0")){
			viewHolder.ibAnimalItemArrow.setVisibility(View.INVISIBLE);
			viewHolder.txtAnimalErrorMsg.setVisibility(View.GONE);
		} else {
			viewHolder.ibAnimalItemArrow.setVisibility(View.VISIBLE);
			if(!animalInstance.getErrorMessage().equalsIgnoreCase("")){
				viewHolder.txtAnimalErrorMsg.setVisibility(View.VISIBLE);			
			} else {
				viewHolder.txtAnimalErrorMsg.setVisibility(View.GONE);
			}
				// The text is set even when it is empty, which clears a message left over from a
				// recycled row.
				viewHolder.txtAnimalErrorMsg.setText(animalInstance.getErrorMessage());
		} 
			

		viewHolder.ibAnimalItemArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				BatchAnimal selectedAnimalItem = (BatchAnimal) v.getTag();
				String selectedAnimalDetails = Util.convertObjectToString(selectedAnimalItem);
				Log.e("Animal Frag Item", selectedAnimalDetails + " selected");

				((HerdModuleActivity) AnimalListAdapter.this.context).navigateToNextScreen(
                        v.getId(), selectedAnimalItem.getRecordId(), selectedAnimalDetails, Constants.ApiSelector.ANIMAL);
			}
		});

		viewHolder.txtAnimalId.setText(animalInstance.getAnimalId());
		viewHolder.txtAnimalTagNo.setText(animalInstance.getTag());
		return rowView;
	}

	// Filter Animal ID.
	public void filter(String chartext) {
		// The query and each id are lowercased with the same default locale, so matching ignores
		// case and only checks the start of the id. For example, "ab" keeps "AB12" and "abc" but
		// drops "xab".
		chartext = chartext.toLowerCase(Locale.getDefault());
		animalList.clear();
		// An empty query restores every animal from the snapshot.
		if (chartext.length() == 0) {
			Log.e("ArraySearchList=",""+arraySearchlist.size());
			animalList.addAll(arraySearchlist);
		} 
		else {
			if(arraySearchlist!=null){
				for (BatchAnimal elementDetails : arraySearchlist) {
					if (elementDetails.getAnimalId().toLowerCase(Locale.getDefault()).startsWith(chartext)) {
						animalList.add(elementDetails);
					}
				}
			}
		}
		// Redraws the list from the rebuilt contents.
		notifyDataSetChanged();
	}

}
