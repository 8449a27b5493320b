/*
 * Lets the user pick products for a planting, spraying or fertilizer entry and returns the chosen
 * list to the activity that started it. onCreate sets up a custom action bar and starts an
 * AsyncTask. That task deserializes the product list passed in the launching intent and builds a
 * disease-name-to-id map off the main thread, then creates the expandable list adapter and its
 * listeners in onPostExecute. Expanding a group marks that product checked and collapsing unchecks
 * it; the mode string read from shared preferences decides how many may be checked and which
 * validation applies. The add button returns the list serialized with RESULT_OK, and every back
 * path returns RESULT_CANCELED.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.AddProductExpandableListAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForDiseasesTable;
import com.jalravo.jalravo_touch.entity.DiseaseProgramModel;
import com.jalravo.jalravo_touch.entity.ProductItem;
import com.jalravo.jalravo_touch.utility.AndroidKeyboardBugResolver;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProductActivity extends Activity implements View.OnClickListener{
	/** Local class fields */
	private Map<String, String> mapProg = new HashMap<String, String>();
	/**
	 * Mode compared against "Planting", "Spraying" and "Fertilizer"; the empty default matches
	 * none, so no validation path can pass.
	 */
	private String selectedFragment = "";
	/**
	 * True while the next expansion may check a product without validating the ones already
	 * checked; the first expansion clears it.
	 */
	private boolean isFirstTimeClick = true;
	private SharedPreferences sharedPreFile;
	/** Data */
	private List<ProductItem> listProductData;
	/** UI elements */
	private ExpandableListView expListView;
	private AddProductExpandableListAdapter listAdapter;
	private ProgressDialog dlg;
	private Button btnAdd;
	private TextView txtHeaderBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_product);
		// Only screens whose diagonal exceeds 9 inches get the keyboard layout workaround.
		if (Util.getDiagonalLengthInInches(this) > 9)
			AndroidKeyboardBugResolver.assistActivity(this);
		// Inflating through the action bar's themed context makes the custom title view use the
		// action bar theme.
		LayoutInflater inflater = (LayoutInflater) this.getActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View customActionBarView = inflater.inflate(R.layout.title_bar_add_product, null);		
		ActionBar actionBarTop = getActionBar(); 
		// The mask covers custom, title and home, but only custom is set, so the default title and
		// home icon are hidden.
		actionBarTop .setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);		
		actionBarTop.setCustomView(customActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		sharedPreFile = getSharedPreferences("FramFloSharedPreFile", MODE_PRIVATE);
		initviews();
		new PopulateUnitsAndDiseasesMapsAysnTask().execute();
	}

	@Override
	protected void onResume() {
		// Re-read on every resume, so a mode changed elsewhere is picked up before the next
		// validation.
		selectedFragment = sharedPreFile.getString("SELECTED_FRAGMENT", "");
		super.onResume();
	}

	/**
	 *  This method initializes all UI elements
	 *  */
	private void initviews() {
		expListView = (ExpandableListView)findViewById(R.id.lvExp);
		btnAdd = (Button)findViewById(R.id.imgbtn_add_product);
		txtHeaderBack = (TextView)findViewById(R.id.txtHeaderBack);
		btnAdd.setOnClickListener(this);
		txtHeaderBack.setOnClickListener(this);
	}

	/**
	 *  This method sets adapter for ListView 
	 * */
	private void setAdapterForExpandableList() {
		listAdapter = new AddProductExpandableListAdapter(this, listProductData, null, mapProg,selectedFragment);
		expListView.setAdapter(listAdapter);

		// Listview on group click listener
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false keeps the default expand and collapse behaviour, so the expand
				// and collapse listeners below still fire.
				return false;
			}
		});
		
		// Listview Group expanded listener
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// In Planting mode only one product may be checked: once the flag is cleared, any
				// further expansion is collapsed again with a toast until the collapse listener
				// resets the flag.
				if(selectedFragment != null && selectedFragment.equals("Planting")){
					if(isFirstTimeClick){
						listAdapter.setChecked(groupPosition, true);
						isFirstTimeClick = false;
					}else{
						expListView.collapseGroup(groupPosition);
						Toast.makeText(getApplicationContext(),"You can select only one product for planting", Toast.LENGTH_SHORT).show();
					}
				}else{
					if(isFirstTimeClick){
						listAdapter.setChecked(groupPosition, true);
						isFirstTimeClick = false;
					}else{
						// A new product can be checked only if the products already checked pass
						// the current mode's validation; for a mode other than Spraying or
						// Fertilizer the result stays false and the group is collapsed.
						boolean isVaild = false;
						if(selectedFragment != null && selectedFragment.equals("Spraying")){
							isVaild = listAdapter.isSprayingProductValid();
						}else if(selectedFragment != null && (selectedFragment.equals("Planting") || selectedFragment.equals("Fertilizer"))){
							isVaild = listAdapter.isPlantingOrFertilizerProductValid();
						}

						if(isVaild)
							listAdapter.setChecked(groupPosition, true);
						else {
							expListView.collapseGroup(groupPosition);
							Toast.makeText(getApplicationContext(),"Please fill all details of " + listAdapter.getNotFilledProductName() +  " with non zero values", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
			}
		});

		// Listview Group collapsed listener
		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				// Hides the soft keyboard so input for the collapsed product's fields does not
				// stay on screen.
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (getWindow().getCurrentFocus() != null)
					inputManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), 0);
				listAdapter.setChecked(groupPosition, false);
				// The flag is reset only when the adapter reports that another selection is
				// allowed, which reopens the single Planting slot.
				if(selectedFragment != null && selectedFragment.equals("Planting") && !isFirstTimeClick){
					if(listAdapter.isNextSelectionAllowedForPlanting()){
						isFirstTimeClick = true;					
					}
				}
			}
		});

		// ListView on child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return false;
			}
		});

		// Runs after the listeners are registered, so products that arrive already checked go
		// through the same expand rules.
		expandSelectedPostion();
	}

	/**
	 * This method dismisses progress dialog
	 */
	private void dismissDialog(){
		if(dlg != null && dlg.isShowing()){
			dlg.dismiss();
		}
	}
	
	/**
	 * This method expands view for selected childs
	 */
	private void expandSelectedPostion(){
		// Expands every product whose checked flag came in with the intent data.
		for(int i =0; i < listProductData.size(); i++){
			if(listProductData.get(i).isChecked()){
				expListView.expandGroup(i);
			}
		}
	}
	
	/**
	 *  This method fills the map of disease names to disease ids
	 * */
	private void prepareUnitDieseasData() {
		List<DiseaseProgramModel> dbDiseasesList = HelperClassForDiseasesTable.getFromDiseasesTable(
				getApplicationContext(),
				HelperClassForDiseasesTable.getColoumnsArrToBeFetched(), null,
				null, null, null, null);
		// A null result from the table query leaves the map empty rather than failing.
		if (dbDiseasesList != null) {
			for (int i = 0; i < dbDiseasesList.size(); i++) {
				mapProg.put(dbDiseasesList.get(i).getDiseaseName(),
						dbDiseasesList.get(i).getId());
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		// Leaving with the back key reports cancellation with an empty intent, so the caller
		// receives no selection.
		setResult(RESULT_CANCELED, returnIntent);
		finish();
		// The transition is set after finish so the closing slide animation applies.
		overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
		super.onBackPressed();
	}

	/*
	 * Show Pop Up : confirm leaving without adding the product
	 */
	private void showPopup() {
		// The confirming button cancels the result and finishes; the other button only closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("Product will not be added.Do you want to continue?");

		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent returnIntent = new Intent();
						setResult(RESULT_CANCELED, returnIntent);
						finish();
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();
					}
				});
		AlertDialog videoAlert = builder.create();
		videoAlert.show();
	}

	/*
	 * Show Pop Up : selected records contain blank or zero values
	 */
	private void showValidationPopup() {
		// Shown when the add button's validation fails; the activity stays open so values can be
		// corrected.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("Selected record(s) should not have blank or 0 value");

		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();
					}
				});
		AlertDialog videoAlert = builder.create();
		videoAlert.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_add_product:
			listAdapter.notifyDataSetChanged();
			boolean isVaild = false;
			// Validation depends on the mode: if the mode matches neither branch, isVaild stays
			// false and the validation popup is always shown.
			if(selectedFragment != null && selectedFragment.equals("Spraying")){
				isVaild = listAdapter.isSprayingProductValid();
			}else if(selectedFragment != null && (selectedFragment.equals("Planting") || selectedFragment.equals("Fertilizer"))){
				isVaild = listAdapter.isPlantingOrFertilizerProductValid();
			}

			if(isVaild){			
				List<ProductItem> listProdData = listAdapter.getAdapterList();
				Intent returnIntent = new Intent();
				// The whole adapter list, checked or not, is serialized to a string under
				// "selectedProduct" for the caller to deserialize.
				String resData = Util.convertObjectToString(listProdData);
				returnIntent.putExtra("selectedProduct",resData);
				setResult(RESULT_OK,returnIntent);
				finish();
				overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
			}
			else
				showValidationPopup();
			
			break;
		case R.id.txtHeaderBack:
			// The header back text behaves like the back key: cancelled result plus the closing
			// slide animation.
			Intent returnIntent = new Intent();
			setResult(RESULT_CANCELED, returnIntent);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
			break;
		
		default:
			break;
		}
		
	}

	/** 
	 * This class is used for populating List Product through an parallel Thread 
	 * */
	class PopulateUnitsAndDiseasesMapsAysnTask extends AsyncTask<Void, Void,Void> {

		/**
		 * The progress dialog is shown on the UI thread before the background work and is
		 * dismissed at the end of onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg = ProgressDialog.show(AddProductActivity.this,"",getString(R.string.please_wait));
		}

		@Override
		protected Void doInBackground(Void... response) {
			// Reads the "productString" extra and uses a Gson TypeToken so the generic
			// List<ProductItem> type is kept when deserializing.
			String productString = getIntent().getStringExtra("productString");
			listProductData = (List<ProductItem>) Util.convertStringToObject(productString, new TypeToken<List<ProductItem>>() {}.getType());
			// Both listProductData and mapProg are written here off the main thread and are first
			// read in onPostExecute, after this method has returned.
			prepareUnitDieseasData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The adapter is built before the empty check so the dialog's OK handler can read the
			// adapter list.
			setAdapterForExpandableList();
			// An empty but non-null list shows a message whose OK returns that empty list with
			// RESULT_OK rather than cancelling.
			if(listProductData != null && listProductData.size() == 0){
				AlertDialog.Builder builder = new AlertDialog.Builder(AddProductActivity.this);
				builder.setMessage(getString(R.string.add_product_msg_no_products));				
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog,int arg1) {
								dialog.cancel(); 								
								List<ProductItem> listProdData = listAdapter.getAdapterList();
								Intent returnIntent = new Intent();
								String resData = Util.convertObjectToString(listProdData);
								returnIntent.putExtra("selectedProduct",resData);
								setResult(RESULT_OK,returnIntent);
								finish();
								overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
							}
						});
				AlertDialog videoAlert = builder.create();
				videoAlert.show();
			}
			// Runs whether or not the empty-list message was shown, so the progress dialog never
			// stays over the list.
			dismissDialog();
		}

	}
}
