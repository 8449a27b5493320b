/*
 * Shows the herd's service records as a date-sorted list inside a fragment hosted by
 * HerdModuleActivity. On each resume a progress dialog appears, and the shouldRefresh preference
 * picks the path. With a connection, a StartSyncing run starts with this fragment as callback, and
 * both syncDone and syncError then load the local table. Offline, the table is loaded at once.
 * With the flag off, nothing loads and the flag is set for the next resume. Loading runs in
 * PopulateServiceRecordsAsynTask: its background step fills dbServiceRecList and the adapter, and
 * its main-thread step swaps the list and the empty message and closes the shared dialog.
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
import com.jalravo.jalravo_touch.adapter.ServiceListAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.BatchService;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ServiceFragment extends Fragment implements SyncCallbackInterface{

	private TextView txtEmptyListMessage;
	private View viewServiceListHeaderDarkSeprator;
	private ListView lvServiceRecordsList;
	private LinearLayout serviceListHeader;

	private TextView txtServiceItemDateTitle;
	private TextView txtServiceItemAnimalTitle;
	private ImageButton ibMovemetItemArrow;

	private HerdModuleActivity mHerdModuleActivity;

	/**
	 * Filled by populateServiceList on the task's background thread and then handed to the
	 * adapter. If the fragment is detached at load time, it keeps the previous load's contents.
	 */
	private List<BatchService> dbServiceRecList;

	/**
	 * Public and passed to StartSyncing, so the sync and the loading task share one progress
	 * dialog. It is shown again when hidden and closed through dismissDialog.
	 */
	public ProgressDialog dlg;

	private StartSyncing startSyncing;

	private SharedPreferences sharedPreFile;
	private SharedPreferences.Editor mEdit = null;

	private ServiceListAdapter serviceListAdapter;
	private Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a HerdModuleActivity; any other activity throws
		// ClassCastException here.
		mHerdModuleActivity = (HerdModuleActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Preferences and editor come from the app-wide AppSharedPreferences instance. onResume
		// uses them to read and reset the shouldRefresh flag.
		sharedPreFile = AppSharedPreferences.getInstance(getActivity().getApplicationContext()).getSharedPreferences();
		mEdit = AppSharedPreferences.getInstance(getActivity().getApplicationContext()).getmEdit();
		mContext = getActivity().getApplicationContext();

		View view = inflater.inflate(R.layout.frag_service, null);
		initViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The dialog is shown before the branch is chosen, so every path must end by closing it:
		// the sync path through the callbacks and the task, the offline path through the task, the
		// last path directly.
		dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
		// Online with refresh wanted: sync with the server first. DebugUtil.shouldHideInventory
		// picks which sync entry point runs, and the list is loaded afterwards in syncDone or
		// syncError.
		if (NetworkUtil.isConnectedToInternet(getActivity()) && sharedPreFile.getBoolean("shouldRefresh", false)) {
			startSyncing = new StartSyncing(getActivity(), dlg, Constants.ApiSelector.SERVICE, null);
			if(DebugUtil.shouldHideInventory){
				startSyncing.startHerdModuleSync(this);
			}
			else{
				startSyncing.startInventorySync(this);
			}
		}
		else if (sharedPreFile.getBoolean("shouldRefresh", false)) {
			// Offline but refresh wanted: show whatever the local table already holds.
			new PopulateServiceRecordsAsynTask().execute();
			if(DebugUtil.shouldSaveDbFileToSDCard){
				Util.saveUpdatedAppDBToSDCard(mContext, "Service ");
			}
		} else {
			// Refresh not wanted this time: skip loading and turn the flag back on, so the next
			// resume loads again.
			mEdit.putBoolean("shouldRefresh", true);
			mEdit.commit();
			dismissDialog();
		}
	}

	private void initViews(View view) {

		txtEmptyListMessage = (TextView) view.findViewById(R.id.txt_empty_list_msg);
		viewServiceListHeaderDarkSeprator = (View) view.findViewById(R.id.view_service_list_header_dark_seprator);
		lvServiceRecordsList = (ListView) view.findViewById(R.id.lv_service_list);
		serviceListHeader = (LinearLayout) view.findViewById(R.id.ll_service_list_header);

		txtServiceItemDateTitle = (TextView) serviceListHeader.findViewById(R.id.txt_service_list_item_date);
		txtServiceItemAnimalTitle = (TextView) serviceListHeader.findViewById(R.id.txt_service_list_item_animal);
		ibMovemetItemArrow = (ImageButton) serviceListHeader.findViewById(R.id.ib_service_list_item_arrow);
		// The header row reuses the item layout; INVISIBLE rather than GONE keeps the arrow's
		// width in the header.
		ibMovemetItemArrow.setVisibility(View.INVISIBLE);

		txtServiceItemDateTitle.setText(getString(R.string.movements_screen_date_header));
		txtServiceItemDateTitle.setTypeface(null, Typeface.BOLD);
		txtServiceItemDateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.v25sp));

		txtServiceItemAnimalTitle.setText(getString(R.string.service_screen_animalId_header));
		txtServiceItemAnimalTitle.setTypeface(null, Typeface.BOLD);
		txtServiceItemAnimalTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.v25sp));

	}

	/**
	 * Called from doInBackground, so it must not touch views. It reads every service record, looks
	 * up each record's animal by its two ids to fill animalId, and sorts newest first. It returns
	 * true when there is nothing to show, meaning the list is null or empty.
	 */
	public boolean populateServiceList() {
		boolean isListEmpty = true;

		// Creating a dialog needs the main thread, so this only shows one there; when called from
		// the task this check is false.
		if (dlg != null && !dlg.isShowing() && Looper.myLooper() == Looper.getMainLooper()) {
			dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
		}

		// Skipped when the fragment is detached, in which case the previous list is reused.
		if (getActivity() != null) {
			dbServiceRecList = (List<BatchService>) HelperClassForAllDBTables.getDataListFromDBTable(mContext,
					"ServiceRecordTable", Constants.DBTableSelector.SERVICE_TABLE, HelperClassForAllDBTables
							.getColoumnsArrToBeFetched(Constants.DBTableSelector.SERVICE_TABLE), null, null, null, null, null);
		}

		if (dbServiceRecList != null) {
			int listSize = dbServiceRecList.size();
			for (int i = 0; i < listSize; i++) {
				// Quotes are doubled so the ids stay SQL string literals
				String selection = "ANIMAL_RECORD_ID='"
						+ String.valueOf(dbServiceRecList.get(i).getDairyAnimal().getAnimalRecordId()).replace("'", "''")
						+ "' AND ANIMAL_RECORD_MAPPING_ID='"
						+ String.valueOf(dbServiceRecList.get(i).getDairyAnimal().getAnimalRecordMappingId()).replace("'", "''")
						+ "'";

				// Example: ids 12 and 7 give ANIMAL_RECORD_ID='12' AND
				// ANIMAL_RECORD_MAPPING_ID='7'. The first matching row supplies the displayed
				// animal id, and no match sets it to an empty string, so animalId is never null
				// after this loop.
				List<BatchAnimal> dbAnimalRecList = (List<BatchAnimal>) HelperClassForAllDBTables.getDataListFromDBTable(mContext,
						"AnimalRecordTable", Constants.DBTableSelector.ANIMAL_TABLE, HelperClassForAllDBTables
								.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE), selection, null, null, null, null);

				if (dbAnimalRecList != null && dbAnimalRecList.size() > 0) {
					dbServiceRecList.get(i).animalId = dbAnimalRecList.get(0).getAnimalId();
				}
				else {
					dbServiceRecList.get(i).animalId = "";
				}
			}
			// The sort runs in place after animalId is set, so the adapter built next sees records
			// in date order.
			Collections.sort(dbServiceRecList, sortingByDate);
			Log.e("Service list size from DB-->", "" + listSize);
		}
		isListEmpty = (dbServiceRecList == null) || (dbServiceRecList != null && dbServiceRecList.size() == 0);

		return isListEmpty;
	}

	/**
	 * Orders by service date, descending. Dates are parsed as MM/dd/yyyy HH:mm:ss, for
	 * example 03/15/2016 08:30:00; a missing or unparseable date sorts last. Equal times compare
	 * as 0, and a later date returns -1 so it sorts first.
	 */
	private Comparator<BatchService> sortingByDate = new Comparator<BatchService>() {
		// One formatter is reused for every comparison, and Locale.US keeps the parsing
		// independent of the device locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

		@Override
		public int compare(BatchService lhs, BatchService rhs) {
			Date dLHS = null, dRHS = null;
			try {
				String strDateLHS = lhs.getServiceDate();
				String strDateRHS = rhs.getServiceDate();

				// If the left date throws, the right one is never parsed, so both stay null and
				// the pair compares as 0.
				dLHS = sdf.parse(strDateLHS);
				dRHS = sdf.parse(strDateRHS);
			} catch (ParseException e) {
				e.printStackTrace();
				Log.e("Sort ParseException-->", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Sort Exception-->", String.valueOf(dLHS) + String.valueOf(dRHS));
			}
			if (dLHS == null || dRHS == null) {
				// Example: with the left date null and the right one parsed, this returns 1,
				// placing the left record after the right.
				return dLHS == dRHS ? 0 : (dLHS == null ? 1 : -1);
			}
			return (dLHS.getTime() == dRHS.getTime() ? 0 : (dLHS.getTime() > dRHS.getTime() ? -1 : 1));
		}
	};

	/**
	 * Does nothing when no dialog exists or it is already closed, so any load path can call it.
	 */
	private void dismissDialog() {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	@Override
	public void syncDone(Constants.ApiSelector _apiSelector) {
		Log.e("Service Frag-->", "In syncDone of service data");
		new PopulateServiceRecordsAsynTask().execute();
		if(DebugUtil.shouldSaveDbFileToSDCard){
			Util.saveUpdatedAppDBToSDCard(mContext, "Service ");
		}
	}

	@Override
	public void syncError() {
		new PopulateServiceRecordsAsynTask().execute();
	}

	/**
	 * A non-static inner class, so it reads and writes the fragment's fields and dialog directly.
	 */
	class PopulateServiceRecordsAsynTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Start time in milliseconds, set in onPreExecute and used to log the elapsed time when
		 * done.
		 */
		private long time = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the dialog again only when one already exists but is hidden, as after an
			// earlier load has dismissed it.
			if (dlg != null && !dlg.isShowing()) {
				dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
			}
			time = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(Void... response) {
			boolean isListEmpty = populateServiceList();
			// Built off the main thread with the freshly loaded list; onPostExecute attaches it to
			// the ListView.
			serviceListAdapter = new ServiceListAdapter(getActivity(), dbServiceRecList, null);
			return isListEmpty;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The non-empty branch shows the list, header and separator again after an empty load.
			if (result) {
				txtEmptyListMessage.setVisibility(View.VISIBLE);
				lvServiceRecordsList.setVisibility(View.GONE);
				serviceListHeader.setVisibility(View.GONE);
				viewServiceListHeaderDarkSeprator.setVisibility(View.GONE);
			}
			else {
				txtEmptyListMessage.setVisibility(View.GONE);
				lvServiceRecordsList.setVisibility(View.VISIBLE);
				serviceListHeader.setVisibility(View.VISIBLE);
				viewServiceListHeaderDarkSeprator.setVisibility(View.VISIBLE);
			}

			// The adapter is set in both branches, so an empty result still replaces any list
			// shown earlier.
			lvServiceRecordsList.setAdapter(serviceListAdapter);
			serviceListAdapter.notifyDataSetChanged();
			Log.e("Time Taken-->", "" + ((System.currentTimeMillis() - time)));
			dismissDialog();
		}
	}

}
