/*
 * Checks the SDK as the app configures it with debug mode off: the settings left after the app's
 * start-up calls, the upload cache service it starts, and one device registration on a local
 * ReportServer that a second initialize does not repeat. Setup resets the repository singleton
 * before starting the server, and every test clears it again afterwards so each Application builds
 * its own. The release start offers no report item in the menu.
 */
package com.instabug.library;

import static com.instabug.library.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.instabug.library.internal.storage.FlagDataStore;
import com.instabug.library.network.UploadCacheService;
import com.instabug.stub.ReportServer;
import com.jalravo.jalravo_touch.AppTestSupport;
import com.jalravo.jalravo_touch.ui.LoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.Map;

/** The SDK as the app starts it with its release settings (DebugUtil.isInDebugMode false). */
@RunWith(RobolectricTestRunner.class)
public class InstabugStartTest {

    private static ReportServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        SdkTestSupport.resetRepository();
        server = SdkTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void resetRepository() throws Exception {
        SdkTestSupport.resetRepository();
    }

    /**
     * Counts the registrations sent for this device's UUID; 0 when none arrived.
     */
    private int registrationsOf(String uuid) {
        int count = 0;
        for (Map<String, String> registration : server.registrations()) {
            if (uuid.equals(registration.get("uuid"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void releaseStartConfiguresTheSdkAndRegistersTheDeviceOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Instabug instabug = Instabug.getInstance();
        Settings settings = instabug.getSettingsBundle();
        // invocation 2 turned the overflow item on, then the app turned it off again
        assertEquals(2, settings.getInvocationEvent());
        assertFalse(settings.isEnableOverflowMenuItem());
        assertFalse(settings.isShowIntroDialog());
        // The intro activity is set to the login screen even though the intro dialog is off.
        assertEquals(LoginActivity.class, settings.getInitialIntroActivity());
        assertTrue(settings.isEmailEnabled());
        assertFalse(settings.isEmailRequired());
        assertEquals("Report a bug", settings.getAnnotationActivityTitle());
        assertEquals("INSTABUG_APP_TOKEN_PLACEHOLDER", settings.getAppToken());
        // The methods log keeps the call that turned the overflow item off.
        assertTrue(settings.getMethodsLog().contains("setEnableOverflowMenuItem(false)"));
        // Starting the SDK also starts the upload cache service.
        assertEquals(UploadCacheService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        final FlagDataStore flags = instabug.getStorageModule().getFlagDataStore();
        // Registration runs asynchronously; the flag is stored once it has completed.
        waitFor("device registration", () -> flags.getFlagBooleanValue(FlagDataStore.IB_KEY_DEVICE_REGISTERED, false));
        String uuid = instabug.getStorageModule().getDeviceProperties().UUID();
        assertEquals(1, registrationsOf(uuid));
        for (Map<String, String> registration : server.registrations()) {
            if (uuid.equals(registration.get("uuid"))) {
                assertEquals("INSTABUG_APP_TOKEN_PLACEHOLDER", registration.get("token"));
                assertEquals("com.jalravo.jalravo_touch", registration.get("packageName"));
                // The OS field carries the platform API level as a decimal string.
                assertEquals(String.valueOf(Build.VERSION.SDK_INT), registration.get("os"));
                assertEquals("1.2.7", registration.get("SDKVersion"));
                // Only the form is checked, since the value depends on the device.
                assertTrue(registration.get("deviceRooted").matches("true|false"));
            }
        }

        // a later start with the same stored flags does not register again
        Instabug.initialize(app);
        // There is no flag to wait for here, so sleep, run one looper pass, then check that the
        // stored flag kept the count at 1.
        Thread.sleep(300);
        waitFor("idle", () -> true);
        assertEquals(1, registrationsOf(uuid));
    }

    @Test
    public void releaseScreensOfferNoReportItem() throws Exception {
        LoginActivity login = AppTestSupport.loginScreen();
        RoboMenu menu = new RoboMenu(login);
        login.onCreateOptionsMenu(menu);
        // With debug mode off, no report item is added to the menu.
        assertNull(menu.findItem(Instabug.OVERFLOW_MENU_ITEM_ID));
    }
}
