/*
 * Runs the inventory module as an action-bar screen with a slide-out navigation drawer. onCreate
 * opens the shared preferences file and builds six drawer rows from string and icon arrays,
 * putting the stored user name in the first row, and shows the purchase screen on first launch.
 * Drawer taps go through displayFragment: position 1 finishes the activity, position 4 opens chat,
 * and positions 3 and 5 swap a fragment into the frame layout. When a fragment is swapped in, its
 * title is saved to preferences so that onStart can put it back as the header title. The header
 * add button goes to navigateToNextScreen, which opens PurchaseDetailsActivity for a new record.
 */
package com.jalravo.jalravo_touch.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.NavDrawerListAdapter;
import com.jalravo.jalravo_touch.entity.NavDrawerItem;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;

/**
 * imgHeaderAddIcon and txtHeaderScreenName are not declared here and come from
 * BaseActionBarAddActicity; this activity is the click listener for the add button.
 */
public class InventoryModuleActivity extends BaseActionBarAddActicity
		implements View.OnClickListener {

	/**
	 * Read once to get each row's icon resource id, then recycled, so it must not be read again
	 * after customizeSliderMenuDrawer.
	 */
	private TypedArray navMenuIcons;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Kept in step with the drawer by the toggle's onDrawerOpened and onDrawerClosed callbacks.
	 */
	private boolean isDrawerOpen;

	private static final String TAG = "InventoryModuleActivity";
	private String[] navMenuTitles;
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;
	/**
	 * The same preferences file backs the user name in the first drawer row and the saved fragment
	 * title read in onStart.
	 */
	private SharedPreferences sharedPreFile;
	private SharedPreferences.Editor mEdit;
	private IntentFilter filter;

	/**
	 * Title of the fragment now shown; a drawer pick whose row text equals this creates no new
	 * fragment.
	 */
	private String lastSelectedMenuItem = "";
	private int lastSelectedMenuItemPosition = 0;

	private FragmentManager fm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_module);

		// Mode 0 is Context.MODE_PRIVATE.
		sharedPreFile = getSharedPreferences("FramFloSharedPreFile", 0);
		mEdit = sharedPreFile.edit();
		customizeSliderMenuDrawer(savedInstanceState);
		initviews();
	}

	private void customizeSliderMenuDrawer(Bundle savedInstanceState) {
		// The toggle shows mDrawerTitle while the drawer is open and restores mTitle when it
		// closes; setTitle keeps mTitle current.
		mTitle = mDrawerTitle = getTitle();
		navMenuTitles = getResources().getStringArray(
				R.array.inventory_nav_drawer_items);
		// The first row's resource text is replaced by the stored user name, or by an empty string
		// if none was stored.
		navMenuTitles[0] = sharedPreFile.getString("authUserName", "");
		navMenuIcons = getResources().obtainTypedArray(
				R.array.inventory_nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.inventory_module_drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.inventory_module_list_slidermenu);

		navDrawerItems = new ArrayList<NavDrawerItem>();

		// Row order must match the positions handled in displayFragment and
		// SlideMenuClickListener: 0 user, 1 back, 2 ignored, 3 purchase, 4 chat, 5 settings.
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
				.getResourceId(0, -1))); // user

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
				.getResourceId(1, -1))); // Dashboard

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
				.getResourceId(2, -1)));

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
				.getResourceId(3, -1))); // Inventory Purchase/Usage

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
				.getResourceId(4, -1))); // Chat with us

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
				.getResourceId(5, -1))); // settings

		// Recycle the typed array
		navMenuIcons.recycle();

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.slider_menu_trans, R.string.drawer_open,
				R.string.drawer_close) {

			public void onDrawerClosed(View view) {

				isDrawerOpen = false;
				getActionBar().setTitle(mTitle);
				// Makes the action bar rebuild its options menu after each open or close.
				invalidateOptionsMenu();

			}

			public void onDrawerOpened(View drawerView) {
				isDrawerOpen = true;
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();

			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// The bundle is null only on a fresh start; after recreation the fragment manager brings
		// back the earlier fragment, so none is added here.
		if (savedInstanceState == null) {
			// on first launch show the inventory purchase screen
			displayFragment(3, "Inventory purchase");
		}
	}

	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Rows 0 and 2 do nothing when tapped; for any other row, the text of its title view
			// becomes the key that displayFragment compares and stores.
			if (position != 0 && position != 2) {
				// display view for selected nav drawer item
				// responsible for replace fragment from container
				displayFragment(position,
						((TextView) view.findViewById(R.id.title)).getText()
								.toString());
			}
		}
	}

	/**
	 * Picks an action for a drawer position and swaps in a fragment only when the pick differs
	 * from the one already shown; every path ends by closing the drawer.
	 */
	private void displayFragment(int position, String listItemText) {

		Fragment fragment = null;
		switch (position) {
		case 1:
			Intent returnIntent = new Intent();
			// Result code 0 equals RESULT_CANCELED; fragment stays null, so the else branch below
			// only closes the drawer.
			setResult(0, returnIntent);
			finish();
			break;

		case 3:
			// Tapping Purchase while it is already shown leaves fragment null, so no transaction
			// runs, but the add icon is still set visible.
			if (!lastSelectedMenuItem.equals(listItemText)) {
				fragment = new PurchaseFragment();
			}
			imgHeaderAddIcon.setVisibility(View.VISIBLE);

			break;

		case 4:
			// Chat opens without a fragment, so the drawer just closes.
			Util.intercommChatWithUs();
			break;

		case 5:
			if (!lastSelectedMenuItem.equals(listItemText)) {
				fragment = new SettingsFragment();
			}
			// The add button only makes sense on the purchase list, so it is hidden on settings.
			imgHeaderAddIcon.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}

		

		if (fragment != null) {

			lastSelectedMenuItem = listItemText;
			lastSelectedMenuItemPosition = position;
			
			mEdit.putString("SELECTED_FRAGMENT", lastSelectedMenuItem);
			// Both keys hold the same title; commit writes synchronously, so a later onStart reads
			// the new value.
			mEdit.putString("SELECTED_FRAGMENT_TITLE_INVENTORY", lastSelectedMenuItem);
			mEdit.commit();
			
			fm = getSupportFragmentManager();
			fm.beginTransaction()
					.replace(R.id.inventory_module_activity_framelayout, fragment)
					.commit();
			

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			// The overridden setTitle below updates both the action bar and the header text view.
			setTitle(navMenuTitles[position]);
			mDrawerLayout.closeDrawer(mDrawerList);

		} else {
			// error in creating fragment
			mDrawerLayout.closeDrawer(mDrawerList);
			Log.e(TAG, "Error in creating fragment");
		}
	}
	
	
	@Override
	protected void onStart() {

		super.onStart();

		// Shows the last saved fragment title, or an empty title if nothing has been saved yet.
		setTitle(sharedPreFile.getString("SELECTED_FRAGMENT_TITLE_INVENTORY", ""));
		
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stored so the drawer toggle can restore this title when the drawer closes.
		mTitle = title;
		getActionBar().setTitle(mTitle);
		txtHeaderScreenName.setText(title);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during onPostCreate() and onConfigurationChanged()...
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	public DrawerLayout getmDrawerLayout() {
		return mDrawerLayout;
	}

	public View getmDrawerList() {
		return mDrawerList;
	}

	public boolean isDrawerOpen() {
		return isDrawerOpen;
	}

	public void setDrawerOpen(boolean isDrawerOpen) {
		this.isDrawerOpen = isDrawerOpen;
	}

	/*****
	 * METHOD TO INITIALIZES VIEWS
	 */
	private void initviews() {

		// Assigns the inherited header button; displayFragment changes its visibility.
		imgHeaderAddIcon = (ImageButton) findViewById(R.id.img_add_new_record);
		imgHeaderAddIcon.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dash_board, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event

		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Only the header add button is handled; any other view id is ignored.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.img_add_new_record:
			// Null record id and details mean a new record with no extras.
			navigateToNextScreen(R.id.img_add_new_record, null, null,
					Constants.ApiSelector.INVENTORY);
			break;

		default:
			break;
		}

	}

	/**
	 * Builds an intent for the chosen module; only INVENTORY has a target,
	 * PurchaseDetailsActivity. The record id and details are added only when they are not null and
	 * not empty.
	 */
	public void navigateToNextScreen(int viewId, String recId,
			String recDetails, Constants.ApiSelector selectedFrag) {

		Intent recordDetailsIntent = null;
		switch (selectedFrag ) {

		case INVENTORY:

			recordDetailsIntent = new Intent(this,
					PurchaseDetailsActivity.class);
			break;

		default:
			break;
		}

		if (recId != null && !recId.equals("")) {
			recordDetailsIntent.putExtra("RECORD_ID", recId);
		}

		if (recDetails != null && !recDetails.equals("")) {
			recordDetailsIntent.putExtra("RECORD_DETAILS_DATA", recDetails);
		}

		// The add button's id marks a new record ("ADD_NEW_RECORD") with a slide-up animation; any
		// other view id means "OLD_RECORD_DETAILS" with a horizontal slide.
		if (viewId == R.id.img_add_new_record) {
			recordDetailsIntent.putExtra("requestId", "ADD_NEW_RECORD");
			startActivity(recordDetailsIntent);
			overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.fade_out);
		} else {
			recordDetailsIntent.putExtra("requestId", "OLD_RECORD_DETAILS");
			startActivity(recordDetailsIntent);
			overridePendingTransition(R.anim.slide_out_from_right_to_left,
					R.anim.slide_in_from_right_to_left);
		}
	}
}
