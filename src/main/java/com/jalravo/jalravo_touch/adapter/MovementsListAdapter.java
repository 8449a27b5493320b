/*
 * Shows herd movements as rows of date, animal count and direction. getView binds each row and
 * stores the movement in a holder that is also set as the tag of the row layout and the arrow
 * button. Either click reads the movement back from that tag and hands its id, its serialized form
 * and an in or out selector to the hosting HerdModuleActivity. The sync status decides whether the
 * arrow and the error line show.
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
import com.jalravo.jalravo_touch.entity.BatchMovement;
import com.jalravo.jalravo_touch.ui.HerdModuleActivity;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.List;

/**
 * Shows movements as rows of date, number of animals and direction. Type "0" is a movement in
 * (purchase date), "1" a movement out (sale date).
 */
public class MovementsListAdapter extends BaseAdapter
{
	private Activity context = null;
	private List<BatchMovement> movementList = null;
	private String selectedFragment;

	public MovementsListAdapter(Context _context, List<BatchMovement> _movementList, String _selectedFragment)
	{
		// The context is cast at construction, so passing a non-Activity fails here; the click
		// handler further needs it to be a HerdModuleActivity.
		context = (Activity) _context;
		movementList = _movementList;
		selectedFragment = _selectedFragment;
	}

	@Override
	public int getCount()
	{
		// A null list shows no rows instead of failing.
		return movementList != null ? movementList.size() : 0;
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
		// The movement is read before any inflation so the same instance fills the holder and
		// every column below.
		BatchMovement movementInstance = movementList.get(position);
		ViewHolder viewHolder = null;

		if(convertView == null)
		{
			LayoutInflater layoutInflator = context.getLayoutInflater();
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the row's root layout params from the XML are not
			// applied.
			convertView = layoutInflator.inflate(R.layout.treatments_and_movements_list_item, null);
			viewHolder.llMovementItem = (LinearLayout) convertView.findViewById(R.id.ll_treatment_and_movement_item);
			viewHolder.txtMovementDate = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_first_coloum);
			viewHolder.txtMovementAnimalNos = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_second_coloum);
			viewHolder.txtMovementDirection = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_third_coloum);
			viewHolder.txtMovementErrorMsg = (TextView) convertView.findViewById(R.id.txt_treatment_and_movement_error_msg);
			viewHolder.ibMovementSyncIcon = (ImageButton) convertView.findViewById(R.id.ib_treatment_item_arrow);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// The holder is rebound on every call, so a recycled row's click opens the movement now
		// shown, not the one it first held.
		viewHolder.tempMovement = movementInstance;
		viewHolder.position = position;

		// The listener reads the movement from the clicked view's tag, not from the enclosing
		// call, so it always follows the holder's current binding.
		View.OnClickListener openListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ViewHolder holder = (ViewHolder) v.getTag();
				BatchMovement selectedMovementItem = holder.tempMovement;
				String selectedMovementDetails = Util.convertObjectToString(selectedMovementItem);
				Log.e("Movement Frag Item", selectedMovementDetails + " selected");
				((HerdModuleActivity) context).navigateToNextScreen(v.getId(), selectedMovementItem.getMovementRecordId(), selectedMovementDetails,
						"0".equals(selectedMovementItem.getMovementType()) ? Constants.ApiSelector.MOVEMENT_IN : Constants.ApiSelector.MOVEMENT_OUT);
			}
		};
		// The row and the arrow both carry the holder, so either tap opens the same movement;
		// v.getId() tells the host which of them was pressed.
		viewHolder.llMovementItem.setTag(viewHolder);
		viewHolder.llMovementItem.setOnClickListener(openListener);
		viewHolder.ibMovementSyncIcon.setTag(viewHolder);
		viewHolder.ibMovementSyncIcon.setOnClickListener(openListener);

		// Status "0" hides the arrow and error; any other status, including null, shows the arrow.
		if("0".equals(movementInstance.getTransectionStatus()))
		{
			viewHolder.ibMovementSyncIcon.setVisibility(View.INVISIBLE);
			viewHolder.txtMovementErrorMsg.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.ibMovementSyncIcon.setVisibility(View.VISIBLE);
			// Null becomes empty so the equals check is safe; the error line shows only when text
			// exists.
			String errorMessage = movementInstance.getErrorMessage() != null ? movementInstance.getErrorMessage() : "";
			viewHolder.txtMovementErrorMsg.setVisibility(errorMessage.equals("") ? View.GONE : View.VISIBLE);
			viewHolder.txtMovementErrorMsg.setText(errorMessage);
		}

		// Only type "0" is a movement in; any other value, including null, is shown as out and
		// uses the sale date.
		boolean isMovementIn = "0".equals(movementInstance.getMovementType());
		String movementDate = isMovementIn ? movementInstance.getPurchaseDate() : movementInstance.getSaleDate();
		// Only the part before the first space is formatted; for "MM/dd/yyyy 00:00:00" that is
		// "MM/dd/yyyy", and a missing date shows as empty.
		viewHolder.txtMovementDate.setText(movementDate != null ? Util.convertDateInRequiredDisplayFormat(movementDate.split(" ")[0]) : "");
		// The count is the size of the animal list, or 0 when there is none; String.valueOf stops
		// setText from reading the int as a resource id.
		viewHolder.txtMovementAnimalNos.setText(String.valueOf(movementInstance.getAnimals() != null ? movementInstance.getAnimals().size() : 0));
		// These are string resource ids, so setText(int) looks up the localized text.
		viewHolder.txtMovementDirection.setText(isMovementIn ? R.string.herd_movement_direction_in : R.string.herd_movement_direction_out);
		return convertView;
	}

	/**
	 * The holder doubles as the click payload, carrying the bound movement along with the row's
	 * views.
	 */
	public static class ViewHolder
	{
		public BatchMovement tempMovement;
		public LinearLayout llMovementItem = null;
		public TextView txtMovementDate = null;
		public TextView txtMovementAnimalNos = null;
		public TextView txtMovementDirection = null;
		public TextView txtMovementErrorMsg = null;
		public ImageButton ibMovementSyncIcon = null;
		public int position = 0;
	}
}
