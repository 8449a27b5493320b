/*
 * Shows fertilization records as a list grouped into month sections, each with a pinned header. On
 * resume it shows a progress dialog, then reads the "shouldRefresh" preference. When that flag is
 * true it either syncs with the server first (if online) or reads the local database directly.
 * Both routes end in PopulateFertilizationAysnTask, which loads crop varieties and then records
 * off the main thread. populateFertilizationList groups the records into the static
 * allFertilizationRecords map, and the SectionComposerAdapter built at the end of the task turns
 * flat list positions into sections and rows. Tapping a row hands the record to the hosting
 * CropingModuleActivity.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.AmazingAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForCropVarietyTable;
import com.jalravo.jalravo_touch.db.HelperClassForFertilizerRecordsTable;
import com.jalravo.jalravo_touch.entity.BatchFertilization;
import com.jalravo.jalravo_touch.entity.CropModel;
import com.jalravo.jalravo_touch.entity.CropVarietyModel;
import com.jalravo.jalravo_touch.entity.FertilizationCrop;
import com.jalravo.jalravo_touch.entity.FertilizationRecord;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.AmazingListView;
import com.jalravo.jalravo_touch.utility.Composer;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.FertilizationListDataCreator;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.SpecialityList;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own sync callback: StartSyncing reports back through syncDone or syncError, and both
 * rebuild the list.
 */
public class FertilizerFragment extends Fragment implements
		SyncCallbackInterface {

	private AmazingListView lsComposer = null;
	/**
	 * Maps a section title such as "Fertilizer - Mar yyyy" to its rows. It is public and static,
	 * so it outlives this fragment instance, and each load clears and refills it in place rather
	 * than replacing it.
	 */
	public static HashMap<String, List<SpecialityList>> allFertilizationRecords = null;
	private SectionComposerAdapter adapter = null;
	private Composer composer = null;
	private TextView txtEmptyListMsg = null;
	private StartSyncing startSyncing = null;
	private SharedPreferences sharedPreFile = null;
	private SharedPreferences.Editor mEdit = null;
	private Context mContext = null;
	/**
	 * The one progress dialog shared by onResume, populateFertilizationList and the async task.
	 * dismissDialog closes whichever instance this field holds at the time.
	 */
	private ProgressDialog dlg = null;

	/**
	 * Filled in doInBackground before populateFertilizationList runs, because the row builders
	 * look up variety names in it.
	 */
	private List<CropVarietyModel> dbCropVarietyModelsList = null;

	private List<CropModel> dbCropModelsList = null;

	/**
	 * Records read in populateFertilizationList. The row builders index into this list using the
	 * position of the record being processed.
	 */
	private List<BatchFertilization> dbFertilizationRecList = null;

	private CropingModuleActivity mActivity = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is any other activity. Row clicks use this
		// reference to navigate.
		mActivity = (CropingModuleActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Mode 0 is Context.MODE_PRIVATE. The "shouldRefresh" flag that onResume reads lives in
		// this preferences file.
		sharedPreFile = getActivity().getSharedPreferences(
				"FramFloSharedPreFile", 0);
		mEdit = sharedPreFile.edit();
		mContext = getActivity().getApplicationContext();
		// Inflated with no parent, so root layout attributes that need a parent are not applied.
		View view = inflater.inflate(R.layout.frag_fertilizers, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		txtEmptyListMsg = (TextView)view.findViewById(R.id.txt_empty_list_msg);
		lsComposer = (AmazingListView) view.findViewById(R.id.lsComposer);
		// attachToRoot is false, so the header is not added as a child of the list; it is handed
		// to setPinnedHeaderView instead.
		lsComposer.setPinnedHeaderView(LayoutInflater.from(getActivity())
				.inflate(R.layout.crop_records_header, lsComposer, false));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shown before the branch so that both the sync path and the direct load start under a
		// dialog. The last branch closes it straight away.
		dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.please_wait));
		// Syncs only when online and a refresh is due. Offline with a refresh due falls to the
		// local-only load below.
		if (NetworkUtil.isConnectedToInternet(getActivity())
				&& sharedPreFile.getBoolean("shouldRefresh", false)) {

			// Passing this fragment as the callback makes the sync end in syncDone or syncError,
			// which start the loading task.
			startSyncing = new StartSyncing(getActivity(), dlg,
					Constants.ApiSelector.FERTILIZER, null);
			// A debug flag chooses between the crop-module sync and the inventory sync.
			if (DebugUtil.shouldHideInventory) {
				startSyncing.startCropModuleSync(FertilizerFragment.this);
			} else {
				startSyncing.startInventorySync(FertilizerFragment.this);
			}
		} else if(sharedPreFile.getBoolean("shouldRefresh", false)){
			new PopulateFertilizationAysnTask().execute();
			if (DebugUtil.shouldSaveDbFileToSDCard) {
				Util.saveUpdatedAppDBToSDCard(mContext, "Ferti ");
			}
		} else {
			// When no refresh is due the list is not rebuilt on this resume. Setting the flag to
			// true makes the next resume load or sync. commit writes synchronously.
			mEdit.putBoolean("shouldRefresh", true);
			mEdit.commit();
			dismissDialog();
		}
	}

	/**
	 * populateFertilizationList populating the list with section names as
	 * month and year and each section containing title
	 * "(Date)- (Variety Name) (workarea h)" for each record.
	 * 
	 * @return true if the list is empty or else false
	 */

	private boolean populateFertilizationList() {
		// This method is called from doInBackground, where Looper.myLooper() is not the main
		// looper, so the dialog is re-shown only when the method runs on the main thread.
		if (dlg != null && !dlg.isShowing() && getActivity() != null
				&& Looper.myLooper() == Looper.getMainLooper()) {
			dlg = ProgressDialog.show(getActivity(), "",
					getString(R.string.please_wait));
		}
		// If the fragment is detached, the record list from the previous load is reused.
		if(getActivity()!=null){
			dbFertilizationRecList = HelperClassForFertilizerRecordsTable
					.getFromFertilizerRecordsTable(getActivity()
							.getApplicationContext(),
							HelperClassForFertilizerRecordsTable
									.getColoumnsArrToBeFetched(),
									null, null, null, null, null);
		}
		boolean isListEmpty = true;
		if (dbFertilizationRecList != null) {
			// The map is reused rather than reallocated, so code holding a reference to it sees
			// the new contents.
			if (allFertilizationRecords == null) {
				allFertilizationRecords = new HashMap<String, List<SpecialityList>>();
			} else {
				allFertilizationRecords.clear();
			}
			int fertilizationRecListSize = dbFertilizationRecList.size();
			StringBuilder headerTitle = null;
			for (int i = 0; i < fertilizationRecListSize; i++) {
				// Records with a null date are skipped and do not make the list count as
				// non-empty.
				if (dbFertilizationRecList.get(i).getFertilizationDate() != null) {
					// Takes the part before the first space and splits it on "/". For example,
					// "3/7/yyyy 10:30" gives ["3", "7", "yyyy"]: index 0 is the month, 1 the day
					// and 2 the year.
					String[] arrDateSplited = dbFertilizationRecList.get(i).getFertilizationDate().split(" ")[0]
							.split("/");
					// date part of getFertilizationDate() is read as MM/dd/yyyy
					if (arrDateSplited != null && arrDateSplited.length > 1) {
						// Pads the day to two digits, so "7" becomes "07" and the row prefix
						// becomes "07 Mar - ".
						if (arrDateSplited[1] != null
								&& arrDateSplited[1].length() == 1) {
							arrDateSplited[1] = "0" + arrDateSplited[1];
						}
					} else {
						// A date with no "/" ends the whole pass early and later records are never
						// added. The result is true only if no earlier record was added.
						return isListEmpty;
					}
					// A fresh builder is needed for each record because
					// createSectionListWithVarietyName appends the year to it.
					headerTitle = new StringBuilder("Fertilizer -");
					String headerMonth = "";
					// This is set before the switch, so a month outside 1 to 12 matches no case
					// and the record is dropped, but the list still counts as non-empty.
					isListEmpty = false;
					// Integer.parseInt throws NumberFormatException on a month that is not a
					// number. The cases differ only in the month abbreviation, which goes into
					// both the section key and the row's date prefix.
					switch (Integer.parseInt(arrDateSplited[0])) {
					case 1:
						headerMonth = " Jan ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					case 2:
						headerMonth = " Feb ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					case 3:
						headerMonth = " Mar ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					case 4:
						headerMonth = " Apr ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					case 5:
						headerMonth = " May ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					case 6:
						headerMonth = " Jun ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					case 7:
						headerMonth = " Jul ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					case 8:
						headerMonth = " Aug ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					case 9:
						headerMonth = " Sep ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					case 10:
						headerMonth = " Oct ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					case 11:
						headerMonth = " Nov ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					case 12:
						headerMonth = " Dec ";
						createSectionListWithVarietyName(
								headerTitle.append(headerMonth), arrDateSplited[2], i,
								String.valueOf(arrDateSplited[1]) + headerMonth
										+ "- ");
						break;
					}
				}
			}
		}
		return isListEmpty;
	}

	/**
	 * Adds one row for the record at dbRecordPosition, either to the section list already keyed by
	 * headerTitle plus year or to a new list stored under that key. The row carries the record id,
	 * the record serialized by Util, the sync status, the error message and a display name.
	 */
	private void createSectionListWithVarietyName(StringBuilder headerTitle,
			String year, int dbRecordPosition, String cropDate) {
		// Appending the year completes the key: "Fertilizer - Mar " plus "yyyy". Records with the
		// same month and year therefore share a section.
		headerTitle.append(year);
		if (allFertilizationRecords.containsKey(headerTitle.toString())) {
			List<SpecialityList> specListArray = allFertilizationRecords
					.get(headerTitle.toString());
			SpecialityList spec = new SpecialityList();
			spec.setRecordID(dbFertilizationRecList.get(dbRecordPosition)
					.getId());
			spec.setRecordDetails(Util.convertObjectToString(dbFertilizationRecList
					.get(dbRecordPosition)));
			// The sync status string must parse as an int. A value of 0 later hides the row's sync
			// button.
			spec.setSyncStatus(Integer.parseInt(dbFertilizationRecList.get(dbRecordPosition)
					.getSyncStatus()));
			spec.setErrorMsg(dbFertilizationRecList.get(dbRecordPosition).getErrorMessage());
			double doubleRoundOff_area = 0;
			int listSize = dbCropVarietyModelsList.size();
			// Finds the record's variety by a case-insensitive id match. If no variety matches, or
			// the record has no FertilizationRecord entries, the row keeps no display name.
			for (int k = 0; k < listSize; k++) {
				if (dbCropVarietyModelsList
						.get(k)
						.getId()
						.equalsIgnoreCase(
								dbFertilizationRecList.get(
										dbRecordPosition).getCropVarietyId())
						&& dbFertilizationRecList.get(dbRecordPosition)
								.getFertilizationRecords().size() > 0) {
					double tempWorkArea = Double
							.valueOf(((FertilizationRecord) dbFertilizationRecList.get(
									dbRecordPosition).getFertilizationRecords()
									.get(0)).getWorkArea());
					// Rounds to two decimals: 12.345 times 100 is 1234.5, Math.round gives 1235,
					// and dividing by 100.0 gives 12.35.
					doubleRoundOff_area = Math.round(tempWorkArea * 100.0) / 100.0;
					// Builds a row title such as "07 Mar - Rice (12.35h)". Only the first
					// FertilizationRecord's work area is shown.
					spec.setSpecialityName(cropDate
							+ dbCropVarietyModelsList.get(k)
									.getCropVarietyName() + " ("
							+ String.valueOf(doubleRoundOff_area) + "h)");
					break;
				}
			}

			specListArray.add(spec);
		} else {
			// This is the first record for this month and year, so the row is built the same way
			// as above and then stored under a new key.
			List<SpecialityList> specListArray = new ArrayList<SpecialityList>();
			SpecialityList spec = new SpecialityList();
			spec.setRecordID(dbFertilizationRecList.get(dbRecordPosition)
					.getId());
			spec.setRecordDetails(Util.convertObjectToString(dbFertilizationRecList
					.get(dbRecordPosition)));
			spec.setSyncStatus(Integer.parseInt(dbFertilizationRecList.get(dbRecordPosition)
					.getSyncStatus()));
			spec.setErrorMsg(dbFertilizationRecList.get(dbRecordPosition).getErrorMessage());
			double doubleRoundOff_area = 0;
			int listSize = dbCropVarietyModelsList.size();
			for (int k = 0; k < listSize; k++) {
				if (dbCropVarietyModelsList
						.get(k)
						.getId()
						.equalsIgnoreCase(
								dbFertilizationRecList.get(
										dbRecordPosition).getCropVarietyId())
						&& dbFertilizationRecList.get(dbRecordPosition)
								.getFertilizationRecords().size() > 0) {
					double tempWorkArea = Double
							.valueOf(((FertilizationRecord) dbFertilizationRecList.get(
									dbRecordPosition).getFertilizationRecords()
									.get(0)).getWorkArea());
					doubleRoundOff_area = Math.round(tempWorkArea * 100.0) / 100.0;
					spec.setSpecialityName(cropDate
							+ dbCropVarietyModelsList.get(k)
									.getCropVarietyName() + " ("
							+ String.valueOf(doubleRoundOff_area) + "h)");
					break;
				}
			}
			specListArray.add(spec);
			allFertilizationRecords
					.put(headerTitle.toString(), specListArray);
		}
	}

	private void createSectionListWithCropNames(StringBuilder headerTitle,
			String year, int dbRecordPosition, String cropDate) {
		
		headerTitle.append(year);
		if (allFertilizationRecords.containsKey(headerTitle.toString())) {
			List<SpecialityList> specListArray = allFertilizationRecords
					.get(headerTitle.toString());
			int listSize = dbFertilizationRecList.get(dbRecordPosition)
					.getFertilizationCrops().size();
			for (int j = 0; j < listSize; j++) {
				int size = specListArray.size();
				for (int i = 0; i < size; i++) {
					if (specListArray
							.get(i)
							.getRecordDetails()
							.contains(
									((FertilizationCrop) dbFertilizationRecList
											.get(dbRecordPosition)
											.getFertilizationCrops().get(j))
											.getCropId())) {
						break;
					}
				}
				SpecialityList spec = new SpecialityList();
				spec.setRecordID(dbFertilizationRecList.get(dbRecordPosition)
						.getId());
				spec.setRecordDetails(Util.convertObjectToString(dbFertilizationRecList
						.get(dbRecordPosition)));
				spec.setSyncStatus(Integer.parseInt(dbFertilizationRecList.get(
						dbRecordPosition).getSyncStatus()));
				double doubleRoundOff_area = 0;
				int cropModelsListSize = dbCropModelsList.size();
				for (int k = 0; k < cropModelsListSize; k++) {
					if (dbCropModelsList
							.get(k)
							.getId()
							.equalsIgnoreCase(
									((FertilizationCrop) dbFertilizationRecList.get(
											dbRecordPosition)
											.getFertilizationCrops().get(j))
											.getCropId())) {
						double tempWorkArea = Double
								.valueOf(((FertilizationCrop) dbFertilizationRecList
										.get(dbRecordPosition)
										.getFertilizationCrops().get(j))
										.getCropWorkArea());
						doubleRoundOff_area = Math.round(tempWorkArea * 100.0) / 100.0;
						spec.setSpecialityName(cropDate
								+ dbCropModelsList.get(k).getCropName() + " ("
								+ String.valueOf(doubleRoundOff_area) + "h)");
						break;
					}
				}

				specListArray.add(spec);
			}

		} else {
			List<SpecialityList> specListArray = new ArrayList<SpecialityList>();
			int listSize = dbFertilizationRecList.get(dbRecordPosition)
					.getFertilizationCrops().size();
			for (int j = 0; j < listSize; j++) {
				int size = specListArray.size();
				for (int i = 0; i < size; i++) {
					if (specListArray
							.get(i)
							.getRecordDetails()
							.contains(
									((FertilizationCrop) dbFertilizationRecList
											.get(dbRecordPosition)
											.getFertilizationCrops().get(j))
											.getCropId())) {
						break;
					}
				}
				SpecialityList spec = new SpecialityList();
				spec.setRecordID(dbFertilizationRecList.get(dbRecordPosition)
						.getId());
				spec.setRecordDetails(Util.convertObjectToString(dbFertilizationRecList
						.get(dbRecordPosition)));
				spec.setSyncStatus(Integer.parseInt(dbFertilizationRecList.get(
						dbRecordPosition).getSyncStatus()));
				double doubleRoundOff_area = 0;
				int cropModelsListSize = dbCropModelsList.size();
				for (int k = 0; k < cropModelsListSize; k++) {
					if (dbCropModelsList
							.get(k)
							.getId()
							.equalsIgnoreCase(
									((FertilizationCrop) dbFertilizationRecList.get(
											dbRecordPosition)
											.getFertilizationCrops().get(j))
											.getCropId())) {
						double tempWorkArea = Double
								.valueOf(((FertilizationCrop) dbFertilizationRecList
										.get(dbRecordPosition)
										.getFertilizationCrops().get(j))
										.getCropWorkArea());
						doubleRoundOff_area = Math.round(tempWorkArea * 100.0) / 100.0;
						spec.setSpecialityName(cropDate
								+ dbCropModelsList.get(k).getCropName() + " ("
								+ String.valueOf(doubleRoundOff_area) + "h)");
						break;
					}
				}
				specListArray.add(spec);
			}
			allFertilizationRecords
					.put(headerTitle.toString(), specListArray);
		}
	}

	@Override
	public void syncDone(Constants.ApiSelector _apiSelected) {
		// Only the fertilizer sync result triggers a reload. Callbacks for other selectors are
		// ignored here.
		if (_apiSelected == Constants.ApiSelector.FERTILIZER) {
			new PopulateFertilizationAysnTask().execute();
			if (DebugUtil.shouldSaveDbFileToSDCard) {
				Util.saveUpdatedAppDBToSDCard(mContext, "Ferti ");
			}
		}
	}

	@Override
	public void syncError() {
		// A failed sync still rebuilds the list from whatever is in the local database. The task
		// then dismisses the dialog when it finishes.
		new PopulateFertilizationAysnTask().execute();
	}

	/**
	 * Does nothing when no dialog has been created or the current one is already closed.
	 */
	private void dismissDialog() {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	/**
	 * PopulateFertilizationAysnTask It pulls the list of fertilization records
	 * from the fertilizer records table and crop variety details from the crop
	 * variety table in asynchronous mode and presents in a list.
	 */

	class PopulateFertilizationAysnTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Start time in milliseconds. onPostExecute logs the elapsed load time from it.
		 */
		private long time = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces only a dialog that was shown earlier and has since been dismissed. If dlg
			// is null, no dialog is created here.
			if (dlg != null && !dlg.isShowing()) {
				dlg = ProgressDialog.show(getActivity(), "",
						getString(R.string.please_wait));
			}
			time = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(Void... response) {
			boolean isListEmpty = true;
			// If the fragment is detached, the variety list from the previous load is reused.
			if(getActivity()!=null){
				dbCropVarietyModelsList = HelperClassForCropVarietyTable
						.getFromCropVarietyTable(getActivity()
								.getApplicationContext(),
								HelperClassForCropVarietyTable
										.getColoumnsArrToBeFetched(),
										null, null, null, null, null);
			}
			
			// Records are read only when varieties are available. Otherwise the task reports an
			// empty list.
			if (dbCropVarietyModelsList != null) {
				isListEmpty = populateFertilizationList();
			}
			// Built after the map is filled, on the background thread. The constructor takes its
			// sections from FertilizationListDataCreator.
			adapter = new SectionComposerAdapter();
			return isListEmpty;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The result is true when no record produced a section, and then the empty-list
			// message is shown.
			if(result){
				txtEmptyListMsg.setVisibility(View.VISIBLE);
			}else{
				txtEmptyListMsg.setVisibility(View.GONE);
			}
			// Setting the adapter and notifying it happen here on the main thread, after the data
			// was prepared in the background.
			lsComposer.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Log.e("Time Taken-->", "" + (System.currentTimeMillis() - time));
			dismissDialog();
		}
	}

	class SectionComposerAdapter extends AmazingAdapter {

		/**
		 * Sections in display order: first is the header text and second is that section's rows.
		 * All position math below treats the rows of every section as one flat run.
		 */
		private List<Pair<String, List<Composer>>> all = null;

		public SectionComposerAdapter() {
			all = FertilizationListDataCreator.getAllFertilizationData();
		}

		public SectionComposerAdapter(List<Pair<String, List<Composer>>> _all) {
			all = _all;
		}

		@Override
		public int getCount() {
			// Sums the section sizes. Sections of 2 and 3 rows give a count of 5.
			int res = 0;
			int size = all.size();
			for (int i = 0; i < size; i++) {
				res += all.get(i).second.size();
			}
			return res;
		}

		public List<Pair<String, List<Composer>>> getAdapterList() {
			return all;
		}

		public void setAdapterList(List<Pair<String, List<Composer>>> _all) {
			all = _all;
		}

		@Override
		public Composer getItem(int position) {
			// Finds the section whose range holds the position, then indexes into it. With
			// sections of 2 and 3 rows, position 3 falls in section 1 at index 3 - 2 = 1. A
			// position past the end returns null.
			int c = 0;
			Composer composer = null;
			int size = all.size();
			for (int i = 0; i < size; i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					composer = all.get(i).second.get(position - c);
					break;
				}
				c += all.get(i).second.size();
			}
			return composer;
		}

		public String getProfItem(int position) {
			// Uses the same range scan as getItem but returns the section title instead of the
			// row.
			int c = 0;
			String first = null;
			int size = all.size();
			for (int i = 0; i < size; i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					first = all.get(i).first;
					break;
				}
				c += all.get(i).second.size();
			}

			return first;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		protected void onNextPageRequested(int page) {
		}

		@Override
		protected void bindSectionHeader(View view, int position,
				boolean displaySectionHeader) {
			// When displaySectionHeader is true, the row's own header view is shown with its
			// section's title; otherwise it is hidden.
			if (displaySectionHeader) {
				view.findViewById(R.id.header).setVisibility(View.VISIBLE);
				TextView lSectionTitle = (TextView) view
						.findViewById(R.id.header);
				lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
			} else {
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
		}

		@Override
		public View getAmazingView(int position, View convertView,
				ViewGroup parent) {
			View res = convertView;
			ViewHolder holder = null;
			// First use of this view: inflate it and cache its child views in the holder. This
			// branch also sets the fragment's composer field.
			if (res == null) {
				holder = new ViewHolder();
				res = getActivity().getLayoutInflater().inflate(
						R.layout.item_crop_record, null);
				holder.name = (TextView) res.findViewById(R.id.lName);
				composer = (Composer) getItem(position);
				holder.name.setText(composer.getSpecialityName());
				holder.ib_sync_data = (ImageButton) res
						.findViewById(R.id.ib_sync_data);
				holder.tvErrorMsg = (TextView) res.findViewById(R.id.txt_error_msg);
				res.setTag(holder);
			} else {
				holder = (ViewHolder) res.getTag();
			}
			// Every call rebinds the row, because a recycled view still holds another position's
			// data.
			Composer elComposer = getItem(position);
			// The holder is stored as the tag so that a click reads holder.comp at click time,
			// which is the row currently bound and not the one the view was created for.
			holder.name.setTag(holder);
			holder.name.setText(elComposer.getSpecialityName());
			holder.comp = elComposer;
			// Status 0 hides the sync button and the error text. Any other status shows the
			// button, and shows the error text only when it is non-empty, so the error message
			// must not be null then.
			if (elComposer.getSyncStatus() == 0) {
				holder.ib_sync_data.setVisibility(View.INVISIBLE);
				holder.tvErrorMsg.setVisibility(View.GONE);
			} else {
				holder.ib_sync_data.setVisibility(View.VISIBLE);
				if (!elComposer.getErrorMsg().equalsIgnoreCase("")) {
					holder.tvErrorMsg.setVisibility(View.VISIBLE);
				} else {
					holder.tvErrorMsg.setVisibility(View.GONE);
				}
				holder.tvErrorMsg.setText(elComposer.getErrorMsg());
			}
			holder.ib_sync_data.setTag(holder);
			holder.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("Dashboard Frag Item",
							((ViewHolder) v.getTag()).comp
									.getRecordDetailsData() + " selected");
					// Passes the clicked view's id, the record id and the record details to the
					// activity.
					mActivity.navigateToNextScreen(v.getId(),
							((ViewHolder) v.getTag()).comp.getRecordID(),
							((ViewHolder) v.getTag()).comp
									.getRecordDetailsData());
				}
			});

			return res;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView lSectionHeader = (TextView) header;

			lSectionHeader.setText(getSections()[getSectionForPosition(position)]);
			// Shifting alpha into the top byte leaves RGB at zero, so the text is black. For
			// example, 255 gives 0xFF000000 (opaque) and 0 gives fully transparent.
			lSectionHeader.setTextColor(alpha << 24);
		}

		@Override
		public int getPositionForSection(int section) {
			// Clamps the section into range. With 3 sections, 7 becomes 2, and the result is the
			// sum of the earlier section sizes. With no sections the clamp gives -1, the loop
			// never matches and the result is 0.
			if (section < 0)
				section = 0;
			if (section >= all.size())
				section = all.size() - 1;
			int c = 0;
			int size = all.size();
			for (int i = 0; i < size; i++) {
				if (section == i) {
					return c;
				}
				c += all.get(i).second.size();
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns -1 when the position lies outside every section.
			int c = 0;
			int size = all.size();
			for (int i = 0; i < size; i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return i;
				}
				c += all.get(i).second.size();
			}
			return -1;
		}

		@Override
		public String[] getSections() {
			// Titles are indexed by section number, so getSections()[getSectionForPosition(p)] is
			// the title for row p.
			String[] res = new String[all.size()];
			int size = all.size();
			for (int i = 0; i < size; i++) {
				res[i] = all.get(i).first;
			}
			return res;
		}

		/**
		 * Caches a row's child views and its current data, and is set as the tag on the row, its
		 * name and its sync button.
		 */
		private class ViewHolder {
			TextView name = null;
			TextView tvErrorMsg = null;
			ImageButton ib_sync_data = null;
			Composer comp = null;
		}
	}
}
