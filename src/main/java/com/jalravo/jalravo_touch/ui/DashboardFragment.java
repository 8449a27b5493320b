/*
 * Builds the dashboard tiles for the crop, herd and inventory modules and opens the matching
 * module screen when a tile is tapped. The herd and crop tiles are greyed out and disabled unless
 * their flags in the shared preferences file are true, and a missing flag counts as false. Each
 * module is started for a result from this fragment. When a module returns RESULT_OK with a
 * non-null intent, onActivityResult closes the hosting dashboard activity.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravo.jalravo_touch.R;

public class DashboardFragment extends Fragment implements View.OnClickListener {
	private SharedPreferences sharedPreFile;
	private Context mContext;
	private SharedPreferences.Editor mEdit;
	private DashBoardActivity mActivity;
	private ImageView ibDashboardFragCrop, ibDashboardFragHerd, ibDashboardFragInventory;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to a DashBoardActivity; any other host
		// throws ClassCastException here.
		mActivity = (DashBoardActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This is the same preferences file that the crop screens read, so the module flags and
		// the refresh flag live in one place.
		sharedPreFile = getActivity().getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
		mEdit = sharedPreFile.edit();
		mContext = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.frag_dashboard, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		ibDashboardFragCrop=(ImageView)view.findViewById(R.id.ib_dashboard_frag_crop);
		ibDashboardFragHerd=(ImageView)view.findViewById(R.id.ib_dashboard_frag_herd);
		ibDashboardFragInventory=(ImageView)view.findViewById(R.id.ib_dashboard_frag_inventory);
		ibDashboardFragCrop.setOnClickListener(this);
		ibDashboardFragHerd.setOnClickListener(this);
		ibDashboardFragInventory.setOnClickListener(this);
		//enable disable the herd and crop modules ui according to the information in shared preferences
		if (!sharedPreFile.getBoolean("isHerdModelEnabled", false)) {
			ibDashboardFragHerd.setEnabled(false);
			// Half alpha together with setEnabled(false) shows a tile that cannot be tapped;
			// enabled tiles keep the layout's own alpha.
			ibDashboardFragHerd.setAlpha((float) 0.5);
		}
		if (!sharedPreFile.getBoolean("isCropModelEnabled", false)) {
			ibDashboardFragCrop.setEnabled(false);
			ibDashboardFragCrop.setAlpha((float) 0.5);
		}
		sharedPreFile.getBoolean("isReportModelEnabled", false);
	}

	@Override
	public void onClick(View v) {
		// The request codes 3, 4 and 5 used below are the ones onActivityResult matches, so a new
		// module needs a code in both switches.
		switch (v.getId()) {
		case R.id.ib_dashboard_frag_crop:
			Intent cropIntent = new Intent(mActivity, CropingModuleActivity.class);
			// Calling startActivityForResult on the fragment, not on mActivity, makes the result
			// come back to this fragment's onActivityResult.
			startActivityForResult(cropIntent, 3);
			break;
		case R.id.ib_dashboard_frag_herd:
			Intent herdIntent = new Intent(mActivity, HerdModuleActivity.class);
			startActivityForResult(herdIntent, 4);
			break;
		case R.id.ib_dashboard_frag_inventory:
			Intent inventoryIntent = new Intent(mActivity, InventoryModuleActivity.class);
			startActivityForResult(inventoryIntent, 5);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);
		// Only an OK result that carries an intent closes the dashboard: crop (3), herd (4) or
		// inventory (5).
		if (resultCode == Activity.RESULT_OK && returnIntent != null) {
			switch (requestCode) {
			case 3:
				((DashBoardActivity) getActivity()).finish();
				break;
			case 4:
			case 5:
				((DashBoardActivity) getActivity()).finish();
				break;
			default:
				break;
			}
		}
	}
}
