/*
 * Checks how the SDK caches reports it could not finish sending and how UploadCacheService sends
 * them later. One ReportServer is started for the whole class, and the repository is reset after
 * each test. The service runs on the test thread, and waitFor polls until the server has the
 * report and the cache is empty. The tests cover three cases: a send to a closed port, rows
 * already marked partly or fully sent, and a crash caught by the SDK's uncaught-exception handler.
 */
package com.instabug.library.network;

import static com.instabug.library.SdkTestSupport.cached;
import static com.instabug.library.SdkTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.instabug.library.Instabug;
import com.instabug.library.SdkTestSupport;
import com.instabug.library.interactor.SendIssueUseCase;
import com.instabug.library.internal.module.StorageModule;
import com.instabug.library.internal.storage.CacheStore;
import com.instabug.library.internal.storage.SQLiteCacheStore;
import com.instabug.library.internal.storage.db.InstabugDBConnectionFactory;
import com.instabug.library.internal.storage.db.InstabugOpenHelper;
import com.instabug.library.model.Issue;
import com.instabug.library.util.crash.InstabugUncaughtExceptionHandler;
import com.instabug.stub.ReportServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reports left in the cache (server down, half-sent, crashes) and the service that sends them. */
@RunWith(RobolectricTestRunner.class)
public class UploadCacheServiceTest {

    /**
     * Started once in startServer and shared by every test; each test looks reports up by their
     * content rather than by count.
     */
    private static ReportServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Reset before the server starts, so the first test also begins with an empty cache.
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

    private static void runService() {
        // Calls onHandleIntent directly on the test thread with an empty intent, so the service's
        // uploads start before this returns.
        Robolectric.buildService(UploadCacheService.class).create().get().onHandleIntent(new Intent());
    }

    private static ReportServer.Report report(String field, String value) {
        // Returns the first report whose field contains the value as a substring, or null when
        // none does, so waitFor can poll it as a condition.
        for (ReportServer.Report report : server.reports()) {
            if (report.fields.get(field) != null && report.fields.get(field).contains(value)) {
                return report;
            }
        }
        return null;
    }

    @Test
    public void reportSentWhileTheServerIsDownStaysCachedUntilTheServiceSendsIt() throws Exception {
        StorageModule storage = Instabug.getInstance().getStorageModule();
        final String[] error = new String[1];
        int closedPort;
        // Binding port 0 gets a free port, and the socket closes at the end of the try block.
        // Nothing listens there afterwards, so the send below fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Requests from the SDK now go to the closed port until the finally block restores the
        // server's address.
        System.setProperty("instabug.server.url", "http://127.0.0.1:" + closedPort + "/api/android/v1/");
        try {
            Issue issue = storage.getIssueFactory().buildBugReport("farmer@example.com", "Sent while offline", null, 2);
            // sent as the feedback screen sends it: the failure reaches the sender
            new SendIssueUseCase(storage.getIssueRepository()).sendIssue(issue, new SendIssueUseCase.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(String message) {
                    error[0] = message;
                }
            });
            // Blocks until the use case's error callback has run, so the failed issue has been
            // written to the cache before the assertions.
            waitFor("send failure", () -> error[0] != null);
        } finally {
            // Restored even when the wait fails, so later tests and the service below reach the
            // running server.
            System.setProperty("instabug.server.url", server.url());
        }
        // The failed report stays as one cached row whose sent flag is still 0.
        assertEquals(1, cached().size());
        assertEquals(0, cached().get(0).getSent());

        runService();
        // Both conditions are needed: the report must reach the server and the cached row must be
        // removed.
        waitFor("upload by the service", () -> report("comment", "Sent while offline") != null && cached().isEmpty());
    }

    @Test
    public void serviceResumesEachCachedReportAfterItsCountedSteps() throws Exception {
        // Creates the bug on the server directly, as a first send would have. The returned id lets
        // the cached row below resume from it.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "create_bug").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("{\"comment\":\"Created before the app stopped\"}".getBytes(StandardCharsets.UTF_8));
        }
        long bugId = new JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getLong("id");
        // Counted now so the test can later show that the service sent the screenshot without
        // creating a second report.
        int reports = server.reports().size();

        File screenshot = File.createTempFile("shot", ".png");
        // Three known bytes, checked byte for byte once they reach the server.
        Files.write(screenshot.toPath(), new byte[]{1, 2, 3});
        CacheStore store = new SQLiteCacheStore(new InstabugDBConnectionFactory(
                InstabugOpenHelper.getInstance(RuntimeEnvironment.getApplication())));
        // This row has its sent and file flags at 1 but not its photo flag, so only the screenshot
        // upload is left for the service.
        Issue halfSent = new Issue();
        halfSent.setJson("{}");
        halfSent.setBugId(bugId);
        halfSent.setSent(1);
        halfSent.setFileUploaded(1);
        halfSent.setImagePath(screenshot.getPath());
        store.insertBugIntoCache(halfSent);
        // Every flag is 1, so nothing is left to send and the service only has to clear this row.
        Issue allDone = new Issue();
        allDone.setJson("{}");
        allDone.setSent(1);
        allDone.setFileUploaded(1);
        allDone.setPhotoUploaded(1);
        store.insertBugIntoCache(allDone);

        runService();
        // Done when both rows are gone from the cache and the screenshot file has been deleted.
        waitFor("cache and screenshot file emptied", () -> cached().isEmpty() && !screenshot.exists());
        assertEquals("no report was created again", reports, server.reports().size());
        ReportServer.Report resumed = report("comment", "Created before the app stopped");
        // The screenshot bytes are stored under artifact key 2 of the existing report, and key 1
        // stays empty.
        assertArrayEquals(new byte[]{1, 2, 3}, resumed.artifacts.get(2));
        assertNull(resumed.artifacts.get(1));
    }

    @Test
    public void uncaughtExceptionIsStoredAsACrashAndUploadedByTheService() throws Exception {
        // The SDK has already installed its handler as the default, so an uncaught throw on any
        // thread reaches it.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof InstabugUncaughtExceptionHandler);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("Herd list broke");
        });
        crashing.start();
        // join returns after the handler has run, so the crash row can be read straight away
        // without polling.
        crashing.join();

        assertEquals(1, cached().size());
        // The crash is stored as JSON whose type field reads "4". Its comment field is itself a
        // JSON string, and that string's name field holds the exception's class name.
        JSONObject crash = new JSONObject(cached().get(0).getJson());
        assertEquals("4", crash.getString("type"));
        assertEquals("java.lang.IllegalStateException", new JSONObject(crash.getString("comment")).getString("name"));

        runService();
        // The exception message is found inside the uploaded comment field, and the cache is
        // emptied afterwards.
        waitFor("crash on the server", () -> report("comment", "Herd list broke") != null && cached().isEmpty());
        assertNotNull(report("type", "4"));
    }
}
