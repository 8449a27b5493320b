package com.jalravo.jalravo_touch;

import static com.jalravo.jalravo_touch.AppTestSupport.dashboard;
import static com.jalravo.jalravo_touch.AppTestSupport.insert;
import static com.jalravo.jalravo_touch.AppTestSupport.sync;
import static com.jalravo.jalravo_touch.AppTestSupport.value;
import static com.jalravo.jalravo_touch.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.UUID;

/** The two sync slips issue 3 names: a service-only sync must finish; a late failure must not crash. */
@RunWith(RobolectricTestRunner.class)
public class SyncSlipsTest {

    @BeforeClass
    public static void standIn() {
        AppTestSupport.standIn();
    }

    @Test
    public void serviceOnlySyncUploadsAnimalsThenTheServiceAndReportsDone() throws Exception {
        Activity screen = dashboard();
        String mappingId = UUID.randomUUID().toString();
        insert("ServiceRecordTable", HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.SERVICE_TABLE),
                "SERVICE_RECORD_MAPPING_ID", mappingId, "SERVICE_RECORD_DAIRY_ANIMAL", "{\"Id\":\"A1\",\"AnimalMappingId\":\"A1\"}",
                "SERVICE_RECORD_SERVICE_DATE", "04/01/2026 10:00:00", "SERVICE_RECORD_TRANSECTION_STATUS", "1");

        assertEquals(Constants.ApiSelector.SERVICE, sync(screen, Constants.ApiSelector.SERVICE));

        assertEquals("0", value("SELECT SERVICE_RECORD_TRANSECTION_STATUS FROM ServiceRecordTable WHERE SERVICE_RECORD_MAPPING_ID=?", mappingId));
    }

    @Test
    public void aFailureArrivingAfterDoneIsNotReported() throws Exception {
        Activity screen = dashboard();
        final Object[] heard = new Object[1];
        StartSyncing syncing = new StartSyncing(screen, null, Constants.ApiSelector.ANIMAL, null);
        syncing.startHerdModuleSync(new SyncCallbackInterface() {
            public void syncDone(Constants.ApiSelector api) { heard[0] = api; }
            public void syncError() { heard[0] = "error"; }
        });
        waitUntil(() -> heard[0] != null);
        assertEquals(Constants.ApiSelector.ANIMAL, heard[0]);
        heard[0] = null;

        // As with ALL_FOR_HERD, where another of the requests fails after the done report
        Method errorListener = StartSyncing.class.getDeclaredMethod("errorListener");
        errorListener.setAccessible(true);
        ((Response.ErrorListener) errorListener.invoke(syncing)).onErrorResponse(new VolleyError("late"));
        assertNull(heard[0]);
    }
}
