/*
 * Binds a cursor over milk report records into the shared service list row, showing the milking
 * date, cows milking and sync state. newView inflates a row and tags it with a holder of its
 * views. bindView reads the current cursor row by column name and fills the holder's views. The
 * cursor must carry every column bindView names.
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
 * Rows of milk report date, cows milking and sync status. Clicks are handled by the list's item
 * click listener in MilkReportActivity, which reads "_id" from getItem.
 */
public class MilkReportsAdapter extends CursorAdapter {

	public MilkReportsAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The row is inflated against the parent without attaching it, which is what CursorAdapter
		// expects from newView.
		View view = LayoutInflater.from(context).inflate(R.layout.service_list_item, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.txtDate = (TextView) view.findViewById(R.id.txt_service_list_item_date);
		// The cows-milking count takes the layout's second column, the one named for the animal in
		// the shared layout.
		viewHolder.txtCowsMilking = (TextView) view.findViewById(R.id.txt_service_list_item_animal);
		viewHolder.txtErrorMsg = (TextView) view.findViewById(R.id.txt_service_error_msg);
		viewHolder.ibSyncIcon = (ImageButton) view.findViewById(R.id.ib_service_list_item_arrow);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// A null date leaves the date column empty instead of failing on split.
		String milkingDate = cursor.getString(cursor.getColumnIndex("MILK_REPORT_MILKING_DATE"));
		// Stored as "MM/dd/yyyy 00:00:00"; only the date part is formatted.
		viewHolder.txtDate.setText(milkingDate != null ? Util.convertDateInRequiredDisplayFormat(milkingDate.split(" ")[0]) : "");
		// The count is shown as the stored string.
		viewHolder.txtCowsMilking.setText(cursor.getString(cursor.getColumnIndex("MILK_REPORT_COWS_MILKING")));
		String status = cursor.getString(cursor.getColumnIndex("MILK_REPORT_TRANSECTION_STATUS"));
		String errorMessage = cursor.getString(cursor.getColumnIndex("MILK_REPORT_ERROR_MESSAGE"));
		// Null becomes empty so the visibility check below compares safely.
		errorMessage = errorMessage != null ? errorMessage : "";
		// A status other than "0", including null, counts as not synced and shows the arrow.
		if ("0".equals(status)) {
			// INVISIBLE rather than GONE keeps the arrow's space, so rows stay aligned.
			viewHolder.ibSyncIcon.setVisibility(View.INVISIBLE);
			viewHolder.txtErrorMsg.setVisibility(View.GONE);
		} else {
			viewHolder.ibSyncIcon.setVisibility(View.VISIBLE);
			// The error line appears only when text exists; an unsynced record without an error
			// shows just the arrow.
			viewHolder.txtErrorMsg.setVisibility(errorMessage.equals("") ? View.GONE : View.VISIBLE);
			viewHolder.txtErrorMsg.setText(errorMessage);
		}
	}

	/**
	 * Caches the row's views between newView and bindView.
	 */
	static class ViewHolder {
		TextView txtDate, txtCowsMilking, txtErrorMsg;
		ImageButton ibSyncIcon;
	}
}
