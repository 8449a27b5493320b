package com.jalravo.jalravo_touch.ui;

import android.content.Intent;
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
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;

/**
 * Hosts the crop screens (planting, spraying, fertilizer records and settings) in one fragment
 * container with a navigation drawer. A drawer row's index is the position that displayFragment
 * switches on, and a crop row's text is what SELECTED_FRAGMENT holds.
 */
public class CropingModuleActivity extends BaseActionBarAddActicity
		implements View.OnClickListener {

	/**
	 * Which list shows the plantings: 0 PlantingFragment, 1 Pull2RefreshFragment (pull to
	 * refresh), 2 ExpandableDemoFragment (expandable groups). Like the DebugUtil switches it is
	 * process wide and not persisted.
	 */
	public static int plantingListStyle = 0;

	private TypedArray navMenuIcons;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	private static final String TAG = "CropingModuleActivity";
	private String[] navMenuTitles;
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;
	private SharedPreferences sharedPreFile;
	private SharedPreferences.Editor mEdit;

	private String lastSelectedMenuItem = "";
	private int lastSelectedMenuItemPosition = 0;

	private FragmentManager fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_activity_module);

		sharedPreFile = getSharedPreferences("FramFloSharedPreFile", 0);
		mEdit = sharedPreFile.edit();
		initviews();
		customizeSliderMenuDrawer(savedInstanceState);
	}

	private void customizeSliderMenuDrawer(Bundle savedInstanceState) {
		mTitle = mDrawerTitle = getTitle();
		navMenuTitles = getResources().getStringArray(
				R.array.crop_nav_drawer_items);
		// The first drawer row shows the signed-in user's name.
		navMenuTitles[0] = sharedPreFile.getString("authUserName", "");
		navMenuIcons = getResources().obtainTypedArray(
				R.array.crop_nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.croping_module_drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.croping_module_list_slidermenu);

		navDrawerItems = new ArrayList<NavDrawerItem>();

		// The order of rows here fixes the positions used by displayFragment.
		for (int i = 0; i < navMenuTitles.length; i++) {
			// 0 user, 1 Dashboard, 2 Planting, 3 Spraying, 4 Fertilizer, 5 Chat with us,
			// 6 Settings
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons
					.getResourceId(i, -1)));
		}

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
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// On recreation the fragment manager restores the previous fragment.
		if (savedInstanceState == null) {
			// on first launch show the planting records
			displayFragment(2, navMenuTitles[2]);
		}
	}

	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Row 0 (user name) does not navigate.
			if (position != 0) {
				displayFragment(position,
						((TextView) view.findViewById(R.id.title)).getText()
								.toString());
			}
		}
	}

	/**
	 * Position 1 finishes the activity with result code 0 and position 5 opens chat. Positions 2
	 * to 4 and 6 replace the fragment unless the row with the same text is already showing.
	 */
	private void displayFragment(int position, String listItemText) {

		Fragment fragment = null;
		switch (position) {
		case 1:
			Intent returnIntent = new Intent();
			setResult(0, returnIntent);
			finish();
			break;

		case 2:
			if (!lastSelectedMenuItem.equals(listItemText)) {
				if (plantingListStyle == 1) {
					fragment = new Pull2RefreshFragment();
				} else if (plantingListStyle == 2) {
					fragment = new ExpandableDemoFragment();
				} else {
					fragment = new PlantingFragment();
				}
			}
			imgHeaderAddIcon.setVisibility(View.VISIBLE);
			break;

		case 3:
			if (!lastSelectedMenuItem.equals(listItemText)) {
				fragment = new SprayingFragment();
			}
			imgHeaderAddIcon.setVisibility(View.VISIBLE);
			break;

		case 4:
			if (!lastSelectedMenuItem.equals(listItemText)) {
				fragment = new FertilizerFragment();
			}
			imgHeaderAddIcon.setVisibility(View.VISIBLE);
			break;

		case 5:
			Util.intercommChatWithUs();
			break;

		case 6:
			if (!lastSelectedMenuItem.equals(listItemText)) {
				fragment = new SettingsFragment();
			}
			imgHeaderAddIcon.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}

		if (fragment != null) {

			lastSelectedMenuItem = listItemText;
			lastSelectedMenuItemPosition = position;

			// The crop screens read the section from SELECTED_FRAGMENT: "Planting", "Spraying"
			// or "Fertilizer", the drawer row text.
			mEdit.putString("SELECTED_FRAGMENT", lastSelectedMenuItem);
			mEdit.putString("SELECTED_FRAGMENT_TITLE_CROP", lastSelectedMenuItem);
			mEdit.commit();

			fm = getSupportFragmentManager();
			fm.beginTransaction()
					.replace(R.id.croping_module_activity_framelayout, fragment)
					.commit();

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(navMenuTitles[position]);
			mDrawerLayout.closeDrawer(mDrawerList);

		} else {
			mDrawerLayout.closeDrawer(mDrawerList);
			Log.e(TAG, "Error in creating fragment");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitle(sharedPreFile.getString("SELECTED_FRAGMENT_TITLE_CROP", ""));
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
		txtHeaderScreenName.setText(title);
	}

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

	private void initviews() {
		imgHeaderAddIcon = (ImageButton) findViewById(R.id.img_add_new_record);
		imgHeaderAddIcon.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dash_board, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_add_new_record:
			navigateToNextScreen(R.id.img_add_new_record, null, null);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the crop record screen for the shown section. Null or empty recId and recDetails are
	 * not added as extras. The add button gets ADD_NEW_RECORD and a slide-up animation; any other
	 * viewId opens an existing record.
	 */
	public void navigateToNextScreen(int viewId, String recId, String recDetails) {

		Intent recordDetailsIntent = new Intent(this,
				CropRecordDetailsActivity.class);

		if (recId != null && !recId.equals("")) {
			recordDetailsIntent.putExtra("RECORD_ID", recId);
		}

		if (recDetails != null && !recDetails.equals("")) {
			recordDetailsIntent.putExtra("RECORD_DETAILS_DATA", recDetails);
		}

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
