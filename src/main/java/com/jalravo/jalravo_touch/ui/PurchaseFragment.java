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
import com.jalravo.jalravo_touch.adapter.PurchaseListAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchInventoryOrder;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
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

// *******************************************************************
// ** Class Name: PurchaseFragment
// ** Description : This class is used to show the list of purchase of inventory item.
// *******************************************************************
public class PurchaseFragment extends Fragment implements SyncCallbackInterface,View.OnClickListener{
	/**
	 * Filled by populatePurchaseList() on the background thread and sorted newest first. It stays
	 * null until the first load, and a load with no host activity keeps the previous list.
	 */
	public List<BatchInventoryOrder> dbInventoryRecList; // Fetch data from db and initially all item are fetched here
	private TextView txtEmptyListMsg, txtPurchaseItemCostTitle,
			txtPurchaseItemDateTitle, txtPurchaseItemSupplierTitle;
	private View viewPurchaseListHeaderDarkSeprator;
	private ListView purchaseList; // ListView to show the list of purchases
	private PurchaseListAdapter purchaseListAdapter; // Adapter for purchase
														// list view
	private LinearLayout purchaseListHeader; // Header above ListView
	/**
	 * Set in onAttach(). The cast there means this fragment can only be attached to an
	 * InventoryModuleActivity; any other host throws ClassCastException.
	 */
	private InventoryModuleActivity mActivity;
	private ProgressDialog progressDialog;
	private SharedPreferences sharedPreFile;
	private SharedPreferences.Editor mEdit = null;
	private StartSyncing startSyncing;
	private Context mContext;
	private ImageButton ibPurchaseItemArrow;
	
	/*
	 * Method to set the activity object when the fragment is instantiated.
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (InventoryModuleActivity) activity;
	}
	/*
	 * A comparator to sort the list in descending order according to purchased date.
	 */
	private Comparator<BatchInventoryOrder> sortingByDate = new Comparator<BatchInventoryOrder>() {
		/*
		 Compare two string date according to format specified inside the constructor
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss",
				Locale.US);

		// Returns -1 when lhs is later, so Collections.sort puts the newest purchase first. For
		// example, lhs "01/02/2015 10:00:00" and rhs "01/01/2015 10:00:00" gives -1. Equal
		// instants give 0.
		@Override
		public int compare(BatchInventoryOrder lhs,
				BatchInventoryOrder rhs) {
			Date dLHS = null, dRHS = null;
			try {
				String strDateLHS = lhs.getPurchasedDate();
				String  strDateRHS = rhs.getPurchasedDate();
		
				// Both dates must match the pattern above. Locale.US keeps parsing independent of
				// the device locale.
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
				return dLHS == dRHS ? 0 : dLHS == null ? 1 : -1;
			}
			return dLHS.getTime() == dRHS.getTime() ? 0 : dLHS.getTime() > dRHS
					.getTime() ? -1 : 1;
		}
	};
	/*
	 * Method inflate the view to show the UI and to set the required data/properties.
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {
		// The file name must stay exactly as spelled; any other name opens a separate, empty
		// preference file and loses the "shouldRefresh" flag.
		sharedPreFile = getActivity().getSharedPreferences(
				"FramFloSharedPreFile", Context.MODE_PRIVATE);
		mEdit = sharedPreFile.edit();
		// The application context outlives this fragment. It is used for the database read and the
		// SD card copy, which can run after the view is gone.
		mContext = getActivity().getApplicationContext();
		// With a null root, layout_* attributes on the root element of frag_purchase are not
		// applied.
		View view = inflater.inflate(R.layout.frag_purchase, null);
		initViews(view);
		return view;
	}
	/*
	 * Method called when fragment is resumed
	 * Get the required data from DB on the basic of conditional check 
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The dialog is shown before branching, and every branch must end by dismissing it. The
		// sync path hands it to StartSyncing, the task path dismisses it in onPostExecute, and the
		// last branch dismisses it directly.
		progressDialog = ProgressDialog.show(getActivity(), "",
				getString(R.string.please_wait));
		// "shouldRefresh" reads false until something writes it. Syncing needs both a connection
		// and the flag.
		if (NetworkUtil.isConnectedToInternet(getActivity())
				&& sharedPreFile.getBoolean("shouldRefresh", false)) {
			startSyncing = new StartSyncing(getActivity(), progressDialog,Constants.ApiSelector.INVENTORY,null);
			startSyncing.startInventorySync(PurchaseFragment.this);

		} else {
			// Offline but refresh requested: show what is already in the local database.
			if(sharedPreFile.getBoolean("shouldRefresh", false)){
				new PopulatePurchaseAysnTask().execute();
				if(DebugUtil.shouldSaveDbFileToSDCard){
					Util.saveUpdatedAppDBToSDCard(mContext,"Purchase ");
				}
			}else{
				// No list load happens on this pass. The flag is set so the next resume loads or
				// syncs.
				mEdit.putBoolean("shouldRefresh", true);
				mEdit.commit();
				dismissDialog();
			}
			
		}
	}
	/*
	 * Method initialize the views of the fragment to show header and list of purchase.
	 */
	private void initViews(View view) {
		txtEmptyListMsg = (TextView) view
				.findViewById(R.id.txt_empty_list_msg_purchase);
		viewPurchaseListHeaderDarkSeprator = view
				.findViewById(R.id.view_purchase_list_header_dark_seprator);
		purchaseList = (ListView) view.findViewById(R.id.lv_purchase_list);
		purchaseListHeader = (LinearLayout) view
				.findViewById(R.id.ll_purchase_list_header);
		// The header uses the treatment/movement column ids. The purchase titles and styling are
		// applied below in code.
		ibPurchaseItemArrow = (ImageButton) purchaseListHeader
				.findViewById(R.id.ib_treatment_item_arrow);
		txtPurchaseItemDateTitle = (TextView) purchaseListHeader
				.findViewById(R.id.txt_treatment_and_movement_first_coloum);
		txtPurchaseItemCostTitle = (TextView) purchaseListHeader
				.findViewById(R.id.txt_treatment_and_movement_second_coloum);
		txtPurchaseItemSupplierTitle = (TextView) purchaseListHeader
				.findViewById(R.id.txt_treatment_and_movement_third_coloum);
		/* Invisible the arrow image in purchase list header */
		ibPurchaseItemArrow.setVisibility(View.INVISIBLE);
		// Purchase Item Date
		txtPurchaseItemDateTitle
		.setText(getString(R.string.purchases_screen_date_header));
		txtPurchaseItemDateTitle.setTypeface(null, Typeface.BOLD);
		// getDimension() already returns pixels, so the unit must be PX; an SP unit here would
		// scale the size a second time.
		txtPurchaseItemDateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.v25sp));

		// Purchase Item Cost
		txtPurchaseItemCostTitle
				.setText(getString(R.string.purchases_screen_cost_header));
		txtPurchaseItemCostTitle.setTypeface(null, Typeface.BOLD);
		txtPurchaseItemCostTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.v25sp));
		// Purchase Item Supplier
		txtPurchaseItemSupplierTitle
				.setText(getString(R.string.purchases_screen_supplier_header));
		txtPurchaseItemSupplierTitle.setTypeface(null, Typeface.BOLD);
		txtPurchaseItemSupplierTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.v25sp));
	}
	@Override
	public void onClick(View v) {
	}
	/*
	 * Method executed when sync is expected to be done and we get success message from server during syncing
	 * sync is done for purchase and the data get refresh.
	 *     (non-Javadoc)
	 * @see com.jalravo.jalravo_touch.sync.SyncCallbackInterface#syncDone(com.jalravo.jalravo_touch.utility.Constants.ApiSelector)
	 */
	@Override
	public void syncDone(Constants.ApiSelector _apiSelector) {
		// After a successful sync, the list is rebuilt from the local database by the same task
		// the offline path uses.
		Log.e("Purchase Frag-->"	, "In syncDone of purchase data");
		new PopulatePurchaseAysnTask().execute();
		if(DebugUtil.shouldSaveDbFileToSDCard){
			Util.saveUpdatedAppDBToSDCard(mContext,"Purchase ");
		}
	}
	/*
	 * If any error occurred while syncing then get the locally stored data.
	 *   (non-Javadoc)
	 * @see com.jalravo.jalravo_touch.sync.SyncCallbackInterface#syncError()
	 */
	@Override
	public void syncError() {
		// if error occured then get data from db.
		new PopulatePurchaseAysnTask().execute();
	}
	/*
	 * Method dismiss the progress dialog on completion of every task.
	 */
	private void dismissDialog() {
		// Several paths may call this. The null and isShowing checks make a repeated call do
		// nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/*
	 * Method fetch the data from DB and populate the purchase data accordingly.
	 */
	public boolean populatePurchaseList() {
		// Returns true when the list is null or empty, and false only when at least one record was
		// loaded. This method is called from doInBackground.
		boolean isListEmpty = true;
		if (progressDialog != null && !progressDialog.isShowing() && Looper.myLooper() == Looper.getMainLooper()) {
			progressDialog = ProgressDialog.show(getActivity(), "",
					getString(R.string.please_wait));
		}
		// getActivity() is null once the fragment is detached. The query is then skipped and the
		// previous list is kept.
		if (getActivity() != null) {
			dbInventoryRecList = (List<BatchInventoryOrder>) HelperClassForAllDBTables
					.getDataListFromDBTable(
							mContext,
							"InventoryRecordTable",
							Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE,
							HelperClassForAllDBTables
									.getColoumnsArrToBeFetched(Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE),
							null, null, null, null, null);
		}
		
		if (dbInventoryRecList !=  null ) {
			Collections.sort(dbInventoryRecList, sortingByDate);
			Log.e("Inventory list size from DB-->",dbInventoryRecList.size()+"");
				
		}
		// This condition reduces to: the list is non-null and non-empty.
		if(dbInventoryRecList != null && (dbInventoryRecList == null || dbInventoryRecList.size() != 0)){
			isListEmpty = false;
		}
		return isListEmpty;
	}
	/*
	 * AsysTask to implement background task for fetching the data from Db.
	 */
	class PopulatePurchaseAysnTask extends
			AsyncTask<Void, Void, Boolean> {
		private long time = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog = ProgressDialog.show(getActivity(), "",
						getString(R.string.please_wait));
			}
			// Start time for the elapsed-time log in onPostExecute.
			time = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(Void... response) {
			boolean isListEmpty = populatePurchaseList();
			// The adapter is built from the list just loaded, so it is replaced on every run.
			purchaseListAdapter = new PurchaseListAdapter(
					getActivity(), dbInventoryRecList,null);
			return isListEmpty;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				txtEmptyListMsg.setVisibility(View.VISIBLE);
				purchaseList.setVisibility(View.GONE);
				purchaseListHeader.setVisibility(View.GONE);
				viewPurchaseListHeaderDarkSeprator.setVisibility(View.GONE);
			}else{
				txtEmptyListMsg.setVisibility(View.GONE);	
				purchaseList.setVisibility(View.VISIBLE);
				purchaseListHeader.setVisibility(View.VISIBLE);
				viewPurchaseListHeaderDarkSeprator.setVisibility(View.VISIBLE);
			}
			
			purchaseList.setAdapter(purchaseListAdapter);
			purchaseListAdapter.notifyDataSetChanged();
			Log.e("Time Taken-->",(System.currentTimeMillis() -time) + "");
			// Dismissed last, after the adapter is attached.
			dismissDialog();
		}

	}
}
