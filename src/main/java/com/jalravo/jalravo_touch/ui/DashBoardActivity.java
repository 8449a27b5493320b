/*
 * Hosts a navigation drawer and a content frame, swapping in the dashboard or settings fragment
 * and remembering the last one shown in shared preferences under
 * SELECTED_FRAGMENT_TITLE_DASHBOARD. onCreate must build the custom action bar first, since
 * setTitle writes to its header view, and the drawer next, since displayFragment uses the titles
 * and list set up there. When the dashboard is due, the device is online and a user id is stored,
 * a server request fetches which application models are enabled and stores them as booleans. The
 * dashboard is then shown whether that request succeeds or fails. Pressing back clears the
 * remembered title, so the next launch takes the dashboard path again.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalravo.jalravo_touch.JalraVoApplication;
import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.NavDrawerListAdapter;
import com.jalravo.jalravo_touch.entity.ApplicationModelResponse;
import com.jalravo.jalravo_touch.entity.NavDrawerItem;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.Util;
import com.jalravo.jalravo_touch.volley.GsonRequest;
import com.jalravo.jalravo_touch.volley.RequestBuilder;
import com.jalravo.jalravo_touch.volley.VolleyErrorHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class DashBoardActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = DashBoardActivity.class.getSimpleName();
    private FragmentManager fm;
    private ImageButton imgHeaderAddIcon;
    private ProgressDialog dlg;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    // nav drawer title
    private CharSequence mDrawerTitle;
    // used to store app title
    private CharSequence mTitle;
    // slide menu items
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;
    /**
     * Set by the toggle's open and close callbacks and by setDrawerOpen, and read through
     * isDrawerOpen().
     */
    private boolean isDrawerOpen;
    private TextView txtHeaderScreenName;
    /**
     * Title of the fragment this instance last put in the frame; displayFragment skips rebuilding
     * a fragment whose title matches it. It starts empty, so the first call with a non-empty title
     * builds a fragment.
     */
    private String lastSelectedMenuItem = "";
    private SharedPreferences.Editor mEdit;
    private SharedPreferences sharedPreFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // One private preferences file holds the remembered title, the user name and id read here,
        // and the model flags written by the success listener.
        sharedPreFile = getSharedPreferences("FramFloSharedPreFile", MODE_PRIVATE);
        mEdit = sharedPreFile.edit();
        this.customizeNativeActionBar();
        this.customizeSliderMenuDrawer(savedInstanceState);
        this.initviews();
        // When the saved title is the dashboard's or empty, as on first launch or after
        // onBackPressed clears it: online with a non-blank user id, the dashboard is shown from
        // the request callbacks. Offline, it is shown directly. Online with a blank id, nothing is
        // displayed here. Any other saved title shows that drawer screen.
        if (sharedPreFile.getString("SELECTED_FRAGMENT_TITLE_DASHBOARD", "").equalsIgnoreCase(navMenuTitles[1])||
        		sharedPreFile.getString("SELECTED_FRAGMENT_TITLE_DASHBOARD", "").equalsIgnoreCase("")) {
            if (NetworkUtil.isConnectedToInternet(getApplicationContext())) {
                if (!sharedPreFile.getString("authUserId", "").trim().isEmpty())
                    getApplicationModels(sharedPreFile.getString("authUserId", ""));
            }else {
                displayFragment(1, "Dashboard");
            }

        } else {
            String savedTitle = sharedPreFile.getString("SELECTED_FRAGMENT_TITLE_DASHBOARD", "");
            // indexOf returns -1 for a title missing from navMenuTitles. displayFragment's default
            // case then creates nothing and logs an error, and so does index 0, the user name row.
            displayFragment(java.util.Arrays.asList(navMenuTitles).indexOf(savedTitle), savedTitle);
        }
    }

    private void customizeSliderMenuDrawer(Bundle savedInstanceState) {
        // title
        mTitle = mDrawerTitle = getTitle();
        // load slide menu items
        navMenuTitles = getResources().getStringArray(R.array.dashboard_nav_drawer_items);
        // Slot 0 shows the stored user name instead of the resource text, and the click listener
        // ignores that row.
        navMenuTitles[0] = sharedPreFile.getString("authUserName","");
        // nav drawer icons from resources
        navMenuIcons = getResources().obtainTypedArray(R.array.dashboard_nav_drawer_icons);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.dashboard_list_slidermenu);
        // adding nav drawer items to array
        navDrawerItems = new ArrayList<NavDrawerItem>();
        // getResourceId returns -1 when an icon entry is missing. All four lookups must come
        // before recycle below, since a recycled TypedArray must not be read again.
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));//My Profile
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));//DashBoard
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));//Intercomm
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));//Settings

        // Recycle the typed array
        navMenuIcons.recycle();

        // setting the nav drawer list item click listener
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

        // setting the nav drawer list adapter
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(adapter);

        // enabling action bar app icon and behaving it as toggle button
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.slider_menu_trans, //nav menu toggle icon
                R.string.drawer_open, // nav drawer open - description for accessibility
                R.string.drawer_close // nav drawer close - description for accessibility
        ) {
            // Restores mTitle, the last title given to setTitle, so closing the drawer shows the
            // current screen's name again.
            public void onDrawerClosed(View view) {
                isDrawerOpen = false;
                getActionBar().setTitle(mTitle);
                // calling onPrepareOptionsMenu() to show action bar icons
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                isDrawerOpen = true;
                getActionBar().setTitle(mDrawerTitle);
                // calling onPrepareOptionsMenu() to hide action bar icons
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    private void customizeNativeActionBar() {
        // Inflate the custom view
        LayoutInflater inflater = (LayoutInflater) getActionBar().getThemedContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View customActionBarView = inflater.inflate(
                R.layout.action_bar_header_title_bar_layout, null);
        // Show the custom action bar view
        ActionBar actionBarTop = getActionBar();
        // The mask turns the custom view on and the logo off, leaving the other display options as
        // they were.
        actionBarTop.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_USE_LOGO);
        actionBarTop.setCustomView(customActionBarView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
        // setTitle writes to this view, so this method must run before setTitle is first called,
        // including the call from onStart.
        txtHeaderScreenName = (TextView) customActionBarView.findViewById(R.id.header_screen_name);
        imgHeaderAddIcon = (ImageButton) customActionBarView.findViewById(R.id.img_add_new_record);
        getActionBar().setIcon(R.drawable.action_bar_menu);
        getActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.black_transperent)));
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(true);
    }


    private void initviews() {
        imgHeaderAddIcon = (ImageButton) findViewById(R.id.img_add_new_record);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }


    /**
     * Diplaying fragment view for selected nav drawer list item
     */
    private void displayFragment(int position, String listItemText) {
        // Positions follow the drawer rows: 1 is the dashboard, 2 is chat and 3 is settings.
        // Position 0 and any other value create nothing.
        Fragment fragment = null;
        switch (position) {
            case 1:
                // Choosing the screen already shown leaves fragment null, so the frame is not
                // rebuilt and only the else branch runs, closing the drawer.
                if (!lastSelectedMenuItem.equals(listItemText))
                    fragment = new DashboardFragment();
                imgHeaderAddIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // Chat opens through Util and creates no fragment, so the saved title is left
                // unchanged and the else branch closes the drawer and logs.
                Util.intercommChatWithUs();
                break;
            case 3:
                if (!lastSelectedMenuItem.equals(listItemText))
                    fragment = new SettingsFragment();
                imgHeaderAddIcon.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        if (fragment != null) {
            // update the main content by replacing fragments
            lastSelectedMenuItem = listItemText;
            mEdit.putString("SELECTED_FRAGMENT", lastSelectedMenuItem);
            mEdit.putString("SELECTED_FRAGMENT_TITLE_DASHBOARD", lastSelectedMenuItem);
            mEdit.commit();
            fm = getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.dashboard_activity_framelayout, fragment).commit();
            // update selected item and title, then close the drawer
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            // The header shows the resource title for the position, not listItemText, so the
            // literal Dashboard passed by the request callbacks is shown as the array's text.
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
        // Runs after onCreate, so a title that displayFragment saved there is shown again. When
        // the dashboard waits on the server, the saved value may still be empty and the header
        // stays blank until a response arrives.
        setTitle(sharedPreFile.getString("SELECTED_FRAGMENT_TITLE_DASHBOARD", ""));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared after super, so a later onCreate finds an empty title and goes down the
        // dashboard branch.
        mEdit.putString("SELECTED_FRAGMENT_TITLE_DASHBOARD","");
        mEdit.commit();
    }
    
    
    @Override
    public void setTitle(CharSequence title) {
        // Stored in mTitle so that onDrawerClosed can restore it, and copied into the custom
        // header view as well as the action bar title.
        mTitle = title;
        getActionBar().setTitle(mTitle);
        txtHeaderScreenName.setText(title);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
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
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Slide menu item click listener
     */
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // display view for selected nav drawer item
            if (position != 0)
                displayFragment(position, ((TextView) view.findViewById(R.id.title)).getText().toString());
        }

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
        // Handle your other action bar items...
        return super.onOptionsItemSelected(item);
    }


    private void getApplicationModels(String userId) {
        // Whichever listener runs dismisses this progress dialog; the catch blocks below dismiss
        // it when building the request throws.
        dlg = ProgressDialog.show(DashBoardActivity.this, "", getString(R.string.please_wait));
        GsonRequest<ApplicationModelResponse> requestAppModels = null;
        try {
            requestAppModels = RequestBuilder.GETForApplicationModel(userId, successListenerForGETAppModel(), errorListener());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            dlg.dismiss();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            dlg.dismiss();
        }
        JalraVoApplication.getInstance().addToRequestQueue(requestAppModels, "GET_APPLICATION_MODEL_REQUEST");
    }


    private Response.Listener<ApplicationModelResponse> successListenerForGETAppModel() {
        return new Response.Listener<ApplicationModelResponse>() {
            @Override
            public void onResponse(ApplicationModelResponse response) {
                if (dlg != null) {
                    dlg.dismiss();
                }
                // Needs more than two entries, so at least three, and reads them in a fixed order
                // as the crop, herd and report flags. A null or shorter list leaves the stored
                // flags as they were, and with four entries only the first three are read.
                if ((response.getApplicationModelList() != null) &&
                        ((response.getApplicationModelList().size() > 2))) {
                    mEdit.putBoolean("isCropModelEnabled",response.getApplicationModelList().get(0).isEnabled());
                    mEdit.putBoolean("isHerdModelEnabled",response.getApplicationModelList().get(1).isEnabled());
                    mEdit.putBoolean("isReportModelEnabled",response.getApplicationModelList().get(2).isEnabled());
                    mEdit.commit();
                }
                // Shown on every response, whether or not the flags were stored.
                displayFragment(1, "Dashboard");
            }
        };
    }


    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "In volley error: " + error.getLocalizedMessage());
                if (dlg != null) {
                    dlg.dismiss();
                }
                // The dashboard is shown on failure too, so a failed request still ends on the
                // dashboard, with a toast when a message is available.
                displayFragment(1, "Dashboard");
                String errorString = VolleyErrorHelper
                        .getMessage(error, getApplicationContext());
                Log.e(TAG, "Login error: " + errorString);
                if (errorString != null) {
                    Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }


}
