/*
 * Checks the app's start under Robolectric: the launcher activity seeds the database and opens the
 * login screen after its delay. A second test checks that an empty email stops the login. Both
 * tests reach the login screen through AppTestSupport.loginScreen, which launches the manifest's
 * launcher activity, lets the main looper run for three seconds and then builds the activity it
 * started.
 */
package com.jalravo.jalravo_touch;

import static com.jalravo.jalravo_touch.AppTestSupport.loginScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.jalravo.jalravo_touch.ui.LoginActivity;
import com.jalravo.jalravo_touch.db.JalravoDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's start: the manifest's launcher activity, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensTheLoginScreenAfterTheSplash() throws Exception {
        // Reads the season-years table straight from the app's database helper; a non-empty result
        // shows that seeding ran at start.
        Cursor years = JalravoDBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM PlantingSeasonYearsTable", null);
        assertTrue("season years seeded at start", years.getCount() > 0);
        years.close();

        // Goes through the launcher activity and its delay, then checks that the started activity
        // is LoginActivity.
        LoginActivity login = loginScreen();
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_login_scn_email).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_login_scn_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_scn_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.txt_login_scn_forgotPW).getVisibility());
        // The login screen hides its action bar.
        assertFalse(login.getActionBar().isShowing());
    }

    @Test
    public void emptyEmailShowsItsToastAndSendsNothing() throws Exception {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.edt_login_scn_password)).setText("secret");
        login.findViewById(R.id.btn_login_scn_login).performClick();
        // The toast text must equal the app's string resource for a missing login id.
        assertEquals(login.getString(R.string.login_error_id_mandatory), ShadowToast.getTextOfLatestToast());
        // No intent was started, so a failed check does not move past the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
