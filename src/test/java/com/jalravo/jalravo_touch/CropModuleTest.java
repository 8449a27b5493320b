/*
 * Drives the crop module's planting, spraying and fertilizer sections through the same screens a
 * user would see. Each test starts its own FarmApiServer and seeds data in one of two ways: by
 * posting batches to it as another device of the farm, which the crop sync then pulls, or by
 * inserting rows straight into the local planting table. openCrop goes from a stored login to the
 * dashboard's crop tile and sets the crop and cropController fields. waitForList, showSection,
 * reloadList and newRecord all read those fields, so openCrop must run first. The later tests
 * check month grouping, the work-area limits and how rate and quantity are derived from each
 * other.
 */
package com.jalravo.jalravo_touch;

import static com.jalravo.jalravo_touch.AppTestSupport.FARM;
import static com.jalravo.jalravo_touch.AppTestSupport.USER;
import static com.jalravo.jalravo_touch.AppTestSupport.click;
import static com.jalravo.jalravo_touch.AppTestSupport.deliver;
import static com.jalravo.jalravo_touch.AppTestSupport.next;
import static com.jalravo.jalravo_touch.AppTestSupport.offline;
import static com.jalravo.jalravo_touch.AppTestSupport.openTile;
import static com.jalravo.jalravo_touch.AppTestSupport.pick;
import static com.jalravo.jalravo_touch.AppTestSupport.post;
import static com.jalravo.jalravo_touch.AppTestSupport.prefs;
import static com.jalravo.jalravo_touch.AppTestSupport.row;
import static com.jalravo.jalravo_touch.AppTestSupport.startServer;
import static com.jalravo.jalravo_touch.AppTestSupport.text;
import static com.jalravo.jalravo_touch.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalravo.jalravo_touch.db.HelperClassForCropsTable;
import com.jalravo.jalravo_touch.db.HelperClassForFertilizerRecordsTable;
import com.jalravo.jalravo_touch.db.HelperClassForPlantingRecordsTable;
import com.jalravo.jalravo_touch.entity.ApprovedChemicalModel;
import com.jalravo.jalravo_touch.entity.BatchFertilization;
import com.jalravo.jalravo_touch.entity.BatchPlanting;
import com.jalravo.jalravo_touch.entity.PlantingCrop;
import com.jalravo.jalravo_touch.entity.PlantingRecord;
import com.jalravo.jalravo_touch.ui.AddCropActivity;
import com.jalravo.jalravo_touch.ui.AddProductActivity;
import com.jalravo.jalravo_touch.ui.ApprovedChemicalListActivity;
import com.jalravo.jalravo_touch.ui.CropRecordDetailsActivity;
import com.jalravo.jalravo_touch.ui.CropingModuleActivity;
import com.jalravo.jalravo_touch.utility.Util;
import com.jalravo.stub.FarmApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Planting, spraying and fertilizer records, from the stored login through the dashboard's crop tile. */
@RunWith(RobolectricTestRunner.class)
public class CropModuleTest {

    /**
     * A new server for each test, stopped in tearDown.
     */
    private FarmApiServer server;
    private Context app;
    /**
     * Kept so reloadList can pause and resume the same activity; it stays null until openCrop
     * runs.
     */
    private ActivityController<CropingModuleActivity> cropController;
    private CropingModuleActivity crop;

    @Before
    public void setUp() throws Exception {
        // Points the app at this test's server, whose port changes from test to test.
        server = startServer();
        // Set again in each test, because the server's address changes every time.
        System.setProperty("instabug.server.url", server.url() + "/instabug/"); // the SDK stays local too
        // This static field outlives a single test, and one test sets it to 1 and 2, so every test
        // starts again from style 0.
        CropingModuleActivity.plantingListStyle = 0;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- jobs ----

    @Test
    public void eachSectionListsItsRecordsGroupedByMonth() throws Exception {
        // Two plantings in different months with product work areas 12.0 and 7.5. Opening the crop
        // module syncs them down from the server.
        post("/jalravo/SyncBatchPlanting", "BatchPlanting", planting("03/07/2026 00:00:00", "12.0"),
                planting("01/20/2026 00:00:00", "7.5"));
        post("/jalravo/SyncBatchSpraying", "BatchSpraying", record("Spraying", "02/11/2026 00:00:00"));
        post("/jalravo/SyncBatchFertilizer", "BatchFertilization", record("Fertilizer", "04/03/2026 00:00:00"));

        // Waits until exactly two rows are shown.
        ListView list = openCrop(2);
        assertEquals("Planting", prefs().getString("SELECTED_FRAGMENT", ""));
        // The later month comes first. Its header reads "section - month year", and the row reads
        // "day month - variety (work area h)", where the work area comes from the product.
        assertRow(list, 0, "Planting - Mar 2026", "07 Mar - Winter Wheat (12.0h)");
        assertRow(list, 1, "Planting - Jan 2026", "20 Jan - Winter Wheat (7.5h)");

        // Drawer row 3 opens the spraying section, and the section also becomes the stored
        // SELECTED_FRAGMENT.
        list = showSection(3, 1);
        assertEquals("Spraying", prefs().getString("SELECTED_FRAGMENT", ""));
        // record() gives every spraying and fertilizer product a work area of 12.0.
        assertRow(list, 0, "Spraying - Feb 2026", "11 Feb - Winter Wheat (12.0h)");

        // Drawer row 4 opens the fertilizer section.
        list = showSection(4, 1);
        assertEquals("Fertilizer", prefs().getString("SELECTED_FRAGMENT", ""));
        assertRow(list, 0, "Fertilizer - Apr 2026", "03 Apr - Winter Wheat (12.0h)");
    }

    @Test
    public void opensAPlantingRecord() throws Exception {
        post("/jalravo/SyncBatchPlanting", "BatchPlanting", planting("03/07/2026 00:00:00", "12.0"));
        ListView list = openCrop(1);
        // The tap goes on the row's name view, not on the row itself.
        row(list, 0).findViewById(R.id.lName).performClick();

        CropRecordDetailsActivity record = (CropRecordDetailsActivity) next(crop, CropRecordDetailsActivity.class);
        Intent started = record.getIntent();
        // Existing records are opened with requestId OLD_RECORD_DETAILS; newRecord checks that new
        // ones get ADD_NEW_RECORD.
        assertEquals("OLD_RECORD_DETAILS", started.getStringExtra("requestId"));
        assertFalse(started.getStringExtra("RECORD_ID").isEmpty());
        // The details screen loads behind a progress dialog, so its fields are read only after the
        // dialog closes.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Cereals", text(record, R.id.txt_crop_record_crop_group));
        assertEquals("Winter Wheat", text(record, R.id.txt_crop_record_crop_variety));
        assertEquals("2026", text(record, R.id.txt_crop_record_season));
        assertEquals("7 March 2026", text(record, R.id.txt_crop_record_date));
        // The crop line reads "location (work area h)", here North Field with 12.0.
        assertEquals("North Field (12.0 h)", text(row(record.findViewById(R.id.lv_crop_record_crops), 0), R.id.tv_add_crop_details));
        View product = row(record.findViewById(R.id.lv_crop_record_products), 0);
        assertEquals("Winter Wheat Seed - 12.0 h", text(product, R.id.tv_product));
        // The quantity is rate 2 × work area 12.0 = 24.0, as posted.
        assertEquals("Qty - 24.0", text(product, R.id.tv_product_quantity));
        // The save action is hidden when an existing record is opened.
        assertEquals(View.GONE, record.findViewById(R.id.txt_save_title).getVisibility());
    }

    @Test
    public void addsAPlantingOnTwoLocationsWithAProductAndListsIt() throws Exception {
        CropRecordDetailsActivity record = newRecord();
        pickGroupVarietySeason(record);
        AddCropActivity locations = openLocations(record);
        // Checking a location fills in its work area: 12.0 for North Field and 7.5 for River
        // Meadow.
        check(locations, "North Field");
        check(locations, "River Meadow");
        click(locations, R.id.ib_add_crops);
        deliver(record, locations);
        // One crop row for each checked location.
        assertEquals(2, ((ListView) record.findViewById(R.id.lv_crop_record_crops)).getAdapter().getCount());

        AddProductActivity products = openProducts(record);
        EditText rate = expandProduct(products, "Winter Wheat Seed");
        rate.setText("2");
        click(products, R.id.imgbtn_add_product);
        deliver(record, products);
        // The product line shows the summed work area: 12.0 + 7.5 = 19.5 h.
        assertEquals("Winter Wheat Seed - 19.5 h", text(row(record.findViewById(R.id.lv_crop_record_products), 0), R.id.tv_product));

        offline(); // the list reloads from the database (the sync job is below)
        click(record, R.id.txt_save_title);
        // A successful save finishes the details screen.
        assertTrue(record.isFinishing());

        // rule: a new record waits for upload
        List<BatchPlanting> rows = plantings();
        assertEquals(1, rows.size());
        BatchPlanting saved = rows.get(0);
        // A record saved on the device has sync status "1" and an empty error message.
        assertEquals("1", saved.getSyncStatus());
        assertEquals("", saved.getErrorMessage());
        assertEquals(2, saved.getCrops().size());
        assertEquals("7.5", ((PlantingCrop) saved.getCrops().get(0)).getCropWorkArea()); // newest pick first
        // The saved quantity is rate 2 × 19.5 = 39.0.
        assertEquals("39.0", ((PlantingRecord) saved.getPlantingRecords().get(0)).getQuantity());
        // Saving also sets this flag; the module sync test relies on it to upload first.
        assertTrue(prefs().getBoolean("isAnyCropAddedOnMobile", false));

        ListView list = reloadList();
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        // Only the end of the text is checked, because the day at the front depends on the date
        // the record was saved.
        assertTrue(text(row, R.id.lName).endsWith("Winter Wheat (19.5h)"));
        // Rows still waiting for upload show the sync button, and the error text stays hidden
        // while the error message is empty.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ib_sync_data).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txt_error_msg).getVisibility());
    }

    @Test
    public void addsAFertilizerOnTwoCropsWithAProductAndListsIt() throws Exception {
        openCrop();
        // -1 waits for the fertilizer list with any number of rows.
        showSection(4, -1);
        // a second wheat crop of the season, on River Meadow
        ContentValues c4 = new ContentValues();
        String[][] values = {{"ID", "C4"}, {"NAME", "Winter Wheat"}, {"AREA", "7.5"}, {"LOCATION_NAME", "River Meadow"},
                {"LOCATION_ID", "L2"}, {"CROP_GROUP_ID", "CG1"}, {"CROP_VARIETY_ID", "CV1"}, {"CROP_MAPPING_ID", "C4"}, {"CROP_SEASON", "2026"}};
        for (String[] v : values) {
            c4.put("CROP_MODEL_" + v[0], v[1]);
        }
        // The helper returns -1 when the insert fails.
        assertTrue(HelperClassForCropsTable.insertInCropModelsTable(app, new ContentValues[]{c4}) != -1);

        crop.findViewById(R.id.img_add_new_record).performClick();
        CropRecordDetailsActivity record = (CropRecordDetailsActivity) next(crop, CropRecordDetailsActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The fertilizer section titles its crop list "Crops" instead of locations.
        assertEquals("Crops", text(record, R.id.txt_crop_record_crops_title));
        pickGroupVarietySeason(record);
        // Two crop rows are expected: the seeded North Field crop and C4.
        AddCropActivity crops = openLocations(record, 2);
        // Crop rows are labelled "variety-location (season)".
        check(crops, "Winter Wheat-North Field (2026)");
        check(crops, "Winter Wheat-River Meadow (2026)");
        click(crops, R.id.ib_add_crops);
        deliver(record, crops);
        AddProductActivity products = openProducts(record);
        // The same arithmetic as in the planting case: rate 2 over 12.0 + 7.5 of work area.
        expandProduct(products, "CAN 27%").setText("2");
        click(products, R.id.imgbtn_add_product);
        deliver(record, products);

        offline();
        click(record, R.id.txt_save_title);
        // Reads the fertilizer table directly, with no selection, so every row is returned.
        List<BatchFertilization> rows = HelperClassForFertilizerRecordsTable.getFromFertilizerRecordsTable(app,
                HelperClassForFertilizerRecordsTable.getColoumnsArrToBeFetched(), null, null, null, null, null);
        assertEquals(1, rows.size());
        assertEquals("1", rows.get(0).getSyncStatus());
        assertEquals("", rows.get(0).getErrorMessage());
        // The crop checked last (C4) comes first and C1 second.
        assertEquals("C4", rows.get(0).getFertilizationCrops().get(0).getCropId());
        assertEquals("C1", rows.get(0).getFertilizationCrops().get(1).getCropId());
        // 2 × 19.5 = 39.0, as in the planting case.
        assertEquals("39.0", rows.get(0).getFertilizationRecords().get(0).getQuantity());

        ListView list = reloadList();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(text(row(list, 0), R.id.lName).endsWith("Winter Wheat (19.5h)"));
        // The header starts with the section name; the month that follows depends on the save
        // date.
        assertTrue(text(row(list, 0), R.id.header).startsWith("Fertilizer - "));
    }

    @Test
    public void emptyCropPickOrWorkAreaAboveTotalShowsItsMessageAndSavesNothing() throws Exception {
        CropRecordDetailsActivity record = newRecord();
        pickGroupVarietySeason(record);
        // Saving with a group, variety and season but no crops shows the no-crops toast.
        click(record, R.id.txt_save_title);
        assertEquals(record.getString(R.string.crop_record_msg_no_crops), ShadowToast.getTextOfLatestToast());
        // The record screen stays open after the failed save.
        assertFalse(record.isFinishing());

        AddCropActivity locations = openLocations(record);
        EditText area = check(locations, "North Field");
        // 13 is more than North Field's total area, so the add is refused with the location named
        // in the message.
        area.setText("13");
        click(locations, R.id.ib_add_crops);
        assertEquals("Work area for North Field must not be greater than total area.", ShadowToast.getTextOfLatestToast());
        assertFalse(locations.isFinishing());
        // None of the failed steps wrote a planting row.
        assertEquals(0, plantings().size());
    }

    @Test
    public void moduleSyncUploadsTheNewRecordAndMarksItSynced() throws Exception {
        // A fresh id, so the record found on the server below can only be the one uploaded by this
        // sync.
        String mappingId = java.util.UUID.randomUUID().toString();
        // Status "1" marks the row as waiting for upload, as a save on the device leaves it.
        insertLocalPlanting(mappingId, "05/02/2026 00:00:00", "1");
        // as after the login's sync: the next planting sync uploads first
        prefs().edit().putBoolean("isAnyCropAddedOnMobile", true)
                .putString("Last_Planting_Sync_Time_Stamp", "05/01/2026 08:00:00").commit();

        openCrop();
        waitUntil(() -> !prefs().getBoolean("isAnyCropAddedOnMobile", true)); // cleared once the sync is through
        ListView list = waitForList(1);
        BatchPlanting synced = plantings().get(0);
        // After the upload, the local row's status changes from "1" to "0".
        assertEquals("0", synced.getSyncStatus());
        // Synced rows hide their sync button but keep its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.ib_sync_data).getVisibility());
        // Posting an empty batch uploads nothing and returns every record the farm has on the
        // server.
        JsonArray onServer = post("/jalravo/SyncBatchPlanting", "BatchPlanting").getAsJsonArray("BatchPlanting");
        assertEquals(1, onServer.size());
        // Exactly one record, carrying the id the test inserted.
        assertEquals(mappingId, onServer.get(0).getAsJsonObject().get("PlantingMappingId").getAsString());
    }

    @Test
    public void approvedChemicalListFiltersAndReturnsAPick() throws Exception {
        openCrop(); // the crop sync brings the approved chemicals
        // Built with no intent, and it lists the chemicals already in the database.
        ApprovedChemicalListActivity chemicals = Robolectric.buildActivity(ApprovedChemicalListActivity.class).setup().get();
        ListView list = chemicals.findViewById(R.id.lv_create_purchage_item_approved_chem_list);
        waitUntil(() -> list.getAdapter() != null);
        // Three chemicals; the first row is Fungicide Duo.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Fungicide Duo", text(row(list, 0), R.id.txt_approved_chemical_list_item_row_name));

        ((EditText) chemicals.findViewById(R.id.input_search_approved_chemical)).setText("HER");
        assertEquals(1, list.getAdapter().getCount());
        View herbicide = row(list, 0);
        assertEquals("PCS 05510", text(herbicide, R.id.txt_approved_chemical_list_item_row_pcs));
        // Tapping a row returns it as the result and finishes the screen.
        list.performItemClick(herbicide, 0, 0);

        assertTrue(chemicals.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chemicals).getResultCode());
        // The pick is passed back as a string extra and turned back into the model with
        // Util.convertStringToObject.
        ApprovedChemicalModel picked = (ApprovedChemicalModel) Util.convertStringToObject(
                shadowOf(chemicals).getResultIntent().getStringExtra("SELECTED_APPROVED_CHEMICAL_ITEM"), ApprovedChemicalModel.class);
        assertEquals("Herbicide Clear", picked.getProductName());
    }

    @Test
    public void thePullToRefreshAndExpandablePlantingListsSyncAndShowThePlantings() throws Exception {
        post("/jalravo/SyncBatchPlanting", "BatchPlanting", planting("03/07/2026 00:00:00", "12.0"));
        // Style 1 uses the pull-to-refresh layout; its status text is checked below.
        CropingModuleActivity.plantingListStyle = 1;
        ListView list = openCrop(1);
        assertRow(list, 0, "Planting - Mar 2026", "07 Mar - Winter Wheat (12.0h)");
        assertEquals("Layout refreshed. Pull again to refresh.", text(crop, R.id.txt_pullToRefresh));

        // Style 2 affects only fragments built from now on. The test moves to spraying and then
        // back to planting, so the planting list is built again with the expandable layout.
        CropingModuleActivity.plantingListStyle = 2;
        showSection(3, -1);
        ListView drawer = crop.findViewById(R.id.croping_module_list_slidermenu);
        drawer.performItemClick(row(drawer, 2), 2, 2);
        // Runs the fragment swap now, so the new view can be found.
        crop.getSupportFragmentManager().executePendingTransactions();
        // Waits until the expandable list has its adapter, the progress dialog is closed and one
        // month group is shown.
        waitUntil(() -> {
            ExpandableListView l = crop.findViewById(R.id.demo_ExpandableListView);
            return l != null && l.getExpandableListAdapter() != null && !ShadowDialog.getLatestDialog().isShowing()
                    && l.getExpandableListAdapter().getGroupCount() == 1;
        });
        ExpandableListView groups = crop.findViewById(R.id.demo_ExpandableListView);
        // The month group is shown already expanded.
        assertTrue(groups.isGroupExpanded(0));
        assertEquals("Planting - Mar 2026", text(groups.getExpandableListAdapter().getGroupView(0, true, null, groups), R.id.header));
        assertEquals("07 Mar - Winter Wheat (12.0h)",
                text(groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups), R.id.lName));
    }

    // ---- rules ----

    @Test
    public void monthsRunNewestFirstAndRowsNewestFirstWithinAMonth() throws Exception {
        // Rows are inserted out of order and with status "0", as a sync stores them. Four rows
        // cover three months.
        insertLocalPlanting("p1", "03/07/2026 00:00:00", "0");
        insertLocalPlanting("p2", "12/30/2025 00:00:00", "0");
        insertLocalPlanting("p3", "03/21/2026 00:00:00", "0");
        insertLocalPlanting("p4", "01/05/2026 00:00:00", "0");
        ListView list = openCrop(4);
        // Within a month, the later day comes first.
        assertRow(list, 0, "Planting - Mar 2026", "21 Mar - Winter Wheat (12.0h)");
        // The second row of the same month hides its header; null tells assertRow to check that.
        assertRow(list, 1, null, "07 Mar - Winter Wheat (12.0h)");
        assertRow(list, 2, "Planting - Jan 2026", "05 Jan - Winter Wheat (12.0h)");
        // The December row comes after January, so the list is ordered by the full date, not by
        // month number.
        assertRow(list, 3, "Planting - Dec 2025", "30 Dec - Winter Wheat (12.0h)");
    }

    @Test
    public void workAreaMustBeAboveZeroAndMayEqualTheTotal() throws Exception {
        CropRecordDetailsActivity record = newRecord();
        pickGroupVarietySeason(record);
        AddCropActivity locations = openLocations(record);
        EditText area = check(locations, "Hill Paddock");
        // A work area of 0 is refused with a message that names the location.
        area.setText("0");
        click(locations, R.id.ib_add_crops);
        assertEquals("Work area for Hill Paddock must be greater than 0.", ShadowToast.getTextOfLatestToast());
        assertFalse(locations.isFinishing());

        // A value equal to the total area is accepted and closes the location screen.
        area.setText("5.2"); // the total area
        click(locations, R.id.ib_add_crops);
        assertTrue(locations.isFinishing());
    }

    @Test
    public void quantityIsRateTimesWorkAreaAndRateIsQuantityOverWorkArea() throws Exception {
        CropRecordDetailsActivity record = newRecord();
        pickGroupVarietySeason(record);
        AddCropActivity locations = openLocations(record);
        check(locations, "North Field"); // work area 12.0
        click(locations, R.id.ib_add_crops);
        deliver(record, locations);
        AddProductActivity products = openProducts(record);
        EditText rate = expandProduct(products, "Spring Barley Seed");
        // The rate field's grandparent is the product's child row, which also holds the quantity
        // field.
        View row = (View) rate.getParent().getParent();
        EditText quantity = row.findViewById(R.id.editTextQuantity);

        rate.setText("2.5");
        // Rate 2.5 × work area 12.0 = 30.0.
        assertEquals("30.0", quantity.getText().toString());

        // Quantity takes focus before it is edited, so the change runs from quantity to rate: 6 /
        // 12.0 = 0.5.
        quantity.requestFocus();
        quantity.setText("6");
        assertEquals("0.5", rate.getText().toString());
    }

    @Test
    public void twoOpenSprayingProductsEachKeepTheirOwnRateAndQuantity() throws Exception {
        openCrop();
        showSection(3, -1);
        crop.findViewById(R.id.img_add_new_record).performClick();
        CropRecordDetailsActivity record = (CropRecordDetailsActivity) next(crop, CropRecordDetailsActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        pickGroupVarietySeason(record);
        // Only one crop row, the seeded North Field wheat.
        AddCropActivity crops = openLocations(record, 1);
        check(crops, "Winter Wheat-North Field (2026)"); // work area 12.0
        click(crops, R.id.ib_add_crops);
        deliver(record, crops);
        AddProductActivity products = openProducts(record);
        EditText herbicideRate = expandProduct(products, "Herbicide Clear");
        View herbicide = (View) herbicideRate.getParent().getParent();
        // Rate 2 on 12.0, so the herbicide's quantity becomes 24.0; water and program are also set
        // on the same row.
        herbicideRate.setText("2");
        ((EditText) herbicide.findViewById(R.id.editTextWater)).setText("200");
        ((Spinner) herbicide.findViewById(R.id.spnrListProgram)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        // the product opened above is drawn first; its edits keep to its own row
        EditText fungicideRate = expandProduct(products, "Fungicide Duo");
        EditText fungicideQuantity = ((View) fungicideRate.getParent().getParent()).findViewById(R.id.editTextQuantity);
        fungicideQuantity.requestFocus();
        fungicideQuantity.setText("6");
        // The quantity drives the rate: 6 / 12.0 = 0.5.
        assertEquals("0.5", fungicideRate.getText().toString());
        fungicideRate.requestFocus();
        fungicideRate.setText("3");
        // With focus back on the rate, the rate drives the quantity: 3 × 12.0 = 36.0.
        assertEquals("36.0", fungicideQuantity.getText().toString());
        ExpandableListView list = products.findViewById(R.id.lvExp);
        // The herbicide's quantity still reads 24.0, so the fungicide's edits did not reach it.
        assertEquals("24.0", ((EditText) list.getChildAt(3).findViewById(R.id.editTextQuantity)).getText().toString());
    }

    @Test
    public void aPickerOpenWhenTheRecordIsRecreatedClosesAndOpensAgain() throws Exception {
        // A new controller is built from the new record's intent so the test can call recreate on
        // it.
        ActivityController<CropRecordDetailsActivity> record = Robolectric.buildActivity(CropRecordDetailsActivity.class, newRecord().getIntent()).setup();
        click(record.get(), R.id.txt_crop_record_crop_group);
        // The screen is recreated while the group picker is still open.
        record.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(record.get().getSupportFragmentManager().findFragmentByTag("")); // no variety list without a group
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // All three pickers still work on the recreated screen.
        pickGroupVarietySeason(record.get());
    }

    // ---- the app's start ----

    private ListView openCrop() throws Exception {
        // -1 means any number of rows.
        return openCrop(-1);
    }

    /** Stored login, launcher → dashboard → crop tile; waits for the planting list to load. */
    private ListView openCrop(int rows) throws Exception {
        // openTile stores the login and turns on shouldRefresh and the crop-module flag, then taps
        // the crop tile and checks that it started CropingModuleActivity.
        ShadowActivity.IntentForResult toCrop = openTile(R.id.ib_dashboard_frag_crop, CropingModuleActivity.class, "isCropModelEnabled");
        // The controller is kept in a field so later steps can pause and resume this same
        // activity.
        cropController = Robolectric.buildActivity(CropingModuleActivity.class, toCrop.intent).setup();
        crop = cropController.get();
        return waitForList(rows);
    }

    /** Waits for the list with that many rows (-1: any); a section may reload once per crop sync. */
    private ListView waitForList(int rows) throws Exception {
        // The list counts as ready only when it exists, has an adapter, no progress dialog is
        // showing and, unless rows is negative, it has exactly that many rows.
        waitUntil(() -> {
            ListView l = crop.findViewById(R.id.lsComposer);
            return l != null && l.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing()
                    && (rows < 0 || l.getAdapter().getCount() == rows);
        });
        // The list is looked up again because a section change or sync can replace the view.
        return crop.findViewById(R.id.lsComposer);
    }

    /** Taps a drawer row (3 Spraying, 4 Fertilizer) and waits for that section's list. */
    private ListView showSection(int position, int rows) throws Exception {
        ListView drawer = crop.findViewById(R.id.croping_module_list_slidermenu);
        drawer.performItemClick(row(drawer, position), position, position);
        // Runs the fragment swap started by the drawer tap now, so waitForList sees the new
        // section's list.
        crop.getSupportFragmentManager().executePendingTransactions();
        return waitForList(rows);
    }

    private ListView reloadList() throws Exception {
        // Pausing and resuming makes the module load its list again from the database.
        cropController.pause().resume();
        ListView list = crop.findViewById(R.id.lsComposer);
        // Waits for at least one row, so an empty list caught in the middle of the reload does not
        // count.
        waitUntil(() -> list.getAdapter().getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    private CropRecordDetailsActivity newRecord() throws Exception {
        openCrop();
        crop.findViewById(R.id.img_add_new_record).performClick();
        CropRecordDetailsActivity record = (CropRecordDetailsActivity) next(crop, CropRecordDetailsActivity.class);
        // New records are opened with requestId ADD_NEW_RECORD.
        assertEquals("ADD_NEW_RECORD", record.getIntent().getStringExtra("requestId"));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return record;
    }

    private static void pickGroupVarietySeason(CropRecordDetailsActivity record) {
        // The order matters: the variety picker depends on the chosen group, and each pick is
        // checked on the screen before the next one.
        pick(record, R.id.txt_crop_record_crop_group, "Cereals");
        assertEquals("Cereals", text(record, R.id.txt_crop_record_crop_group));
        pick(record, R.id.txt_crop_record_crop_variety, "Winter Wheat");
        assertEquals("Winter Wheat", text(record, R.id.txt_crop_record_crop_variety));
        pick(record, R.id.txt_crop_record_season, "2026");
        assertEquals("2026", text(record, R.id.txt_crop_record_season));
    }

    private static AddCropActivity openLocations(CropRecordDetailsActivity record) throws Exception {
        // Three locations are expected by default.
        return openLocations(record, 3);
    }

    private static AddCropActivity openLocations(CropRecordDetailsActivity record, int rows) throws Exception {
        click(record, R.id.btn_crop_record_add_crops);
        AddCropActivity locations = (AddCropActivity) next(record, AddCropActivity.class);
        ListView list = locations.findViewById(R.id.lv_add_crop);
        // Waits on the number of visible children, because check() reads those children rather
        // than the adapter.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return locations;
    }

    /** Checks the row of the location (or crop) and returns its work area field. */
    private static EditText check(AddCropActivity locations, String name) {
        ListView list = locations.findViewById(R.id.lv_add_crop);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A prefix match is used, so crop labels such as "Winter Wheat-North Field (2026)"
            // also match.
            if (text(row, R.id.tv_add_crop).startsWith(name)) {
                // the focus a device reports (Robolectric's activity keeps its own)
                shadowOf(locations).setCurrentFocus(locations.getWindow().getCurrentFocus());
                // Tapping the row's add button checks it and fills in its work area.
                row.findViewById(R.id.ib_add_crop).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The row is fetched again after the tap, so the returned field belongs to the row
                // now on screen.
                return (EditText) list.getChildAt(i).findViewById(R.id.et_add_crop);
            }
        }
        // Stops the test when no visible row matches; the return below is there only to satisfy
        // the compiler.
        fail("no location " + name);
        return null;
    }

    private static AddProductActivity openProducts(CropRecordDetailsActivity record) throws Exception {
        click(record, R.id.btn_crop_record_add_products);
        AddProductActivity products = (AddProductActivity) next(record, AddProductActivity.class);
        ExpandableListView list = products.findViewById(R.id.lvExp);
        // Products are ready once the adapter is set and the loading dialog has closed.
        waitUntil(() -> list.getExpandableListAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        return products;
    }

    /** Opens the product's group and returns its rate field, focused. */
    private static EditText expandProduct(AddProductActivity products, String name) {
        ExpandableListView list = products.findViewById(R.id.lvExp);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // A new header view is built for each group only to compare its label.
            View header = list.getExpandableListAdapter().getGroupView(g, false, null, list);
            if (name.equals(text(header, R.id.lblListHeader))) {
                list.expandGroup(g);
                shadowOf(Looper.getMainLooper()).idle();
                EditText rate = (EditText) list.getChildAt(g + 1).findViewById(R.id.editTextRate);
                // The rate field gets focus, so edits to it drive the quantity.
                rate.requestFocus();
                return rate;
            }
        }
        fail("no product " + name);
        return null;
    }

    // ---- input made for the run ----

    private static JsonObject planting(String date, String workArea) {
        JsonObject o = record("Planting", date);
        // Only the product's work area is changed, not the crop's, and the list row shows the
        // product's value: for example 7.5 gives "(7.5h)".
        o.getAsJsonArray("PlantingRecords").get(0).getAsJsonObject().addProperty("WorkArea", workArea);
        return o;
    }

    /** A record of one section on North Field's wheat, 12 ha at 2 a hectare. */
    private static JsonObject record(String section, String date) {
        // The crop is C1 on location L1 with 12.0 of work area. The product I1 has rate 2 and
        // quantity 2 × 12.0 = 24.0.
        JsonObject crop = new JsonObject();
        crop.addProperty("CropId", "C1");
        crop.addProperty("WorkArea", "12.0");
        crop.addProperty("LocationId", "L1");
        crop.addProperty("Season", "2026");
        crop.addProperty("CropMappingId", "C1");
        JsonObject product = new JsonObject();
        product.addProperty("Id", "");
        product.addProperty("InventoryItemId", "I1");
        product.addProperty("InventoryItemMappingId", "I1");
        product.addProperty("Rate", "2");
        product.addProperty("WorkArea", "12.0");
        product.addProperty("Quantity", "24.0");
        product.addProperty("UnitofMeasurementId", "1");
        JsonArray crops = new JsonArray();
        crops.add(crop);
        JsonArray products = new JsonArray();
        products.add(product);
        JsonObject o = new JsonObject();
        o.addProperty("Id", "");
        o.addProperty("FarmId", FARM);
        for (String k : new String[]{"Createdby", "Modifiedby"}) {
            o.addProperty(k, USER);
        }
        for (String k : new String[]{"CreatedOn", "ModifiedOn"}) {
            o.addProperty(k, date);
        }
        // Each record gets its own mapping id, so records posted together are stored as separate
        // records.
        String mapping = java.util.UUID.randomUUID().toString();
        // Each section has its own key names. Planting uses CropGroupId and CropTypeId. Spraying
        // uses CropGroupId and CropVarietyId. Fertilizer puts the group id under CropTypeId and
        // uses FertilizationDate instead of ApplicationDate.
        if (section.equals("Planting")) {
            o.addProperty("PlantingMappingId", mapping);
            o.addProperty("CropGroupId", "CG1");
            o.addProperty("CropTypeId", "CV1");
            o.addProperty("ApplicationDate", date);
            o.add("PlantingCrops", crops);
            o.add("PlantingRecords", products);
        } else if (section.equals("Spraying")) {
            o.addProperty("SprayingMappingId", mapping);
            o.addProperty("CropGroupId", "CG1");
            o.addProperty("CropVarietyId", "CV1");
            o.addProperty("ApplicationDate", date);
            o.add("Crops", crops);
            o.add("SprayingRecords", products);
        } else {
            o.addProperty("FertilizationMappingId", mapping);
            o.addProperty("CropTypeId", "CG1");
            o.addProperty("CropVarietyId", "CV1");
            o.addProperty("FertilizationDate", date);
            o.add("FertilizationCrops", crops);
            o.add("FertilizationRecords", products);
        }
        // An empty status and error message, like a record already on the server.
        o.addProperty("status", "");
        o.addProperty("ErrorMessage", "");
        return o;
    }

    /** A planting row as the crop record screen saves it (status "1") or as sync stores it ("0"). */
    private void insertLocalPlanting(String id, String date, String status) {
        ContentValues v = new ContentValues();
        v.put("PLANTING_RECORD_ID", id);
        v.put("PLANTING_RECORD_FARM_ID", FARM);
        v.put("PLANTING_RECORD_CROP_GROUP_ID", "CG1");
        v.put("PLANTING_RECORD_CROP_VARIETY_ID", "CV1");
        v.put("PLANTING_RECORD_APPLICATION_DATE", date);
        for (String c : new String[]{"CREATED_BY", "MODIFIED_BY"}) {
            v.put("PLANTING_RECORD_" + c, USER);
        }
        for (String c : new String[]{"CREATED_ON", "MODIFIED_ON"}) {
            v.put("PLANTING_RECORD_" + c, date);
        }
        // The crop has an empty CropId and a mapping id of "m-" plus the row id, so each inserted
        // row differs.
        v.put("PLANTING_RECORD_CROPS", "[{\"CropId\":\"\",\"LocationId\":\"L1\",\"WorkArea\":\"12.0\",\"Season\":\"2026\",\"CropMappingId\":\"m-" + id + "\"}]");
        v.put("PLANTING_RECORD_PRODUCTS", "[{\"Id\":\"\",\"InventoryItemId\":\"I1\",\"InventoryItemMappingId\":\"I1\",\"WorkArea\":\"12.0\","
                + "\"Quantity\":\"24.0\",\"Rate\":\"2\",\"UnitofMeasurementId\":\"1\"}]");
        // The status passed in decides whether the module treats the row as synced ("0") or still
        // to upload ("1").
        v.put("PLANTING_RECORD_SYNC_STATUS", status);
        v.put("PLANTING_RECORD_ERRORMSG", "");
        assertTrue(HelperClassForPlantingRecordsTable.insertInPlantingRecordsTable(app, v) != -1);
    }

    private List<BatchPlanting> plantings() {
        List<BatchPlanting> rows = HelperClassForPlantingRecordsTable.getFromPlantingRecordsTable(app,
                HelperClassForPlantingRecordsTable.getColoumnsArrToBeFetched(), null, null, null, null, null);
        // An empty list is returned instead of null when the table has no rows, so callers can use
        // size() directly.
        return rows == null ? new ArrayList<BatchPlanting>() : rows;
    }

    // ---- UI helpers ----

    /** The row's section title (null: the title is hidden) and its text. */
    private static void assertRow(ListView list, int position, String header, String name) {
        View row = row(list, position);
        // A null header means the row's header must be hidden; otherwise the header must be
        // visible with that text.
        if (header == null) {
            assertEquals(View.GONE, row.findViewById(R.id.header).getVisibility());
        } else {
            assertEquals(View.VISIBLE, row.findViewById(R.id.header).getVisibility());
            assertEquals(header, text(row, R.id.header));
        }
        assertEquals(name, text(row, R.id.lName));
    }
}
