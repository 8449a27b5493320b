/*
 * Drives the SDK's report flows in debug mode through the app's login screen, checking what the
 * user sees (menu item, chooser, dialogs, toasts, annotation screen) and what reaches a local
 * ReportServer. Class setup turns debug mode on before any test's Application starts and starts
 * the server, whose URL goes to the SDK through a system property; class teardown reverses both.
 * After each test the repository singleton is cleared so the next Application builds its own.
 * Sends run on real threads, so checks on the server and the issue cache go through waitFor, which
 * idles the main looper until the condition holds or fails after 15 seconds.
 */
package com.instabug.library;

import static com.instabug.library.SdkTestSupport.field;
import static com.instabug.library.SdkTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.instabug.library.dialog.InstabugFeedbackDialog;
import com.instabug.library.dialog.InstabugSwipeLeftAnimationDialog;
import com.instabug.library.internal.view.AnimatedImageView;
import com.instabug.library.internal.view.AnnotationView;
import com.instabug.stub.ReportServer;
import com.instabug.wrapper.impl.v14.InstabugAnnotationActivity;
import com.jalravo.jalravo_touch.AppTestSupport;
import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.ui.LoginActivity;
import com.jalravo.jalravo_touch.utility.DebugUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The report jobs with the debug settings (DebugUtil.isInDebugMode turns on shake, the overflow
 * item and the intro dialog), from the login screen against the report stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InstabugDebugJobsTest {

    private static ReportServer server;

    @BeforeClass
    public static void debugStart() throws Exception {
        // runs before the first test's Application is created
        DebugUtil.isInDebugMode = true;
        // The reset comes before the server starts, so the first test's Application also builds a
        // fresh repository.
        SdkTestSupport.resetRepository();
        server = SdkTestSupport.startServer();
    }

    @AfterClass
    public static void releaseAgain() {
        // Turned off again so classes run afterwards start with the release settings.
        DebugUtil.isInDebugMode = false;
        server.stop();
    }

    @After
    public void resetRepository() throws Exception {
        SdkTestSupport.resetRepository();
    }

    /** The launcher activity, then the login screen it opens. */
    private static LoginActivity login() throws Exception {
        return AppTestSupport.loginScreen();
    }

    /**
     * Opens the chooser the way a user does: builds the options menu, checks the report item's
     * title, selects it, and returns the dialog that selection showed.
     */
    private static AlertDialog chooserFromMenu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(Instabug.OVERFLOW_MENU_ITEM_ID);
        assertEquals("Report a problem", item.getTitle().toString());
        activity.onOptionsItemSelected(item);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Returns the first report whose comment field matches, or null, so waitFor can poll until the
     * upload has arrived.
     */
    private static ReportServer.Report reportWithComment(String comment) {
        for (ReportServer.Report report : server.reports()) {
            if (comment.equals(report.fields.get("comment"))) {
                return report;
            }
        }
        return null;
    }

    /**
     * One gesture of down, move and up, ending 60 px right and 40 px below the start; each call
     * adds exactly one path, as the check after the first stroke shows.
     */
    private static void stroke(AnnotationView view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 30, y + 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 60, y + 40, 0));
    }

    @Test
    public void overflowItemChoosesFeedbackAndTheReportReachesTheServer() throws Exception {
        LoginActivity login = login();
        AlertDialog chooser = chooserFromMenu(login);
        // The order matters: index 1 is "Send feedback", index 0 "Report a bug".
        assertArrayEquals(new CharSequence[]{"Report a bug", "Send feedback"}, shadowOf(chooser).getItems());
        shadowOf(chooser).clickOnItem(1);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InstabugFeedbackDialog);
        ((EditText) dialog.findViewById(R.id.user_email)).setText("farmer@example.com");
        ((EditText) dialog.findViewById(R.id.text_composer)).setText("Feedback from the field");
        dialog.findViewById(R.id.send_message).performClick();
        // The thank-you toast appears at once, before the upload has finished, hence the wait
        // below.
        assertEquals("Thank you! Your report has been sent.", ShadowToast.getTextOfLatestToast());

        waitFor("feedback on the server", () -> reportWithComment("Feedback from the field") != null);
        ReportServer.Report report = reportWithComment("Feedback from the field");
        // The feedback path sends type "2"; the bug path below sends "1".
        assertEquals("2", report.fields.get("type"));
        assertEquals("farmer@example.com", report.fields.get("email"));
        assertEquals("INSTABUG_APP_TOKEN_PLACEHOLDER", report.fields.get("token"));
        // The feedback dialog sends no screenshot.
        assertEquals("false", report.fields.get("hasScreenshot"));
        // The recorded user steps include the resume of the login screen.
        assertTrue(report.fields.get("userSteps").contains("Resumed LoginActivity"));
        // The issue is cached before sending and removed once the upload succeeds.
        waitFor("cache emptied", () -> SdkTestSupport.cached().isEmpty());
    }

    @Test
    public void threeShakesOpenTheChooser() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before login so the SDK finds it when it starts listening for
        // shakes.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        login();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        long time = 0;
        for (int sample = 1; sample <= 24; sample++) { // every sixth sample completes a shake
            // Samples are 50 ms apart, so a six-sample shake spans 300 ms; the large x value is
            // what makes each sample count as movement.
            time += 50_000_000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{30f, 0f, 9.8f}).setTimestamp(time).build());
            if (sample == 6) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS); // a lone shake is forgotten
            }
            if (sample == 18) {
                assertSame(before, ShadowAlertDialog.getLatestAlertDialog()); // so these are two shakes, not three
            }
        }

        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The third shake, completed at sample 24, opens a new chooser with the same two items.
        assertNotSame(before, chooser);
        assertTrue(chooser.isShowing());
        assertEquals(2, shadowOf(chooser).getItems().length);
    }

    @Test
    public void bugReportAnnotatesTheScreenshotAndSendsItWithTheAttachedFile() throws Exception {
        // The file is attached through the settings before the login screen starts, so the bug
        // report carries it.
        File log = File.createTempFile("farm", ".log");
        Files.write(log.toPath(), "sync failed at 10:02".getBytes(StandardCharsets.UTF_8));
        Instabug.getInstance().getSettingsBundle().attachFileAtLocation(log.getPath());
        LoginActivity login = login();
        shadowOf(chooserFromMenu(login)).clickOnItem(0);

        // Choosing the bug item starts the annotation activity; wait until that start has been
        // recorded.
        waitFor("annotation screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(InstabugAnnotationActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is launched by hand, since Robolectric only records started
        // activities.
        InstabugAnnotationActivity annotation = Robolectric.buildActivity(InstabugAnnotationActivity.class, intent).setup().get();
        AnnotationView canvas = (AnnotationView) annotation.findViewById(R.id.instabug_annotation_view);
        // The screenshot loads asynchronously; strokes before that would have nothing to draw on.
        waitFor("screenshot loaded", () -> canvas.getAnnotatedBitmap() != null);

        stroke(canvas, 20, 20);
        // The drawn paths are private, so they are read through reflection.
        assertEquals(1, ((List<?>) field(canvas, "mPaths")).size());
        annotation.findViewById(R.id.instabug_btn_clear).performClick();
        assertEquals(0, ((List<?>) field(canvas, "mPaths")).size());
        annotation.findViewById(R.id.instabug_btn_color_second).performClick();
        // The second color button selects blue.
        assertEquals(Color.BLUE, annotation.getCurrentColor());
        stroke(canvas, 40, 60);
        ((EditText) annotation.findViewById(R.id.instabug_edit_email)).setText("farmer@example.com");
        ((EditText) annotation.findViewById(R.id.instabug_edit_comment)).setText("Totals are wrong here");
        annotation.findViewById(R.id.instabug_btn_send).performClick();
        // The screen finishes itself once the report has been handed off.
        waitFor("the screen closes once the report is sent", annotation::isFinishing);
        assertEquals("Thank you! Your report has been sent.", ShadowToast.getTextOfLatestToast());

        // Waits for both artifacts, not just the report, since they can arrive after the fields.
        waitFor("report with screenshot and file", () -> reportWithComment("Totals are wrong here") != null
                && reportWithComment("Totals are wrong here").artifacts.size() == 2);
        ReportServer.Report report = reportWithComment("Totals are wrong here");
        assertEquals("1", report.fields.get("type"));
        assertEquals("farmer@example.com", report.fields.get("email"));
        assertEquals("true", report.fields.get("hasScreenshot"));
        assertEquals("true", report.fields.get("hasFile"));
        // Artifact 1 holds the attached log byte for byte.
        assertArrayEquals(Files.readAllBytes(log.toPath()), report.artifacts.get(1));
        // The other artifact, sent with hasScreenshot true, must not be empty.
        assertTrue(report.artifacts.get(2).length > 0);
        waitFor("cache emptied", () -> SdkTestSupport.cached().isEmpty());
    }

    @Test
    public void emptyCommentAndMalformedEmailShowTheirErrorAndSendNothingWhileTheEmailIsRequired() throws Exception {
        Settings settings = Instabug.getInstance().getSettingsBundle();
        // Comment required and email both shown and required, so each check can be hit in turn.
        settings.setCommentRequired(true);
        settings.enableEmailField(true, true);
        LoginActivity login = login();
        shadowOf(chooserFromMenu(login)).clickOnItem(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = (EditText) dialog.findViewById(R.id.user_email);
        EditText comment = (EditText) dialog.findViewById(R.id.text_composer);

        email.setText("farmer@example.com");
        dialog.findViewById(R.id.send_message).performClick();
        // A valid email alone is not enough while the comment is required.
        assertEquals("Please write a comment.", ShadowToast.getTextOfLatestToast());
        comment.setText("Sent once the email is optional");
        email.setText("farmer@");
        dialog.findViewById(R.id.send_message).performClick();
        // With the comment filled in, the malformed email is now the only reason for refusal.
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());

        // The dialog stays open; the sleep and one looper pass give any wrongly started send time
        // to show up before checking that nothing was sent or cached.
        assertTrue(dialog.isShowing());
        Thread.sleep(300);
        waitFor("idle", () -> true);
        assertEquals(null, reportWithComment("Sent once the email is optional"));
        assertTrue(SdkTestSupport.cached().isEmpty());

        settings.enableEmailField(true, false); // as the app sets it: the email is not checked
        // The same input is now accepted, and the email is sent exactly as typed.
        dialog.findViewById(R.id.send_message).performClick();
        waitFor("the report on the server", () -> reportWithComment("Sent once the email is optional") != null);
        assertEquals("farmer@", reportWithComment("Sent once the email is optional").fields.get("email"));
    }

    @Test
    public void introDialogAndSwipeTutorialShowOnce() throws Exception {
        // The intro dialog shows because debug mode is on; the tutorial setting adds the swipe
        // tutorial after it.
        Instabug.getInstance().getSettingsBundle().setShowTutorial(true);
        login();
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Found a problem?", shadowOf(intro).getTitle().toString());
        assertEquals("Shake your device to report a bug or send us feedback.", shadowOf(intro).getMessage().toString());
        intro.dismiss();
        // Dismissing the intro queues the tutorial on the main looper, so run it before looking.
        waitForIdle();

        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial instanceof InstabugSwipeLeftAnimationDialog);
        AnimatedImageView frames = (AnimatedImageView) field(tutorial, "mImageView");
        // The swipe animation has 22 frames.
        assertEquals(22, ((AnimationDrawable) frames.getDrawable()).getNumberOfFrames());
        tutorial.dismiss();

        // A second login shows no new dialog, so both were shown only once.
        int shown = ShadowDialog.getShownDialogs().size();
        login();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    private static void waitForIdle() {
        // A single pass over queued main-looper tasks, with no condition and no time limit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
