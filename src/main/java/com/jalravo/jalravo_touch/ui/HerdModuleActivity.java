package com.jalravo.jalravo_touch.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;

/**
 * Hosts the herd screens (animals, treatments, movements, services, weighing, milk and settings)
 * in one fragment container with a navigation drawer. A drawer row's index is the position that
 * displayFragment switches on. The header "+" adds a record in the section shown.
 */
public class HerdModuleActivity extends BaseActionBarAddActicity
		implements View.OnClickListener {

	// Drawer rows, in the order of R.array.herd_nav_drawer_items.
	private static final int ROW_DASHBOARD = 1;
	private static final int ROW_ANIMALS = 2;
	private static final int ROW_TREATMENT = 3;
	private static final int ROW_MOVEMENT = 4;
	private static final int ROW_SERVICE = 5;
	private static final int ROW_WEIGHING = 6;
	private static final int ROW_MILK = 7;
	private static final int ROW_CHAT = 8;
	private static final int ROW_SETTINGS = 9;

	private TypedArray navMenuIcons;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	private static final String TAG = "HerdModuleActivity";
	private String[] navMenuTitles;
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;
	private SharedPreferences sharedPreFile;
	private SharedPreferences.Editor mEdit;

	private String lastSelectedMenuItem = "";
	private int lastSelectedMenuItemPosition = ROW_ANIMALS;

	private FragmentManager fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_herd_module);

		sharedPreFile = getSharedPreferences("FramFloSharedPreFile", 0);
		mEdit = sharedPreFile.edit();
		initviews();
		customizeSliderMenuDrawer(savedInstanceState);
	}

	private void customizeSliderMenuDrawer(Bundle savedInstanceState) {
		mTitle = mDrawerTitle = getTitle();
		navMenuTitles = getResources().getStringArray(R.array.herd_nav_drawer_items);
		// The first drawer row shows the signed-in user's name.
		navMenuTitles[0] = sharedPreFile.getString("authUserName", "");
		navMenuIcons = getResources().obtainTypedArray(R.array.herd_nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.herd_module_drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.herd_module_list_slidermenu);

		navDrawerItems = new ArrayList<NavDrawerItem>();
		for (int i = 0; i < navMenuTitles.length; i++) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1)));
		}
		navMenuIcons.recycle();

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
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

		if (savedInstanceState != null) {
			lastSelectedMenuItemPosition = savedInstanceState.getInt("lastSelectedMenuItemPosition", ROW_ANIMALS);
			lastSelectedMenuItem = navMenuTitles[lastSelectedMenuItemPosition];
			imgHeaderAddIcon.setVisibility(lastSelectedMenuItemPosition == ROW_MILK
					|| lastSelectedMenuItemPosition == ROW_SETTINGS ? View.INVISIBLE : View.VISIBLE);
		}
		if (savedInstanceState == null) {
			// The lists load only when "shouldRefresh" is true at their first resume.
			mEdit.putBoolean("shouldRefresh", true);
			mEdit.commit();
			// on first launch show the animals screen
			displayFragment(ROW_ANIMALS, navMenuTitles[ROW_ANIMALS]);
		}
	}

	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row 0 (user name) does not navigate.
			if (position != 0) {
				displayFragment(position, ((TextView) view.findViewById(R.id.title)).getText().toString());
			}
		}
	}

	/**
	 * Dashboard finishes with result code 0, chat opens the chat without changing the fragment,
	 * every other row replaces the fragment unless it is already showing.
	 */
	private void displayFragment(int position, String listItemText) {

		Fragment fragment = null;
		boolean isReselected = lastSelectedMenuItem.equals(listItemText);
		switch (position) {
		case ROW_DASHBOARD:
			Intent returnIntent = new Intent();
			setResult(0, returnIntent);
			finish();
			break;
		case ROW_ANIMALS:
			if (!isReselected) fragment = new AnimalFragment();
			imgHeaderAddIcon.setVisibility(View.VISIBLE);
			break;
		case ROW_TREATMENT:
			if (!isReselected) fragment = new TreatmentFragment();
			imgHeaderAddIcon.setVisibility(View.VISIBLE);
			break;
		case ROW_MOVEMENT:
			if (!isReselected) fragment = new MovementFragment();
			imgHeaderAddIcon.setVisibility(View.VISIBLE);
			break;
		case ROW_SERVICE:
			if (!isReselected) fragment = new ServiceFragment();
			imgHeaderAddIcon.setVisibility(View.VISIBLE);
			break;
		case ROW_WEIGHING:
			if (!isReselected) fragment = new WeighingFragment();
			imgHeaderAddIcon.setVisibility(View.VISIBLE);
			break;
		case ROW_MILK:
			// Milk reports and prices have their own "+".
			if (!isReselected) fragment = new MilkFragment();
			imgHeaderAddIcon.setVisibility(View.INVISIBLE);
			break;
		case ROW_CHAT:
			Util.intercommChatWithUs();
			break;
		case ROW_SETTINGS:
			if (!isReselected) fragment = new SettingsFragment();
			imgHeaderAddIcon.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

		if (fragment != null) {
			lastSelectedMenuItem = listItemText;
			lastSelectedMenuItemPosition = position;

			mEdit.putString("SELECTED_FRAGMENT_TITLE_HERD", lastSelectedMenuItem);
			mEdit.commit();

			fm = getSupportFragmentManager();
			fm.beginTransaction()
					.replace(R.id.herd_module_activity_framelayout, fragment)
					.commit();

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
		setTitle(sharedPreFile.getString("SELECTED_FRAGMENT_TITLE_HERD", ""));
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
		txtHeaderScreenName.setText(title);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("lastSelectedMenuItemPosition", lastSelectedMenuItemPosition);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	private void initviews() {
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
			addNewRecord();
			break;
		default:
			break;
		}
	}

	/**
	 * Adds a record in the section shown: a movement first asks for its direction, a weighing
	 * opens WeightAddActivity without extras (add mode).
	 */
	private void addNewRecord() {
		switch (lastSelectedMenuItemPosition) {
		case ROW_ANIMALS:
			navigateToNextScreen(R.id.img_add_new_record, null, null, Constants.ApiSelector.ANIMAL);
			break;
		case ROW_TREATMENT:
			navigateToNextScreen(R.id.img_add_new_record, null, null, Constants.ApiSelector.TREATMENT);
			break;
		case ROW_SERVICE:
			navigateToNextScreen(R.id.img_add_new_record, null, null, Constants.ApiSelector.SERVICE);
			break;
		case ROW_MOVEMENT:
			new AlertDialog.Builder(this)
					.setTitle(R.string.herd_movement_choose_direction)
					.setItems(new CharSequence[]{getString(R.string.herd_movement_direction_in), getString(R.string.herd_movement_direction_out)},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									navigateToNextScreen(R.id.img_add_new_record, null, null,
											which == 0 ? Constants.ApiSelector.MOVEMENT_IN : Constants.ApiSelector.MOVEMENT_OUT);
								}
							})
					.setNegativeButton(R.string.popup_option_cancel, null)
					.show();
			break;
		case ROW_WEIGHING:
			startActivity(new Intent(this, WeightAddActivity.class));
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the details screen of the given section. Null or empty recId and recDetails are not
	 * added as extras. The add button gets ADD_NEW_RECORD and a slide-up animation; any other
	 * viewId opens an existing record.
	 */
	public void navigateToNextScreen(int viewId, String recId,
			String recDetails, Constants.ApiSelector selectedFrag) {

		Intent recordDetailsIntent = null;
		switch (selectedFrag) {
		case ANIMAL:
			recordDetailsIntent = new Intent(this, AnimalDetailsActivity.class);
			break;
		case TREATMENT:
			recordDetailsIntent = new Intent(this, TreatmentDetailsActivity.class);
			recordDetailsIntent.putExtra("SELECTED_FRAGMENT", "Treatment");
			break;
		case MOVEMENT_IN:
			recordDetailsIntent = new Intent(this, MovementDetailsActivity.class);
			recordDetailsIntent.putExtra("SELECTED_FRAGMENT", "Monent_In");
			break;
		case MOVEMENT_OUT:
			recordDetailsIntent = new Intent(this, MovementDetailsActivity.class);
			recordDetailsIntent.putExtra("SELECTED_FRAGMENT", "Monent_Out");
			break;
		case SERVICE:
			recordDetailsIntent = new Intent(this, ServiceDetailsActivity.class);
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

		if (viewId == R.id.img_add_new_record) {
			recordDetailsIntent.putExtra("requestId", "ADD_NEW_RECORD");
			startActivity(recordDetailsIntent);
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
		} else {
			recordDetailsIntent.putExtra("requestId", "OLD_RECORD_DETAILS");
			startActivity(recordDetailsIntent);
			overridePendingTransition(R.anim.slide_out_from_right_to_left,
					R.anim.slide_in_from_right_to_left);
		}
	}
}
