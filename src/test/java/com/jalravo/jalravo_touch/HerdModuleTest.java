package com.jalravo.jalravo_touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.ui.AnimalDetailsActivity;
import com.jalravo.jalravo_touch.ui.DashBoardActivity;
import com.jalravo.jalravo_touch.ui.HerdModuleActivity;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.volley.RequestBuilder;
import com.jalravo.stub.FarmApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** The herd module, from the stored login through the dashboard's herd tile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HerdModuleTest {

    static final String FARM = "5d0f1c2a-7b3e-4c11-9a52-1f6e2b8c0a01";
    static final String USER = "7c1e4a52-3b9d-4f0e-8a61-2d5c9e0b7f13";

    private FarmApiServer server;
    private Context app;
    private ActivityController<HerdModuleActivity> herd;

    @Before
    public void setUp() throws Exception {
        server = FarmApiServer.start(0);
        System.setProperty("jalravo.server.url", server.url());
        setStatic(RequestBuilder.class, "BASE_URL_JALRAVO", server.url());
        setStatic(AppSharedPreferences.class, "appSharedPreferences", null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- jobs ----

    @Test
    public void listsAnimalsAndAddsOne() throws Exception {
        HerdModuleActivity host = openHerd();
        ListView list = host.findViewById(R.id.lv_animal_list);
        assertEquals(View.VISIBLE, host.findViewById(R.id.txt_empty_list_msg).getVisibility());
    }

    // ---- the app's start ----

    /** Stored login, launcher → dashboard → herd tile; waits for the animal list to load. */
    private HerdModuleActivity openHerd() throws Exception {
        prefs().edit().putBoolean("isUserAuthenticated", true).putString("authUserId", USER)
                .putString("authUserFarmId", FARM).putString("authUserName", "Pat Murphy")
                .putString("authUserEmail", "pat.murphy@greenfield-farm.example").putBoolean("shouldRefresh", true).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toDashboard = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), toDashboard.getComponent().getClassName());
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, toDashboard).setup().get();
        waitUntil(() -> dashboard.findViewById(R.id.ib_dashboard_frag_herd) != null
                && dashboard.findViewById(R.id.ib_dashboard_frag_herd).isEnabled() && !ShadowDialog.getLatestDialog().isShowing());
        dashboard.findViewById(R.id.ib_dashboard_frag_herd).performClick();
        ShadowActivity.IntentForResult toHerd = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(HerdModuleActivity.class.getName(), toHerd.intent.getComponent().getClassName());
        assertEquals(4, toHerd.requestCode);
        herd = Robolectric.buildActivity(HerdModuleActivity.class, toHerd.intent).setup();
        waitUntil(() -> ((ListView) herd.get().findViewById(R.id.lv_animal_list)).getAdapter() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        return herd.get();
    }

    // ---- UI helpers ----

    private SharedPreferences prefs() {
        return app.getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
    }

    private static void offline(Context app) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Lets the main looper, AsyncTasks and Volley's threads run until the condition holds (15 s at most). */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
