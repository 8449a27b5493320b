package com.jalravo.jalravo_touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalravo.jalravo_touch.db.JalravoDBHelper;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.ui.DashBoardActivity;
import com.jalravo.jalravo_touch.ui.LoginActivity;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.volley.RequestBuilder;
import com.jalravo.stub.FarmApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Helpers the app's tests share: the server stand-in, the app's start, screens, pickers and the database. */
public final class AppTestSupport {

    /** The farm and user of the stand-in's stored login (stubs/data). */
    static final String FARM = "5d0f1c2a-7b3e-4c11-9a52-1f6e2b8c0a01", USER = "7c1e4a52-3b9d-4f0e-8a61-2d5c9e0b7f13";
    static final String EMAIL = "pat.murphy@greenfield-farm.example";

    private static FarmApiServer standIn;

    private AppTestSupport() {
    }

    // ---- the server stand-in ----

    /** Starts a stand-in of its own (stop it after the test) and points the app at it. */
    static FarmApiServer startServer() {
        FarmApiServer server = FarmApiServer.start(0);
        pointAt(server);
        return server;
    }

    /**
     * Points the app at the stand-in (one per test JVM). RequestBuilder reads jalravo.server.url
     * once, when it is loaded, so its field is set afresh for each test.
     */
    static void standIn() {
        if (standIn == null) {
            standIn = FarmApiServer.start(0);
        }
        pointAt(standIn);
    }

    private static void pointAt(FarmApiServer server) {
        System.setProperty("jalravo.server.url", server.url());
        setStatic(RequestBuilder.class, "BASE_URL_JALRAVO", server.url());
    }

    /** Another device of the same farm posts straight to the server; returns the answer. */
    static String postFromAnotherDevice(String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("jalravo.server.url") + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            in.useDelimiter("\\A");
            return in.hasNext() ? in.next() : "";
        }
    }

    /** Another device's sync: posts the records to a batch endpoint, answers every record of the farm. */
    static JsonObject post(String path, String listKey, JsonObject... records) throws Exception {
        JsonObject body = new JsonObject();
        boolean upper = listKey.startsWith("Milking") || listKey.equals("WeightModel"); // milk and weighing envelopes
        body.addProperty(upper ? "FarmId" : "farmid", FARM);
        body.addProperty(upper ? "DateTimeStamp" : "datetimestamp", "");
        JsonArray list = new JsonArray();
        for (JsonObject r : records) {
            list.add(r);
        }
        body.add(listKey, list);
        return JsonParser.parseString(postFromAnotherDevice(path, body.toString())).getAsJsonObject();
    }

    // ---- the app's start ----

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
    }

    /** A stored login as LoginActivity.moveToNextScreen writes it. */
    static void storeLogin() {
        prefs().edit().putString("authUserId", USER).putString("authUserFarmId", FARM)
                .putBoolean("isUserAuthenticated", true).putString("authUserName", "Pat Murphy")
                .putString("authUserEmail", EMAIL).commit();
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER, as a launcher would. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher activity", launcher);
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    public static LoginActivity loginScreen() throws Exception {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /**
     * Stored login (with shouldRefresh and the given flags on), launcher → dashboard; waits for the tile,
     * taps it and returns what it started, which must be the module.
     */
    static ShadowActivity.IntentForResult openTile(int tile, Class<? extends Activity> module, String... flags) throws Exception {
        storeLogin();
        SharedPreferences.Editor edit = prefs().edit().putBoolean("shouldRefresh", true);
        for (String flag : flags) {
            edit.putBoolean(flag, true);
        }
        edit.commit();
        DashBoardActivity dashboard = dashboardFromLauncher();
        waitUntil(() -> dashboard.findViewById(tile) != null && dashboard.findViewById(tile).isEnabled() && !busy());
        dashboard.findViewById(tile).performClick();
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(module.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** With the login stored: launcher → splash → the dashboard it opens after its delay. */
    static DashBoardActivity dashboardFromLauncher() throws Exception {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toDashboard = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), toDashboard.getComponent().getClassName());
        return Robolectric.buildActivity(DashBoardActivity.class, toDashboard).setup().get();
    }

    /** Logged in, on the dashboard: the screen the module syncs start from. */
    static Activity dashboard() throws Exception {
        standIn();
        storeLogin();
        return dashboardFromLauncher();
    }

    /** No network from here on; returns the network there was. */
    static NetworkInfo offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return network;
    }

    // ---- sync and the database ----

    /** Runs one sync and returns what the callback heard: the selector on done, "error" on error. */
    static Object sync(Activity screen, Constants.ApiSelector selector) throws Exception {
        final Object[] heard = new Object[1];
        SyncCallbackInterface callback = new SyncCallbackInterface() {
            public void syncDone(Constants.ApiSelector api) { heard[0] = api; }
            public void syncError() { heard[0] = "error"; }
        };
        StartSyncing syncing = new StartSyncing(screen, null, selector, null);
        switch (selector) {
            case PLANTING: case SPRAYING: case FERTILIZER: case ALL_THREE_FOR_CROP:
                syncing.startCropModuleSync(callback);
                break;
            case INVENTORY:
                syncing.startInventorySync(callback);
                break;
            default:
                syncing.startHerdModuleSync(callback);
        }
        waitUntil(() -> heard[0] != null);
        return heard[0];
    }

    static SQLiteDatabase db() {
        return JalravoDBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Inserts a local row: every projected column "" unless given. */
    static void insert(String table, String[] columns, String... keyValues) {
        ContentValues values = new ContentValues();
        for (String c : columns) values.put(c, "");
        for (int i = 0; i < keyValues.length; i += 2) values.put(keyValues[i], keyValues[i + 1]);
        assertNotEquals(-1L, db().insert(table, null, values));
    }

    static String value(String sql, String... args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // ---- screens ----

    /** Lets the main looper, AsyncTasks and Volley's threads run until the condition holds (15 s at most). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (IllegalStateException busy) {
                // the app's background writes close the shared database now and then: look again
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** A progress (or other) dialog is up. */
    static boolean busy() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus()); // as Activity.getCurrentFocus answers on a device
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickRow(ListView list, int textId, String value) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (value.equals(text(v, textId))) {
                list.performItemClick(v, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + value);
    }

    /** Opens a picker dialog (CustomSelectionDialogFragForHerd or ...ForCrop) from the view and picks the row with that text. */
    static void pick(Activity a, int id, String value) {
        click(a, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        assertNotNull(list);
        clickRow(list, R.id.txt_cust_dialog_item_text, value);
    }

    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    static void assertDialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    /** Follows the activity the given one started (for result, if that one is of the class) and builds it. */
    static Activity next(Activity from, Class<? extends Activity> expected) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        Intent intent = started != null && started.intent.getComponent().getClassName().equals(expected.getName())
                ? started.intent : shadowOf(from).peekNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Hands the finished child's result back to the parent that started it. */
    static void deliver(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
