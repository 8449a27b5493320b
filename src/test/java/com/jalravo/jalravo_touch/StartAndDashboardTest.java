/*
 * Drives the app through Robolectric from its login screen or launcher into the dashboard, the
 * drawer, settings and logout, the chat row and the contact picker. offlineDashboard seeds the
 * shared preferences and starts the dashboard with no network. shown and clickDrawerRow let each
 * test click a drawer row and then read which fragment fills the dashboard frame. Activities
 * started for a result are read from ShadowActivity, built with Robolectric from the recorded
 * intent, and their results are handed back with receiveResult. This mirrors the start, result and
 * return steps the app would otherwise get from the system.
 */
package com.jalravo.jalravo_touch;

import static com.jalravo.jalravo_touch.AppTestSupport.click;
import static com.jalravo.jalravo_touch.AppTestSupport.deliver;
import static com.jalravo.jalravo_touch.AppTestSupport.loginScreen;
import static com.jalravo.jalravo_touch.AppTestSupport.next;
import static com.jalravo.jalravo_touch.AppTestSupport.offline;
import static com.jalravo.jalravo_touch.AppTestSupport.openTile;
import static com.jalravo.jalravo_touch.AppTestSupport.prefs;
import static com.jalravo.jalravo_touch.AppTestSupport.standIn;
import static com.jalravo.jalravo_touch.AppTestSupport.text;
import static com.jalravo.jalravo_touch.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.fakes.RoboMenuItem;

import com.jalravo.jalravo_touch.entity.ContactModel;
import com.jalravo.jalravo_touch.ui.AddNewContactActivity;
import com.jalravo.jalravo_touch.ui.ContactListActivity;
import com.jalravo.jalravo_touch.ui.CropingModuleActivity;
import com.jalravo.jalravo_touch.ui.DashBoardActivity;
import com.jalravo.jalravo_touch.ui.DashboardFragment;
import com.jalravo.jalravo_touch.ui.HerdModuleActivity;
import com.jalravo.jalravo_touch.ui.InventoryModuleActivity;
import com.jalravo.jalravo_touch.ui.LoginActivity;
import com.jalravo.jalravo_touch.ui.PurchaseDetailsActivity;
import com.jalravo.jalravo_touch.ui.SettingsFragment;

import io.intercom.android.sdk.Intercom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Dashboard, drawer, settings/logout, chat and contacts, from the app's start (the launcher). */
@RunWith(RobolectricTestRunner.class)
public class StartAndDashboardTest {

    private static final String SEAN = "sean.walsh@greenfield-farm.example"; // stubs/data: crop on, herd off

    /** The server stand-in for each test, as LoginAndSyncTest sets it. */
    @Before
    public void freshProcess() {
        // Runs before every test, so each test starts from the same server setup whatever the
        // previous test changed.
        standIn();
    }

    /** A stored login as LoginActivity.moveToNextScreen writes it, the module flags as the dashboard stored them, no network. */
    static DashBoardActivity offlineDashboard(boolean crop, boolean herd) throws Exception {
        // commit writes synchronously, so the login and module flags are already stored when the
        // launcher reads them a few lines later.
        prefs().edit().putString("authUserId", "u1").putString("authUserFarmId", "f1").putBoolean("isUserAuthenticated", true)
                .putString("authUserName", "Pat Murphy").putString("authUserEmail", "pat@example.com").putBoolean("shouldRefresh", true)
                .putBoolean("isCropModelEnabled", crop).putBoolean("isHerdModelEnabled", herd).commit();
        // Called after the preferences are written and before the dashboard starts, so the
        // dashboard does not fetch anything while it is being created.
        offline();
        return AppTestSupport.dashboardFromLauncher();
    }

    static Fragment shown(DashBoardActivity a) {
        // Returns whatever fragment currently fills the dashboard's frame, or null if none has
        // been committed yet.
        return a.getSupportFragmentManager().findFragmentById(R.id.dashboard_activity_framelayout);
    }

    static void clickDrawerRow(DashBoardActivity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.dashboard_list_slidermenu);
        // The adapter builds a fresh row view that is not attached to the list. performItemClick
        // still calls the list's item-click listener with this position, and with the row index as
        // the id.
        View rowView = list.getAdapter().getView(row, null, list);
        list.performItemClick(rowView, row, row);
        // Drains the main looper so that fragment transactions queued by the click run before the
        // caller inspects shown().
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String drawerRowText(DashBoardActivity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.dashboard_list_slidermenu);
        // Reads the row's title view; row 0 carries the user's name rather than a destination.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void loginOpensDashboardWithUserNameAndTheApplicationsTiles() throws Exception {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.edt_login_scn_email)).setText(SEAN);
        ((EditText) login.findViewById(R.id.edt_login_scn_password)).setText("Barley77");
        login.findViewById(R.id.btn_login_scn_login).performClick();
        ShadowActivity sl = shadowOf(login);
        // Login finishes asynchronously, so this polls until an activity start is recorded. peek
        // leaves it queued, and the next line consumes it.
        waitUntil(() -> sl.peekNextStartedActivity() != null);
        Intent next = sl.getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());

        // setup runs create, start and resume on the dashboard, using the exact intent the login
        // screen sent.
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class, next).setup().get();
        waitUntil(() -> shown(dash) instanceof DashboardFragment);
        // The name comes from the login response for this account, not from the email typed in.
        assertEquals("Sean Walsh", drawerRowText(dash, 0));
        assertEquals("Dashboard", drawerRowText(dash, 1));
        // The dashboard stores the module flags from the server, and the tiles' enabled state must
        // match them.
        assertTrue(prefs().getBoolean("isCropModelEnabled", false));
        assertFalse(prefs().getBoolean("isHerdModelEnabled", true));
        assertTrue(dash.findViewById(R.id.ib_dashboard_frag_crop).isEnabled());
        assertFalse(dash.findViewById(R.id.ib_dashboard_frag_herd).isEnabled());
    }

    @Test
    public void tilesFollowTheStoredFlagsAndOpenTheirModules() throws Exception {
        DashBoardActivity dash = offlineDashboard(false, true);
        View crop = dash.findViewById(R.id.ib_dashboard_frag_crop);
        View herd = dash.findViewById(R.id.ib_dashboard_frag_herd);
        View inventory = dash.findViewById(R.id.ib_dashboard_frag_inventory);
        assertFalse(crop.isEnabled());
        // A disabled tile is drawn at half opacity and an enabled one at full opacity.
        assertEquals(0.5f, crop.getAlpha(), 0.001);
        assertTrue(herd.isEnabled());
        assertEquals(1f, herd.getAlpha(), 0.001);
        assertTrue(inventory.isEnabled());

        herd.performClick();
        // Each getNextStartedActivityForResult call consumes one recorded start, so the second
        // call below sees the inventory start.
        ShadowActivity.IntentForResult started = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(HerdModuleActivity.class.getName(), started.intent.getComponent().getClassName());
        // Starts made from a support fragment carry the fragment's index in the upper 16 bits of
        // the request code. Masking with 0xffff leaves the fragment's own code, here 4 for herd
        // and 5 for inventory.
        assertEquals(4, started.requestCode & 0xffff);
        inventory.performClick();
        started = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(InventoryModuleActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5, started.requestCode & 0xffff);
    }

    @Test
    public void drawerRowsShowDashboardChatAndSettings() throws Exception {
        DashBoardActivity dash = offlineDashboard(true, true);
        assertTrue(shown(dash) instanceof DashboardFragment);
        // Returning true shows the activity handled the home item itself.
        assertTrue(dash.onOptionsItemSelected(new RoboMenuItem(android.R.id.home))); // the app icon toggles the drawer

        clickDrawerRow(dash, 0); // the user's name: nothing happens
        assertTrue(shown(dash) instanceof DashboardFragment);

        clickDrawerRow(dash, 2);
        // The chat row makes exactly one conversations-list request and leaves the dashboard
        // fragment in place.
        assertEquals(1, Intercom.client().conversationsListRequests);
        assertTrue(shown(dash) instanceof DashboardFragment);

        clickDrawerRow(dash, 3);
        assertTrue(shown(dash) instanceof SettingsFragment);
        // The selected drawer title is persisted, so it survives the activity.
        assertEquals("Settings", prefs().getString("SELECTED_FRAGMENT_TITLE_DASHBOARD", ""));
        // A second launch without a logout must reopen Settings, because the title stored above is
        // still there.
        DashBoardActivity again = AppTestSupport.dashboardFromLauncher(); // started again without a logout
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(again) instanceof SettingsFragment);

        // Row 1 brings back the dashboard fragment after Settings.
        clickDrawerRow(dash, 1);
        assertTrue(shown(dash) instanceof DashboardFragment);
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToLogin() throws Exception {
        DashBoardActivity dash = offlineDashboard(true, true);
        clickDrawerRow(dash, 3);
        // Row 3 opened the settings fragment, which holds the logout image.
        dash.findViewById(R.id.img_setting_scn_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dash.getString(R.string.cropping_popup_title), shadowOf(confirm).getTitle().toString());
        // Only the positive button confirms the logout; until then nothing is cleared.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(dash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent carries CLEAR_TOP and the dashboard finishes itself.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(dash.isFinishing());
        // The keys are removed outright rather than set to false, so contains is the right check.
        assertFalse(prefs().contains("isUserAuthenticated"));
        assertFalse(prefs().contains("authUserId"));
    }

    @Test
    public void logoutInAModuleClosesTheDashboardToo() throws Exception {
        // The crop and inventory module drawers place Settings at different rows (6 and 5). In
        // both cases the dashboard must finish once it receives the module's logout result.
        assertTrue(logoutFrom(R.id.ib_dashboard_frag_crop, CropingModuleActivity.class, R.id.croping_module_list_slidermenu, 6).isFinishing());
        assertTrue(logoutFrom(R.id.ib_dashboard_frag_inventory, InventoryModuleActivity.class, R.id.inventory_module_list_slidermenu, 5).isFinishing());
    }

    /** Dashboard → the module's tile → its drawer row "Settings" → log out; hands the module's result back to the dashboard. */
    private static DashBoardActivity logoutFrom(int tile, Class<? extends Activity> module, int drawerId, int settingsRow) throws Exception {
        DashBoardActivity dash = offlineDashboard(true, true);
        dash.findViewById(tile).performClick();
        ShadowActivity.IntentForResult started = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(module.getName(), started.intent.getComponent().getClassName());

        // Builds the module from the intent the dashboard recorded, as the system would have
        // started it.
        Activity m = Robolectric.buildActivity(module, started.intent).setup().get();
        ListView drawer = (ListView) m.findViewById(drawerId);
        drawer.performItemClick(drawer.getAdapter().getView(settingsRow, null, drawer), settingsRow, settingsRow);
        shadowOf(Looper.getMainLooper()).idle();
        m.findViewById(R.id.img_setting_scn_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The module reports the logout through RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode()); // RESULT_OK with an intent

        // Delivers the module's result to the dashboard's onActivityResult, paired with the
        // original request intent.
        shadowOf(dash).receiveResult(started.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        return dash;
    }

    // ---- contacts ----

    static ListView contactList(ContactListActivity a, int expected) throws Exception {
        // Contacts load asynchronously, so this polls until the adapter exists and holds exactly
        // the expected number of rows.
        ListView list = (ListView) a.findViewById(R.id.contactList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == expected);
        return list;
    }

    static void addContact(ContactListActivity contacts, String name, String phone) {
        // On the contact list the txt_save_title view acts as the Add button and starts the add
        // screen for a result.
        contacts.findViewById(R.id.txt_save_title).performClick();
        ShadowActivity.IntentForResult started = shadowOf(contacts).getNextStartedActivityForResult();
        assertEquals(AddNewContactActivity.class.getName(), started.intent.getComponent().getClassName());
        AddNewContactActivity add = Robolectric.buildActivity(AddNewContactActivity.class, started.intent).setup().get();
        EditText nameField = (EditText) add.findViewById(R.id.edt_add_new_contact_name);
        nameField.setText(name);
        ((EditText) add.findViewById(R.id.edt_add_new_contact_no)).setText(phone);
        shadowOf(add).setCurrentFocus(nameField); // as after typing (Robolectric keeps the activity's focus apart)
        add.findViewById(R.id.txt_save_title).performClick();
        // A valid save finishes the add screen with RESULT_OK.
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Handing the result back makes the list reload, which contactList then waits for.
        shadowOf(contacts).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
    }

    @Test
    public void twoNewContactsBothAppearAndPickingOneReturnsIt() throws Exception {
        // Set before the tile is opened, so no contacts come from the server.
        offline(); // no master contacts: the list holds only what is added here
        ShadowActivity.IntentForResult toInventory = openTile(R.id.ib_dashboard_frag_inventory, InventoryModuleActivity.class);
        InventoryModuleActivity host = Robolectric.buildActivity(InventoryModuleActivity.class, toInventory.intent).setup().get();
        host.findViewById(R.id.img_add_new_record).performClick();
        // next returns the activity that host started, already built and set up.
        PurchaseDetailsActivity order = (PurchaseDetailsActivity) next(host, PurchaseDetailsActivity.class);
        click(order, R.id.txt_new_purchase_order_details_from);
        ContactListActivity contacts = (ContactListActivity) next(order, ContactListActivity.class);
        // Waits for an empty but loaded list before adding anything.
        contactList(contacts, 0);
        TextView add = (TextView) contacts.findViewById(R.id.txt_save_title);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals("Add", add.getText().toString());

        add.performClick(); // a contact without a name is not saved
        AddNewContactActivity nameless = Robolectric.buildActivity(AddNewContactActivity.class,
                shadowOf(contacts).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) nameless.findViewById(R.id.edt_add_new_contact_no)).setText("0871234567");
        nameless.findViewById(R.id.txt_save_title).performClick();
        // A missing name shows this alert and keeps the add screen open.
        assertEquals("Please set contact name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(nameless.isFinishing());

        addContact(contacts, "Mary Byrne", "0871234567");
        // Each add is awaited separately, so the second add starts from a list of 1.
        contactList(contacts, 1);
        addContact(contacts, "Aidan Kelly", "0859876543");
        ListView list = contactList(contacts, 2);

        View row = list.getAdapter().getView(1, null, list); // sorted by name: Aidan, Mary
        assertEquals("Mary Byrne", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        // Clicking a row in the picker returns that contact to the caller with RESULT_OK.
        list.performItemClick(row, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        // The picked contact travels as a Parcelable extra under "CLK_DATA".
        ContactModel picked = shadowOf(contacts).getResultIntent().getExtras().getParcelable("CLK_DATA");
        assertEquals("Mary Byrne", picked.getName());
        assertEquals("0871234567", picked.getTelephoneNumber());
        // Even a contact created offline has a non-empty mapping id.
        assertFalse(picked.getContactMappingId().isEmpty());
        // Passes the picker's result back to the purchase screen, which then shows the name in its
        // From field.
        deliver(order, contacts);
        assertEquals("Mary Byrne", text(order, R.id.txt_new_purchase_order_details_from));
    }
}
