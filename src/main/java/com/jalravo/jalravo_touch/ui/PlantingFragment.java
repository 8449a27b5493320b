/*
 * Builds a sectioned list of planting records, with a pinned header, keyed by the month and year
 * of each record's application date. On resume it either starts a StartSyncing run, when online
 * and the shouldRefresh preference is set, or reloads from the local database. Both paths end in
 * PopulatePlantingAysnTask, which reads crop varieties and planting records on a background
 * thread, fills the static allPlantingRecords map and builds a new SectionComposerAdapter, whose
 * sections come from PlantingListDataCreator. The sync run reports back through syncDone or
 * syncError, and both trigger that same reload. One progress dialog field is shared by every step
 * and is dismissed once the adapter is bound.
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
import com.jalravo.jalravo_touch.db.HelperClassForPlantingRecordsTable;
import com.jalravo.jalravo_touch.entity.BatchPlanting;
import com.jalravo.jalravo_touch.entity.CropModel;
import com.jalravo.jalravo_touch.entity.CropVarietyModel;
import com.jalravo.jalravo_touch.entity.PlantingCrop;
import com.jalravo.jalravo_touch.entity.PlantingRecord;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.AmazingListView;
import com.jalravo.jalravo_touch.utility.Composer;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.PlantingListDataCreator;
import com.jalravo.jalravo_touch.utility.SpecialityList;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements SyncCallbackInterface so that a StartSyncing run can call back into this fragment
 * when it finishes or fails.
 */
public class PlantingFragment extends Fragment implements SyncCallbackInterface {

	/**
	 * Editor for the preference file; onResume uses it to write the shouldRefresh flag.
	 */
	private SharedPreferences.Editor mEdit = null;

	/**
	 * Static, so one instance is shared by every instance of this fragment. Keys are section
	 * titles such as "Planting - Mar " followed by the year, and values are the entries of that
	 * section. Each reload clears and refills it.
	 */
	public static HashMap<String, List<SpecialityList>> allPlantingRecords = null;

	private AmazingListView lsComposer;

	private Context mContext;
	private SharedPreferences sharedPreFile;
	/**
	 * Set as a side effect of inflating a new row in getAmazingView; holds the last item that was
	 * bound that way.
	 */
	private Composer composer;
	private StartSyncing startSyncing;
	/**
	 * One dialog shared by onResume, populatePlantingList and the async task; dismissDialog closes
	 * whichever one is current.
	 */
	private ProgressDialog dlg;
	private SectionComposerAdapter adapter;
	// Database List
	private List<BatchPlanting> dbPlantingRecList;
	private List<CropModel> dbCropModelsList;
	/**
	 * Loaded in doInBackground before populatePlantingList runs, because the label lookup in
	 * createSectionListWithVarietyName walks this list.
	 */
	private List<CropVarietyModel> dbCropVarietyModelsList;
	private TextView txtEmptyListMsg;
	
	private CropingModuleActivity mActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity; row taps later
		// call navigateToNextScreen on it.
		this.mActivity = (CropingModuleActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*
		 * Sharedprefence object initaization Opening App Shared Preferences file
		 */
		sharedPreFile = getActivity().getSharedPreferences(
				"FramFloSharedPreFile", Context.MODE_PRIVATE);
		mEdit = sharedPreFile.edit();
		mContext = getActivity().getApplicationContext();

		// Inflated with a null parent, so the layout params in the root of frag_plantings are not
		// applied against the container.
		View view = inflater.inflate(R.layout.frag_plantings, null);
		initViews(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shown on every resume; each branch below ends by dismissing it, either through the
		// reload task or directly.
		dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.please_wait));
		/*
		 * If internet connection is available and shouldRefresh pref is TRUE
		 * than proceed
		 */
		if (NetworkUtil.isConnectedToInternet(getActivity())
				&& sharedPreFile.getBoolean(
						"shouldRefresh", false)) {

			// With no stored last planting sync timestamp, the wider ALL_THREE_FOR_CROP selector
			// is used; after that, only PLANTING. syncDone reloads the list for either selector.
			if (sharedPreFile.getString(
					"Last_Planting_Sync_Time_Stamp", "")
					.equalsIgnoreCase(""))
				startSyncing = new StartSyncing(getActivity(), dlg,
						Constants.ApiSelector.ALL_THREE_FOR_CROP, null);
			else
				startSyncing = new StartSyncing(getActivity(), dlg,
						Constants.ApiSelector.PLANTING, null);
			// A debug switch picks which sync entry point runs; this fragment is passed as the
			// callback in both cases.
			if (DebugUtil.shouldHideInventory) {
				startSyncing.startCropModuleSync(this);
			} else {
				startSyncing.startInventorySync(this);
			}

		} else {
			// The offline path, or online with shouldRefresh off. When shouldRefresh is true the
			// list reloads from the database alone.
			if (sharedPreFile.getBoolean(
					"shouldRefresh", false)) {
				new PopulatePlantingAysnTask().execute();
				if (DebugUtil.shouldSaveDbFileToSDCard) {
					Util.saveUpdatedAppDBToSDCard(mContext, "Planting ");
				}
			} else {
				// When shouldRefresh is false or missing, nothing is loaded on this resume. The
				// flag is set back to true so that the next resume reloads, and the dialog is
				// closed here because no task will close it.
				mEdit.putBoolean("shouldRefresh", true);
				mEdit.commit();
				dismissDialog();
			}

		}

	}

	/**
	 * Function called to populate all the plantings data in the data structures
	 * to bind it to the listview
	 * 
	 */
	private boolean populatePlantingList() {
		// Returns true when no record yields a section entry. The async task uses this to decide
		// whether to show the empty-list message.
		boolean isListEmpty = true;
		// This runs inside doInBackground, so the Looper check stops a dialog from being created
		// off the main thread. It only reopens a dialog that exists and is hidden.
		if (dlg != null && !dlg.isShowing() && Looper.myLooper() == Looper.getMainLooper()) {
			dlg = ProgressDialog.show(getActivity(), "",
					getString(R.string.please_wait));
		}

		// getActivity() is null once the fragment is detached. In that case the query is skipped
		// and the list from the previous load is reused.
		if (getActivity() != null) {
			dbPlantingRecList = HelperClassForPlantingRecordsTable
					.getFromPlantingRecordsTable(getActivity()
							.getApplicationContext(),
							HelperClassForPlantingRecordsTable
									.getColoumnsArrToBeFetched(), null, null,
							null, null, null);
		}

		// The map is reused rather than replaced, so any code holding the static reference sees
		// the refreshed contents.
		if (dbPlantingRecList != null) {
			if (allPlantingRecords == null)
				allPlantingRecords = new HashMap<String, List<SpecialityList>>();
			else
				allPlantingRecords.clear();

			int listSize = dbPlantingRecList.size();
			for (int i = 0; i < listSize; i++) {

				if (dbPlantingRecList.get(i).getApplicationDate() != null) {
					// Only the part before the first space is used, read as month/day/year. For
					// example, "3/7/yyyy 10:00" gives ["3", "7", "yyyy"]: month 3 picks the Mar
					// case, day 7 is padded to "07", the section key becomes "Planting - Mar
					// yyyy", and the row prefix becomes "07 Mar - ".
					String[] arrDateSplited = dbPlantingRecList.get(i)
							.getApplicationDate().split(" ")[0].split("/");

					// A date without "/" gives a single element, and the break in the else branch
					// ends the whole for loop, so records after that one are not read on this
					// pass. A date with two parts passes this check, but reading index 2 below
					// then throws ArrayIndexOutOfBoundsException.
					if (arrDateSplited.length > 1) {
						if (arrDateSplited[1] != null
								&& arrDateSplited[1].length() == 1) {
							arrDateSplited[1] = "0" + arrDateSplited[1];
						}

						StringBuilder cropTitle = new StringBuilder(
								"Planting -");
						// Cleared before the month is checked, so a month outside 1 to 12 reaches
						// the default case and adds no entry, yet the list still counts as not
						// empty. A non-numeric month makes parseInt throw NumberFormatException.
						isListEmpty = false;
						switch (Integer.parseInt(arrDateSplited[0])) {
						case 1:
							cropTitle.append(" Jan ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " Jan " + "- ");
							break;
						case 2:
							cropTitle.append(" Feb ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " Feb " + "- ");
							break;
						case 3:
							cropTitle.append(" Mar ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " Mar " + "- ");
							break;
						case 4:
							cropTitle.append(" Apr ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " Apr " + "- ");
							break;
						case 5:
							cropTitle.append(" May ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " May " + "- ");
							break;
						case 6:
							cropTitle.append(" Jun ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " Jun " + "- ");
							break;
						case 7:
							cropTitle.append(" Jul ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " Jul " + "- ");
							break;
						case 8:
							cropTitle.append(" Aug ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " Aug " + "- ");
							break;
						case 9:
							cropTitle.append(" Sep ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " Sep " + "- ");
							break;
						case 10:
							cropTitle.append(" Oct ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " Oct " + "- ");
							break;
						case 11:
							cropTitle.append(" Nov ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " Nov " + "- ");
							break;
						case 12:
							cropTitle.append(" Dec ");
							createSectionListWithVarietyName(cropTitle,
									arrDateSplited[2], i, arrDateSplited[1]
											+ " Dec " + "- ");
							break;
						// Month numbers outside 1 to 12 are ignored.
						default:
							break;
						}
					} else {
						break;
					}

				}
			}

		}

		return isListEmpty;
	}

	/**
	 * Adds a list entry for the planting record at the given position under
	 * its month/year section, labelled with the crop variety name and the
	 * rounded work area
	 */
	private void createSectionListWithVarietyName(StringBuilder cropTitle,
			String year, int dbRecordPosition, String cropDate) {
		// Appends the year to the caller's builder, so the key is the month part plus the year.
		cropTitle.append(year);

		// checking if the key corresponding to the crop record name already
		// exists or not
		if (allPlantingRecords.containsKey(cropTitle.toString())) {
			// if already existed then fetching the previous list and adding the
			// new values to it
			List<SpecialityList> specListArray = allPlantingRecords.get(cropTitle
					.toString());
			SpecialityList spec = new SpecialityList();
			// The entry keeps the record id and a string form of the whole record; the row tap
			// later passes these on to the activity.
			spec.setRecordID(dbPlantingRecList.get(dbRecordPosition).getId());
			spec.setRecordDetails(Util
					.convertObjectToString(dbPlantingRecList
							.get(dbRecordPosition)));
			// Sync status is stored as text on the record; a non-numeric value makes parseInt
			// throw and stops the whole load.
			spec.setSyncStatus(Integer.parseInt(dbPlantingRecList
					.get(dbRecordPosition).getSyncStatus()));
			spec.setErrorMsg(dbPlantingRecList.get(dbRecordPosition)
					.getErrorMessage());
			double tempWorkArea;
			double doubleRoundOff_area;
			// The label is set only when a variety id matches the record's variety id (ignoring
			// case) and the record has at least one planting record. Otherwise the entry is added
			// with no name.
			int listSize = dbCropVarietyModelsList.size();
			for (int k = 0; k < listSize; k++) {
				if (dbCropVarietyModelsList.get(k).getId()
						.equalsIgnoreCase(dbPlantingRecList.get(dbRecordPosition).getCropVarietyId()) && dbPlantingRecList.get(dbRecordPosition).getPlantingRecords().size()>0) {
					tempWorkArea = Double.valueOf(((PlantingRecord) dbPlantingRecList
							.get(dbRecordPosition).getPlantingRecords().get(0))
							.getWorkArea());
					// Rounds to two decimals: a work area of 1.236 becomes round(123.6) = 124,
					// then 1.24, which gives a label like "07 Mar - <variety> (1.24h)".
					doubleRoundOff_area = (Math.round(100 * tempWorkArea) / 100.0);
					spec.setSpecialityName(cropDate
							+ dbCropVarietyModelsList.get(k).getCropVarietyName()
							+ " ("
							+ String.valueOf(doubleRoundOff_area) + "h)");
					break;
				}
			}
			specListArray.add(spec);

		} else {
			// First record for this month and year: a new list is created and put under the key
			// once its entry is added.
			List<SpecialityList> specListArray = new ArrayList<SpecialityList>();
			SpecialityList spec = new SpecialityList();
			spec.setRecordID(dbPlantingRecList.get(dbRecordPosition).getId());
			spec.setRecordDetails(Util
					.convertObjectToString(dbPlantingRecList
							.get(dbRecordPosition)));
			spec.setSyncStatus(Integer.parseInt(dbPlantingRecList
					.get(dbRecordPosition).getSyncStatus()));
			spec.setErrorMsg(dbPlantingRecList.get(dbRecordPosition)
					.getErrorMessage());
			double tempWorkArea;
			double doubleRoundOff_area;
			int listSize = dbCropVarietyModelsList.size();
			for (int k = 0; k < listSize; k++) {
				if (dbCropVarietyModelsList.get(k).getId()
						.equalsIgnoreCase(dbPlantingRecList.get(dbRecordPosition).getCropVarietyId()) && dbPlantingRecList.get(dbRecordPosition).getPlantingRecords().size()>0) {
					tempWorkArea = Double.valueOf(((PlantingRecord) dbPlantingRecList
							.get(dbRecordPosition).getPlantingRecords().get(0))
							.getWorkArea());
					doubleRoundOff_area = (Math.round(100 * tempWorkArea) / 100.0);
					spec.setSpecialityName(cropDate
							+ dbCropVarietyModelsList.get(k).getCropVarietyName()
							+ " ("
							+ String.valueOf(doubleRoundOff_area) + "h)");
					break;
				}
			}
			specListArray.add(spec);

			allPlantingRecords.put(cropTitle.toString(), specListArray);
		}
	}

	/**
	 * Adds one list entry per crop of the planting record at the given
	 * position under its month/year section, labelled with the crop name and
	 * the rounded crop work area
	 */
	private void createSectionListWithCropNames(StringBuilder cropTitle,
			String year, int dbRecordPosition, String cropDate) {
		// Builds one entry per crop of the record instead of one per record, labelled with the
		// crop name and that crop's own work area. Otherwise it follows the same key and map rules
		// as createSectionListWithVarietyName.
		cropTitle.append(year);

		// checking if the key corresponding to the crop record name already
		// exists or not
		if (allPlantingRecords.containsKey(cropTitle.toString())) {
			// if already existed then fetching the previous list and adding the
			// new values to it
			List<SpecialityList> specListArray = allPlantingRecords.get(cropTitle
					.toString());
			double tempWorkArea;
			double doubleRoundOff_area;
			int plantingRecListSize = dbPlantingRecList.get(dbRecordPosition)
					.getCrops().size();
			for (int j = 0; j < plantingRecListSize; j++) {
				int listSize = specListArray.size();
				for (int i = 0; i < listSize; i++) {
					if (specListArray
							.get(i)
							.getRecordDetails()
							.contains(
									((PlantingCrop) dbPlantingRecList.get(dbRecordPosition)
											.getCrops().get(j)).getCropId())) {
						break;
					}
				}
				SpecialityList spec = new SpecialityList();
				spec.setRecordID(dbPlantingRecList.get(dbRecordPosition)
						.getId());
				spec.setRecordDetails(Util
						.convertObjectToString(dbPlantingRecList
								.get(dbRecordPosition)));
				spec.setSyncStatus(Integer
						.parseInt(dbPlantingRecList.get(dbRecordPosition)
								.getSyncStatus()));
				// The crop is matched by id (ignoring case) against the crop models list. An entry
				// with no match is still added, with no name.
				int cropModelsListSize = dbCropModelsList.size();
				for (int k = 0; k < cropModelsListSize; k++) {
					if (dbCropModelsList
							.get(k)
							.getId()
							.equalsIgnoreCase(
									((PlantingCrop) dbPlantingRecList
											.get(dbRecordPosition)
											.getCrops().get(j)).getCropId())) {
						tempWorkArea = Double.valueOf(((PlantingCrop) dbPlantingRecList
								.get(dbRecordPosition).getCrops().get(j))
								.getCropWorkArea());
						// Same two-decimal rounding as the variety path, applied to the crop's
						// work area.
						doubleRoundOff_area = (Math.round(100 * tempWorkArea) / 100.0);
						spec.setSpecialityName(cropDate
								+ dbCropModelsList.get(k).getCropName()
								+ " ("
								+ String.valueOf(doubleRoundOff_area)
								+ "h)");
						break;
					}
				}
				specListArray.add(spec);
			}
		} else {
			List<SpecialityList> specListArray = new ArrayList<SpecialityList>();
			double tempWorkArea;
			double doubleRoundOff_area;
			int plantingRecListSize = dbPlantingRecList.get(dbRecordPosition)
					.getCrops().size();
			for (int j = 0; j < plantingRecListSize; j++) {
				int listSize = specListArray.size();
				for (int i = 0; i < listSize; i++) {
					if (specListArray
							.get(i)
							.getRecordDetails()
							.contains(
									((PlantingCrop) dbPlantingRecList.get(dbRecordPosition)
											.getCrops().get(j)).getCropId())) {
						break;
					}
				}
				SpecialityList spec = new SpecialityList();
				spec.setRecordID(dbPlantingRecList.get(dbRecordPosition)
						.getId());
				spec.setRecordDetails(Util
						.convertObjectToString(dbPlantingRecList
								.get(dbRecordPosition)));
				spec.setSyncStatus(Integer
						.parseInt(dbPlantingRecList.get(dbRecordPosition)
								.getSyncStatus()));
				int cropModelsListSize = dbCropModelsList.size();
				for (int k = 0; k < cropModelsListSize; k++) {
					if (dbCropModelsList
							.get(k)
							.getId()
							.equalsIgnoreCase(
									((PlantingCrop) dbPlantingRecList
											.get(dbRecordPosition)
											.getCrops().get(j)).getCropId())) {
						tempWorkArea = Double.valueOf(((PlantingCrop) dbPlantingRecList
								.get(dbRecordPosition).getCrops().get(j))
								.getCropWorkArea());
						doubleRoundOff_area = (Math.round(100 * tempWorkArea) / 100.0);
						spec.setSpecialityName(cropDate
								+ dbCropModelsList.get(k).getCropName()
								+ " ("
								+ String.valueOf(doubleRoundOff_area)
								+ "h)");
						break;
					}
				}
				specListArray.add(spec);
			}
			allPlantingRecords.put(cropTitle.toString(), specListArray);
		}
	}

	/**
	 * The pinned header view is inflated into the list's own layout params without being attached;
	 * the adapter's configurePinnedHeader later treats it as a TextView.
	 */
	private void initViews(View view) {

		txtEmptyListMsg = (TextView) view.findViewById(R.id.txt_empty_list_msg);
		lsComposer = (AmazingListView) view.findViewById(R.id.lsComposer);
		lsComposer.setPinnedHeaderView(LayoutInflater.from(getActivity())
				.inflate(R.layout.crop_records_header, lsComposer, false));

	}

	/***
	 * Called when syncing is completed; reloads the planting list for the
	 * planting related api's
	 */

	@Override
	public void syncDone(Constants.ApiSelector _apiSelected) {
		// Results for other API selectors do not change this list, so they are ignored here.
		if (_apiSelected == Constants.ApiSelector.PLANTING
				|| _apiSelected == Constants.ApiSelector.ALL_THREE_FOR_CROP) {
			new PopulatePlantingAysnTask().execute();
			if (DebugUtil.shouldSaveDbFileToSDCard) {
				Util.saveUpdatedAppDBToSDCard(mContext, "Planting ");
			}
		}

	}

	@Override
	public void syncError() {
		// A failed sync still reloads from the local database, so the list shows the stored
		// records and the dialog is closed in onPostExecute.
		new PopulatePlantingAysnTask().execute();

	}

	class PopulatePlantingAysnTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Start time in milliseconds, taken in onPreExecute and used for the elapsed time logged
		 * in onPostExecute.
		 */
		private long time = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reopens the shared dialog only if it exists and was already dismissed, for example
			// when the reload was started by a sync callback.
			if (dlg != null && !dlg.isShowing()) {
				dlg = ProgressDialog.show(getActivity(), "",
						getString(R.string.please_wait));
			}
			time = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(Void... response) {
			boolean isListEmpty = true;

			if (getActivity() != null) {
				dbCropVarietyModelsList = HelperClassForCropVarietyTable
						.getFromCropVarietyTable(getActivity()
								.getApplicationContext(),
								HelperClassForCropVarietyTable
										.getColoumnsArrToBeFetched(), null,
								null, null, null, null);
			}

			// Records are grouped only after the varieties are loaded, because the labels depend
			// on them. If the variety query returns null, the task reports an empty list.
			if (dbCropVarietyModelsList != null) {
				isListEmpty = populatePlantingList();
			}

			// Built on the background thread; its constructor reads PlantingListDataCreator. It is
			// attached to the list only in onPostExecute, on the main thread.
			adapter = new SectionComposerAdapter();

			return isListEmpty;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				txtEmptyListMsg.setVisibility(View.VISIBLE);
			} else {
				txtEmptyListMsg.setVisibility(View.GONE);
			}
			// A new adapter is set on every reload rather than reusing the old one.
			lsComposer.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Log.e("Time Taken-->", (System.currentTimeMillis() - time) + "");
			dismissDialog();
		}
	}

	private void dismissDialog() {
		if ((dlg != null) && (dlg.isShowing())) {
			dlg.dismiss();
		}
	}

	/**
	 * Flattens a list of (section title, items) pairs into one run of positions. For example, with
	 * section sizes 2 and 3, positions 0 to 1 belong to section 0 and positions 2 to 4 belong to
	 * section 1.
	 */
	class SectionComposerAdapter extends AmazingAdapter {
		private List<Pair<String, List<Composer>>> all = null;

		public SectionComposerAdapter() {

			all = PlantingListDataCreator.getAllPlantingData();

		}

		public SectionComposerAdapter(List<Pair<String, List<Composer>>> _all) {
			all = _all;

		}

		@Override
		public int getCount() {
			// The total row count is the sum of all section sizes; headers are not counted as
			// rows.
			int res = 0;
			for (int i = 0; i < all.size(); i++)
				res += all.get(i).second.size();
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
			// Walks the sections while c holds the first position of the current one. With sizes 2
			// and 3, position 3 fails 3 < 2, so c becomes 2; then 2 <= 3 < 5, so it returns item 3
			// - 2 = 1 of section 1. Out-of-range positions return null.
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size())
					return all.get(i).second.get(position - c);
				c += all.get(i).second.size();
			}
			return null;
		}

		/**
		 * Same walk as getItem, but returns the section title of the position instead of the item.
		 */
		public String getProfItem(int position) {
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size())
					return all.get(i).first;
				c += all.get(i).second.size();
			}
			return null;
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
			// The header inside each row is shown only when the base adapter says this row starts
			// a section.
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

			ViewHolder holder;
			// Only a freshly inflated row gets its holder; recycled rows reuse the holder stored
			// in their tag.
			if (res == null) {
				holder = new ViewHolder();

				res = getActivity().getLayoutInflater().inflate(
						R.layout.item_crop_record, null);

				holder.name = (TextView) res.findViewById(R.id.lName);
				composer = getItem(position);
				holder.name.setText(composer.getSpecialityName());

				holder.ib_sync_data = (ImageButton) res.findViewById(R.id.ib_sync_data);
				holder.tvErrorMsg = (TextView) res.findViewById(R.id.txt_error_msg);
				res.setTag(holder);

			} else {
				holder = (ViewHolder) res.getTag();

			}
			// Rebinds on every call, including recycled rows, so the text, sync icon and error
			// state always match this position.
			Composer elComposer = getItem(position);
			ViewHolder rowHolder = holder;
			holder.name.setTag(holder);
			holder.name.setText(elComposer.getSpecialityName());
			holder.comp = elComposer;
			// Status 0 hides the sync button and error text. Any other status shows the button,
			// and shows the error text only when the message is not empty.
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
			rowHolder.ib_sync_data.setTag(rowHolder);
			// The listener reads the holder from the tapped view's tag rather than from this
			// call's variables, so it follows the item last bound to that row.
			holder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("Dashboard Frag Item",
							((ViewHolder) v.getTag()).comp
									.getRecordDetailsData() + " selected");
					
					// The tapped view's id, the record id and the record details go to the host
					// activity, which decides where to go next.
					mActivity.navigateToNextScreen(v.getId(),((ViewHolder) v.getTag()).comp.getRecordID(), ((ViewHolder) v.getTag()).comp.getRecordDetailsData());
				}
			});

			return res;
		}

		private class ViewHolder {
			Composer comp;
			TextView name = null;
			TextView tvErrorMsg = null;
			ImageButton ib_sync_data = null;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView lSectionHeader = (TextView) header;
			lSectionHeader
					.setText(getSections()[getSectionForPosition(position)]);
			// Puts alpha in the top byte with the RGB bytes zero, so for alpha 0 to 255 the header
			// text is black at that opacity.
			lSectionHeader.setTextColor(alpha << 24);
		}

		@Override
		public int getPositionForSection(int section) {
			// Clamps the section into range. With no sections it becomes -1, the loop does not
			// run, and the method returns 0.
			if (section < 0)
				section = 0;
			if (section >= all.size())
				section = all.size() - 1;
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (section == i) {
					return c;
				}
				c += all.get(i).second.size();
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the index of the section that contains the position, or -1 when the position
			// is past the last row.
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return i;
				}
				c += all.get(i).second.size();
			}
			return -1;
		}

		@Override
		public String[] getSections() {
			// Section titles in the same order as their item runs, so an index from
			// getSectionForPosition selects the matching title.
			String[] res = new String[all.size()];
			for (int i = 0; i < all.size(); i++) {
				res[i] = all.get(i).first;
			}
			return res;
		}
	}

}
