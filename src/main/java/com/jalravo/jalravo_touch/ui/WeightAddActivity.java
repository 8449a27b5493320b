/*
 * Records one weighing session: the user picks a date and a group, the list loads that group's
 * animals, a weight is entered for each animal, and the whole set is saved. Add mode applies when
 * the intent carries no group id: a new mapping id is generated, date and group are enabled, and
 * the date defaults to today. Edit mode loads existing weights through a join on the mapping id
 * and stays read-only until Edit is tapped. Date and group changes are only applied after
 * CheckGroupDateTask finds no other weighing for that pair. SaveWeightTask checks the adapter's
 * cursor and weight map, writes the rows off the main thread, then sets "shouldRefresh" and
 * finishes.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.WeightAddAdapter;
import com.jalravo.jalravo_touch.db.FarmFlowContentProvider;
import com.jalravo.jalravo_touch.entity.WeightAnimal;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class WeightAddActivity extends BaseActionbarEditActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Loader id used after a group is picked; any other id, such as the 0 used in edit mode, makes
	 * onCreateLoader build the weight join instead.
	 */
	private final int FROM_SELECT_GROUP = 1;
	/**
	 * Codes passed to CheckGroupDateTask that choose which callback runs once no conflict is
	 * found; they are separate from the loader ids.
	 */
	private final int ON_DATE_SELECTED = 1;
	private final int ON_GROUP_SELECTED = 2;

	// Views declarations
	TextView tvDate, tvGroup, tvTitle, tvSaveTitle, tvcancelTitle, tvHeader1, tvHeader2;
	ListView lvWeighingAdd;
	/**
	 * True when the intent carried no WEIGHING_GROUP_ID. It decides the title, whether date and
	 * group are editable, and whether saving inserts or updates.
	 */
	boolean isFromAdd;

	private WeightAddAdapter weighingAddAdapter;
	/**
	 * Serves both as the loader filter and as WEIGHING_GROUP_ID on the saved weighing row.
	 */
	private String weighingGroupId;
	/**
	 * Key shared by the weighing row and its per-animal rows, so the edit join and the updates can
	 * find them.
	 */
	private String weighingMappingId;

	/**
	 * Weighing date in local DB format, set by setDefaultDate or onDateSelected and written as
	 * WEIGHING_DATE on insert. Edit mode shows the date from the intent without setting this
	 * field.
	 */
	String selectedApplicationDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight_add);
		initViews();
		initActionBar();
		// Cleared here so the flag is true only after a successful save sets it at the end of
		// SaveWeightTask.
		AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("shouldRefresh", false);
	}

	private void setisFromAdd() {
		isFromAdd = getWeighingGroupId() == null;
	}

	/**
	 * Rebuilds the group id, the mapping id and a fresh adapter from the intent, with the same
	 * steps initViews performs.
	 */
	private void initParams() {
		setWeighingGroupId(getIntent().getStringExtra("WEIGHING_GROUP_ID"));
		setisFromAdd();

		if (isFromAdd) {
			setWeighingMappingId(Util.generateRandomUUID());
		} else {
			setWeighingMappingId(getIntent().getStringExtra("WEIGHING_MAPPING_ID"));
		}
		// The adapter starts with no cursor; onLoadFinished supplies one.
		weighingAddAdapter = new WeightAddAdapter(WeightAddActivity.this, null, false, isFromAdd);
		lvWeighingAdd.setAdapter(weighingAddAdapter);
	}

	/**
	 * Initialize views
	 */
	private void initViews() {
		tvSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvGroup = (TextView) findViewById(R.id.tv_group);
		tvHeader1 = (TextView) findViewById(R.id.txt_service_list_item_date);
		lvWeighingAdd = (ListView) findViewById(R.id.lv_animal_weights);
		tvHeader2 = (TextView) findViewById(R.id.txt_service_list_item_animal);
		tvcancelTitle = (TextView) findViewById(R.id.txt_cancel_title);

		tvHeader1.setText(getString(R.string.official_tag));
		tvHeader1.setTypeface(null, Typeface.BOLD);
		tvHeader2.setText(getString(R.string.current_weight));
		tvHeader2.setTypeface(null, Typeface.BOLD);

		tvSaveTitle.setVisibility(View.VISIBLE);

		// The group id must be read before the adapter is built, because isFromAdd is passed to
		// the adapter and also picks the add or edit branch below.
		setWeighingGroupId(getIntent().getStringExtra("WEIGHING_GROUP_ID"));
		setisFromAdd();

		if (isFromAdd) {
			setWeighingMappingId(Util.generateRandomUUID());
		} else {
			setWeighingMappingId(getIntent().getStringExtra("WEIGHING_MAPPING_ID"));
		}
		weighingAddAdapter = new WeightAddAdapter(WeightAddActivity.this, null, false, isFromAdd);
		lvWeighingAdd.setAdapter(weighingAddAdapter);

		tvSaveTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The save label doubles as mode state: "Edit" means the screen is read-only, so a
				// tap unlocks it; any other text means a tap saves.
				if (tvSaveTitle.getText().toString().equalsIgnoreCase("Edit")) {
					setEnableMode();
				} else {
					new SaveWeightTask().execute();
				}
			}
		});

		tvDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// call the datetime picker
				Calendar calender = Calendar.getInstance();
				DatePickerDialog datePickerDialog = new DatePickerDialog(WeightAddActivity.this, dateSetListener, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH),
						calender.get(Calendar.DAY_OF_MONTH));
				// Caps the picker at the current moment so a future weighing date can't be chosen.
				datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
				datePickerDialog.show();
			}
		});

		tvcancelTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View autoButtton) {
				cancelOrBackPresssed();
			}
		});

		tvGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CustomSelectionDialogFragForHerd fragForHerd = new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.DIARY_GROUP_TABLE,
						new CustomDialogItemSelectionInterface() {

							@Override
							public void onCustomDialogItemSelected(int itemposition, String itemValue, String itemValueId, Constants.DBTableSelector _switchKeySelector,
									Bundle otherNecessaryData) {
								// The picked group is not applied yet. The task first checks that
								// no weighing exists for this group on the current date, then
								// calls onGroupSelected.
								new CheckGroupDateTask(ON_GROUP_SELECTED, itemValueId, selectedApplicationDate, itemValue).execute();
							}
						});
				fragForHerd.show(WeightAddActivity.this.getSupportFragmentManager(), "");

				// Hide the keyboard.
				View view = WeightAddActivity.this.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) WeightAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});

		if (isFromAdd) {
			// Add
			tvTitle.setText(getString(R.string.add_weighing));
			setEnableMode();
			setDefaultDate();
		} else {
			// edit
			setDisableMode();
			tvTitle.setText(getString(R.string.weight_details));
			tvDate.setText(Util.localDBTodisplay(getIntent().getStringExtra("WEIGHING_DATE")));
			tvGroup.setText(getIntent().getStringExtra("WEIGHING_GROUP_NAME"));
			// Id 0 is not FROM_SELECT_GROUP, so the loader runs the join that brings back the
			// weights already saved under this mapping id.
			getSupportLoaderManager().initLoader(0, null, this);
		}
	}

	public String getWeighingGroupId() {
		return weighingGroupId;
	}

	public void setWeighingGroupId(String weighingGroupId) {
		this.weighingGroupId = weighingGroupId;
	}

	public String getWeighingMappingId() {
		return weighingMappingId;
	}

	public void setWeighingMappingId(String weighingMappingId) {
		this.weighingMappingId = weighingMappingId;
	}

	/**
	 * Sets the views when in enable mode
	 */
	private void setEnableMode() {
		tvSaveTitle.setText(getString(R.string.save));
		// For an existing record, date and group stay disabled; only the weights become editable.
		if (isFromAdd) {
			tvDate.setEnabled(true);
			tvGroup.setEnabled(true);
		}
		weighingAddAdapter.setIsEditable(true);
		weighingAddAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the views when in disable mode
	 */
	private void setDisableMode() {
		tvSaveTitle.setText(getString(R.string.edit));
		tvDate.setEnabled(false);
		tvGroup.setEnabled(false);

		weighingAddAdapter.setIsEditable(false);
		weighingAddAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the save button in the action bar
	 */
	private void initActionBar() {
		tvSaveTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancels all the operations depending on the views displays and finishes the activity.
	 */
	private void cancelOrBackPresssed() {
		// on edit mode
		if (tvSaveTitle.getText().equals("Save")) {
			// A "Save" label means fields are editable and input may be lost, so the user confirms
			// before leaving. In read-only mode the screen closes at once.
			displayDataNotDisplayedDialog();
		} else {
			finishActivity();
		}

	}

	/**
	 * On pressing cancel or back while on edit mode need to display a dialog that will confirm user actions.
	 */
	private void displayDataNotDisplayedDialog() {

		// Ok closes the screen without saving; Cancel only closes the dialog and leaves the screen
		// as it was.
		Util.displayDialog(WeightAddActivity.this, "Alert", "Data will not be saved. Do you want to continue?", "Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finishActivity();
			}
		}, "Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
	}

	private void conflictErrorDialog(String errorMsg) {
		// Single-button alert: the empty negative label and null listener leave only Ok.
		Util.displayDialog(WeightAddActivity.this, "Alert", errorMsg, "Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, "", null);
	}

	@Override
	public void onBackPressed() {
		cancelOrBackPresssed();
	}

	/**
	 * Finishes the activity with a closing animation
	 */
	private void finishActivity() {
		finish();
		// Called after finish() so the closing uses the fade and slide-down animation.
		overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		}
	};

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		// String.valueOf turns a null id into the text "null", so the query is always built.
		String groupId = String.valueOf(getWeighingGroupId());
		// Matches animals whose group list contains the id anywhere in its text, or whose sex
		// column equals the id, so a sex value can act as a group. The archived clause is
		// appended, and sqlEscapeString quotes both values.
		String filter = "(ANIMAL_RECORD_GROUP_LIST LIKE " + DatabaseUtils.sqlEscapeString("%" + groupId + "%") + " OR ANIMAL_RECORD_SEX ="
				+ DatabaseUtils.sqlEscapeString(groupId) + ") AND " + Util.CommonQueries.ARCHIVED_QUERY;

		CursorLoader loader = null;

		// A newly picked group has no saved weights yet, so only the animal columns are loaded
		// from the animal URI.
		if (FROM_SELECT_GROUP == loaderId) {
			final String[] PROJECTION = { "ANIMAL_RECORD_ANIMAL_ID", "_id", "ANIMAL_RECORD_MAPPING_ID",
					"ANIMAL_RECORD_OFFICIAL_TAG" };
			final String SELECTION = filter;

			loader = new CursorLoader(this, FarmFlowContentProvider.ANIMAL_CONTENT_URI, PROJECTION, SELECTION, null, null);
		} else {

			final String SELECT = " SELECT WeighingAnimalTable._id as _id,WEIGHING_ANIMAL_LATEST_WEIGHT,WEIGHING_ANIMAL_WEIGHING_MAPPING_ID,ANIMAL_RECORD_MAPPING_ID,ANIMAL_RECORD_OFFICIAL_TAG";

			// The mapping-id test sits in the ON clause rather than WHERE, so every animal in the
			// group stays in the result; animals without a saved weight get null weight columns.
			final String TABLE_WITHJOIN = " FROM AnimalRecordTable LEFT OUTER JOIN WeighingAnimalTable ON (ANIMAL_RECORD_OFFICIAL_TAG = WEIGHING_ANIMAL_ANIMAL_KEY AND WEIGHING_ANIMAL_WEIGHING_MAPPING_ID ="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(getWeighingMappingId())) + ")";
			final String SELECTION = " WHERE " + filter;

			String queryParam = SELECT + TABLE_WITHJOIN + SELECTION;
			// The full SQL goes in the selection argument of the raw-query URI, with a null
			// projection.
			loader = new CursorLoader(this, FarmFlowContentProvider.RAW_QUERY_CONTENT_URI, null, queryParam, null, null);
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor data) {
		// swapCursor hands back the previous cursor, which is closed here once the adapter no
		// longer uses it.
		Cursor previousCursor = weighingAddAdapter.swapCursor(data);
		if (previousCursor != null) {
			previousCursor.close();
		}

		lvWeighingAdd.smoothScrollToPosition(0);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
	}

	private void setDefaultDate() {
		Date cDate = new Date();
		Calendar calInstance = Calendar.getInstance();
		calInstance.setTimeInMillis(cDate.getTime());
		// The display text is passed through Util.displayToLocalDB, so the shown date and the
		// stored value come from the same instant.
		SimpleDateFormat sdf = new SimpleDateFormat(" d MMMM yyyy", Locale.US);
		String selectedDate = sdf.format(calInstance.getTime());
		tvDate.setText(selectedDate);
		SimpleDateFormat format1 = new SimpleDateFormat("MM/d/yyyy", Locale.US);
		selectedApplicationDate = Util.displayToLocalDB(selectedDate);

		Log.e("Default selectedApplicationDate", selectedApplicationDate + "");
	}

	private void onDateSelected(String localDBFormatDate) {
		selectedApplicationDate = localDBFormatDate;
		Log.e("selectedApplicationDate", selectedApplicationDate + "");
		tvDate.setText(Util.localDBTodisplay(localDBFormatDate));
	}

	private void onGroupSelected(String selectedGroupId, String selectedGroupName) {
		tvGroup.setText(selectedGroupName);
		setWeighingGroupId(selectedGroupId);
		// Weights typed for the previous group are cleared so they can't be saved against the new
		// group's animals, and then the animal list is reloaded.
		weighingAddAdapter.clearAnimalWeightMap();
		getSupportLoaderManager().restartLoader(FROM_SELECT_GROUP, null, WeightAddActivity.this);

	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int yr, int month, int day) {
			// The date is acted on only while the picker view is shown.
			if (view.isShown()) {
				// The picker month is zero-based, hence the +1: month 2 becomes "3", giving
				// "yr/3/day" before conversion to DB format.
				String selectedDate = String.valueOf(yr) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(day);
				// The new date is checked against the current group and name before it is
				// accepted.
				new CheckGroupDateTask(ON_DATE_SELECTED, getWeighingGroupId(), Util.datePickerToLocalDb(selectedDate), tvGroup.getText().toString()).execute();
			}
		}
	};

	/**
	 * Runs the duplicate check in the background and, if nothing conflicts, applies the pending
	 * date or group on the UI thread.
	 */
	private class CheckGroupDateTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String errorMsg = null;
			// Any weighing row with the same date and group counts as a conflict. Before any group
			// is chosen, the group argument is the text "null".
			String selection = "WEIGHING_DATE = ? AND WEIGHING_GROUP_ID = ?";
			String[] selectionArgs = { String.valueOf(selectedDate), String.valueOf(selectedGroupId) };
			Cursor cursor = WeightAddActivity.this.getContentResolver().query(FarmFlowContentProvider.WEIGHING_CONTENT_URI, new String[] { "WEIGHING_MAPPING_ID" }, selection, selectionArgs, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					errorMsg = "Weighing record is present. Please select another group or date.";
				}

				cursor.close();
			}
			return errorMsg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A non-null result is the conflict message; the pending selection is dropped and the
			// previous date and group stay.
			if (result != null) {
				conflictErrorDialog(result);
			} else {
				switch (selectedId) {
				case ON_DATE_SELECTED:
					onDateSelected(selectedDate);
					break;
				case ON_GROUP_SELECTED:
					onGroupSelected(selectedGroupId, selectedGroupName);
					break;
				default:
					break;
				}
			}
		}

		/**
		 * Set by the constructor before execute(); read in both doInBackground and onPostExecute.
		 */
		int selectedId;
		String selectedGroupId;
		String selectedDate;
		String selectedGroupName;

		public CheckGroupDateTask(int selectedId, String selectedGroupId, String selectedDate, String selectedGroupName) {
			this.selectedId = selectedId;
			this.selectedGroupId = selectedGroupId;
			this.selectedDate = selectedDate;
			this.selectedGroupName = selectedGroupName;
		}
	}

	private class SaveWeightTask extends AsyncTask<Void, Void, String> {
		/**
		 * Created in the constructor, so the task must be built on the UI thread, where the click
		 * handler builds it.
		 */
		ProgressDialog progressDialog;

		public SaveWeightTask() {
			progressDialog = new ProgressDialog(WeightAddActivity.this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Cursor cursor = weighingAddAdapter.getCursor();
			HashMap<Integer, WeightAnimal> animalWeightMap = weighingAddAdapter.getAnimalWeightMap();
			if (isFromAdd) {

				// No group loaded yet means no weights can have been entered
				if (cursor == null || cursor.getCount() != animalWeightMap.size() || isWeightMissing(animalWeightMap)) {
					return getString(R.string.error_all_weights);
				}
				// Only the weighing row is written first; the animal rows then reuse the same
				// mapping id.
				insertWeighingRecord();
				insertAnimalWeights();
			} else {
				// Edit only checks the entries in the map; animals without an entry keep their
				// existing rows untouched.
				if (isWeightMissing(animalWeightMap)) {
					return getString(R.string.error_all_weights);
				}
				updateWeighingRecord();
				updateAnimalWeights();
			}
			return null;
		}

		/**
		 * A weight of zero or below counts as missing, so one empty entry blocks the whole save.
		 */
		private boolean isWeightMissing(HashMap<Integer, WeightAnimal> animalWeightMap) {
			Iterator<WeightAnimal> iterator = animalWeightMap.values().iterator();

			while (iterator.hasNext()) {
				WeightAnimal weightAnimal = iterator.next();

				if (weightAnimal.getAnimalWeight() <= 0) {
					return true;
				}
			}

			return false;
		}

		private void insertWeighingRecord() {
			ContentValues weighingValues = new ContentValues();
			String currentDateInLocalDb = Util.getCurrentDateInLocalDbFormat();

			weighingValues.put("WEIGHING_CREATED_BY",
					AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserId", ""));
			weighingValues.put("WEIGHING_CREATED_ON", currentDateInLocalDb);
			weighingValues.put("WEIGHING_DATE", selectedApplicationDate);
			weighingValues.put("WEIGHING_GROUP_ID", getWeighingGroupId());
			weighingValues.put("WEIGHING_MAPPING_ID", getWeighingMappingId());
			// Status "1" is written on insert and "2" on update; the values are stored exactly as
			// given.
			weighingValues.put("WEIGHING_TRANSECTION_STATUS", "1");
			weighingValues.put("WEIGHING_MODIFIED_BY",
					AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserId", ""));
			weighingValues.put("WEIGHING_MODIFIED_ON", currentDateInLocalDb);

			getContentResolver().insert(FarmFlowContentProvider.WEIGHING_CONTENT_URI, weighingValues);
		}

		private void updateWeighingRecord() {
			ContentValues weighingValues = new ContentValues();

			weighingValues.put("WEIGHING_TRANSECTION_STATUS", "2");
			weighingValues.put("WEIGHING_MODIFIED_BY",
					AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserId", ""));
			weighingValues.put("WEIGHING_MODIFIED_ON", Util.getCurrentDateInLocalDbFormat());

			String where = "WEIGHING_MAPPING_ID = ?";
			String[] whereArgs = { String.valueOf(getWeighingMappingId()) };
			getContentResolver().update(FarmFlowContentProvider.WEIGHING_CONTENT_URI, weighingValues, where, whereArgs);
		}

		private void insertAnimalWeights() {
			HashMap<Integer, WeightAnimal> animalWeightMap = weighingAddAdapter.getAnimalWeightMap();
			Iterator<WeightAnimal> iterator = animalWeightMap.values().iterator();
			// The array is sized from the map and filled in the map's iteration order, then sent
			// in a single bulkInsert.
			ContentValues[] animalWeightValues = new ContentValues[animalWeightMap.size()];

			int counter = 0;

			while (iterator.hasNext()) {
				WeightAnimal weightAnimal = iterator.next();
				ContentValues animalWeightValue = getAnimalWeightRecordToInsert(weightAnimal);
				animalWeightValues[counter] = animalWeightValue;
				counter = counter + 1;
			}

			getContentResolver().bulkInsert(FarmFlowContentProvider.WEIGHING_ANIMAL_CONTENT_URI, animalWeightValues);
		}

		private ContentValues getAnimalWeightRecordToInsert(WeightAnimal weightAnimal) {
			ContentValues animalWeightValues = new ContentValues();
			// Weights are rounded to the nearest whole number, so 12.5 is stored as 13.
			animalWeightValues.put("WEIGHING_ANIMAL_LATEST_WEIGHT", Math.round(weightAnimal.getAnimalWeight()));
			animalWeightValues.put("WEIGHING_ANIMAL_WEIGHING_MAPPING_ID", getWeighingMappingId());
			animalWeightValues.put("WEIGHING_ANIMAL_ANIMAL_KEY", weightAnimal.getAnimalKey());
			// Both id columns are stored as empty strings; the row is linked only by mapping id
			// and animal key.
			animalWeightValues.put("WEIGHING_ANIMAL_ID", "");
			animalWeightValues.put("WEIGHING_ANIMAL_WEIGHING_ID", "");

			return animalWeightValues;
		}

		private void updateAnimalWeights() {
			HashMap<Integer, WeightAnimal> animalWeightMap = weighingAddAdapter.getAnimalWeightMap();
			Iterator<WeightAnimal> iterator = animalWeightMap.values().iterator();
			while (iterator.hasNext()) {
				WeightAnimal weightAnimal = iterator.next();

				// A non-null weighing mapping id means the join found a saved row for this animal,
				// so it is updated; otherwise a new row is inserted.
				if (weightAnimal.getAnimalWeighingMappingId() != null) {
					updateAnimalWeight(weightAnimal);
				} else {
					insertAnimalWeight(weightAnimal);
				}
			}
		}

		private void updateAnimalWeight(WeightAnimal weightAnimal) {
			ContentValues animalWeightValues = new ContentValues();
			animalWeightValues.put("WEIGHING_ANIMAL_LATEST_WEIGHT", Math.round(weightAnimal.getAnimalWeight()));

			// The mapping id plus the animal key pick out exactly this animal's row in this
			// weighing.
			String where = "WEIGHING_ANIMAL_WEIGHING_MAPPING_ID = ? AND WEIGHING_ANIMAL_ANIMAL_KEY = ?";
			String[] whereArgs = { String.valueOf(getWeighingMappingId()), String.valueOf(weightAnimal.getAnimalKey()) };

			getContentResolver().update(FarmFlowContentProvider.WEIGHING_ANIMAL_CONTENT_URI, animalWeightValues, where, whereArgs);
		}

		private void insertAnimalWeight(WeightAnimal weightAnimal) {
			ContentValues animalWeightValue = getAnimalWeightRecordToInsert(weightAnimal);

			getContentResolver().insert(FarmFlowContentProvider.WEIGHING_ANIMAL_CONTENT_URI, animalWeightValue);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is closed before either outcome is handled.
			progressDialog.cancel();
			if (result != null) {
				// On a validation error the message is shown and the screen stays open so the
				// weights can be fixed.
				Toast.makeText(WeightAddActivity.this, result, Toast.LENGTH_SHORT).show();
				return;
			}
			// Tells the calling screen to reload; then the activity closes through finish(),
			// without the animation used by finishActivity.
			AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("shouldRefresh", true);
			WeightAddActivity.this.finish();
		}
	}

}
