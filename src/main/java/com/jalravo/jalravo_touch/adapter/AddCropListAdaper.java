/*
 * Shows a list of strings, one per row, in the single TextView of crops_list_item_layout. Recycled
 * rows are reused through a ViewHolder kept in the view's tag, and the row count comes from the
 * list passed in rather than from ArrayAdapter's own storage.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;

import java.util.ArrayList;

public class AddCropListAdaper extends ArrayAdapter<String> {

	private Context				context				= null;
	private ArrayList<String>	cropArrayDetails	= null;

	public AddCropListAdaper(final Context context, final ArrayList<String> objects) {

		// The strings are not handed to the base adapter, which is why getCount reads
		// cropArrayDetails.
		super(context, android.R.layout.simple_list_item_1);

		this.context = context;
		this.cropArrayDetails = objects;
	}

	@Override
	public int getCount() {
		return cropArrayDetails.size();
	}

	@Override
	public View getView(final int position, View vi, final ViewGroup parent) {

		View view = vi;
		
		final String addCropInstance = cropArrayDetails.get(position);
		
		ViewHolder viewHolder = null;

		// The layout is inflated, and the TextView looked up, only for a new row; a recycled row
		// returns its cached holder from the tag.
		if (view == null) {

			Activity activity = (Activity) context;

			LayoutInflater inflater = activity.getLayoutInflater();

			viewHolder = new ViewHolder();

			view = inflater.inflate(R.layout.crops_list_item_layout, null);

			viewHolder.txtAddCropDetails = (TextView) view.findViewById(R.id.tv_add_crop_details);

			view.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) view.getTag();
		}
		
		viewHolder.position = position;

		viewHolder.txtAddCropDetails.setText(addCropInstance);

		return view;
	}

	public static class ViewHolder {

		public TextView txtAddCropDetails = null;

		public int position = 0;
	}
}
