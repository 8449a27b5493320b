/*
 * Lists either bulls, when isSireSelected is true, or batch animals, each row with a radio button,
 * and keeps single selection by hand because the buttons share no RadioGroup. Selection lives in
 * each item's isChecked flag and in two remembered buttons with their positions: one found checked
 * while binding and one last clicked. A click unchecks both of those, marks the tapped item, and
 * stores its id, name and, for animals, mapping id. getItem returns null, so callers read the
 * choice through the three getters.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.AnimalBullModel;
import com.jalravo.jalravo_touch.entity.BatchAnimal;

import java.util.ArrayList;

public class AnimalDamSireSelectionAdapter extends BaseAdapter {
	/**
	 * The button and position of the last click; the position stays -1 until the first click.
	 */
	private  RadioButton  mSelectedRB;
	private  int mSelectedPosition = -1;
	private final Context context;
	/**
	 * Set while binding a row whose item is already checked, and cleared by the next click once it
	 * has been unchecked.
	 */
	private RadioButton radBtnDamSireAlreadySelect = null;
	private int alreadySelectedPosition = -1;
	private ArrayList<AnimalBullModel> bullList;
	private ArrayList<BatchAnimal> animalList;
	private boolean isSireSelected;
	/**
	 * These start empty and change only when a checked item is bound or a row is clicked; in sire
	 * mode the mapping id is never written.
	 */
	private String selectedBullOrAnimalId = "", selectedBullOrAnimalMappingId = "", selectedBullOrAnimalName = "";
	
	public AnimalDamSireSelectionAdapter(Context _context, 
			 ArrayList<AnimalBullModel> _bullList,
			 ArrayList<BatchAnimal> _animalList, 
			 boolean _isSireSelected)
	{
		this.context = _context;
		this.bullList = _bullList;
		this.animalList = _animalList;
		this.isSireSelected = _isSireSelected;
	}

	@Override
	public int getCount() {
		// A null list for the current mode gives zero rows instead of an exception.
		int temp = 0;
		if(isSireSelected)
		{
			if(bullList != null)
				temp = bullList.size();
		}
		else
		{
			if(animalList != null)
				temp = animalList.size();
		}
		return temp;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public static class ViewHolder {
		
		LinearLayout llDamSireTag;
		LinearLayout llDamSireDob;
		TextView txtDamSireAnimalId;
		TextView txtDamSireTag;
		TextView txtDamSireDob;
		TextView txtDamSireBreed = null;
		RadioButton radBtnDamSireSelect = null;
	}
	
	@Override
	public View getView(final int position, View vi, final ViewGroup parent) {
		AnimalBullModel bullInstance = null;
		BatchAnimal animalInstance = null;
		
			// Only the list for the current mode is read; the other instance stays null and is
			// never used in this bind.
			if(isSireSelected)
			{
				
				bullInstance = bullList.get(position);
			}
			else
			{
				animalInstance = animalList.get(position);
			}
			ViewHolder viewHolder = null;
			if (vi == null) { 
					Activity activity = (Activity) context;
					
					LayoutInflater inflater = activity.getLayoutInflater();
					
					viewHolder = new ViewHolder();
					
					vi = inflater.inflate(R.layout.animal_dam_sire_list_item_row, null);
					
					viewHolder.txtDamSireAnimalId = (TextView) vi.findViewById(R.id.txt_dam_sire_animalId);
					
					viewHolder.txtDamSireTag = (TextView) vi.findViewById(R.id.txt_dam_sire_tag);
					viewHolder.llDamSireTag = (LinearLayout) vi.findViewById(R.id.ll_dam_sire_tag);
					
					viewHolder.txtDamSireDob = (TextView) vi.findViewById(R.id.txt_dam_sire_dob);
					viewHolder.llDamSireDob = (LinearLayout) vi.findViewById(R.id.ll_dam_sire_dob);
					
					viewHolder.txtDamSireBreed = (TextView) vi.findViewById(R.id.txt_dam_sire_breed);
					
					viewHolder.radBtnDamSireSelect = (RadioButton) vi.findViewById(R.id.radBtn_dam_sire_select);
					vi.setTag(viewHolder);
				}
				else {
					
					viewHolder = (ViewHolder) vi.getTag();
				}
			
			if(isSireSelected)
			{
				viewHolder.txtDamSireAnimalId.setText(bullInstance.getBullCode());
				
				// Bulls have no tag or date of birth, so those rows are hidden, and the animal
				// branch makes them visible again on recycled rows.
				viewHolder.llDamSireTag.setVisibility(View.GONE);
				viewHolder.llDamSireDob.setVisibility(View.GONE);
				
				// Bulls have no breed, so the bull name is shown in the breed field
				viewHolder.txtDamSireBreed.setText(bullInstance.getBullName());
				viewHolder.radBtnDamSireSelect.setTag(bullInstance);
				// Binding a checked item records its button and position, which lets a later click
				// uncheck it, and restores the stored selection after scrolling.
				if(bullInstance.isChecked)
				{
					viewHolder.radBtnDamSireSelect.setChecked(true);
					radBtnDamSireAlreadySelect = viewHolder.radBtnDamSireSelect;
					alreadySelectedPosition = position;
					selectedBullOrAnimalId = bullInstance.getBullId();
					selectedBullOrAnimalName = bullInstance.getBullName();
				}
				else
					viewHolder.radBtnDamSireSelect.setChecked(false);
			}
			else
			{				
				viewHolder.txtDamSireAnimalId.setText(animalList.get(position).getAnimalId());
				viewHolder.txtDamSireTag.setText(animalList.get(position).getTag());
				
				viewHolder.llDamSireDob.setVisibility(View.VISIBLE);
				viewHolder.llDamSireTag.setVisibility(View.VISIBLE);
				
				// Only the text before the first space of the date of birth is shown.
				viewHolder.txtDamSireDob.setText(animalList.get(position).getDOB().split(" ")[0]);
				viewHolder.txtDamSireBreed.setText(animalList.get(position).getBreed());
				// The item travels on the button's tag, so the click handler reaches it without
				// looking up a position.
				viewHolder.radBtnDamSireSelect.setTag(animalInstance);
				
				if(animalInstance.isChecked)
				{
					viewHolder.radBtnDamSireSelect.setChecked(true);
					radBtnDamSireAlreadySelect = viewHolder.radBtnDamSireSelect;
					alreadySelectedPosition = position;
					selectedBullOrAnimalMappingId = animalInstance.getRecordMappingId();
					selectedBullOrAnimalId = animalInstance.getRecordId();
					selectedBullOrAnimalName = animalInstance.getTag();
				}
				else
					viewHolder.radBtnDamSireSelect.setChecked(false);
			}

			if(viewHolder.radBtnDamSireSelect != null) {
				// A new listener is set on every bind so that it captures this row's position.
				viewHolder.radBtnDamSireSelect.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Clicking a different row unchecks the previously clicked button and
						// clears that item's flag. Example: item 2 is bound checked, then a click
						// on row 5 skips this step because nothing was clicked yet, marks item 5
						// and clears item 2 through the bound button; a later click on row 3
						// clears item 5 here.
						if (position != mSelectedPosition && mSelectedRB != null){
					        mSelectedRB.setChecked(false);
					        if(isSireSelected)
					        	bullList.get(mSelectedPosition).isChecked = false;
					        else
					        	animalList.get(mSelectedPosition).isChecked = false;
					    }
						if(isSireSelected)
						{
							((AnimalBullModel) ((RadioButton) v).getTag()).isChecked = true;
							
							// The button found checked during binding is unchecked once and set to
							// null, so this happens again only after another bind finds a checked
							// item.
							if(radBtnDamSireAlreadySelect != null)
							{
								radBtnDamSireAlreadySelect.setChecked(false);
								radBtnDamSireAlreadySelect = null;
								bullList.get(alreadySelectedPosition).isChecked = false;
							}
							selectedBullOrAnimalId = ((AnimalBullModel) ((RadioButton) v).getTag()).getBullId();
							selectedBullOrAnimalName = ((AnimalBullModel) ((RadioButton) v).getTag()).getBullName();
							
							Log.e("Selected animal Name-->", selectedBullOrAnimalName);
							Log.e("Selected animal id-->", selectedBullOrAnimalId);
						}
						else
						{
							((BatchAnimal) ((RadioButton) v).getTag()).isChecked = true;
							
							if(radBtnDamSireAlreadySelect != null)
							{
								radBtnDamSireAlreadySelect.setChecked(false);
								radBtnDamSireAlreadySelect = null;
								animalList.get(alreadySelectedPosition).isChecked = false;
							}
							
							selectedBullOrAnimalMappingId = ((BatchAnimal) ((RadioButton) v).getTag()).getRecordMappingId();
							selectedBullOrAnimalId = ((BatchAnimal) ((RadioButton) v).getTag()).getRecordId();
							selectedBullOrAnimalName = ((BatchAnimal) ((RadioButton) v).getTag()).getTag();
							
							Log.e("Selected animal Name-->", selectedBullOrAnimalName);
							Log.e("Selected animal id-->", selectedBullOrAnimalId);
							Log.e("Selected animal mapping id-->", selectedBullOrAnimalMappingId);
						}
						
						// Remembered so that the next click on another row can undo this
						// selection.
						mSelectedPosition = position;
						mSelectedRB = (RadioButton)v;
					}
				});
			}

		return vi;
	}

	/**
	 * Returns the value as of the latest bind or click, or an empty string if neither has set it.
	 */
	public String getSelectedBullOrAnimalId() {
		return selectedBullOrAnimalId;
	}

	public String getSelectedBullOrAnimalMappingId() {
		return selectedBullOrAnimalMappingId;
	}

	public String getSelectedBullOrAnimalName() {
		return selectedBullOrAnimalName;
	}
}
