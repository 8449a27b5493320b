/*
 * Checks login, forgot password and the record sync against the stub farm server, each test first
 * pointing the app at it through standIn. Login tests type into the login screen through tryLogin
 * and read the outcome from toasts, alert dialogs, the next started intent and the stored
 * preferences. Sync tests open the dashboard, seed one pending local record and one record posted
 * as another device, then call sync with an API selector and read the local tables back with SQL
 * through value. A successful sync returns the selector it was given, and a failed one returns
 * "error".
 */
package com.jalravo.jalravo_touch;

import static com.jalravo.jalravo_touch.AppTestSupport.EMAIL;
import static com.jalravo.jalravo_touch.AppTestSupport.FARM;
import static com.jalravo.jalravo_touch.AppTestSupport.USER;
import static com.jalravo.jalravo_touch.AppTestSupport.dashboard;
import static com.jalravo.jalravo_touch.AppTestSupport.insert;
import static com.jalravo.jalravo_touch.AppTestSupport.launch;
import static com.jalravo.jalravo_touch.AppTestSupport.loginScreen;
import static com.jalravo.jalravo_touch.AppTestSupport.offline;
import static com.jalravo.jalravo_touch.AppTestSupport.postFromAnotherDevice;
import static com.jalravo.jalravo_touch.AppTestSupport.prefs;
import static com.jalravo.jalravo_touch.AppTestSupport.standIn;
import static com.jalravo.jalravo_touch.AppTestSupport.storeLogin;
import static com.jalravo.jalravo_touch.AppTestSupport.sync;
import static com.jalravo.jalravo_touch.AppTestSupport.type;
import static com.jalravo.jalravo_touch.AppTestSupport.value;
import static com.jalravo.jalravo_touch.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.db.HelperClassForPlantingRecordsTable;
import com.jalravo.jalravo_touch.ui.DashBoardActivity;
import com.jalravo.jalravo_touch.ui.ForgotPasswordActivity;
import com.jalravo.jalravo_touch.ui.LoginActivity;
import com.jalravo.jalravo_touch.utility.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

/** Login, forgot password and the sync engine, run against the farm server stand-in (stubs/). */
@RunWith(RobolectricTestRunner.class)
public class LoginAndSyncTest {

    /**
     * The password the server accepts for the stored test account.
     */
    static final String PASSWORD = "Clover2016";

    /** Points the app at the stand-in (one per test JVM), afresh for each test. */
    @Before
    public void freshProcess() {
        standIn();
    }

    /**
     * Types both fields and clicks login without waiting; callers wait for the toast or started
     * screen themselves, since the server's answer comes later.
     */
    static LoginActivity tryLogin(String email, String password) throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.edt_login_scn_email, email);
        type(login, R.id.edt_login_scn_password, password);
        login.findViewById(R.id.btn_login_scn_login).performClick();
        return login;
    }

    // ---------------------------------------------------------------- login

    @Test
    public void goodLoginStoresTheUserOpensTheDashboardAndStoresItsApplications() throws Exception {
        LoginActivity login = tryLogin(EMAIL, PASSWORD);
        // The dashboard start is only queued after the server replies, so the test polls for it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes itself on success.
        assertTrue(login.isFinishing());
        SharedPreferences p = prefs();
        // On success the account's id, farm, name and email are stored in preferences.
        assertTrue(p.getBoolean("isUserAuthenticated", false));
        assertEquals(USER, p.getString("authUserId", ""));
        assertEquals(FARM, p.getString("authUserFarmId", ""));
        assertEquals("Pat Murphy", p.getString("authUserName", ""));
        assertEquals(EMAIL, p.getString("authUserEmail", ""));

        // Building the dashboard loads the farm's enabled applications into preferences; the
        // report key is waited on as the sign that they are stored.
        Robolectric.buildActivity(DashBoardActivity.class, next).setup();
        waitUntil(() -> prefs().contains("isReportModelEnabled"));
        assertTrue(p.getBoolean("isCropModelEnabled", false));
        assertTrue(p.getBoolean("isHerdModelEnabled", false));
        // Reading with a default of true shows that false was actually stored for the report
        // application.
        assertFalse(p.getBoolean("isReportModelEnabled", true));
    }

    @Test
    public void wrongPasswordOrUnknownUserShowsNoUserFoundAndStays() throws Exception {
        // A wrong password and an unknown email give the same toast.
        for (String[] credentials : new String[][]{{EMAIL, "wrong"}, {"nobody@greenfield-farm.example", PASSWORD}}) {
            LoginActivity login = tryLogin(credentials[0], credentials[1]);
            String expected = login.getString(R.string.login_error_no_user_found);
            waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
            // Nothing is stored for a failed login.
            assertFalse(prefs().contains("isUserAuthenticated"));
            // Reset before the next round, since both rounds expect the same text and the old
            // toast would end the next wait at once.
            ShadowToast.reset();
        }
    }

    @Test
    public void malformedEmailOrEmptyPasswordShowItsToast() throws Exception {
        // No wait: the email format check runs before any network call, so its toast is there at
        // once.
        LoginActivity login = tryLogin("pat.murphy@", PASSWORD);
        assertEquals(login.getString(R.string.login_error_id_not_proper), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_login_scn_email, EMAIL);
        // A password of only spaces counts as empty.
        type(login, R.id.edt_login_scn_password, "  ");
        login.findViewById(R.id.btn_login_scn_login).performClick();
        assertEquals(login.getString(R.string.login_error_password_mandatory), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsTheWifiAlert() throws Exception {
        LoginActivity login = loginScreen();
        // Offline after the screen is built but before the click, so it is the click's network
        // check that sees no connection.
        offline();
        type(login, R.id.edt_login_scn_email, EMAIL);
        type(login, R.id.edt_login_scn_password, PASSWORD);
        login.findViewById(R.id.btn_login_scn_login).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(login.getString(R.string.alert_WIFIdisabled_msg),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void nextStartOpensTheDashboardForAStoredLogin() throws Exception {
        storeLogin();
        Activity splash = launch();
        // Advances the main looper three seconds so the launcher's delayed start of the next
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With a stored login the launcher goes straight to the dashboard, never the login screen.
        assertEquals(DashBoardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- forgot password

    static ForgotPasswordActivity forgotPasswordScreen() throws Exception {
        // Reaches the forgot-password screen through the login screen's link.
        LoginActivity login = loginScreen();
        login.findViewById(R.id.txt_login_scn_forgotPW).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
    }

    @Test
    public void forgotPasswordAnswersByWhetherTheEmailIsKnown() throws Exception {
        ForgotPasswordActivity known = forgotPasswordScreen();
        type(known, R.id.txt_forgot_pw_email, EMAIL);
        known.findViewById(R.id.forgot_pw_ok).performClick();
        // A known email closes the screen and shows the success toast.
        waitUntil(known::isFinishing);
        assertEquals(known.getString(R.string.fogot_pw_reset_success), ShadowToast.getTextOfLatestToast());

        ForgotPasswordActivity unknown = forgotPasswordScreen();
        type(unknown, R.id.txt_forgot_pw_email, "nobody@greenfield-farm.example");
        unknown.findViewById(R.id.forgot_pw_ok).performClick();
        String failed = unknown.getString(R.string.fogot_pw_reset_failed);
        // An unknown email shows the failure toast and leaves the screen open.
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheEmailFirst() throws Exception {
        ForgotPasswordActivity screen = forgotPasswordScreen();
        // The empty email is checked first, before any network call, so no wait is needed.
        screen.findViewById(R.id.forgot_pw_ok).performClick();
        assertEquals(screen.getString(R.string.foget_pw_error_id_mandatory), ShadowToast.getTextOfLatestToast());
        // A string with no @ fails the format check.
        type(screen, R.id.txt_forgot_pw_email, "pat.murphy.greenfield-farm.example");
        screen.findViewById(R.id.forgot_pw_ok).performClick();
        assertEquals(screen.getString(R.string.foget_pw_id_not_proper), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    // ---------------------------------------------------------------- sync

    static void localPlanting(String id, String date) {
        // A planting made on the phone, sync status "1", with empty crop and product lists; an
        // empty date makes the server reject it.
        insert("PlantingRecordTable", HelperClassForPlantingRecordsTable.getColoumnsArrToBeFetched(),
                "PLANTING_RECORD_ID", id, "PLANTING_RECORD_FARM_ID", FARM, "PLANTING_RECORD_CROP_GROUP_ID", "CG1",
                "PLANTING_RECORD_CROP_VARIETY_ID", "CV1", "PLANTING_RECORD_APPLICATION_DATE", date,
                "PLANTING_RECORD_CROPS", "[]", "PLANTING_RECORD_PRODUCTS", "[]", "PLANTING_RECORD_SYNC_STATUS", "1");
    }

    static void otherDevicePlanting(String mappingId, String date) throws Exception {
        // Posts straight to the server as another device would, with variety CV2 so its row can be
        // told from the local CV1 one.
        postFromAnotherDevice("/jalravo/SyncBatchPlanting", "{\"datetimestamp\":\"\",\"farmid\":\"" + FARM + "\",\"BatchPlanting\":[{\"Id\":\"\","
                + "\"PlantingMappingId\":\"" + mappingId + "\",\"FarmId\":\"" + FARM + "\",\"CropGroupId\":\"CG1\",\"CropTypeId\":\"CV2\","
                + "\"ApplicationDate\":\"" + date + "\",\"PlantingCrops\":[],\"PlantingRecords\":[],\"status\":\"\",\"ErrorMessage\":\"\"}]}");
    }

    /**
     * Plantings are looked up by application date, the only value the tests fix for both the local
     * and the downloaded one.
     */
    static final String PLANTING_BY_DATE = "SELECT PLANTING_RECORD_SYNC_STATUS FROM PlantingRecordTable WHERE PLANTING_RECORD_APPLICATION_DATE=?";

    @Test
    public void cropSyncSendsAPlantingGetsItsServerIdAndReceivesTheFarmsOtherPlantings() throws Exception {
        Activity screen = dashboard();
        otherDevicePlanting(UUID.randomUUID().toString(), "03/02/2026 09:00:00");
        String localId = UUID.randomUUID().toString();
        localPlanting(localId, "03/01/2026 08:30:00");

        assertEquals(Constants.ApiSelector.PLANTING, sync(screen, Constants.ApiSelector.PLANTING));

        // The same sync also fills the master crop table from the server.
        assertEquals("3", value("SELECT COUNT(*) FROM MasterCropModelsTable"));
        // The local planting is marked synced ("0") and its id replaced by the one the server
        // gave.
        assertEquals("0", value(PLANTING_BY_DATE, "03/01/2026 08:30:00"));
        String serverId = value("SELECT PLANTING_RECORD_ID FROM PlantingRecordTable WHERE PLANTING_RECORD_APPLICATION_DATE=?", "03/01/2026 08:30:00");
        assertNotEquals(localId, serverId);
        // The other device's planting arrives already synced, with its own variety.
        assertEquals("0", value(PLANTING_BY_DATE, "03/02/2026 09:00:00"));
        assertEquals("CV2", value("SELECT PLANTING_RECORD_CROP_VARIETY_ID FROM PlantingRecordTable WHERE PLANTING_RECORD_APPLICATION_DATE=?", "03/02/2026 09:00:00"));
    }

    @Test
    public void herdSyncSendsAnAnimalAndReceivesTheFarmsOtherAnimals() throws Exception {
        Activity screen = dashboard();
        // An animal posted as another device, told apart from the local one by its official tag.
        postFromAnotherDevice("/Herd/SyncDairyAnimal", "{\"datetimestamp\":\"\",\"farmid\":\"" + FARM + "\",\"DairyAnimalModels\":[{\"Id\":\"\","
                + "\"AnimalMappingId\":\"" + UUID.randomUUID() + "\",\"OfficialTag\":\"IE 2000 0002\",\"FarmId\":\"" + FARM + "\",\"Archived\":\"False\","
                + "\"Sex\":\"F\",\"DiaryAnimalGroupList\":[\"DG2\"],\"TransectionStatus\":\"\",\"ErrorMessage\":\"\"}]}");
        String mappingId = UUID.randomUUID().toString();
        // A pending local animal, status "1", found afterwards by its mapping id.
        insert("AnimalRecordTable", HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE),
                "ANIMAL_RECORD_MAPPING_ID", mappingId, "ANIMAL_RECORD_OFFICIAL_TAG", "IE 2000 0001", "ANIMAL_RECORD_FARM_ID", FARM,
                "ANIMAL_RECORD_ARCHIVED", "False", "ANIMAL_RECORD_GROUP_LIST", "[\"DG1\"]", "ANIMAL_RECORD_TRANSECTION_STATUS", "1");

        assertEquals(Constants.ApiSelector.ANIMAL, sync(screen, Constants.ApiSelector.ANIMAL));

        // The animal sync also fills the master breed table.
        assertEquals("3", value("SELECT COUNT(*) FROM MasterBreedModelsTable"));
        // The local animal is now synced and has a server id.
        assertEquals("0", value("SELECT ANIMAL_RECORD_TRANSECTION_STATUS FROM AnimalRecordTable WHERE ANIMAL_RECORD_MAPPING_ID=?", mappingId));
        assertFalse(value("SELECT ANIMAL_RECORD_ID FROM AnimalRecordTable WHERE ANIMAL_RECORD_MAPPING_ID=?", mappingId).isEmpty());
        assertEquals("0", value("SELECT ANIMAL_RECORD_TRANSECTION_STATUS FROM AnimalRecordTable WHERE ANIMAL_RECORD_OFFICIAL_TAG=?", "IE 2000 0002"));
    }

    @Test
    public void inventorySyncSendsAPurchaseOrderAndReceivesTheFarmsOtherOrders() throws Exception {
        Activity screen = dashboard();
        // The other device's order, found afterwards by its invoice number.
        postFromAnotherDevice("/jalravo/SyncInventoryOrder", "{\"datetimestamp\":\"\",\"farmid\":\"" + FARM + "\",\"InventoryOrderModels\":[{\"OrderId\":\"\","
                + "\"OrderMappingId\":\"" + UUID.randomUUID() + "\",\"Supplier\":{\"Id\":\"K1\",\"Name\":\"Agri Supplies Ltd\"},\"PurchasedDate\":\"02/10/2026 00:00:00\","
                + "\"InvoiceNo\":\"INV-77\",\"InventoryPurchaseModelList\":[],\"TransectionStatus\":\"\",\"ErrorMessage\":\"\"}]}");
        String mappingId = UUID.randomUUID().toString();
        // A pending local order with no lines, status "1".
        insert("InventoryRecordTable", HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE),
                "INVENTORY_RECORD_MAPPING_ID", mappingId, "INVENTORY_RECORD_SUPPLIER", "{\"Id\":\"K1\",\"Name\":\"Agri Supplies Ltd\",\"PhoneNumber\":\"\",\"ContactMappingId\":\"K1\"}",
                "INVENTORY_RECORD_PURCHASE_DATE", "02/11/2026 00:00:00", "INVENTORY_RECORD_INVOICE_NO", "INV-78",
                "INVENTORY_RECORD_PURCHASE_MODELS", "[]", "INVENTORY_RECORD_TRANSECTION_STATUS", "1");

        assertEquals(Constants.ApiSelector.INVENTORY, sync(screen, Constants.ApiSelector.INVENTORY));

        // The local order is synced and has a server order id; the other device's order arrives
        // synced.
        assertEquals("0", value("SELECT INVENTORY_RECORD_TRANSECTION_STATUS FROM InventoryRecordTable WHERE INVENTORY_RECORD_MAPPING_ID=?", mappingId));
        assertFalse(value("SELECT INVENTORY_RECORD_ORDER_ID FROM InventoryRecordTable WHERE INVENTORY_RECORD_MAPPING_ID=?", mappingId).isEmpty());
        assertEquals("0", value("SELECT INVENTORY_RECORD_TRANSECTION_STATUS FROM InventoryRecordTable WHERE INVENTORY_RECORD_INVOICE_NO=?", "INV-77"));
    }

    // ---------------------------------------------------------------- rules the sync rests on

    @Test
    public void aRejectedRecordStaysPendingWithTheServersErrorMessage() throws Exception {
        Activity screen = dashboard();
        String id = UUID.randomUUID().toString();
        // An empty application date, which the server rejects.
        localPlanting(id, "");
        assertEquals(Constants.ApiSelector.PLANTING, sync(screen, Constants.ApiSelector.PLANTING));
        // The record stays at "1", so the next sync sends it again.
        assertEquals("1", value("SELECT PLANTING_RECORD_SYNC_STATUS FROM PlantingRecordTable WHERE PLANTING_RECORD_ID=?", id));
        // The server's message is stored on the record.
        assertEquals("ApplicationDate is required", value("SELECT PLANTING_RECORD_ERRORMSG FROM PlantingRecordTable WHERE PLANTING_RECORD_ID=?", id));
    }

    @Test
    public void aSyncStoresItsTimeStamp() throws Exception {
        Activity screen = dashboard();
        otherDevicePlanting(UUID.randomUUID().toString(), "03/02/2026 09:00:00");
        assertEquals(Constants.ApiSelector.PLANTING, sync(screen, Constants.ApiSelector.PLANTING));
        // The time stamp is stored after the sync, in the same pattern as record dates.
        String stamp = prefs().getString("Last_Planting_Sync_Time_Stamp", "");
        assertTrue(stamp, stamp.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertNotNull(value(PLANTING_BY_DATE, "03/02/2026 09:00:00"));
    }

    @Test
    public void aServerErrorReportsSyncError() throws Exception {
        Activity screen = dashboard();
        // commit writes at once, so the sync below reads a farm id the server does not know.
        prefs().edit().putString("authUserFarmId", "no-such-farm").commit();
        // Instead of the selector, the sync returns "error".
        assertEquals("error", sync(screen, Constants.ApiSelector.ANIMAL));
    }
}
