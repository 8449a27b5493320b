/*
 * Shows a searchable list of batch animals with a checkbox on each row; when built in
 * "ReadOnlyMode", the checkboxes are hidden. Two lists work together: arraySearchlist is the full
 * source and refers to the caller's list, while animalList is the adapter's own list of rows.
 * animalList starts as a copy of the caller's list and is later rebuilt by filter from the animals
 * whose ids start with the typed text. Checkbox state lives in each BatchAnimal's isChecked field,
 * and both lists hold the same objects, so ticks survive refiltering. selectDeselectAll and
 * getSelectedList act only on the rows the current filter keeps.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.BatchAnimal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TreatmentAnimalListAdapter  extends BaseAdapter
{
	private Activity context = null;
	private List<BatchAnimal> animalList = null;
	private List<BatchAnimal> arraySearchlist = null;
	private String  selectedFields;

	public static class ViewHolder
	{
			public LinearLayout llAnimalListItem  = null;
			public TextView txtTagNumber  = null;
			public TextView  txtAnimalId = null;
			public CheckBox cbAnimalListItem;
			public BatchAnimal tempAnimal;
			public int position = 0;
				
	}
		
	
	
	public TreatmentAnimalListAdapter(Context _context, List<BatchAnimal> _animalList, String _selectedFields)
	{
		context = (Activity) _context;
		// animalList becomes a fresh list filled with the caller's elements below, while
		// arraySearchlist ends up as the caller's own list, so filter sees later changes made to
		// that list.
		animalList = new ArrayList<BatchAnimal>();
		arraySearchlist = new ArrayList<BatchAnimal>();
		arraySearchlist = _animalList;
		selectedFields = _selectedFields;

		if(_animalList != null)
			animalList.addAll(_animalList);
	}

	
	public void changeAnimalObject(BatchAnimal oldbatchAnimal,BatchAnimal newbatchAnimal)
	{
		// indexOf finds the first element equal to the old animal, and nothing changes when none
		// matches; animalList keeps the old object until the next filter call.
		int index = arraySearchlist.indexOf(oldbatchAnimal);
		if(index != -1)
			arraySearchlist.set(index, newbatchAnimal );
	}
	

	@Override
	public int getCount()
	{
		return animalList != null ? animalList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// position indexes animalList, the filtered rows, not the full search list.
		return (Object)animalList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		BatchAnimal animalInstance = animalList.get(position);
		ViewHolder viewHolder = null;

		if(convertView == null)
		{
			LayoutInflater layoutInflator = context.getLayoutInflater();
			viewHolder = new ViewHolder();

			convertView = layoutInflator.inflate(R.layout.treatment_animal_list_item, null);

			viewHolder.cbAnimalListItem = (CheckBox) convertView.findViewById(R.id.cb_animal_list_item);
			viewHolder.txtAnimalId = (TextView) convertView.findViewById(R.id.txt_animal_id_value);
			viewHolder.txtTagNumber = (TextView) convertView.findViewById(R.id.txt_animal_tag_value);
			viewHolder.llAnimalListItem = (LinearLayout) convertView.findViewById(R.id.ll_treatment_animal_list_item);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}

			viewHolder.tempAnimal = animalInstance;
			// The position is stored on the checkbox on every bind, so after recycling the
			// listener updates the animal the row shows now.
			viewHolder.cbAnimalListItem.setTag(position);
			
			if(selectedFields.equals("ReadOnlyMode"))
			{
				// INVISIBLE keeps the checkbox's space so the id and tag columns line up as in
				// editable mode; no listener is set and the checked state is not refreshed in this
				// branch.
				viewHolder.cbAnimalListItem.setVisibility(View.INVISIBLE);
				viewHolder.txtAnimalId.setText(animalInstance.getAnimalId());
				viewHolder.txtTagNumber.setText(animalInstance.getTag());
			}
			else
			{
		    	  if(viewHolder.cbAnimalListItem != null) {
		    		 
		    	        viewHolder.cbAnimalListItem.setOnClickListener(
			    	        new View.OnClickListener() {
			    	            private int mSelectedPosition;
			    	            
			    	            @Override
			    	            public void onClick(View v){
			    	               CheckBox cb = (CheckBox) v;
			    	               // the tag holds the row's position in animalList
			    	               Integer listPos = (Integer) cb.getTag();

			    	                   // The tick is written to the BatchAnimal object, so it
			    	                   // stays with the animal when filtering moves it to another
			    	                   // row.
			    	                   animalList.get(listPos).isChecked=cb.isChecked();
			    	                   Log.i("AnimalList=", "AnimalList="+animalList.size());
			    	             
			    	            }
			    	        });
	
		    	  } 


				viewHolder.txtAnimalId.setText(animalInstance.getAnimalId());
				viewHolder.txtTagNumber.setText(animalInstance.getTag());
				
				// The checkbox is set from the model on every bind, so a recycled row does not
				// show the previous animal's tick.
				if(animalList.get(position).isChecked)
					viewHolder.cbAnimalListItem.setChecked(true);
				else
					viewHolder.cbAnimalListItem.setChecked(false);
			}

		return convertView;
	}

	public void assignUpdatedListToSearchList(List<BatchAnimal> newList)
	{
		arraySearchlist = newList;
	}
	
	/**
	 * charText must be non-null. Matching is a case-insensitive prefix test on animalId: with
	 * "ab", the ids "AB12" and "abc" stay and "xab" is dropped. An empty string restores every
	 * animal, and a null search list leaves no rows.
	 */
	public void filter(String charText)
	{

	    charText = charText.toLowerCase(Locale.getDefault());
	    animalList.clear();

	    if(charText.length() == 0)
	    {
	    	if(arraySearchlist != null)
	    		animalList.addAll(arraySearchlist);
	    }
	    else
	    {
	    	if(arraySearchlist != null)
	    	{
		        for(BatchAnimal ba : arraySearchlist)
		        {
		            if(ba.getAnimalId().toLowerCase(Locale.getDefault()).startsWith(charText))
		            {
		            	if(animalList != null)
		            		animalList.add(ba);
		            }
		        }
	        }
	    }

	  // Redraws the list after animalList has been rebuilt.
	  notifyDataSetChanged();
	}

	/**
	 * Changes only the animals the current filter shows; animals filtered out keep their ticks.
	 */
	public void selectDeselectAll(boolean isSelected)
	{
		for(int i = 0; i < animalList.size(); i++)
		{
			animalList.get(i).isChecked = isSelected;
		}

		notifyDataSetChanged();
	}

	/**
	 * Collects checked animals from the filtered rows only, so an animal ticked before it was
	 * filtered out is not returned.
	 */
	public List<BatchAnimal> getSelectedList()
	{
		  List<BatchAnimal> tempList = new ArrayList<BatchAnimal>();

		  for(int i = 0; i < animalList.size(); i++)
		  {
			  if(animalList.get(i).isChecked)
			  {
				  tempList.add(animalList.get(i));
			  }
			 
		  }

		  return tempList;
	}
	
	
	public List<BatchAnimal> getAdapterList()
	{
		  List<BatchAnimal> tempList = new ArrayList<BatchAnimal>();

		  // The empty list made above is replaced, so the method returns animalList itself, and
		  // any change a caller makes to it alters the rows shown.
		  tempList = animalList;
		  
		  return tempList;
	}
	
}
