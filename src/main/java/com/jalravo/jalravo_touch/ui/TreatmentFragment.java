/*
 * Shows the farm's treatment records as a list sorted newest first, refreshing them from the
 * server when possible. On each resume a progress dialog is shown. If the shared "shouldRefresh"
 * flag is set and the device is online, master data is downloaded first, then a herd or inventory
 * sync runs, and the success and error callbacks both end by running PopulateTreatmentsAysnTask.
 * Offline, that task reads straight from the local database. The task loads and sorts the rows off
 * the main thread and builds the adapter there, then switches between the list and an
 * empty-message view and dismisses the shared dialog dlg.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.TreatmentListAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchTreatment;
import com.jalravo.jalravo_touch.sync.MasterDataCallbackInterface;
import com.jalravo.jalravo_touch.sync.StartMasterDataDownload;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants.ApiSelector;
import com.jalravo.jalravo_touch.utility.Constants.DBTableSelector;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.Util;

import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TreatmentFragment extends Fragment implements SyncCallbackInterface, MasterDataCallbackInterface {
	private ImageButton ibTreatmentItemArrow;
	private TextView txtTreatmentItemDateTitle, txtTreatmentItemAnimalNosTitle, txtTreatmentItemReasonTitle, txtEmptyListMsg;
	private ListView treatmentList;
	private SharedPreferences.Editor mEdit = null;
	private HerdModuleActivity mActivity = null;
	private SharedPreferences sharedPreFile;
	private LinearLayout treatmentListHeader;
	private View viewTreatmentListHeaderDarkSeprator;
	private ProgressDialog dlg;
	private StartMasterDataDownload startMasterDataDownload;
	private StartSyncing startSyncing;
	private Context mContext;
	private TreatmentListAdapter treatmentListAdapter;
	/**
	 * Last rows read from the local treatment table; the field keeps its value between loads, so
	 * if the fragment has no activity during a load the previous list is shown again.
	 */
	private List<BatchTreatment> dbTreatmentRecList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (HerdModuleActivity) activity;
	}

	/**
	 * Orders records by their treatment date string; when both dates parse, the later instant gets
	 * -1 and the earlier gets 1, which reverses the natural order so the newest record comes
	 * first.
	 */
	private Comparator<BatchTreatment> sortingByDate = new Comparator<BatchTreatment>() {
		// One parser shared by every compare call, fixed to the US locale whatever the device
		// language is.
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

		@Override
		public int compare(BatchTreatment lhs, BatchTreatment rhs) {
			int returnVal = 0;
			Date dLHS = null, dRHS = null;
			try {
				String strDateLHS = lhs.getTreatmentDate();
				String strDateRHS = rhs.getTreatmentDate();
				dLHS = sdf.parse(strDateLHS);
				dRHS = sdf.parse(strDateRHS);
			} catch (ParseException e) {
				e.printStackTrace();
				Log.e("Sort ParseException-->", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Sort Exception-->", "" + dLHS + dRHS);
			}

			// If the left date fails in the first try, the right one is never parsed, so each side
			// is parsed again on its own before deciding.
			if (dLHS == null || dRHS == null) {
				// Dates that cannot be read sort after all readable dates.
				dLHS = parseOrNull(lhs.getTreatmentDate());
				dRHS = parseOrNull(rhs.getTreatmentDate());
				if (dLHS == null || dRHS == null) {
					// Left unreadable and right readable returns 1, so left goes after right; both
					// unreadable returns 0, and since Collections.sort is stable they keep their
					// relative order.
					return dLHS == dRHS ? 0 : (dLHS == null ? 1 : -1);
				}
			}

			returnVal = dLHS.getTime() == dRHS.getTime() ? 0 : (dLHS.getTime() > dRHS.getTime() ? -1 : 1);
			return returnVal;
		}

		// Returns null instead of throwing, so a bad or null date string can still be ranked
		// rather than abort the comparison.
		private Date parseOrNull(String strDate) {
			try {
				return sdf.parse(strDate);
			} catch (Exception e) {
				return null;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Preferences and editor come from the app-wide AppSharedPreferences singleton, so the
		// "shouldRefresh" flag read in onResume is the same one other fragments using it write.
		sharedPreFile = AppSharedPreferences.getInstance(getActivity().getApplicationContext()).getSharedPreferences();
		mEdit = AppSharedPreferences.getInstance(getActivity().getApplicationContext()).getmEdit();
		mContext = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.frag_treatment, null);
		initViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		dismissDialog();
		// Any earlier dialog is dismissed first so only one is on screen; this one is handed to
		// the download and sync helpers and closed at the end of PopulateTreatmentsAysnTask.
		dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
		// Online with the flag set: download master data; GettingMasterDataDone then starts the
		// sync.
		if (NetworkUtil.isConnectedToInternet(getActivity()) && sharedPreFile.getBoolean("shouldRefresh", false)) {
			startMasterDataDownload = new StartMasterDataDownload(getActivity(), dlg, ApiSelector.TREATMENT);
			startMasterDataDownload.startCropMasterDataDownloadProcess(this, false);
		} else if (sharedPreFile.getBoolean("shouldRefresh", false)) {
			// Offline with the flag set: show what the local database already holds.
			new PopulateTreatmentsAysnTask().execute();
			// Copies the updated local app database to the SD card for debugging
			if (DebugUtil.shouldSaveDbFileToSDCard) {
				Util.saveUpdatedAppDBToSDCard(mContext, "Treatment ");
			}
		} else {
			// Flag cleared: skip loading this time and set it back, so only this one resume is
			// skipped and the next one reloads.
			mEdit.putBoolean("shouldRefresh", true);
			mEdit.commit();
			dismissDialog();
		}
	}

	private void initViews(View view) {
		txtEmptyListMsg = (TextView) view.findViewById(R.id.txt_empty_list_msg);
		viewTreatmentListHeaderDarkSeprator = (View) view.findViewById(R.id.view_treatment_list_header_dark_seprator);
		treatmentList = (ListView) view.findViewById(R.id.lv_treatment_list);
		treatmentListHeader = (LinearLayout) view.findViewById(R.id.ll_treatment_list_header);
		ibTreatmentItemArrow = (ImageButton) treatmentListHeader.findViewById(R.id.ib_treatment_item_arrow);
		txtTreatmentItemDateTitle = (TextView) treatmentListHeader.findViewById(R.id.txt_treatment_and_movement_first_coloum);
		txtTreatmentItemAnimalNosTitle = (TextView) treatmentListHeader.findViewById(R.id.txt_treatment_and_movement_second_coloum);
		txtTreatmentItemReasonTitle = (TextView) treatmentListHeader.findViewById(R.id.txt_treatment_and_movement_third_coloum);
		ibTreatmentItemArrow.setVisibility(View.INVISIBLE);
		txtTreatmentItemDateTitle.setTypeface(null, Typeface.BOLD);
		txtTreatmentItemDateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.v25sp));
		txtTreatmentItemAnimalNosTitle.setTypeface(null, Typeface.BOLD);
		txtTreatmentItemAnimalNosTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.v25sp));
		txtTreatmentItemReasonTitle.setTypeface(null, Typeface.BOLD);
		txtTreatmentItemReasonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.v25sp));
	}

	@Override
	public void syncDone(ApiSelector _apiSelected) {
		Log.e("Treatment Frag-->", "In syncDone of treatment data");
		new PopulateTreatmentsAysnTask().execute();
		// Copies the updated local app database to the SD card for debugging
		if (DebugUtil.shouldSaveDbFileToSDCard) {
			Util.saveUpdatedAppDBToSDCard(mContext, "Treatment ");
		}
	}

	@Override
	public void syncError() {
		// A failed sync still shows whatever the local database holds.
		new PopulateTreatmentsAysnTask().execute();
	}

	public boolean populateTreatmentList() {
		boolean isListEmpty = true;
		// The dialog is only reshown on the main thread, since showing it needs that thread's
		// looper; when called from doInBackground this check fails and the step is skipped.
		if (dlg != null && Looper.myLooper() == Looper.getMainLooper()) {
			if (!dlg.isShowing()) {
				dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
			}
		}

		if (getActivity() != null) {
			// The rows are read unordered here; the order comes from sortingByDate below.
			dbTreatmentRecList = (List<BatchTreatment>) HelperClassForAllDBTables.getDataListFromDBTable(mContext, "TreatmentRecordTable",
					DBTableSelector.TREATMENT_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(DBTableSelector.TREATMENT_TABLE), null, null,
					null, null, null);
		}
		if (dbTreatmentRecList != null) {
			Collections.sort(dbTreatmentRecList, sortingByDate);
			Log.e("Treatment list size from DB-->", "" + dbTreatmentRecList.size());
		}

		// True when nothing was loaded, either because the read returned null or because it
		// returned zero rows; in both cases onPostExecute shows the empty message.
		isListEmpty = (dbTreatmentRecList != null) && (dbTreatmentRecList.size() != 0) ? false : true;
		return isListEmpty;
	}

	/**
	 * Each load runs on a new task instance: the dialog is reshown if hidden, rows are read and
	 * sorted in the background, and the views are updated on the main thread.
	 */
	class PopulateTreatmentsAysnTask extends AsyncTask<Void, Void, Boolean> {
		private long time = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (dlg != null) {
				if (!dlg.isShowing()) {
					dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
				}
			}
			time = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(Void... response) {
			// Runs on a background thread, so the database read and the sort stay off the main
			// thread.
			boolean isListEmpty = populateTreatmentList();

			// The adapter is built here and kept in a field so onPostExecute can attach it on the
			// main thread.
			treatmentListAdapter = new TreatmentListAdapter(getActivity(), dbTreatmentRecList, null);
			return isListEmpty;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// An empty result hides the list, its header and the divider and shows the message; a
			// non-empty one does the reverse.
			if (result) {
				txtEmptyListMsg.setVisibility(View.VISIBLE);
				treatmentList.setVisibility(View.GONE);
				treatmentListHeader.setVisibility(View.GONE);
				viewTreatmentListHeaderDarkSeprator.setVisibility(View.GONE);
			} else {
				txtEmptyListMsg.setVisibility(View.GONE);
				treatmentList.setVisibility(View.VISIBLE);
				treatmentListHeader.setVisibility(View.VISIBLE);
				viewTreatmentListHeaderDarkSeprator.setVisibility(View.VISIBLE);
			}
			treatmentList.setAdapter(treatmentListAdapter);
			treatmentListAdapter.notifyDataSetChanged();
			Log.e("Time Taken-->", "" + (System.currentTimeMillis() - time));
			// Closes the dialog shown by onResume or reshown in onPreExecute, ending the wait on
			// every load path.
			dismissDialog();
		}
	}

	private void dismissDialog() {
		if (dlg != null) {
			if (dlg.isShowing()) {
				dlg.dismiss();
			}
		}
	}

	@Override
	public void GettingMasterDataDone(ApiSelector _apiSelector) {
		// Hands over the same dialog; with DebugUtil.shouldHideInventory set, only the herd module
		// sync runs, otherwise the inventory sync runs, and both report back to syncDone or
		// syncError.
		startSyncing = new StartSyncing(getActivity(), dlg, ApiSelector.TREATMENT, null);
		if (DebugUtil.shouldHideInventory) {
			startSyncing.startHerdModuleSync(this);
		} else {
			startSyncing.startInventorySync(this);
		}
	}

	@Override
	public void GettingMasterDataForInventoryDone(ApiSelector _apiSelector) {

	}

	@Override
	public void GettingMasterDataError() {
		// The master data download failed, so the list falls back to the local records.
		new PopulateTreatmentsAysnTask().execute();
	}
}
