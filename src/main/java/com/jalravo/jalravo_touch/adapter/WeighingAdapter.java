/*
 * Binds a cursor over weighing records into the shared service list row, showing the weighing
 * date, the group name and sync state. newView inflates a row and tags it with a holder of its
 * views. bindView reads the current cursor row by column name. The cursor must therefore include
 * the weighing columns and DIARY_GROUP_NAME.
 */
package com.jalravo.jalravo_touch.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.utility.Util;

/**
 * Rows of weighing date, group name and sync status. Clicks are handled by the list's item click
 * listener in WeighingFragment.
 */
public class WeighingAdapter extends CursorAdapter {

	/**
	 * This uses CursorAdapter's boolean autoRequery constructor, unlike the flags constructor in
	 * the other cursor adapters.
	 */
	public WeighingAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflating against the parent without attaching gives correct layout params for a
		// ListView row.
		View view = LayoutInflater.from(context).inflate(R.layout.service_list_item, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.txtDate = (TextView) view.findViewById(R.id.txt_service_list_item_date);
		viewHolder.txtGroup = (TextView) view.findViewById(R.id.txt_service_list_item_animal);
		viewHolder.txtErrorMsg = (TextView) view.findViewById(R.id.txt_service_error_msg);
		viewHolder.ibSyncIcon = (ImageButton) view.findViewById(R.id.ib_service_list_item_arrow);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// The stored date string is converted for display by the utility before it is shown.
		viewHolder.txtDate.setText(Util.localDBTodisplayTrimMonth(cursor.getString(cursor.getColumnIndex("WEIGHING_DATE"))));
		// The group name is read straight from the cursor, so the query feeding this adapter must
		// supply that column.
		viewHolder.txtGroup.setText(cursor.getString(cursor.getColumnIndex("DIARY_GROUP_NAME")));
		String status = cursor.getString(cursor.getColumnIndex("WEIGHING_TRANSECTION_STATUS"));
		String errorMessage = cursor.getString(cursor.getColumnIndex("WEIGHING_ERROR_MESSAGE"));
		// A null message becomes empty so the equals check below is safe.
		errorMessage = errorMessage != null ? errorMessage : "";
		// Status "0" means synced: no arrow, no error.
		if ("0".equals(status)) {
			// INVISIBLE keeps the arrow's space so rows line up, while the error line is removed
			// with GONE.
			viewHolder.ibSyncIcon.setVisibility(View.INVISIBLE);
			viewHolder.txtErrorMsg.setVisibility(View.GONE);
		} else {
			viewHolder.ibSyncIcon.setVisibility(View.VISIBLE);
			// A record that is not synced but has no message shows only the arrow.
			viewHolder.txtErrorMsg.setVisibility(errorMessage.equals("") ? View.GONE : View.VISIBLE);
			viewHolder.txtErrorMsg.setText(errorMessage);
		}
	}

	/**
	 * Caches the views found in newView for each later bindView.
	 */
	static class ViewHolder {
		TextView txtDate, txtGroup, txtErrorMsg;
		ImageButton ibSyncIcon;
	}
}
