/*
 * Shows a checkable list of either crops (when the stored SELECTED_FRAGMENT is "Spraying" or
 * "Fertilizer") or locations (when it is "Planting"), loads it from the local database on a
 * background task, and hands the user's picks back to the launching screen. onCreate reads the
 * mode from shared preferences and calls initViews, which takes the earlier selection and the
 * filter ids from the Intent and starts PopulateCropsListAysnTask. The task fills cropArray, sorts
 * it by name, swaps in earlier-selected records and then builds the adapter on the main thread.
 * selectCrop toggles an item and keeps selectedCropList in step; the add button validates areas
 * and returns selectedCropList with RESULT_OK, while back and header-back return RESULT_CANCELED.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.AddCropAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForCropsTable;
import com.jalravo.jalravo_touch.db.HelperClassForLocationTable;
import com.jalravo.jalravo_touch.entity.CropModel;
import com.jalravo.jalravo_touch.entity.LocationModel;
import com.jalravo.jalravo_touch.utility.AddCrop;

import java.util.ArrayList;
import java.util.List;

public class AddCropActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older instance does not wipe a newer one's reference.
	 */
	private static AddCropActivity instance = null;

	private String TAG = "AddCropActivity";
	private Button ibAddCrops;
	private ListView lvAddCrop;
	public AddCropAdapter cropAdapter;
	/**
	 * Items the user has checked, newest at index 0; replaced by the Intent's list in initViews
	 * when one is passed, so earlier picks carry over into this visit.
	 */
	public ArrayList<AddCrop> selectedCropList = new ArrayList<AddCrop>();
	private ProgressDialog dlg;
	private PopulateCropsListAysnTask populateTask;
	private ArrayList<AddCrop> cropArray;
	/**
	 * Overwritten in initViews by the Intent extra, so it is null when the caller passed no
	 * earlier selection.
	 */
	private ArrayList<AddCrop> cropArrayRecordsTotal = new ArrayList<AddCrop>();

	private EditText et_add_crop;

	private SharedPreferences sharedPreFile;
	private TextView txtHeaderBack, txtHeaderTitle;

	private SharedPreferences.Editor mEdit;

	/**
	 * Filter values for the crop query, taken from the Intent; a missing extra leaves null, which
	 * String.valueOf turns into the text "null" in the query.
	 */
	private String selectedCropGroupId, selectedCropVarietyId = "",
			selectedSeason = "";

	private String selectedFragment = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_crop);
		instance = this;
		LayoutInflater inflator = (LayoutInflater) this.getActionBar()
				.getThemedContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.title_bar_add_product, null);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setCustomView(v, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));

		sharedPreFile = getSharedPreferences("FramFloSharedPreFile",
				MODE_PRIVATE);
		mEdit = sharedPreFile.edit();

		
		// Chooses the list mode; the background task reads this field, so it must be set before
		// initViews starts the task.
		selectedFragment = sharedPreFile.getString(
				"SELECTED_FRAGMENT", "");

		initViews();
	}

	@Override
	protected void onResume() {

		// Re-read on each resume so the title follows the current mode; any other value leaves the
		// layout's default title.
		selectedFragment = sharedPreFile.getString(
				"SELECTED_FRAGMENT", "");
		if (selectedFragment != null
				&& (selectedFragment.equals("Spraying") || selectedFragment
						.equals("Fertilizer"))) {
			txtHeaderTitle.setText(getString(R.string.title_activity_add_crop));
		} else if (selectedFragment != null
				&& selectedFragment
						.equals("Planting")) {
			txtHeaderTitle
					.setText(getString(R.string.title_activity_add_location));
		}

		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle onSaveInstance) {
		super.onSaveInstanceState(onSaveInstance);
		onSaveInstance.putBoolean("is_instance_saved", true);
	}

	@Override
	protected void onDestroy() {
		// cancel(false) lets a running doInBackground finish but makes AsyncTask skip
		// onPostExecute, so no adapter is built on a destroyed activity; the progress dialog is
		// then closed here.
		if (populateTask != null) {
			populateTask.cancel(false);
		}
		dismissDialog();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void initViews() {

		txtHeaderBack = (TextView) findViewById(R.id.txtHeaderBack);
		txtHeaderTitle = (TextView) findViewById(R.id.txtTitleBar);
	
		ibAddCrops = (Button) findViewById(R.id.ib_add_crops);
		lvAddCrop = (ListView) findViewById(R.id.lv_add_crop);

		ibAddCrops.setOnClickListener(this);
		txtHeaderBack.setOnClickListener(this);

		Intent intentValues = getIntent();

		// Returns null when the extra is absent; when present, both fields refer to the same list,
		// so later adds and removes in selectCrop change it too.
		cropArrayRecordsTotal = intentValues
				.getParcelableArrayListExtra("cropArrayRecordsTotal");
		if(cropArrayRecordsTotal != null){
			selectedCropList = cropArrayRecordsTotal;
		}
		
		cropArray = new ArrayList<AddCrop>();
		selectedCropGroupId = intentValues
				.getStringExtra("selectedCropGroupId");
		selectedCropVarietyId = intentValues
				.getStringExtra("selectedCropVarietyId");

		selectedSeason = intentValues.getStringExtra("selectedSeason");

		// The task reads the fields assigned above, so it must start after them.
		populateTask = new PopulateCropsListAysnTask();
		populateTask.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_crop, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Expects a row view whose tag is an AddCrop; the item's id doubles as its checkbox drawable,
	 * and needs cropAdapter, which exists only after the task's onPostExecute.
	 */
	public void selectCrop(View selectedLayout) {

		InputMethodManager inputManager = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);

		if (getWindow().getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);

		AddCrop addCropInstance = (AddCrop) selectedLayout.getTag();

		// Unchecked becomes checked and goes to the front of the selection; checked becomes
		// unchecked and is removed; any other id changes nothing.
		if (addCropInstance.getId() == R.drawable.unchecked_icon) {
			addCropInstance.setId(R.drawable.checked_icon);
			selectedCropList.add(0, addCropInstance);

		} else if (addCropInstance.getId() == R.drawable.checked_icon) {
			addCropInstance.setId(R.drawable.unchecked_icon);
			// Restored records are the same objects held in selectedCropList, so removal finds
			// them.
			selectedCropList.remove(addCropInstance);
		}

		Log.e(TAG, selectedCropList.size() + "");
		cropAdapter.notifyDataSetChanged();

	}

	/**
	 * The caller reads the picks from the "selectedCropList" extra with RESULT_OK.
	 */
	public void addCrops() {
		cropAdapter.notifyDataSetChanged();
		Intent returnIntent = new Intent();
		returnIntent.putParcelableArrayListExtra("selectedCropList",
				selectedCropList);
		setResult(RESULT_OK, returnIntent);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left_to_right,
				R.anim.slide_out_from_left_to_right);
	}

	/**
	 * Asks before leaving; Ok closes with RESULT_CANCELED and no slide animation, Cancel just
	 * closes the dialog.
	 */
	private void onBackActivity() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("CROPS will not be added.Do you want to continue?");
		
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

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

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {

		// The result is set before finishing so the caller sees RESULT_CANCELED.
		Intent returnIntent = new Intent();

		setResult(RESULT_CANCELED, returnIntent);

		finish();
		overridePendingTransition(R.anim.slide_in_from_left_to_right,
				R.anim.slide_out_from_left_to_right);
		super.onBackPressed();

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View parent, int position,
			long arg3) {
		Log.e(TAG, position + "selected");

	}

	/**
	 * Shows a progress dialog, fills cropArray off the main thread, then binds the list and hides
	 * the dialog.
	 */
	class PopulateCropsListAysnTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg = ProgressDialog.show(AddCropActivity.this, "",
					getString(R.string.please_wait));

		}

		@Override
		protected Void doInBackground(Void... response) {

			if (selectedFragment != null
					&& (selectedFragment.equals("Spraying") || selectedFragment
							.equals("Fertilizer"))) {

				// sqlEscapeString quotes each value and doubles inner quotes, so a season a'b
				// becomes 'a''b' and cannot end the literal early.
				String selection = "CROP_MODEL_CROP_GROUP_ID"
						+ "=" + DatabaseUtils.sqlEscapeString(String.valueOf(selectedCropGroupId))
						+ " AND "
						+ "CROP_MODEL_CROP_VARIETY_ID" + "="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(selectedCropVarietyId))
						+ " AND "
						+ "CROP_MODEL_CROP_SEASON" + "="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(selectedSeason));

				List<CropModel> dbCropModelsList = HelperClassForCropsTable
						.getFromCropModelsTable(getApplicationContext(),
								HelperClassForCropsTable
										.getColoumnsArrToBeFetched(),
								selection, null, null, null, null);

				if (dbCropModelsList != null) {
					for (int i = 0; i < dbCropModelsList.size(); i++) {

						// A non-numeric area such as "" throws, is logged, and leaves 0; "12.5"
						// gives 12.5.
						double cropArea = 0;
						try {
							cropArea = Double.parseDouble(dbCropModelsList
									.get(i).getCropArea());
						} catch (Exception e) {
							Log.e("AddCropActivity", e.getMessage());
						}

						// Position is the row's index in database order before sorting; the
						// restore step below matches on it.
						AddCrop addCrop = new AddCrop(R.drawable.unchecked_icon,
								dbCropModelsList.get(i).getCropName(),
								dbCropModelsList.get(i).getLocationName(),
								cropArea, i,
								dbCropModelsList.get(i).getId(),
								dbCropModelsList.get(i).getCropMappingId(),
								dbCropModelsList.get(i).getCropSeason(),
								dbCropModelsList.get(i).getLocId());
						cropArray.add(addCrop);
					}
				}

				// Sort crops by name, case-insensitively
				for (int i = 0; i < cropArray.size(); i++) {

					for (int j = i + 1; j < cropArray.size(); j++) {

						if (cropArray
								.get(i)
								.getCropName()
								.toString()
								.toLowerCase()
								.trim()
								.compareTo(
										cropArray.get(j).getCropName()
												.toLowerCase().trim()) > 0) {
							AddCrop temp = cropArray.get(i);
							cropArray.set(i, cropArray.get(j));
							cropArray.set(j, temp);

						}
					}

				}
				
				// Restore previously selected records
				if (cropArrayRecordsTotal != null) {
					for (int i = 0; i < cropArray.size(); i++) {
						for (int j = 0; j < cropArrayRecordsTotal.size(); j++) {
							// A row is replaced by the earlier record only when both the database
							// index and the crop id (ignoring case) match, so the checked icon and
							// object identity with selectedCropList come back.
							if (cropArray.get(i).getPosition() == cropArrayRecordsTotal
									.get(j).getPosition()) {
								if (cropArray
										.get(i)
										.getCropId()
										.equalsIgnoreCase(
												cropArrayRecordsTotal.get(j)
														.getCropId())) {
									cropArray.set(i,
											cropArrayRecordsTotal.get(j));
								}
							}
						}
					}
				}

			} else if (selectedFragment != null
					&& (selectedFragment
							.equals("Planting"))) {
				// No selection reads every location row.
				String selection = null;

				List<LocationModel> dbLocationModelsList = HelperClassForLocationTable
						.getFromLocationTable(getApplicationContext(),
								HelperClassForLocationTable
										.getColoumnsArrToBeFetched(),
								selection, null, null, null, null);

				if (dbLocationModelsList != null) {
					for (int i = 0; i < dbLocationModelsList.size(); i++) {

						// Both default to 0; if total parses but work fails, total keeps its
						// value, and if total fails, work is never parsed and stays 0.
						double workArea = 0;
						double totalArea = 0;
						try {
							totalArea = Double
									.parseDouble(dbLocationModelsList.get(i)
											.getLocationTotalArea());
							workArea = Double
									.parseDouble(dbLocationModelsList.get(i)
											.getLocationWorkArea());
						} catch (Exception e) {
							Log.e("AddCropActivity", e.getMessage());
						}

						// Location rows put the name in the location-name field, which the sort
						// and the restore step below use.
						AddCrop addCrop = new AddCrop(R.drawable.unchecked_icon,
								dbLocationModelsList.get(i).getLocationName(),
								totalArea, workArea, i,
								dbLocationModelsList.get(i).getId());
						cropArray.add(addCrop);
					}
				}

				// Sort locations by name, case-insensitively
				for (int i = 0; i < cropArray.size(); i++) {

					for (int j = i + 1; j < cropArray.size(); j++) {

						if (cropArray
								.get(i)
								.getLocationName()
								.toString()
								.toLowerCase()
								.trim()
								.compareTo(
										cropArray.get(j).getLocationName()
												.toLowerCase().trim()) > 0) {
							AddCrop temp = cropArray.get(i);
							cropArray.set(i, cropArray.get(j));
							cropArray.set(j, temp);

						}
					}

				}
				
				// Restore previously selected records
				if (cropArrayRecordsTotal != null) {
					for (int i = 0; i < cropArray.size(); i++) {
						for (int j = 0; j < cropArrayRecordsTotal.size(); j++) {
							// Same restore rule as for crops, keyed on position and location id.
							if (cropArray.get(i).getPosition() == cropArrayRecordsTotal
									.get(j).getPosition()) {
								if (cropArray
										.get(i)
										.getLocationId()
										.equalsIgnoreCase(
												cropArrayRecordsTotal.get(j)
														.getLocationId())) {
									cropArray.set(i,
											cropArrayRecordsTotal.get(j));
								}
							}
						}
					}
				}

			} else {

				// Any other mode leaves cropArray empty, so onPostExecute shows the no-records
				// dialog.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The adapter is built here on the main thread, after the background fill, with the
			// mode passed on.
			cropAdapter = new AddCropAdapter(AddCropActivity.this, cropArray,selectedFragment);
			lvAddCrop.setAdapter(cropAdapter);
			lvAddCrop.setOnItemClickListener(AddCropActivity.this);
			dismissDialog();

			if (cropArray != null) {
				// An empty list shows a message whose OK closes the screen with RESULT_CANCELED.
				if (cropArray.size() == 0) {
					// No crop record found

					AlertDialog.Builder builder = new AlertDialog.Builder(
							AddCropActivity.this);
					builder.setMessage(getString(R.string.add_crop_msg_no_crops));
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.cancel();
									Intent returnIntent = new Intent();

									setResult(RESULT_CANCELED, returnIntent);

									finish();
									overridePendingTransition(
											R.anim.slide_in_from_left_to_right,
											R.anim.slide_out_from_left_to_right);
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}

		}
	}

	/**
	 * Guards against a dialog not yet shown or already dismissed, since both onPostExecute and
	 * onDestroy call it.
	 */
	private void dismissDialog() {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}

	}

	/**
	 * Finds the first selected location whose work area is zero or larger
	 * than its total area.
	 * @return bundle with the faulty location name and whether its work area is zero
	 */
	public Bundle validateLocationList() {

		String erroneousLocationName = null;

		boolean isWorkAreaZero = false;

		// Checks run in selectedCropList order (newest first) and stop at the first bad entry:
		// work 0 sets the zero flag; total 5 and work 8 gives the name with the flag false; total
		// 5 and work 5 passes.
		for (int i = 0; i < selectedCropList.size(); i++) {

			if (selectedCropList.get(i).getLocationWorkArea() == 0) {
				erroneousLocationName = selectedCropList.get(i)
						.getLocationName();
				isWorkAreaZero = true;
				break;

			} else if ((selectedCropList.get(i).getLocationTotalArea() < selectedCropList
					.get(i).getLocationWorkArea())) {
				erroneousLocationName = selectedCropList.get(i)
						.getLocationName();
				break;
			}

		}
		// A null name means every entry passed, including when nothing is selected.
		Bundle b = new Bundle();
		b.putBoolean("IS_WORK_AREA_ZERO", isWorkAreaZero);
		b.putString("FAULTY_LOC_NAME", erroneousLocationName);
		return b;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_add_crops:

				Bundle b = validateLocationList();

				final String faultyLocName = b.getString("FAULTY_LOC_NAME",
						null);
				// Only a fully valid selection is returned; otherwise the screen stays open with a
				// toast naming the location.
				if (faultyLocName == null) {

					addCrops();

				} else {

					if (b.getBoolean("IS_WORK_AREA_ZERO")) {
						// Work area is zero
						cropAdapter.notifyDataSetChanged();
						Toast.makeText(
								this,
								"Work area for " + faultyLocName
										+ " must be greater than 0.",
								Toast.LENGTH_LONG).show();

					} else {
						// Work area is greater than total area
						cropAdapter.notifyDataSetChanged();

						Toast.makeText(
								this,
								"Work area for " + faultyLocName
										+ " must not be greater than total area.",
								Toast.LENGTH_LONG).show();

					}
				}
			break;

		case R.id.txtHeaderBack:

			// Same result as the system back button.
			Intent returnIntent = new Intent();

			setResult(RESULT_CANCELED, returnIntent);

			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right,
					R.anim.slide_out_from_left_to_right);

			break;
		}
	}
}
