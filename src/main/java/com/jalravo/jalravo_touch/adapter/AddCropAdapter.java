/*
 * Binds a list of AddCrop items to rows that each hold an image button, a label and an amount
 * field, and formats each row by the selectedFragment string: "Spraying" or "Fertilizer",
 * "Planting", or any other value including null. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag, and refreshes the holder's item and position on every bind. In Planting
 * mode each bind attaches a TextWatcherForWorkArea to the amount field. That watcher parses the
 * typed text and writes it back as the work area of the AddCrop at the holder's position, so the
 * caller's list reflects the edits.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.utility.AddCrop;

import java.util.ArrayList;

public class AddCropAdapter extends ArrayAdapter<AddCrop> {

	/**
	 * Must be an Activity, because getView casts it to get the layout inflater.
	 */
	private Context				context			= null;
	/**
	 * Holds the caller's list itself, so the work areas written by the watcher land in the
	 * caller's AddCrop objects.
	 */
	private ArrayList<AddCrop>	cropArray		= null;
	/**
	 * The watcher created by the latest Planting bind; each such bind replaces it, and the per-row
	 * copy sits in ViewHolder.
	 */
	private TextWatcherForWorkArea workAreaTextWatcher;
	private String selectedFragment;
	
	public AddCropAdapter(final Context context,
						  final ArrayList<AddCrop> objects, String _selectedFragment) {

		// No item list is passed to the base adapter, so its own storage stays empty and getCount
		// and getView read cropArray instead.
		super(context, android.R.layout.simple_list_item_1);

		this.context = context;
		this.cropArray = objects;
		this.selectedFragment = _selectedFragment;
	}
	
	@Override
	public int getCount () {
		return cropArray.size();
	}
	
	public View getView(final int position, View vi, final ViewGroup parent) {

		View view = vi;
		final AddCrop addCropInstance = cropArray.get(position);
		ViewHolder viewHolder = null;
		
		// Views are looked up only when a row is inflated; a recycled row gives them back through
		// the holder saved in its tag.
		if (view == null) {
			
			Activity activity = (Activity) context;
			
			LayoutInflater inflater = activity.getLayoutInflater();
			
			viewHolder = new ViewHolder();
			
			view = inflater.inflate(R.layout.add_crop_row_layout, null);
			
			viewHolder.imgbtnAddCrop = (ImageButton) view.findViewById(R.id.ib_add_crop);
			
			viewHolder.txtAddCrop = (TextView) view.findViewById(R.id.tv_add_crop);
			
			viewHolder.edtAddCrop = (TextView) view.findViewById(R.id.et_add_crop);
			
			view.setTag(viewHolder);
		}
		else {
			
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// These must be set on every bind, because a recycled row may have shown a different item,
		// and the watcher reads holder.position when the text changes.
		viewHolder.tempAddCrop = addCropInstance;
		
		viewHolder.position = position;
		
		viewHolder.imgbtnAddCrop.setTag(addCropInstance);
		
		viewHolder.edtAddCrop.setTag(Integer.valueOf(position));
		
		// The item's id serves as the drawable resource for the button, and in Planting mode
		// comparing it with checked_icon decides whether the field is editable.
		viewHolder.imgbtnAddCrop.setImageResource(addCropInstance.getId());
		
		// Spraying and Fertilizer show the amount read-only and label the row as crop-field
		// (season), for example "Maize-North (Summer)".
		if(selectedFragment != null && (selectedFragment.equals("Spraying") || selectedFragment.equals("Fertilizer")))
		{
			viewHolder.edtAddCrop.setText(addCropInstance.getAmount() + "");
			viewHolder.edtAddCrop.setEnabled(false);
			viewHolder.txtAddCrop.setText(addCropInstance.getCropName()+"-"+addCropInstance.getFieldName()+" ("+addCropInstance.getCropSeason()+")");
		}
		else if(selectedFragment != null && selectedFragment.equals("Planting"))
		{
			// Planting shows the work area, which can be edited only when the row's image is
			// checked_icon, and the label gives the location with its total area followed by " h".
			viewHolder.edtAddCrop.setText(addCropInstance.getLocationWorkArea() + "");
			if(addCropInstance.getId() == R.drawable.checked_icon)
			{
				viewHolder.edtAddCrop.setEnabled(true);
			}
			else
			{
				viewHolder.edtAddCrop.setEnabled(false);
			}
			viewHolder.txtAddCrop.setText(addCropInstance.getLocationName()+" ("+addCropInstance.getLocationTotalArea()+" h)");
		}
		else
		{
			// In any other mode, or with a null mode, the field is made unfocusable instead of
			// disabled, and the label leaves out the season.
			viewHolder.edtAddCrop.setText(addCropInstance.getAmount() + "");
			viewHolder.edtAddCrop.setFocusable(false);
			viewHolder.txtAddCrop.setText(addCropInstance.getCropName()+"-"+addCropInstance.getFieldName());
		}
			
		if(selectedFragment != null && selectedFragment.equals("Planting"))
		{
			// The old watcher is taken off before a new one is added, so a recycled field never
			// stacks watchers bound to rows it showed earlier.
			if (viewHolder.workAreaTextWatcher != null) {
				viewHolder.edtAddCrop.removeTextChangedListener(viewHolder.workAreaTextWatcher);
			}
			workAreaTextWatcher = new TextWatcherForWorkArea(viewHolder, position);
			viewHolder.workAreaTextWatcher = workAreaTextWatcher;
			
			viewHolder.edtAddCrop.addTextChangedListener(workAreaTextWatcher);
		}
		
		return view;
	}
	
	public static class ViewHolder {
		
		public AddCrop	tempAddCrop	= null;
		
		public ImageButton imgbtnAddCrop	= null;
		
		public TextView		txtAddCrop = null;
		
		public TextView		edtAddCrop	= null;
		
		public int			position	= 0;
		
		public TextWatcherForWorkArea workAreaTextWatcher = null;
	}
	
	class TextWatcherForWorkArea implements TextWatcher {
		
		boolean				mEditing;
		
		/**
		 * Holds the position at creation time; afterTextChanged uses holder.position instead.
		 */
		int					currentGroupPosition;
		
		ViewHolder			holder;
		
		public TextWatcherForWorkArea(final ViewHolder _holder, final int _currentGroupPosition) {
			
			holder = _holder;
			currentGroupPosition = _currentGroupPosition;
			mEditing = false;
		}
		
		public synchronized void afterTextChanged(final Editable s) {
			
			double enteredValue = 0;
			
			// Empty text or a lone "." counts as 0, so partial input does not reach parseDouble;
			// "2.5", for example, becomes 2.5.
			if (!s.toString().equals("") && !s.toString().equals(".")) {
				
				enteredValue = Double.parseDouble(s.toString());
			}
			
			// The value goes both to the holder's item and to the list entry at the holder's
			// position, and after a normal bind these are the same object.
			holder.tempAddCrop.setLocationWorkArea(enteredValue);
			
			cropArray.get(holder.position).setLocationWorkArea(enteredValue);
		}
		
		public void beforeTextChanged(final CharSequence s, final int start, final int count,
									  final int after) {

		}

		public synchronized void onTextChanged(final CharSequence s, final int start,
											   final int before, final int count) {

		}
	}
}
