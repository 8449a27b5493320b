/*
 * Shows the approved chemicals as a dimmed pop-up list that the user can filter by name and pick
 * one entry from. onCreate sets the window features before setContentView, puts a custom header
 * into the action bar, and then initViews wires the row click and the search box and starts a
 * background load of every row, ordered by upper-cased product name. When the load finishes, the
 * adapter is built on the UI thread and attached to the list, and later typing is passed to its
 * filterByChemicalName. Picking a row returns that chemical as a string extra under
 * SELECTED_APPROVED_CHEMICAL_ITEM with RESULT_OK, and Back returns RESULT_CANCELED after hiding
 * the keyboard.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.ApprovedChemicalListAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.ApprovedChemicalModel;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * This Activity is launched as pop up window of Approved Chemical list for purchage item component 
 * to show and select approved chemical from this dropdown
 * 
 */
public class ApprovedChemicalListActivity  extends FragmentActivity implements View.OnClickListener{
	
	private static final String TAG = "ApprovedChemicalListActivity";
	private TextView tvTitle, txtCancelTitle, txtSaveTitle, txtApprovedChemicalListItemHeaderName, txtApprovedChemicalListItemHeaderPCS;
	private LinearLayout llCreatePurchageItemApprovedChemListHeader;
	private ListView lvCreatePurchaseItemApprovedChemicalList;
	/**
	 * Replaced by the database result in doInBackground, which runs on a worker thread, and then
	 * read back on the UI thread in onPostExecute.
	 */
	private List<ApprovedChemicalModel> approvedChemicalModelList = new ArrayList<ApprovedChemicalModel>();
	/**
	 * Stays null until onPostExecute runs, so the search watcher has to check for null before
	 * filtering.
	 */
	private ApprovedChemicalListAdapter approvedChemicalListAdapter;
	/**
	 * Set in onCreate and used only by onBackActivity to hide the soft keyboard.
	 */
	private InputMethodManager inputManager;
	private EditText edtInputSearchChemical;

	
	/**
	 * Show this activity as Pop up context menu
	 * @param activity
	 */
	public static void showAsPopupDialog(Activity activity) {
		// requestWindowFeature must run before any content is set, otherwise the platform throws,
		// which is why onCreate calls this method before setContentView.
		activity.requestWindowFeature(Window.FEATURE_ACTION_BAR); 
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// An alpha of 1 keeps this window fully opaque, and a dimAmount of 0.5 darkens whatever
		// lies behind it to half brightness.
		params.alpha = 1;
		params.dimAmount = 0.5f;

		activity.getWindow().setAttributes(params);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//make this activity as pop up context menu
	    showAsPopupDialog(this);
		
		setContentView(R.layout.activity_approved_chemical_list);
		
		//Initialize input method manager to handle the softkeyboard visibility
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		
		/*
		 * This code snippet is used to customize the framework action bar
		 */
		LayoutInflater inflator = (LayoutInflater) getActionBar().getThemedContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; its size comes from the MATCH_PARENT layout params passed to
		// setCustomView below.
		View v = inflator.inflate(R.layout.cust_dialog_header, null);
		ActionBar actionBarTop = getActionBar();
		// The mask covers the custom, title and home flags, but only the custom flag is set, so
		// the default title and home icon are hidden and only the inflated header shows.
		actionBarTop.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		actionBarTop.setCustomView(v,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		
		initViews();
	}


	/**
	 * @description : To initialize the components
	 * @return - void
	 */
	private void initViews() {
		
		tvTitle = (TextView) findViewById(R.id.txt_cust_dialog_header_title);
		tvTitle.setText(getResources().getString(R.string.title_dialog_select_approved_chemical));
		tvTitle.setTypeface(null, Typeface.BOLD);
		// getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to keep
		// it from being scaled a second time.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.v25sp));
		
		
		//customize the list header layout
		customizeListHeaderLayout();
				
		lvCreatePurchaseItemApprovedChemicalList = (ListView) findViewById(R.id.lv_create_purchage_item_approved_chem_list);
		lvCreatePurchaseItemApprovedChemicalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Relies on the adapter storing a ViewHolder as each row's tag, with
				// tempApprovedChemical holding the chemical bound to that row.
				ApprovedChemicalListAdapter.ViewHolder selectedApprovedChemicalItemHolder = (ApprovedChemicalListAdapter.ViewHolder) view.getTag();
				ApprovedChemicalModel selectedApprovedChemicalItem = selectedApprovedChemicalItemHolder.tempApprovedChemical;
				
				Intent intent = new Intent();
	            //sending the selected approved chemical as string
	            String selectedItem = Util.convertObjectToString(selectedApprovedChemicalItem);
	            intent.putExtra("SELECTED_APPROVED_CHEMICAL_ITEM", selectedItem);
	            
	            Log.e("ApprovedChemicalListActivity", "selectedApprovedChemicalItem--> Name:"+selectedApprovedChemicalItem.getProductName()+"  PCS no:"+selectedApprovedChemicalItem.getPCSNumber());
	            
	            setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		edtInputSearchChemical = (EditText) findViewById(R.id.input_search_approved_chemical);
		edtInputSearchChemical.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The query is lower-cased with the default locale before it reaches the adapter;
				// clearing the box passes an empty string.
				String searchIngValue = ApprovedChemicalListActivity.this.edtInputSearchChemical.getText().toString().toLowerCase(Locale.getDefault());
				// The adapter exists only after the load finishes, so edits made before then are
				// not passed on.
				if(approvedChemicalListAdapter != null)
					approvedChemicalListAdapter.filterByChemicalName(searchIngValue);
				
			}
		});
		
		// Started last, so the list view and the search watcher are in place before onPostExecute
		// uses them.
		new GetNecessaryDataFromDBAysnTask().execute();
	}
	
	
	/**
	 * @description : To customize the list header layout
	 * @return - void
	 */
	private void customizeListHeaderLayout() {
		// The name and PCS views are looked up inside the header layout itself, because their IDs
		// are the ones used for the list rows.
		llCreatePurchageItemApprovedChemListHeader = (LinearLayout) findViewById(R.id.ll_create_purchage_item_approved_chem_list_header); 
		txtApprovedChemicalListItemHeaderName = (TextView) llCreatePurchageItemApprovedChemListHeader.findViewById(R.id.txt_approved_chemical_list_item_row_name); 
		txtApprovedChemicalListItemHeaderPCS = (TextView) llCreatePurchageItemApprovedChemListHeader.findViewById(R.id.txt_approved_chemical_list_item_row_pcs); 
		
		// The header gets a white background with black, 25sp-dimension text, set here rather than
		// in the layout.
		llCreatePurchageItemApprovedChemListHeader.setBackgroundColor(getResources().getColor(R.color.white));
		
		txtApprovedChemicalListItemHeaderName.setText(getString(R.string.header_select_approved_chemical_name));
		txtApprovedChemicalListItemHeaderName.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.v25sp));
		txtApprovedChemicalListItemHeaderName.setTextColor(getResources().getColor(R.color.black));

		txtApprovedChemicalListItemHeaderPCS.setText(getString(R.string.header_select_approved_chemical_pcs_no));
		txtApprovedChemicalListItemHeaderPCS.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.v25sp));
		txtApprovedChemicalListItemHeaderPCS.setTextColor(getResources().getColor(R.color.black));
	}


	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	
	/**
	 * @description : To finish the current activity and return the control to the caller activity with RESULT_CANCELLED.
	 * @return - void
	 */
	private void onBackActivity() {
		// No result intent is attached, so the caller only receives RESULT_CANCELED.
		setResult(RESULT_CANCELED, null);
		// Hide the keyboard if a view has focus
		if(getWindow().getCurrentFocus()!=null)
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), 0);
		
		finish();
	}
	
	/**
	 * To override activity's default back functionality
	 */
	@Override
	public void onBackPressed() {
		// Routing Back through onBackActivity hides the keyboard and sets the cancelled result
		// before finishing.
		onBackActivity();
	}
	
	/**
	 * Loads the approved chemicals off the UI thread and builds the adapter once they arrive.
	 */
	class GetNecessaryDataFromDBAysnTask extends AsyncTask<String, String, List<ApprovedChemicalModel>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		@Override
		protected List<ApprovedChemicalModel> doInBackground(
				String... params) {
			
			String DB_WHERE_CONDITION = null;
			// Sorting on upper(PRODUCT_NAME) ignores case: plain ordering puts "Banana" before
			// "apple" because 'B' is below 'a', while APPLE sorts before BANANA.
			String DB_ORDER_BY_CONDITION = "upper(PRODUCT_NAME) ASC";
			
			// A null where condition fetches every row of the approved chemical table.
			approvedChemicalModelList = (List<ApprovedChemicalModel>) HelperClassForAllDBTables
					.getDataListFromDBTable(
							ApprovedChemicalListActivity.this.getApplicationContext(),
							"MasterApprovedChemicalModelsTable",
							Constants.DBTableSelector.APPROVED_CHEMICAL_TABLE,
							HelperClassForAllDBTables
									.getColoumnsArrToBeFetched(Constants.DBTableSelector.APPROVED_CHEMICAL_TABLE),
							DB_WHERE_CONDITION, null, null, null, DB_ORDER_BY_CONDITION);
			
			return approvedChemicalModelList;
		}
		
		@Override
		protected void onPostExecute(List<ApprovedChemicalModel> result) {
			super.onPostExecute(result);
			
			// The adapter is given the field, which is the same list that doInBackground returned
			// as result.
			approvedChemicalListAdapter = new ApprovedChemicalListAdapter(
					ApprovedChemicalListActivity.this, approvedChemicalModelList, null);
			lvCreatePurchaseItemApprovedChemicalList.setAdapter(approvedChemicalListAdapter);
			approvedChemicalListAdapter.notifyDataSetChanged();
		}
		
	}
}
