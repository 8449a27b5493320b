/*
 * Settings screen whose only action is logging out; it is hosted by either CropingModuleActivity
 * or DashBoardActivity. Tapping the logout image opens a confirmation dialog. Confirming calls
 * Util.logout and sets RESULT_OK on the host when the host is not the dashboard and
 * DebugUtil.shouldUseNewDashboard is on. It then opens LoginActivity and finishes the host. Cancel
 * only closes the dialog.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.Util;

public class SettingsFragment extends Fragment implements View.OnClickListener {

	private SharedPreferences sharedPreFile;
	private SharedPreferences.Editor mEdit;

	private ImageView imgSettingLogout;

	private CropingModuleActivity mCropingActivity;

	private DashBoardActivity mDashboardActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps a reference only for the matching host type and clears the other. Whether
		// mDashboardActivity is null is what logout later checks.
		if (activity instanceof CropingModuleActivity) {
			mCropingActivity = (CropingModuleActivity) activity;
			mDashboardActivity = null;
		}
		else if (activity instanceof DashBoardActivity) {
			mDashboardActivity = (DashBoardActivity) activity;
			mCropingActivity = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The same preferences file the splash screen reads for login state.
		sharedPreFile = getActivity().getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
		mEdit = sharedPreFile.edit();
		mEdit.commit();

		View view = inflater.inflate(R.layout.frag_settings, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {

		imgSettingLogout = (ImageView) view.findViewById(R.id.img_setting_scn_logout);

		imgSettingLogout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_setting_scn_logout:
				logout();
				break;

			default:
				break;
		}
	}

	private void logout() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.cropping_popup_title));
		builder.setMessage(getString(R.string.cropping_popup_msg));
		builder.setPositiveButton(getString(R.string.popup_option_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Util.logout(getActivity().getApplicationContext());
				// A null mDashboardActivity means the host is not the dashboard, so with the new
				// dashboard enabled the host reports RESULT_OK to the activity that started it.
				if(mDashboardActivity == null && DebugUtil.shouldUseNewDashboard){
					Intent returnIntent = new Intent();
					getActivity().setResult(Activity.RESULT_OK, returnIntent);
				}
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// CLEAR_TOP and NEW_TASK bring login to the front, and finish() then removes the
				// settings host.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				getActivity().finish();
			}
		});
		builder.setNegativeButton(getString(R.string.popup_option_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		builder.create().show();
	}

}
