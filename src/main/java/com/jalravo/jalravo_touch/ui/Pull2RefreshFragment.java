/*
 * Shows planting records in a pinned-header list, grouped under month-and-year section headers,
 * and reloads them on resume and on pull-to-refresh. onResume and onRefresh choose a path from
 * network state and the "shouldRefresh" preference. They either run a crop sync, whose syncDone or
 * syncError callback starts PopulatePlantingAysnTask, or start that task directly, or only set the
 * flag and dismiss the dialog. The task loads crop varieties in the background and calls
 * populatePlantingList to fill the static allPlantingRecords map. It then builds a
 * SectionComposerAdapter and installs it on the main thread. Scroll callbacks enable swiping only
 * at the top of the list and forward scroll events to the AmazingAdapter for its pinned header.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.PlantingListDataCreator;
import com.jalravo.jalravo_touch.utility.SpecialityList;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own sync callback, swipe-refresh listener and scroll listener, so all three flows
 * come back into this one instance.
 */
public class Pull2RefreshFragment extends Fragment implements SyncCallbackInterface,
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	/**
	 * Set in onAttach. The cast fails if the host activity is not a CropingModuleActivity. The
	 * item click listener uses it to navigate.
	 */
	private CropingModuleActivity mActivity;

	private SwipeRefreshLayout swipeView;
	private TextView txtPullToRefresh;

	private SectionComposerAdapter adapter;

	private AmazingListView lsComposer;

	/**
	 * Static and keyed by header text such as "Planting - Mar " plus the year, so the map outlives
	 * any single fragment instance. populatePlantingList reuses and clears it rather than
	 * replacing it.
	 */
	public static HashMap<String, List<SpecialityList>> allPlantingRecords = null;

	/**
	 * Filled by populatePlantingList. createSectionListWithVarietyName indexes into it by
	 * position.
	 */
	private List<BatchPlanting> dbPlantingRecList;

	private List<CropModel> dbCropModelsList;

	/**
	 * Loaded in PopulatePlantingAysnTask.doInBackground. If it is still null, populatePlantingList
	 * is not called and the map keeps its previous contents.
	 */
	private List<CropVarietyModel> dbCropVarietyModelsList;
	private Composer composer;
	private StartSyncing startSyncing;
	/**
	 * Shared by onResume, onRefresh, the sync helper and the task. onPause sets it to null, and
	 * the show checks in populatePlantingList and onPreExecute then skip re-showing it.
	 */
	private ProgressDialog dlg;
	private SharedPreferences sharedPreFile;
	private SharedPreferences.Editor mEdit = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (CropingModuleActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Mode 0 is the private mode. The "shouldRefresh" flag read in onResume and onRefresh
		// lives in this file.
		sharedPreFile = getActivity().getSharedPreferences(
				"FramFloSharedPreFile", 0);
		mEdit = sharedPreFile.edit();
		View view = inflater.inflate(R.layout.frag_pull_to_refresh, null);

		initViews(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Shown before the branch. Each branch ends in dismissDialog, either directly, through
		// PopulatePlantingAysnTask, or through the sync callbacks that start that task.
		dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.please_wait));
		// Three cases. If the flag is false, it is only set to true, so nothing loads now but the
		// next resume or refresh does load. If the flag is true and the device is online, a full
		// crop sync runs first. If the flag is true but the device is offline, the list is rebuilt
		// from the local database.
		if (NetworkUtil.isConnectedToInternet(getActivity())
				&& sharedPreFile.getBoolean("shouldRefresh",
						false)) {
			startSyncing = new StartSyncing(getActivity(), dlg,
					Constants.ApiSelector.ALL_THREE_FOR_CROP, null);
			startSyncing.startCropModuleSync(this);
		} else if(sharedPreFile.getBoolean("shouldRefresh", false)){
			new PopulatePlantingAysnTask().execute();
		} else {
			mEdit.putBoolean("shouldRefresh", true);
			mEdit.commit();
			dismissDialog();
		}
		
	}

	@Override
	public void onPause() {
		// Dismissing here keeps the dialog from outliving the paused screen. The null lets later
		// show checks skip re-showing it.
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		dlg = null;
		super.onPause();
	}

	/**
	 * Called from doInBackground, so it usually runs off the main thread. The Looper check allows
	 * the dialog to be shown here only when the method runs on the main thread.
	 */
	private void populatePlantingList() {

		if (dlg != null && !dlg.isShowing()
				&& Looper.myLooper() == Looper.getMainLooper()) {
			dlg = ProgressDialog.show(getActivity(), "",
					getString(R.string.please_wait));
		}

		if (getActivity() != null) {
			// Passing nulls for every selection and ordering argument fetches all planting rows.
			dbPlantingRecList = HelperClassForPlantingRecordsTable
					.getFromPlantingRecordsTable(getActivity()
							.getApplicationContext(),
							HelperClassForPlantingRecordsTable
									.getColoumnsArrToBeFetched(), null, null,
							null, null, null);

		}

		// If the query returned null, the shared map keeps whatever it held before.
		if (null != dbPlantingRecList) {

			if (allPlantingRecords == null) {

				allPlantingRecords = new HashMap<String, List<SpecialityList>>();
			} else {

				// Clearing keeps the same map object, so the reference handed to PlantingFragment
				// below stays the one being filled.
				allPlantingRecords.clear();
			}
			// The adapter reads the rows through PlantingListDataCreator, from PlantingFragment's map.
			PlantingFragment.allPlantingRecords = allPlantingRecords;

			int listSize = dbPlantingRecList.size();

			String cropAppDate;
			String[] arrDateSplited;

			for (int i = 0; i < listSize; i++) {

				// Rows without an application date are skipped. The date's first space-separated
				// token is split on "/". Index 0 is read as the month, index 1 as the day and
				// index 2 as the year.
				if (dbPlantingRecList.get(i).getApplicationDate() != null) {

					cropAppDate = dbPlantingRecList.get(i).getApplicationDate()
							.split(" ")[0];

					// Decode Date
					arrDateSplited = cropAppDate.split("/");

					// Pads a one-digit day, so "7" becomes "07" and the row label sorts and reads
					// as two digits.
					if (arrDateSplited[1] != null
							&& arrDateSplited[1].length() == 1) {
						arrDateSplited[1] = "0" + arrDateSplited[1];
					}

					// The header stays incomplete here. createSectionListWithVarietyName appends
					// the year, producing a key such as "Planting - Mar " plus the year.
					StringBuilder headerTitle = new StringBuilder("Planting -");

					// A month outside 1 to 12 matches no case, so the record is silently dropped.
					// A non-numeric month makes parseInt throw.
					switch (Integer.parseInt(arrDateSplited[0])) {
					case 1:
						// The fourth argument becomes the row label prefix. With month 3 and day
						// "07", it is "07 Mar - ", and the variety name and area follow it.
						createSectionListWithVarietyName(
								headerTitle.append(" Jan "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " Jan " + "- ");

						break;
					case 2:

						createSectionListWithVarietyName(
								headerTitle.append(" Feb "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " Feb " + "- ");

						break;
					case 3:
						createSectionListWithVarietyName(
								headerTitle.append(" Mar "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " Mar " + "- ");

						break;
					case 4:

						createSectionListWithVarietyName(
								headerTitle.append(" Apr "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " Apr " + "- ");

						break;
					case 5:
						createSectionListWithVarietyName(
								headerTitle.append(" May "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " May " + "- ");

						break;
					case 6:

						createSectionListWithVarietyName(
								headerTitle.append(" Jun "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " Jun " + "- ");

						break;
					case 7:
						createSectionListWithVarietyName(
								headerTitle.append(" Jul "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " Jul " + "- ");

						break;
					case 8:

						createSectionListWithVarietyName(
								headerTitle.append(" Aug "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " Aug " + "- ");

						break;
					case 9:
						createSectionListWithVarietyName(
								headerTitle.append(" Sep "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " Sep " + "- ");

						break;
					case 10:

						createSectionListWithVarietyName(
								headerTitle.append(" Oct "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " Oct " + "- ");

						break;
					case 11:
						createSectionListWithVarietyName(
								headerTitle.append(" Nov "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " Nov " + "- ");

						break;
					case 12:

						createSectionListWithVarietyName(
								headerTitle.append(" Dec "),
								arrDateSplited[2], i, arrDateSplited[1]
										+ " Dec " + "- ");

						break;
					}

				}

			}
		}
	}

	/**
	 * create arraylist of specs array elements which has got crop details
	 */
	private void createSectionListWithVarietyName(StringBuilder headerTitle,
			String year, int dbRecordPosition, String cropDate) {

		// Completing the header here makes it the map key, so every record with the same month and
		// year lands in one section.
		headerTitle.append(year);

		List<SpecialityList> specListArray;
		SpecialityList spec;
		int listSize = 0;
		// Both branches build the row the same way. The only difference is whether the section
		// list already exists or is created and then stored.
		if (allPlantingRecords.containsKey(headerTitle.toString())) {

			// contains header
			specListArray = allPlantingRecords.get(headerTitle.toString());

			spec = new SpecialityList();

			spec.setRecordID(dbPlantingRecList.get(dbRecordPosition).getId());

			spec.setRecordDetails(Util.convertObjectToString(dbPlantingRecList
					.get(dbRecordPosition)));

			// parseInt throws if the stored sync status is null or non-numeric. The adapter later
			// uses the value to show or hide the sync button.
			spec.setSyncStatus(Integer.parseInt(dbPlantingRecList.get(
					dbRecordPosition).getSyncStatus()));

			listSize = dbCropVarietyModelsList.size();

			// Linear, case-insensitive search for the record's variety by id. If nothing matches,
			// the row is still added, but with no display name set.
			for (int k = 0; k < listSize; k++) {

				if (dbCropVarietyModelsList
						.get(k)
						.getId()
						.equalsIgnoreCase(
								dbPlantingRecList.get(dbRecordPosition)
										.getCropVarietyId())) {

					// Takes the work area from the record's first PlantingRecord only. An empty
					// list there makes get(0) throw.
					double tempWorkArea = (Double.valueOf(((PlantingRecord) dbPlantingRecList
							.get(dbRecordPosition).getPlantingRecords()
							.get(0)).getWorkArea()));

					// Rounds to two decimals. For 2.345, round(234.5) is 235, giving 2.35, and the
					// label ends in " (2.35h)".
					double doubleRoundOff_area = Math.round(tempWorkArea * 100) / 100D;

					spec.setSpecialityName(cropDate
							+ dbCropVarietyModelsList.get(k)
									.getCropVarietyName() + " ("
							+ String.valueOf(doubleRoundOff_area) + "h)");
					break;
				} 
			}

			specListArray.add(spec);

		} else {

			// new header
			specListArray = new ArrayList<SpecialityList>();

			spec = new SpecialityList();

			spec.setRecordID(dbPlantingRecList.get(dbRecordPosition).getId());

			spec.setRecordDetails(Util.convertObjectToString(dbPlantingRecList
					.get(dbRecordPosition)));

			spec.setSyncStatus(Integer.parseInt(dbPlantingRecList.get(
					dbRecordPosition).getSyncStatus()));

			listSize = dbCropVarietyModelsList.size();

			for (int k = 0; k < listSize; k++) {
				if (dbCropVarietyModelsList
						.get(k)
						.getId()
						.equalsIgnoreCase(
								dbPlantingRecList.get(dbRecordPosition)
										.getCropVarietyId())) {

					double tempWorkArea = (Double.valueOf(((PlantingRecord) dbPlantingRecList
							.get(dbRecordPosition).getPlantingRecords()
							.get(0)).getWorkArea()));

					double doubleRoundOff_area = Math.round(tempWorkArea * 100) / 100D;

					spec.setSpecialityName(cropDate
							+ dbCropVarietyModelsList.get(k)
									.getCropVarietyName() + " ("
							+ String.valueOf(doubleRoundOff_area) + "h)");

					break;
				}
			}

			specListArray.add(spec);

			// Stores the new section only after its first row is added, so no section in the map
			// is ever empty.
			allPlantingRecords.put(headerTitle.toString(), specListArray);
		}
	}

	/**
	 * create arraylist of specs array elements which has got crop details
	 */
	private void createSectionListWithCropNames(StringBuilder headerTitle,
			String year, int dbRecordPosition, String cropDate) {

		headerTitle.append(year);

		List<SpecialityList> specListArray;
		SpecialityList spec;
		int listSize = 0, plantingRecListSize = 0, cropModelsListSize = 0;

		if (allPlantingRecords.containsKey(headerTitle.toString())) {

			// contains header

			specListArray = allPlantingRecords.get(headerTitle.toString());

			plantingRecListSize = dbPlantingRecList.get(dbRecordPosition)
					.getCrops().size();

			for (int j = 0; j < plantingRecListSize; j++) {

				listSize = specListArray.size();

				for (int i = 0; i < listSize; i++) {
					if (specListArray.get(i).getRecordDetails()
							.contains(((PlantingCrop) dbPlantingRecList.get(dbRecordPosition).getCrops().get(j)).getCropId())) {
						break;
					}
				}

				spec = new SpecialityList();

				spec.setRecordID(dbPlantingRecList.get(dbRecordPosition)
						.getId());

				spec.setRecordDetails(Util
						.convertObjectToString(dbPlantingRecList
								.get(dbRecordPosition)));

				spec.setSyncStatus(Integer.parseInt(dbPlantingRecList.get(
						dbRecordPosition).getSyncStatus()));

				cropModelsListSize = dbCropModelsList.size();

				for (int k = 0; k < cropModelsListSize; k++) {
					if (dbCropModelsList
							.get(k)
							.getId()
							.equalsIgnoreCase(
									((PlantingCrop) dbPlantingRecList.get(dbRecordPosition)
											.getCrops().get(j)).getCropId())) {

						double tempWorkArea = (Double.valueOf(((PlantingCrop) dbPlantingRecList
								.get(dbRecordPosition).getCrops().get(j))
								.getCropWorkArea()));

						double doubleRoundOff_area = Math
								.round(tempWorkArea * 100) / 100D;

						spec.setSpecialityName(cropDate
								+ dbCropModelsList.get(k).getCropName() + " ("
								+ String.valueOf(doubleRoundOff_area) + "h)");

						break;
					}
				}

				specListArray.add(spec);

			}
		} else {

			// new header

			specListArray = new ArrayList<SpecialityList>();

			plantingRecListSize = dbPlantingRecList.get(dbRecordPosition)
					.getCrops().size();

			for (int j = 0; j < plantingRecListSize; j++) {

				listSize = specListArray.size();

				for (int i = 0; i < listSize; i++) {

					if (specListArray.get(i).getRecordDetails()
							.contains(((PlantingCrop) dbPlantingRecList.get(dbRecordPosition).getCrops().get(j)).getCropId()))
					{
						break;
					}
				}

				spec = new SpecialityList();

				spec.setRecordID(dbPlantingRecList.get(dbRecordPosition)
						.getId());

				spec.setRecordDetails(Util
						.convertObjectToString(dbPlantingRecList
								.get(dbRecordPosition)));

				spec.setSyncStatus(Integer.parseInt(dbPlantingRecList.get(
						dbRecordPosition).getSyncStatus()));

				cropModelsListSize = dbCropModelsList.size();

				for (int k = 0; k < cropModelsListSize; k++) {
					if (dbCropModelsList
							.get(k)
							.getId()
							.equalsIgnoreCase(
									((PlantingCrop) dbPlantingRecList.get(dbRecordPosition)
											.getCrops().get(j)).getCropId())) {

						double tempWorkArea = (Double.valueOf(((PlantingCrop) dbPlantingRecList
								.get(dbRecordPosition).getCrops().get(j))
								.getCropWorkArea()));

						double doubleRoundOff_area = Math
								.round(tempWorkArea * 100) / 100D;

						spec.setSpecialityName(cropDate
								+ dbCropModelsList.get(k).getCropName() + " ("
								+ String.valueOf(doubleRoundOff_area) + "h)");

						break;
					}
				}

				specListArray.add(spec);
			}

			allPlantingRecords.put(headerTitle.toString(), specListArray);
		}
	}

	/**
	 * Swiping starts disabled. onScroll turns it on only while the first item is visible, so
	 * pulling down mid-list scrolls instead of refreshing.
	 */
	private void initViews(View view) {
		swipeView = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
		swipeView.setColorScheme(android.R.color.holo_blue_dark,
				android.R.color.holo_orange_dark,
				android.R.color.holo_green_dark,
				android.R.color.holo_purple);

		swipeView.setEnabled(false);
		swipeView.setOnRefreshListener(this);

		txtPullToRefresh = (TextView) view
				.findViewById(R.id.txt_pullToRefresh);

		lsComposer = (AmazingListView) view.findViewById(R.id.lsComposer);

		// Inflated against the list for layout parameters but not attached to it. AmazingListView
		// draws it as the floating section header.
		lsComposer.setPinnedHeaderView(LayoutInflater.from(getActivity())
				.inflate(R.layout.crop_records_header, lsComposer, false));

		lsComposer.setOnScrollListener(this);

	}

	/**
	 * Presents a list of (section title, items) pairs as one flat position range. Each lookup
	 * walks the sections and sums their sizes.
	 */
	class SectionComposerAdapter extends AmazingAdapter {

		private List<Pair<String, List<Composer>>> all = null;

		public SectionComposerAdapter(List<Pair<String, List<Composer>>> _all) {
			this.all = _all;
		}

		/**
		 * The task uses this constructor. The sections come from PlantingListDataCreator rather
		 * than directly from allPlantingRecords.
		 */
		public SectionComposerAdapter() {

			this.all = PlantingListDataCreator.getAllPlantingData();

		}

		@Override
		public Composer getItem(int position) {
			// With section sizes 3 and 2, position 4 fails [0,3), then falls in [3,5), so the
			// result is item 4-3=1 of section 1. Positions past the end return null.
			int c = 0;
			for (int i = 0, size = all.size(); i < size; i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return all.get(i).second.get(position - c);
				}
				c += all.get(i).second.size();
			}
			return null;
		}

		public String getProfItem(int position) {
			int c = 0;
			for (int i = 0, size = all.size(); i < size; i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return all.get(i).first;
				}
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
			if (displaySectionHeader) {

				view.findViewById(R.id.header).setVisibility(View.VISIBLE);
				TextView lSectionTitle = (TextView) view
						.findViewById(R.id.header);
				// Shows the title of the section that owns this position, and only for rows that
				// start a section.
				lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
				
			} else {
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
		}

		private class ViewHolder {
			TextView name = null;
			ImageButton ib_sync_data = null;
			Composer comp;
		}

		@Override
		public View getAmazingView(int position, View convertView,
				ViewGroup parent) {

			View res = convertView;

			ViewHolder holder;
			// A new row view gets a holder stored as its tag. Recycled views reuse the holder, and
			// everything is rebound below, because the view may have shown a different item
			// before.
			if (res == null) {

				holder = new ViewHolder();
				res = getActivity().getLayoutInflater().inflate(
						R.layout.item_crop_record, null);
				holder.name = (TextView) res.findViewById(R.id.lName);


				// Set initial text

				composer = getItem(position);

				holder.name.setText(composer.getSpecialityName());

				holder.ib_sync_data = (ImageButton) res
						.findViewById(R.id.ib_sync_data);
				res.setTag(holder);

			} else {

				holder = (ViewHolder) res.getTag();
			}

			Composer elComposer = getItem(position);

			// The name view carries the holder, so the click listener reads the item bound at
			// click time rather than at creation time.
			holder.name.setTag(holder);

			holder.name.setText(elComposer.getSpecialityName());
			
			holder.comp = elComposer;

			// A sync status of 0 hides the sync button. Any other value shows it.
			if (elComposer.getSyncStatus() == 0) {
				holder.ib_sync_data.setVisibility(View.INVISIBLE);
			} else {
				holder.ib_sync_data.setVisibility(View.VISIBLE);
			}

			holder.ib_sync_data.setTag(holder);

			holder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Log.e("Dashboard Frag Item",
							((ViewHolder) v.getTag()).comp.getRecordDetailsData()
									+ " selected");

					// Hands the clicked view's id, the record id and the serialized record details
					// to the host activity's navigation.
					mActivity.navigateToNextScreen(v.getId(), ((ViewHolder) v
							.getTag()).comp.getRecordID(),
							((ViewHolder) v.getTag()).comp.getRecordDetailsData());
				}
			});

			return res;

		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView lSectionHeader = (TextView) header;
			lSectionHeader.setText(getSections()[getSectionForPosition(position)]);
			// Shifting the alpha into the top byte gives black with that opacity. For example, 255
			// gives 0xFF000000, fully opaque, and 0 makes the header invisible while it is pushed
			// off.
			lSectionHeader.setTextColor(alpha << 24);
		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections are clamped to the first or last section. With no sections,
			// the clamp yields -1, the loop finds nothing and the method returns 0.
			if (section < 0)
				section = 0;
			if (section >= all.size())
				section = all.size() - 1;
			int c = 0;
			for (int i = 0, size = all.size(); i < size; i++) {
				if (section == i) {
					return c;
				}
				c += all.get(i).second.size();
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Uses the same cumulative walk as getItem, but returns the section index, or -1 past
			// the end.
			int c = 0;
			for (int i = 0, size = all.size(); i < size; i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return i;
				}
				c += all.get(i).second.size();
			}
			return -1;
		}

		@Override
		public String[] getSections() {
			String[] res = new String[all.size()];
			for (int i = 0, size = all.size(); i < size; i++) {
				res[i] = (String) all.get(i).first;
			}
			return res;
		}

		@Override
		public int getCount() {
			int res = 0;
			for (int i = 0, size = all.size(); i < size; i++) {
				res += all.get(i).second.size();
			}
			return res;
		}

		public List<Pair<String, List<Composer>>> getAdapterList() {
			return all;
		}

		public void setAdapterList(List<Pair<String, List<Composer>>> _all) {

			this.all = _all;

		}
	}

	/**
	 * Success and failure both rebuild from the local database, so the list shows whatever is
	 * stored either way.
	 */
	@Override
	public void syncDone(Constants.ApiSelector _apiSelected) {
		new PopulatePlantingAysnTask().execute();
	}

	@Override
	public void syncError() {
		new PopulatePlantingAysnTask().execute();
	}

	class PopulatePlantingAysnTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Start time for the elapsed-time log in onPostExecute.
		 */
		private long time = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Re-shows the dialog only if it still exists. After onPause it is null, so a task
			// started later runs without a dialog.
			if (dlg != null && !dlg.isShowing()) {
				dlg = ProgressDialog.show(getActivity(), "",
						getString(R.string.please_wait));
			}
			time = System.currentTimeMillis();
		}

		@Override
		protected Void doInBackground(Void... response) {

			// getActivity is null once the fragment is detached. The variety list then keeps its
			// previous value.
			if (getActivity() != null) {

				dbCropVarietyModelsList = HelperClassForCropVarietyTable
						.getFromCropVarietyTable(getActivity()
								.getApplicationContext(),
								HelperClassForCropVarietyTable
										.getColoumnsArrToBeFetched(), null,
								null, null, null, null);

			}

			if (null != dbCropVarietyModelsList) {
				populatePlantingList();
			}

			// The adapter is built on the background thread, but it is attached to the list only
			// in onPostExecute on the main thread.
			adapter = new SectionComposerAdapter();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			lsComposer.setAdapter(adapter);
			// Registered again with the new adapter, so pinned-header and swipe-enabling scroll
			// handling keep working.
			lsComposer.setOnScrollListener(Pull2RefreshFragment.this);
			adapter.notifyDataSetChanged();

			Log.e("Time Taken-->", "" + (System.currentTimeMillis() - time));

			dismissDialog();
		}

	}

	/**
	 * Also stops the swipe spinner and updates the hint text, so every load path ends in the same
	 * visible state.
	 */
	private void dismissDialog() {

		if (dlg != null) {
			if (dlg.isShowing()) {
				dlg.dismiss();
			}
		}

		swipeView.setRefreshing(false);
		txtPullToRefresh.setText("Layout refreshed. Pull again to refresh.");
	}

	@Override
	public void onRefresh() {
		// Shows the spinner at once. dismissDialog clears it on each of the three paths below.
		swipeView.setRefreshing(true);

		Log.d("Swipe", "Refreshing List");

		dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.please_wait));
		// Same three-way decision as onResume. If the flag is false, the pull only sets it, and a
		// second pull actually reloads.
		if (NetworkUtil.isConnectedToInternet(getActivity())
				&& sharedPreFile.getBoolean("shouldRefresh",
						false)) {
			startSyncing = new StartSyncing(getActivity(), dlg,
					Constants.ApiSelector.ALL_THREE_FOR_CROP, null);
			startSyncing.startCropModuleSync(this);
		}
		else if(sharedPreFile.getBoolean("shouldRefresh", false)){
			new PopulatePlantingAysnTask().execute();
			
		} else {
			mEdit.putBoolean("shouldRefresh", true);
			mEdit.commit();
			dismissDialog();
		}
	}

	/**
	 * getAdapter returns null until the first task finishes, and the resulting exception is
	 * swallowed here, so early scroll events are ignored.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// this need to be called to enable scrolling
		try {
			((AmazingAdapter) view.getAdapter()).onScrollStateChanged(view,
					scrollState);
		} catch (Exception e) {

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// enable the SwipeRefreshLayout if the users is viewing the first item
		// in the
		// ListView
		if (firstVisibleItem == 0) {
			swipeView.setEnabled(true);

		} else {
			swipeView.setEnabled(false);
		}
		// this need to be called to enable pinned header
		try {
			((AmazingAdapter) view.getAdapter()).onScroll(view,
					firstVisibleItem, visibleItemCount, totalItemCount);
		} catch (Exception e) {

		}

	}

}
