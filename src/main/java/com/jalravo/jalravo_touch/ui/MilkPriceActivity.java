package com.jalravo.jalravo_touch.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.MilkPriceAdapter;
import com.jalravo.jalravo_touch.db.FarmFlowContentProvider;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.Util;

/**
 * Activity to show the list of Milk Price Details. It has a cursor loader to
 * get the milk prices of the selected year and shows them in a list view.
 */
public class MilkPriceActivity extends BaseActionBarAddActicity implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, SeasonSelectionInterface,
		SyncCallbackInterface {

	private static final String TAG = "MilkPriceActivity";
	/*
	 * milk price cursor loader id
	 */
	private final int MILK_PRICE_LOADER = 2;
	/*
	 * milk price adapter
	 */
	private MilkPriceAdapter milkPriceAdapter;
	/*
	 * milk price header layout
	 */
	private LinearLayout llMilkPriceListHeader;
	/*
	 * header views for milk price list
	 */
	private TextView txtMilkPriceMonthTitle, txtMilkPriceBasePriceTitle;
	/*
	 * selected milk price year
	 */
	private String selectedYear;
	/*
	 * milk price list view
	 */
	private ListView lvMilkPrices;
	/*
	 * progress dialog
	 */
	private ProgressDialog dlg;
	/*
	 * start sync operation class
	 */
	private StartSyncing startSyncing;
	/*
	 * button to select year for milk price
	 */
	private Button btSelectYear;
	/*
	 * cursor last delivered by the milk price loader, owned by the loader
	 */
	private Cursor loaderCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_milk_price);
		initViews();
		// The year must be set before initLoader, because onCreateLoader builds its where clause
		// from selectedYear.
		setDefaultYear();
		getSupportLoaderManager().initLoader(MILK_PRICE_LOADER, null, this);
	}

	/**
	 * Initialize all view
	 */
	private void initViews() {
		llMilkPriceListHeader = (LinearLayout) findViewById(R.id.ll_milk_price_list_header);
		txtMilkPriceMonthTitle = (TextView) llMilkPriceListHeader
				.findViewById(R.id.txt_service_list_item_date);
		txtMilkPriceBasePriceTitle = (TextView) llMilkPriceListHeader
				.findViewById(R.id.txt_service_list_item_animal);
		btSelectYear = (Button) findViewById(R.id.bt_select_year_price);
		txtMilkPriceMonthTitle
				.setText(getString(R.string.list_header_milk_price_month));
		txtMilkPriceMonthTitle.setTypeface(null, Typeface.BOLD);
		txtMilkPriceMonthTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.v25sp));

		txtMilkPriceBasePriceTitle
				.setText(getString(R.string.list_header_milk_price_base_price));
		txtMilkPriceBasePriceTitle.setTypeface(null, Typeface.BOLD);
		txtMilkPriceBasePriceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.v25sp));
		txtMilkPriceBasePriceTitle.setGravity(Gravity.CENTER);
		lvMilkPrices = (ListView) findViewById(R.id.lv_milk_price);
		setOnItemClickListener();
		lvMilkPrices.setEmptyView(findViewById(android.R.id.empty));
		// The adapter starts with no cursor. The loader, a sync callback or the offline query
		// supplies one.
		milkPriceAdapter = new MilkPriceAdapter(this, null, 2);
		lvMilkPrices.setAdapter(milkPriceAdapter);

		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
		getActionBar().setDisplayShowHomeEnabled(false);
		txtHeaderScreenName
				.setText(getString(R.string.title_activity_milk_price_list_screen));
		findViewById(R.id.img_add_new_record).setOnClickListener(this);
		findViewById(R.id.img_add_new_record_dummy).setVisibility(View.INVISIBLE);
		btSelectYear.setOnClickListener(this);
	}

	/**
	 * Initialize the annual milk price year to current year as a default year
	 */
	private void setDefaultYear() {
		selectedYear = Util.getCurrentYear();
		btSelectYear.setText(selectedYear);
	}

	/**
	 * Set on click listener for the item click to start the milk price details
	 * screen when the current selected milk price item is clicked.
	 */
	private void setOnItemClickListener() {
		lvMilkPrices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long rowId) {

				// This cast expects the adapter item to be a Cursor placed on the clicked row, and
				// reads its "_id" column.
				Cursor cursorToSend = (Cursor) milkPriceAdapter
						.getItem(position);
				long milkDetailCursorId = cursorToSend
						.getLong(cursorToSend
								.getColumnIndex("_id"));
				startMilkPriceDetailsActivity(milkDetailCursorId);

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so coming back from the details screen syncs or reloads
		// again.
		startMilkPriceModuleSync();
	}

	/**
	 * This method starts sync operation. We are checking the boolean flag
	 * SHOULD_REFRESH; if it is true and the device is online we go for the
	 * sync, if it is true and offline we update the UI according to the local
	 * db, else we only set the flag to true.
	 */
	private void startMilkPriceModuleSync() {

		// Every branch below must end with the dialog closed. In the sync branch, StartSyncing
		// receives dlg and reports back through syncDone or syncError.
		dlg = ProgressDialog
				.show(this, "", getString(R.string.please_wait));
		// There are three cases. Online with shouldRefresh set, a remote sync runs. Offline with
		// it set, the list is reloaded from the local database. With it cleared, only the flag is
		// set, so the next call refreshes.
		if ((NetworkUtil.isConnectedToInternet(this))
				&& AppSharedPreferences
						.getInstance(getApplicationContext())
						.getBooleanFromSP("shouldRefresh",
								false)) {

			startSyncing = new StartSyncing(this, dlg,
					Constants.ApiSelector.MILKING_PRICE, createBundle());
			startSyncing.startHerdModuleSync(this);

		} else if (AppSharedPreferences.getInstance(getApplicationContext())
				.getBooleanFromSP("shouldRefresh", false)) {

            String whereClause = "MILK_PRICE_YEAR"
                    + "='" + selectedYear + "'";
            Cursor newCursor = getContentResolver().query(
                    FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, null,
                    whereClause, null, null);

			// swapCursor hands back the old cursor without closing it, so it is closed here unless
			// the loader owns it.
			Cursor oldCursor = milkPriceAdapter.swapCursor(newCursor);
			if (oldCursor != null && oldCursor != loaderCursor) {
				oldCursor.close();
			}

			dismissDialog();

			// For test case we are saving database file on SD-Card.
		    if (DebugUtil.shouldSaveDbFileToSDCard) {
		    
		    Util.saveUpdatedAppDBToSDCard(getApplicationContext(),
		    "Milk Price ");
		    
		    }

		} else {

			// Nothing is reloaded on this path. The list keeps the cursor it already shows.
			AppSharedPreferences.getInstance(getApplicationContext())
					.saveBooleanInSP("shouldRefresh", true);
			dismissDialog();

		}

	}

    /**
     * Create the bundle to put a selected year to the syncing methods.
     * 
     * @return bundle holding the selected year
     */
	private Bundle createBundle() {

		Bundle bundle = new Bundle();
		// The sync code reads the year under this key.
		bundle.putString("SELECTED_MILKING_YEAR_FOR_SYNC",
				selectedYear);
		return bundle;

	}

    /**
     * Method to dismiss the progress dialog.
     */
	private void dismissDialog() {

		if (dlg != null) {
			if (dlg.isShowing()) {
				dlg.dismiss();
			}
		}

	}

	@Override
	public void seasonSelected(int position, String selectedName,
			String selectedNameId) {
		// The new year is loaded by restarting the loader and through startMilkPriceModuleSync.
		// When shouldRefresh is false, the latter only sets the flag.
		selectedYear = selectedName;
		btSelectYear.setText(selectedYear);
		getSupportLoaderManager().restartLoader(MILK_PRICE_LOADER, null, this);
		startMilkPriceModuleSync();
	}

	/**
	 * Method to start the milk price details screen with selected item cursor
	 * id, if we have to create the new milk price item then we should send -1
	 * or if it is a exsisting milk price item then we need to send the cursor
	 * id of selected milk price item.
	 * 
	 * @param id
	 *            - cursor of selected milk price item if we select the milk
	 *            price item from the list in case of create new item we should
	 *            send -1.
	 */
	private void startMilkPriceDetailsActivity(long id) {
		Intent intent = new Intent(this, MilkPriceDetailsActivity.class);

		// An id of -1 opens an empty details screen that slides up from the bottom. Any other id
		// is passed as the row to edit.
		if (-1 == id) {
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
		} else {
			intent.putExtra(
					"SELECTED_MILK_PRICE_CURSOR_ID", id);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		// The where clause uses the year selected when the loader is created.
		String whereClause = "MILK_PRICE_YEAR"
                + "=" + selectedYear;
		CursorLoader loader = new CursorLoader(this,
				FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, null,
				whereClause, null, null);

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The first load may close the dialog that onResume opened.
		dismissDialog();
		loaderCursor = cursor;
		Cursor oldCursor = milkPriceAdapter.swapCursor(cursor);
		if (oldCursor != null) {
			oldCursor.close();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The loader owns its cursor, so only a cursor queried here is closed.
		Cursor oldCursor = milkPriceAdapter.swapCursor(null);
		if (oldCursor != null && oldCursor != loaderCursor) {
			oldCursor.close();
		}
		loaderCursor = null;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_add_new_record:
			startMilkPriceDetailsActivity(-1);
			break;
		case R.id.bt_select_year_price:
			// The chosen year comes back through seasonSelected.
			DialogFragment custDialog = new CustomSelectorDialogFragForCrop(1,
					this);
			custDialog.show(getSupportFragmentManager(), "");
			break;
		default:
			break;
		}

	}


	@Override
	public void onBackPressed() {
		// Back plays the reverse of the entry slide.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
	}

	@Override
	public void syncDone(Constants.ApiSelector apiSelected) {
		Log.e("Milk Price Frag-->", "In syncDone of Milk Price data");

		// After a sync the list is read again from the local database for the current year.
		dismissDialog();

        String whereClause = "MILK_PRICE_YEAR"
                + "=" + selectedYear;
        Cursor newCursor = getContentResolver().query(
                FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, null,
                whereClause, null, null);

		Cursor oldCursor = milkPriceAdapter.swapCursor(newCursor);
		if (oldCursor != null && oldCursor != loaderCursor) {
			oldCursor.close();
		}

		// For test case we are saving database file on SD-Card.
		    if (DebugUtil.shouldSaveDbFileToSDCard) {
		    
		    Util.saveUpdatedAppDBToSDCard(getApplicationContext(),
		    "Milk Price ");
		    
		    }

	}

	@Override
	public void syncError() {
		// After a failed sync the list still shows whatever the local database holds for the year.
		Log.e("Milk Price Frag-->", "In syncError of Milk Price data");

		dismissDialog();

		String whereClause = "MILK_PRICE_YEAR"
                + "=" + selectedYear;
		Cursor newCursor = getContentResolver().query(
				FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, null,
				whereClause, null, null);

		Cursor oldCursor = milkPriceAdapter.swapCursor(newCursor);
		if (oldCursor != null && oldCursor != loaderCursor) {
			oldCursor.close();
		}

	}

}
