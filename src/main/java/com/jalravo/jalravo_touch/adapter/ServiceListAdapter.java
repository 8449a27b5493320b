/*
 * Binds batch service records to rows that show service date and animal id, and reuses row views
 * through a ViewHolder stored as the row tag. Each bind refills the holder with the current record
 * and sets it as the tag of both the row layout and the sync arrow. Their click listeners
 * therefore read the record shown now, not one from before the row was recycled. A click
 * serialises the record with Util.convertObjectToString and passes the view id, service id and
 * that string to the hosting HerdModuleActivity. The arrow and the error text follow the record's
 * transaction status.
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
import com.jalravo.jalravo_touch.entity.BatchService;
import com.jalravo.jalravo_touch.ui.HerdModuleActivity;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter
{
	private Activity context = null;
	private List<BatchService> serviceList = null;
	private String  selectedFragment;
	

	

	public ServiceListAdapter(Context _context, List<BatchService> _serviceList, String _selectedFragment)
	{
		// The context must be a HerdModuleActivity, because it is cast to Activity here for
		// inflation and to HerdModuleActivity when a row is clicked.
		context = (Activity) _context;
		serviceList = _serviceList;
		selectedFragment = _selectedFragment;


	}

	@Override
	public int getCount()
	{
		return serviceList != null ? serviceList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for every position; clicks get the record from the holder in the view tag
		// instead.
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

		BatchService serviceInstance = serviceList.get(position);
		ViewHolder viewHolder = null;

		if(convertView == null)
		{
			LayoutInflater layoutInflator = context.getLayoutInflater();
			viewHolder = new ViewHolder();

			convertView = layoutInflator.inflate(R.layout.service_list_item, null);

			viewHolder.txtServiceAnimalDate= (TextView) convertView.findViewById(R.id.txt_service_list_item_date);
			viewHolder.txtServiceAnimalId = (TextView) convertView.findViewById(R.id.txt_service_list_item_animal);
			viewHolder.llServiceAnimalList = (LinearLayout) convertView.findViewById(R.id.ll_service_animal_list_item);
			viewHolder.ibServiceAnimalSyncIcon = (ImageButton) convertView.findViewById(R.id.ib_service_list_item_arrow);
			viewHolder.txtServiceErrorMsg = (TextView) convertView.findViewById(R.id.txt_service_error_msg);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		viewHolder.tempService = serviceInstance;
		viewHolder.position = position;

		// The holder is set as the tag on every bind because the listener reads holder.tempService
		// only at click time.
		viewHolder.llServiceAnimalList.setTag(viewHolder);
		viewHolder.llServiceAnimalList .setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				ViewHolder holder = (ViewHolder) v.getTag();
				BatchService selectedServiceItem = holder.tempService;
				
				
				String selectedServiceDetails = Util.convertObjectToString(selectedServiceItem);
				Log.e("Service Frag Item", selectedServiceDetails + " selected");
				
				((HerdModuleActivity) context).navigateToNextScreen(v.getId(), selectedServiceItem.getServiceId() , selectedServiceDetails,Constants.ApiSelector.SERVICE);

			}	
			
		});

		
		
		// Status "0" hides the arrow with INVISIBLE, which keeps its layout space, and hides the
		// error text; getTransectionStatus must be non-null.
		if(serviceInstance.getTransectionStatus().equals("0"))
		{
			viewHolder.ibServiceAnimalSyncIcon .setVisibility(View.INVISIBLE);
			viewHolder.txtServiceErrorMsg.setVisibility(View.GONE);
			
		}else{

			viewHolder.ibServiceAnimalSyncIcon .setVisibility(View.VISIBLE);
			// For any other status the error text is shown only when it is non-empty;
			// getErrorMessage must be non-null because equalsIgnoreCase is called on it.
			if(!serviceInstance.getErrorMessage().equalsIgnoreCase(""))
				viewHolder.txtServiceErrorMsg.setVisibility(View.VISIBLE);
			else
				viewHolder.txtServiceErrorMsg.setVisibility(View.GONE);
			// The text is set even when it is hidden, so a recycled row never keeps a previous
			// record's message.
			viewHolder.txtServiceErrorMsg.setText(serviceInstance.getErrorMessage());
		}

		viewHolder.ibServiceAnimalSyncIcon.setTag(viewHolder);
		viewHolder.ibServiceAnimalSyncIcon.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				ViewHolder holder = (ViewHolder) v.getTag();
				BatchService selectedServiceItem = holder.tempService;
				
				
				String selectedServiceDetails = Util.convertObjectToString(selectedServiceItem);
				Log.e("Service Frag Item", selectedServiceDetails + " selected");
				
				((HerdModuleActivity) context).navigateToNextScreen(v.getId(), selectedServiceItem.getServiceId() , selectedServiceDetails,Constants.ApiSelector.SERVICE);


			}
		});

		
		
		
		// Only the part of the service date before the first space is formatted, which drops any
		// time that follows it.
		viewHolder.txtServiceAnimalDate.setText(Util.convertDateInRequiredDisplayFormat(serviceInstance.getServiceDate().split(" ")[0]));
		viewHolder.txtServiceAnimalId.setText(serviceInstance.animalId);
		
		
		return convertView;
	}


	/**
	 * Holds the row's views, found once at inflation, plus the record and position from the latest
	 * bind.
	 */
	public static class ViewHolder
	{
		public BatchService tempService;
		public TextView txtServiceAnimalDate= null;
		public TextView txtServiceErrorMsg = null;
		public TextView  txtServiceAnimalId = null;
		public LinearLayout llServiceAnimalList  = null;
		public int position = 0;
		public ImageButton ibServiceAnimalSyncIcon  = null;
	
	}


}
