/*
 * Shows planting records as an expandable list, grouped under headers such as "Planting - Mar
 * 2015". On each resume it does one of three things. Online with the shouldRefresh flag set, it
 * syncs crop data and then reloads. Offline with the flag set, it reloads from the local database.
 * With the flag unset, it skips loading and sets the flag for the next resume.
 * PopulatePlantingAysnTask reads crop varieties and planting records off the UI thread and fills
 * the static map shared with PlantingFragment. It then sets the adapter, toggles the empty message
 * and expands every group. All paths share the one progress dialog in dlg and finish by dismissing
 * it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.ExpandableListDemoAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForCropVarietyTable;
import com.jalravo.jalravo_touch.db.HelperClassForPlantingRecordsTable;
import com.jalravo.jalravo_touch.entity.BatchPlanting;
import com.jalravo.jalravo_touch.entity.CropVarietyModel;
import com.jalravo.jalravo_touch.entity.PlantingRecord;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.SpecialityList;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableDemoFragment extends Fragment implements SyncCallbackInterface, AbsListView.OnScrollListener, View.OnClickListener
{
	private CropingModuleActivity mActivity;
	private TextView txtEmptyListMsg;
	private ProgressDialog dlg;
	private ExpandableListView expListView;
	/**
	 * Static map from header title to child rows, shared with PlantingFragment.allPlantingRecords.
	 * It is cleared and refilled on each load rather than replaced, so every holder of the
	 * reference sees the new rows.
	 */
	public static HashMap<String, List<SpecialityList>> allPlantingRecords = null;
	private ExpandableListDemoAdapter expListAdapter;
	private SharedPreferences sharedPreFile;
	private Context mContext;
	private SharedPreferences.Editor mEdit;
	private StartSyncing startSyncing;
	/**
	 * Filled in populatePlantingList; createSectionListWithVarietyName reads rows from it by
	 * index.
	 */
	private List<BatchPlanting> dbPlantingRecList;
	/**
	 * Loaded first in doInBackground, and populatePlantingList runs only when it is non-null,
	 * because each child row looks up its variety name in it.
	 */
	private List<CropVarietyModel> dbCropVarietyModelsList;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mActivity = (CropingModuleActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		sharedPreFile = getActivity().getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
		mEdit = sharedPreFile.edit();
		mContext = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.frag_expandable_demo, null);
		initViews(view);
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A dialog is shown on every resume. The sync path hands it to StartSyncing, the reload
		// path dismisses it in onPostExecute, and the skip path dismisses it at once.
		dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
		if (NetworkUtil.isConnectedToInternet(getActivity()) && sharedPreFile.getBoolean("shouldRefresh", false))
		{
			// The sync reports back through syncDone or syncError, and both start the database
			// reload.
			startSyncing = new StartSyncing(getActivity(), dlg, Constants.ApiSelector.ALL_THREE_FOR_CROP, null);
			startSyncing.startCropModuleSync(this);
		} else if (sharedPreFile.getBoolean("shouldRefresh", false))
		{
			new PopulatePlantingAysnTask().execute();
		} else
		{
			// skip this refresh, but refresh on the next resume
			mEdit.putBoolean("shouldRefresh", true);
			mEdit.commit();
			dismissDialog();
		}
	}

	/**
	 * Runs on the background thread from doInBackground. It returns true when no record with a
	 * parsable date produced a row, which onPostExecute uses to show the empty-list message.
	 */
	private boolean populatePlantingList()
	{
		boolean isListEmpty = true;
		// ProgressDialog.show needs the main thread, so from doInBackground this re-show is
		// skipped.
		if (dlg != null && !dlg.isShowing() && Looper.myLooper() == Looper.getMainLooper())
		{
			dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
		}
		if (getActivity() != null)
		{
			// If the activity is detached, the previous dbPlantingRecList is kept and regrouped.
			dbPlantingRecList = HelperClassForPlantingRecordsTable.getFromPlantingRecordsTable(getActivity().getApplicationContext(), HelperClassForPlantingRecordsTable.getColoumnsArrToBeFetched(), null, null, null, null, null);
		}
		if (dbPlantingRecList != null)
		{
			if (allPlantingRecords == null)
			{
				allPlantingRecords = new HashMap<String, List<SpecialityList>>();
			} else
			{
				allPlantingRecords.clear();
			}
			// The adapter reads the rows through PlantingListDataCreator, from PlantingFragment's map.
			PlantingFragment.allPlantingRecords = allPlantingRecords;
			StringBuilder headerTitle = null;
			int listSize = dbPlantingRecList.size();
			for (int i = 0; i < listSize; i++)
			{
				if (dbPlantingRecList.get(i).getApplicationDate() != null)
				{
					// Keeps the part before the first space and splits it on "/", taking
					// month/day/year. For example, "3/7/2015 10:30" gives ["3","7","2015"], the
					// day is padded to "07", the group key becomes "Planting - Mar 2015" and the
					// row prefix becomes "07 Mar - ".
					String[] arrDateSplited = dbPlantingRecList.get(i).getApplicationDate().split(" ")[0].split("/");
					if (arrDateSplited.length <= 1)
					{
						// A date without "/" ends the whole loop here, so later records are not
						// grouped, and the result reflects only the records handled so far.
						return isListEmpty;
					}
					if (arrDateSplited[1] != null && arrDateSplited[1].length() == 1)
					{
						arrDateSplited[1] = "0" + arrDateSplited[1];
					}
					headerTitle = new StringBuilder("Planting -");
					// Set before the month check, so a month outside 1 to 12 marks the list
					// non-empty without adding a group. A non-numeric month throws
					// NumberFormatException.
					isListEmpty = false;
					switch (Integer.parseInt(arrDateSplited[0]))
					{
					case 1:
						headerTitle.append(" Jan ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " Jan " + "- ");
						break;
					case 2:
						headerTitle.append(" Feb ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " Feb " + "- ");
						break;
					case 3:
						headerTitle.append(" Mar ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " Mar " + "- ");
						break;
					case 4:
						headerTitle.append(" Apr ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " Apr " + "- ");
						break;
					case 5:
						headerTitle.append(" May ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " May " + "- ");
						break;
					case 6:
						headerTitle.append(" Jun ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " Jun " + "- ");
						break;
					case 7:
						headerTitle.append(" Jul ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " Jul " + "- ");
						break;
					case 8:
						headerTitle.append(" Aug ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " Aug " + "- ");
						break;
					case 9:
						headerTitle.append(" Sep ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " Sep " + "- ");
						break;
					case 10:
						headerTitle.append(" Oct ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " Oct " + "- ");
						break;
					case 11:
						headerTitle.append(" Nov ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " Nov " + "- ");
						break;
					case 12:
						headerTitle.append(" Dec ");
						createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, arrDateSplited[1] + " Dec " + "- ");
						break;
					}
				}
			}
			return isListEmpty;
		} else
		{
			return isListEmpty;
		}
	}

	/**
	 * Appends the year to headerTitle to form the group key. It then adds one row for the record,
	 * either to the existing group or to a new list stored under that key. The row keeps the
	 * record id, the record serialized with Util.convertObjectToString, and its sync status parsed
	 * as an int.
	 */
	private void createSectionListWithVarietyName(StringBuilder headerTitle, String year, int dbRecordPosition, String cropDate)
	{
		headerTitle.append(year);
		if (allPlantingRecords.containsKey(headerTitle.toString()))
		{
			List<SpecialityList> specListArray = allPlantingRecords.get(headerTitle.toString());
			SpecialityList spec = new SpecialityList();
			spec.setRecordID(dbPlantingRecList.get(dbRecordPosition).getId());
			spec.setRecordDetails(Util.convertObjectToString(dbPlantingRecList.get(dbRecordPosition)));
			spec.setSyncStatus(Integer.parseInt(dbPlantingRecList.get(dbRecordPosition).getSyncStatus()));
			double tempWorkArea = 0.0;
			double doubleRoundOff_area=0.0;
			int listSize = dbCropVarietyModelsList.size();
			for (int k = 0; k < listSize; k++)
			{
				// The ids are compared case-insensitively and the first match wins. If no variety
				// matches, the row's speciality name stays unset.
				if (dbCropVarietyModelsList.get(k).getId().equalsIgnoreCase(dbPlantingRecList.get(dbRecordPosition).getCropVarietyId()))
				{
					tempWorkArea = Double.valueOf(((PlantingRecord)dbPlantingRecList.get(dbRecordPosition).getPlantingRecords().get(0)).getWorkArea());
					// Rounds the first planting record's work area to two decimals. For example,
					// 2.456 becomes round(245.6) = 246, then 2.46, which shows as "07 Mar -
					// <variety> (2.46h)".
					doubleRoundOff_area = Math.round(100.0 * tempWorkArea) / 100.0;
					spec.setSpecialityName(cropDate + dbCropVarietyModelsList.get(k).getCropVarietyName()+" ("+String.valueOf(doubleRoundOff_area) + "h)");
					break;
				}
			}
			specListArray.add(spec);
		} else
		{
			List<SpecialityList> specListArray = new ArrayList<SpecialityList>();
			SpecialityList spec = new SpecialityList();
			spec.setRecordID(dbPlantingRecList.get(dbRecordPosition).getId());
			spec.setRecordDetails(Util.convertObjectToString(dbPlantingRecList.get(dbRecordPosition)));
			spec.setSyncStatus(Integer.parseInt(dbPlantingRecList.get(dbRecordPosition).getSyncStatus()));
			double tempWorkArea = 0.0;
			double doubleRoundOff_area=0.0;
			int listSize = dbCropVarietyModelsList.size();
			for (int k = 0; k < listSize; k++)
			{
				if (dbCropVarietyModelsList.get(k).getId().equalsIgnoreCase(dbPlantingRecList.get(dbRecordPosition).getCropVarietyId()))
				{
					tempWorkArea = Double.valueOf(((PlantingRecord)dbPlantingRecList.get(dbRecordPosition).getPlantingRecords().get(0)).getWorkArea());
					doubleRoundOff_area = Math.round(100.0 * tempWorkArea) / 100.0;
					spec.setSpecialityName(cropDate + dbCropVarietyModelsList.get(k).getCropVarietyName()+" ("+String.valueOf(doubleRoundOff_area) + "h)");
					break;
				}
			}
			specListArray.add(spec);
			allPlantingRecords.put(headerTitle.toString(), specListArray);
		}
	}

	private void initViews(View view)
	{
		txtEmptyListMsg = (TextView) view.findViewById(R.id.demo_txt_empty_list_msg);
		expListView = (ExpandableListView) view.findViewById(R.id.demo_ExpandableListView);
		// Returning true consumes group clicks, so tapping a header does not collapse it; groups
		// are opened by expandAllSections after each load.
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				return true;
			}
		});
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
			}
		});
		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
		{
			@Override
			public void onGroupCollapse(int groupPosition)
			{
			}
		});
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				// Returning false leaves child clicks unhandled, so the list's default behaviour
				// applies.
				return false;
			}
		});
	}

	private void expandAllSections()
	{
		// Expands group indices 0 to size-1 of the map, which relies on the adapter showing one
		// group per map key.
		for (int i = 0; i < allPlantingRecords.size(); i++)
		{
			expListView.expandGroup(i);
		}
	}

	private void dismissDialog()
	{
		if (dlg != null && dlg.isShowing())
		{
			dlg.dismiss();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void syncDone(Constants.ApiSelector _apiSelected)
	{
		// Reloads the list from the database after the sync. When the debug flag is set, it also
		// copies the database file to the SD card.
		new PopulatePlantingAysnTask().execute();
		if(DebugUtil.shouldSaveDbFileToSDCard)
		{
			Util.saveUpdatedAppDBToSDCard(mContext, "Planting ");
		}
	}
	@Override
	public void syncError()
	{
		// A failed sync still shows whatever is in the local database.
		new PopulatePlantingAysnTask().execute();
	}
	class PopulatePlantingAysnTask extends AsyncTask<Void, Void, Boolean>
	{
		private long time=0;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Re-shows the dialog only if one was created earlier and has since been dismissed.
			if (dlg != null && !dlg.isShowing())
			{
				dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
			}
			time = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(Void... response)
		{
			boolean isListEmpty = true;
			if (getActivity() != null)
			{
				dbCropVarietyModelsList = HelperClassForCropVarietyTable.getFromCropVarietyTable(getActivity().getApplicationContext(), HelperClassForCropVarietyTable.getColoumnsArrToBeFetched(), null, null, null, null, null);
			}
			if (dbCropVarietyModelsList != null)
			{
				isListEmpty = populatePlantingList();
			}
			// The adapter is built with null data and reads rows from the shared static map. It is
			// created here and attached on the UI thread in onPostExecute.
			expListAdapter = new ExpandableListDemoAdapter(getActivity(), null);
			return isListEmpty;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			expListView.setAdapter(expListAdapter);
			expListAdapter.notifyDataSetChanged();
			if (result)
			{
				txtEmptyListMsg.setVisibility(View.VISIBLE);
			} else
			{
				txtEmptyListMsg.setVisibility(View.GONE);
				expandAllSections();
			}
			// Logs the milliseconds from onPreExecute to the end of the load.
			Log.e("Time Taken-->", ""+(System.currentTimeMillis()-time));
			dismissDialog();
		}
	}
	@Override
	public void onClick(View v)
	{
		
	}
}
