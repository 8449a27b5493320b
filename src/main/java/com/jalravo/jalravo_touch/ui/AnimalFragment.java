/*
 * Shows the animal records that match Util.CommonQueries.ARCHIVED_QUERY as a searchable list
 * inside HerdModuleActivity. Each onResume shows a progress dialog and checks the "shouldRefresh"
 * preference. If online and the flag is true, it downloads master data, and GettingMasterDataDone
 * starts a sync. Sync success, sync error and download error all end in PopulateAnimalsAysnTask.
 * If offline and the flag is true, it reloads from the database directly. If the flag is false, it
 * skips the reload once and sets the flag back to true. The task loads and sorts the records,
 * builds AnimalListAdapter, switches between the list and an empty message, and reapplies the
 * search text. The one dialog dlg is shared by the resume logic, the sync helpers and the task.
 */
package com.jalravo.jalravo_touch.ui;

import static com.jalravo.jalravo_touch.utility.Constants.ApiSelector.ALL_FOR_HERD;
import static com.jalravo.jalravo_touch.utility.Constants.ApiSelector.ANIMAL;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.AnimalListAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.sync.MasterDataCallbackInterface;
import com.jalravo.jalravo_touch.sync.StartMasterDataDownload;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Constants.ApiSelector;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AnimalFragment extends Fragment implements SyncCallbackInterface, MasterDataCallbackInterface {

	private TextView txtEmptyListMsg;
	private ListView animalList;
	private ImageButton animalItemArrow;
	private TextView animalItemAnimalIdTitle;
	private TextView animalItemTagTitle;
	private TextView animalItemErrorMsgTitle;
	private LinearLayout animalListHeader;
	private SharedPreferences sharedPreFile;
	/**
	 * The editor is used only to set "shouldRefresh" back to true.
	 */
	private SharedPreferences.Editor mEdit = null;
	private View viewAnimalListHeaderDarkSeprator;
	private AnimalListAdapter adapter;
	private EditText edtInputSearchAnimal;
	private LinearLayout llSearchAnimal;
	/**
	 * Created in onResume, handed to StartMasterDataDownload and StartSyncing, reused by the task,
	 * and closed through dismissDialog.
	 */
	private ProgressDialog dlg;
	/**
	 * Written on the background thread by populateAnimalList and handed to the adapter that is
	 * built there.
	 */
	private List<BatchAnimal> dbAnimalRecList;
	private Context mContext;
	private HerdModuleActivity mActivity;
	private StartSyncing startSyncing;
	private StartMasterDataDownload startMasterDataDownload;
	private static final String TAG = "AnimalFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		mActivity = (HerdModuleActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sharedPreFile = AppSharedPreferences.getInstance(getActivity().getApplicationContext()).getSharedPreferences();
		mEdit = AppSharedPreferences.getInstance(getActivity().getApplicationContext()).getmEdit();
		mContext = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.frag_animals, null);
		initViews(view);
		return view;

	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Shown before branching; each branch either passes it to a helper or task that dismisses
		// it, or dismisses it directly.
		dlg = ProgressDialog.show(getActivity(), "",
				getString(R.string.please_wait));
		if(NetworkUtil.isConnectedToInternet(getActivity())
				&& sharedPreFile.getBoolean("shouldRefresh", false)) {
			startMasterDataDownload = new StartMasterDataDownload(getActivity(), dlg, ALL_FOR_HERD);
			// The result comes back through GettingMasterDataDone or GettingMasterDataError on
			// this fragment.
			startMasterDataDownload.startCropMasterDataDownloadProcess(this, false);
		} else if(sharedPreFile.getBoolean("shouldRefresh", false)){
			// With no connection, the stored records are reloaded without syncing.
			new PopulateAnimalsAysnTask().execute();
			if(DebugUtil.shouldSaveDbFileToSDCard)
				Util.saveUpdatedAppDBToSDCard(mContext, "Animal ");
		} else {
			// A false flag skips the reload for this resume only; setting it back to true makes
			// the next resume refresh again.
			mEdit.putBoolean("shouldRefresh", true); // shared prefernce value is made true again
			// commit writes synchronously, so the flag is saved before this method returns.
			mEdit.commit(); 
			dismissDialog();
		}
	}

	/**
	 * This is init method of all views of this Fragment
	 */

	@SuppressWarnings("deprecation")
	private void initViews(View view) {
		txtEmptyListMsg = (TextView) view.findViewById(R.id.txt_empty_list_msg);
		viewAnimalListHeaderDarkSeprator = view.findViewById(R.id.view_animal_list_header_dark_seprator);
		animalList = (ListView) view.findViewById(R.id.lv_animal_list);
		animalList.setTextFilterEnabled(true);
		animalListHeader = (LinearLayout) view.findViewById(R.id.ll_animal_list_header);
		animalItemArrow = (ImageButton) animalListHeader.findViewById(R.id.ib_animal_item_arrow);
		animalItemAnimalIdTitle = (TextView) animalListHeader.findViewById(R.id.txt_animal_id);
		animalItemTagTitle = (TextView) animalListHeader.findViewById(R.id.txt_animal_tag_no);
		animalItemErrorMsgTitle = (TextView) animalListHeader.findViewById(R.id.txt_animal_error_msg);
		llSearchAnimal = (LinearLayout) view.findViewById(R.id.ll_search_animal);
		edtInputSearchAnimal = (EditText) view.findViewById(R.id.input_search_animal);
		// The header row reuses the list item's views: it hides the error column and arrow and
		// shows bold column titles.
		animalItemErrorMsgTitle.setVisibility(View.GONE);
		animalItemArrow.setVisibility(View.INVISIBLE);
		animalItemAnimalIdTitle.setTypeface(null, Typeface.BOLD);
		// getDimension returns pixels, so the size is set in px units so that it is not scaled a
		// second time.
		animalItemAnimalIdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AnimalFragment.this.getResources().getDimension(R.dimen.v25sp));
		animalItemTagTitle.setTypeface(null, Typeface.BOLD);
		animalItemTagTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AnimalFragment.this.getResources().getDimension(R.dimen.v25sp));

		edtInputSearchAnimal.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// get the text in the EditText
				String searchString = edtInputSearchAnimal.getText()
						.toString().toLowerCase(Locale.getDefault());
					// The adapter is null until the first load finishes; text typed before then is
					// applied when onPostExecute reapplies the filter.
					if (adapter != null) {
						adapter.filter(searchString);
					}	
				
			}
		});

	}

	private Bundle createBundle() {
		Bundle bundle = new Bundle();
		// Sent only with the first full herd sync, and carries the current year.
		bundle.putString("SELECTED_MILKING_YEAR_FOR_SYNC", Util.getCurrentYear());
		return bundle;
	}
	/**
	 * This Async class is used to get data from DB in a background thread and
	 * hidding the list if it contains no items
	 */
	class PopulateAnimalsAysnTask extends AsyncTask<Void, Void, Boolean> {

		long time = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the dialog again only if it exists but was dismissed; if dlg is null, the load
			// runs without a dialog.
			if (dlg != null && !dlg.isShowing())
				dlg = ProgressDialog.show(getActivity(), "",
						getString(R.string.please_wait));
			// The start time is used only to log how long the load took.
			time = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(Void... response) {
			boolean isListEmpty;
			isListEmpty = populateAnimalList();
			// The adapter is built here and attached to the list in onPostExecute.
			adapter = new AnimalListAdapter(
					AnimalFragment.this.getActivity(), dbAnimalRecList, null);
			return isListEmpty;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// An empty result hides the list, header, separator and search bar, leaving only the
			// empty message.
			if (result) {
				txtEmptyListMsg.setVisibility(View.VISIBLE);
				animalList.setVisibility(View.GONE);
				animalListHeader.setVisibility(View.GONE);
				viewAnimalListHeaderDarkSeprator.setVisibility(View.GONE);
				llSearchAnimal.setVisibility(View.GONE);
			} else {
				txtEmptyListMsg.setVisibility(View.GONE);
				animalList.setVisibility(View.VISIBLE);
				animalListHeader.setVisibility(View.VISIBLE);
				viewAnimalListHeaderDarkSeprator.setVisibility(View.VISIBLE);
				llSearchAnimal.setVisibility(View.VISIBLE);
			}
			animalList.setAdapter(adapter);
			// Reapplies the current search text so a refresh keeps the user's filter.
			adapter.filter(edtInputSearchAnimal.getText()
					.toString().toLowerCase(Locale.getDefault()));
			adapter.notifyDataSetChanged();
			Log.e("Time Taken-->", ""
					+ (System.currentTimeMillis() - time));
			dismissDialog();
		}

	}

	/**
	 * This method returns whether the animal list fetched from db is empty or
	 * not
	 * 
	 * @return boolean
	 */
	public boolean populateAnimalList() {
		boolean isListEmpty = true;
		// When detached, the query is skipped and dbAnimalRecList keeps whatever the last load
		// left in it.
		if (getActivity() != null) {
			String whereClause = Util.CommonQueries.ARCHIVED_QUERY;
			Log.e(TAG, "whereClause = " + whereClause);
			// No orderBy is passed; the sort below orders the records instead.
			dbAnimalRecList = (List<BatchAnimal>) HelperClassForAllDBTables
					.getDataListFromDBTable(
							mContext,
							"AnimalRecordTable",
							Constants.DBTableSelector.ANIMAL_TABLE,
							HelperClassForAllDBTables
									.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE),
							whereClause, 	
							null, null, null, null);
		}
		if (dbAnimalRecList != null) {
			// Sorting the Animal list in asceding order of Animal Id
			Collections.sort(dbAnimalRecList, new Comparator<BatchAnimal>() {
				@Override
				public int compare(BatchAnimal a1, BatchAnimal a2) {
					return a1.getAnimalId()
							.compareTo(a2.getAnimalId());
				}
			});
		}
		// The list counts as non-empty only when it is non-null and has at least one record.
		if (dbAnimalRecList != null
				&& (dbAnimalRecList == null || dbAnimalRecList.size() != 0)) {
			Log.e("Animal list size from DB-->",
					"" + dbAnimalRecList.size());
			isListEmpty = false;
		}
		return isListEmpty;
	}

	/**
	 * Nothing is done for the inventory master data callback.
	 */
	@Override
	public void GettingMasterDataForInventoryDone(ApiSelector _apiSelector) {

	}
	
	/**
	 * method to dismiss any dialog
	 */
	private void dismissDialog(){
		// isShowing avoids dismissing a dialog that is already closed.
		if(dlg!=null && dlg.isShowing()){
			dlg.dismiss();
		}
	}

	/* (non-Javadoc)
	 * @see com.jalravo.jalravo_touch.sync.MasterDataCallbackInterface#GettingMasterDataDone(com.jalravo.jalravo_touch.utility.Constants.ApiSelector)
	 */
	@Override
	public void GettingMasterDataDone(ApiSelector _apiSelector) {
		// A missing or empty last sync time means a first sync, which uses ALL_FOR_HERD with the
		// year bundle; otherwise only ANIMAL is synced, with no bundle.
		if(sharedPreFile.getString("Last_Animal_Sync_Time_Stamp", "").equalsIgnoreCase("")) {
			startSyncing = new StartSyncing(getActivity(), dlg,
					ALL_FOR_HERD, createBundle());
		} else {
			startSyncing = new StartSyncing(getActivity(), dlg,
					ANIMAL, null);
		}
		// The DebugUtil flag chooses herd-module sync or inventory sync; the result comes back
		// through syncDone or syncError.
		if(DebugUtil.shouldHideInventory) {
			startSyncing.startHerdModuleSync(this);
		} else {
			startSyncing.startInventorySync(this);
		}
	}

	/* (non-Javadoc)
	 * @see com.jalravo.jalravo_touch.sync.MasterDataCallbackInterface#GettingMasterDataError()
	 */
	@Override
	public void GettingMasterDataError() {
		// Even when the download fails, the list is rebuilt from whatever is stored locally.
		new PopulateAnimalsAysnTask().execute();
	}
	/*
	 * (non-Javadoc)
	 * @see com.jalravo.jalravo_touch.sync.SyncCallbackInterface#syncDone(com.jalravo.jalravo_touch.utility.Constants.ApiSelector)
	 */
	@Override
	public void syncDone(ApiSelector _apiSelected) {
		Log.e("Animal Frag-->", "In syncDone of animal data");
		new PopulateAnimalsAysnTask().execute();
		// When the debug flag is set, a copy of the updated database is saved after a successful
		// sync.
		if(DebugUtil.shouldSaveDbFileToSDCard)
			Util.saveUpdatedAppDBToSDCard(mContext, "Animal ");
	}
	@Override
	public void syncError() {
		// A failed sync still reloads the stored records and closes the dialog.
		new PopulateAnimalsAysnTask().execute();
	}
	
}
