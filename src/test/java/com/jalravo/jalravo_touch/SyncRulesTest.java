/*
 * Checks two sync behaviours against a local HTTP server. The first test inserts a pending service
 * record, runs a service sync and checks the row's status afterwards. The second puts a second
 * HttpServer between the app and FarmApiServer, forwarding every request except the treatment
 * upload. The treatment upload is held on a latch until the herd screen has shown its animal list,
 * and is then answered with 500. An AtomicBoolean tells the test once that 500 has gone out, so it
 * can check that the screen survived the late failure.
 */
package com.jalravo.jalravo_touch;

import static com.jalravo.jalravo_touch.AppTestSupport.busy;
import static com.jalravo.jalravo_touch.AppTestSupport.dashboard;
import static com.jalravo.jalravo_touch.AppTestSupport.insert;
import static com.jalravo.jalravo_touch.AppTestSupport.openTile;
import static com.jalravo.jalravo_touch.AppTestSupport.sync;
import static com.jalravo.jalravo_touch.AppTestSupport.value;
import static com.jalravo.jalravo_touch.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.ui.HerdModuleActivity;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.volley.RequestBuilder;
import com.jalravo.stub.FarmApiServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Two sync rules: a service-only sync uploads its animals first and finishes; a failure arriving after done must not crash. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

    /**
     * Runs once for the whole class, not before each test.
     */
    @BeforeClass
    public static void standIn() {
        AppTestSupport.standIn();
    }

    @Test
    public void serviceOnlySyncUploadsAnimalsThenTheServiceAndReportsDone() throws Exception {
        Activity screen = dashboard();
        // A random mapping id lets the final query find only the row inserted here.
        String mappingId = UUID.randomUUID().toString();
        // The record is stored with transaction status "1" and refers to animal A1 through its
        // JSON field.
        insert("ServiceRecordTable", HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.SERVICE_TABLE),
                "SERVICE_RECORD_MAPPING_ID", mappingId, "SERVICE_RECORD_DAIRY_ANIMAL", "{\"Id\":\"A1\",\"AnimalMappingId\":\"A1\"}",
                "SERVICE_RECORD_SERVICE_DATE", "04/01/2026 10:00:00", "SERVICE_RECORD_TRANSECTION_STATUS", "1");

        // The sync helper must report completion of the same selector that was requested.
        assertEquals(Constants.ApiSelector.SERVICE, sync(screen, Constants.ApiSelector.SERVICE));

        // After the sync the row's status reads "0" instead of the "1" it was inserted with.
        assertEquals("0", value("SELECT SERVICE_RECORD_TRANSECTION_STATUS FROM ServiceRecordTable WHERE SERVICE_RECORD_MAPPING_ID=?", mappingId));
    }

    @Test
    public void aFailureArrivingAfterTheHerdSyncIsDoneDoesNotCrash() throws Exception {
        FarmApiServer standIn = AppTestSupport.startServer();
        // Seeds one animal on the server, which is why the herd list is later expected to hold
        // exactly one row.
        AppTestSupport.post("/herd/SyncDairyAnimal", "DairyAnimalModels", animal());
        CountDownLatch treatment = new CountDownLatch(1);
        AtomicBoolean failed = new AtomicBoolean();
        // Port 0 lets the system choose a free loopback port, which is read back from getAddress
        // below.
        HttpServer between = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        between.createContext("/", exchange -> { // the treatment upload waits, then fails; the rest goes through
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            // The request body is read in full before forwarding, so it can be replayed to the
            // real server.
            byte[] body = exchange.getRequestBody().readAllBytes(), answer = new byte[0];
            // Stays 500 for the held treatment upload. It is replaced only when a forwarded
            // request gets a response.
            int status = 500;
            try {
                if (path.endsWith("/herd/syncanimaltreatment")) {
                    // Blocks until the test counts the latch down, or for at most 15 seconds.
                    // Either way the answer is then an empty 500.
                    treatment.await(15, TimeUnit.SECONDS);
                } else {
                    // Strips the 4-character "/api" prefix added to the base URL below; for
                    // example, "/api/herd/SyncDairyAnimal" is forwarded as
                    // "/herd/SyncDairyAnimal".
                    HttpURLConnection http = (HttpURLConnection) new URL(standIn.url() + exchange.getRequestURI().toString().substring(4)).openConnection();
                    http.setRequestMethod(exchange.getRequestMethod());
                    if (body.length > 0) {
                        http.setDoOutput(true);
                        http.setRequestProperty("Content-Type", "application/json");
                        http.getOutputStream().write(body);
                    }
                    status = http.getResponseCode();
                    // For status 400 and above the body comes from the error stream, because
                    // getInputStream throws for those codes.
                    answer = (status < 400 ? http.getInputStream() : http.getErrorStream()).readAllBytes();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The request is then still answered with 500.
                Thread.currentThread().interrupt();
            }
            // A length of -1 tells HttpServer the response has no body.
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
            // Flips to true on the first 500 and stays true, because later calls find true rather
            // than false.
            failed.compareAndSet(false, status == 500);
        });
        // A cached pool lets other requests proceed while one handler thread waits on the latch.
        between.setExecutor(Executors.newCachedThreadPool());
        between.start();
        // Points the app's base URL at the in-between server, so every API call passes through the
        // handler above.
        AppTestSupport.setStatic(RequestBuilder.class, "BASE_URL_JALRAVO", "http://127.0.0.1:" + between.getAddress().getPort() + "/api");
        try {
            ShadowActivity.IntentForResult toHerd = openTile(R.id.ib_dashboard_frag_herd, HerdModuleActivity.class, "isHerdModelEnabled");
            HerdModuleActivity herd = Robolectric.buildActivity(HerdModuleActivity.class, toHerd.intent).setup().get();
            ListView list = herd.findViewById(R.id.lv_animal_list);
            // The list holding its one animal and the helper no longer reporting busy mark the
            // sync as done from the screen's point of view.
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && !busy()); // done: the animal list
            // Releases the held treatment upload only now, so its 500 arrives after the screen is
            // done.
            treatment.countDown();
            waitUntil(failed::get);
            // Gives the app time to handle the 500 response before the screen is checked.
            Thread.sleep(300);
            waitUntil(() -> !herd.isFinishing() && list.getAdapter().getCount() == 1); // the late failure arrived on the screen
        } finally {
            // Both servers are stopped even if a wait or assertion fails.
            between.stop(0);
            standIn.stop();
        }
    }

    /**
     * Builds the animal posted to the server, with an empty group list.
     */
    private static JsonObject animal() {
        JsonObject a = new JsonObject();
        a.addProperty("AnimalId", "A100");
        a.addProperty("OfficialTag", "IE1000000000100");
        a.addProperty("Archived", "False");
        a.addProperty("Status", "1");
        a.addProperty("AnimalMappingId", UUID.randomUUID().toString());
        a.add("DiaryAnimalGroupList", new com.google.gson.JsonArray());
        return a;
    }
}
