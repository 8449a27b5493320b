/*
 * Drives the herd module end to end under Robolectric. Each test seeds the local farm API server
 * through post, opens the herd screen through the stored login and the dashboard tile with
 * openHerd, then works the screens through the AppTestSupport helpers. It checks rows read back
 * from the app's SQLite tables and from the lists on screen. Saved records carry transaction
 * status 1 when new and 2 when edited. Pausing and resuming a list's controller makes it load
 * again and sync, after which the record reads 0 and its row's sync arrow is hidden. openHerd must
 * run before any helper that uses the herd field, and setUp and tearDown give every test its own
 * server.
 */
package com.jalravo.jalravo_touch;

import static com.jalravo.jalravo_touch.AppTestSupport.assertDialog;
import static com.jalravo.jalravo_touch.AppTestSupport.busy;
import static com.jalravo.jalravo_touch.AppTestSupport.click;
import static com.jalravo.jalravo_touch.AppTestSupport.clickRow;
import static com.jalravo.jalravo_touch.AppTestSupport.deliver;
import static com.jalravo.jalravo_touch.AppTestSupport.findList;
import static com.jalravo.jalravo_touch.AppTestSupport.next;
import static com.jalravo.jalravo_touch.AppTestSupport.offline;
import static com.jalravo.jalravo_touch.AppTestSupport.openTile;
import static com.jalravo.jalravo_touch.AppTestSupport.pick;
import static com.jalravo.jalravo_touch.AppTestSupport.post;
import static com.jalravo.jalravo_touch.AppTestSupport.row;
import static com.jalravo.jalravo_touch.AppTestSupport.startServer;
import static com.jalravo.jalravo_touch.AppTestSupport.text;
import static com.jalravo.jalravo_touch.AppTestSupport.type;
import static com.jalravo.jalravo_touch.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.BatchMovement;
import com.jalravo.jalravo_touch.entity.BatchService;
import com.jalravo.jalravo_touch.entity.BatchTreatment;
import com.jalravo.jalravo_touch.ui.AddTreatmentAnimalActivity;
import com.jalravo.jalravo_touch.ui.AddTreatmentProductActivity;
import com.jalravo.jalravo_touch.ui.AnimalDamAndSireSelectionActivity;
import com.jalravo.jalravo_touch.ui.AnimalDetailsActivity;
import com.jalravo.jalravo_touch.ui.AnimalGroupsSelectionActivity;
import com.jalravo.jalravo_touch.ui.ContactListActivity;
import com.jalravo.jalravo_touch.ui.CustomSelectionDialogFragForHerd;
import com.jalravo.jalravo_touch.ui.HerdModuleActivity;
import com.jalravo.jalravo_touch.ui.MilkPriceActivity;
import com.jalravo.jalravo_touch.ui.MilkPriceDetailsActivity;
import com.jalravo.jalravo_touch.ui.MilkReportActivity;
import com.jalravo.jalravo_touch.ui.MilkReportDetailsActivity;
import com.jalravo.jalravo_touch.ui.MovementDetailsActivity;
import com.jalravo.jalravo_touch.ui.ServiceDetailsActivity;
import com.jalravo.jalravo_touch.ui.TreatmentAnimalDetailsActivity;
import com.jalravo.jalravo_touch.ui.TreatmentDetailsActivity;
import com.jalravo.jalravo_touch.ui.WeightAddActivity;
import com.jalravo.jalravo_touch.utility.Constants;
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

import java.lang.reflect.Field;
import java.util.List;

/** The herd module, from the stored login through the dashboard's herd tile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HerdModuleTest {

    /**
     * Started fresh in setUp before every test and stopped in tearDown. Tests feed it records
     * through post, and the app syncs against it when a list loads.
     */
    private FarmApiServer server;
    /**
     * Application context used to reach the app's database through HelperClassForAllDBTables and
     * to get the connectivity service in online.
     */
    private Context app;
    /**
     * Controller of the herd screen, set by openHerd and read by the tests. Tests pause and resume
     * it so the shown section loads again and syncs, and recreate it to check that the chosen
     * section is kept.
     */
    private ActivityController<HerdModuleActivity> herd;
    /**
     * Holds the network info returned by offline() so online() can set it back as the active
     * network. It stays null until a test stores it.
     */
    private android.net.NetworkInfo network;

    /**
     * Runs before each test, so no records or server state carry over from the previous test.
     */
    @Before
    public void setUp() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Stops this test's server so the next setUp can start a new one.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    // ---- jobs ----

    @Test
    public void listsAnimalsAndAddsOneWithBreedDamSireAndGroup() throws Exception {
        // The server gets A200 before A100, yet the list is expected to show A100 in the first
        // row, so the asserts below check the list's own order rather than the posting order.
        post("/herd/SyncDairyAnimal", "DairyAnimalModels", animal("A200", "IE2000000000200", "DGF"), animal("A100", "IE1000000000100", "DGF"));
        HerdModuleActivity host = openHerd();
        ListView list = host.findViewById(R.id.lv_animal_list);
        // Both seeded animals reached the local table through the sync that openHerd waited for.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("A100", text(row(list, 0), R.id.txt_animal_id));
        assertEquals("IE2000000000200", text(row(list, 1), R.id.txt_animal_tag_no));

        // The herd screen opens on its animals section, so its "+" starts a new animal.
        host.findViewById(R.id.img_add_new_record).performClick();
        AnimalDetailsActivity a = (AnimalDetailsActivity) next(host, AnimalDetailsActivity.class);
        // The extra tells the details screen to open empty for a new record rather than load an
        // old one.
        assertEquals("ADD_NEW_RECORD", a.getIntent().getStringExtra("requestId"));
        type(a, R.id.edt_animal_details_animal_id, "A300");
        type(a, R.id.edt_animal_details_animal_tag, "IE3000000000300");
        // The month argument is 0-based, so 2 is stored as month 03; the DOB assert below shows
        // the stored string puts the month before the day.
        date(a, R.id.txt_animal_details_animal_dob, 2024, 2, 10);
        // The breed is picked by its shown name; the record keeps the breed's id column, checked
        // below as JE.
        pick(a, R.id.txt_animal_details_animal_breed, "Jersey");
        click(a, R.id.radio_animal_details_animal_sex_female);
        click(a, R.id.txt_animal_details_animal_dam);
        // The dam is chosen by the tag its row shows, and chooseRadio passes the picker's result
        // back to the details screen.
        chooseRadio(a, (Activity) next(a, AnimalDamAndSireSelectionActivity.class), "IE1000000000100");
        // The dam field shows the tag, while the record stores the dam's record id, as asserted
        // further down.
        assertEquals("IE1000000000100", text(a, R.id.txt_animal_details_animal_dam));
        click(a, R.id.txt_animal_details_animal_sire);
        // The sire is matched by the animal id its row shows. The saved record holds that row's id
        // value, asserted below, not this text.
        chooseRadio(a, (Activity) next(a, AnimalDamAndSireSelectionActivity.class), "JE4410");
        click(a, R.id.txt_animal_details_animal_group);
        Activity groups = next(a, AnimalGroupsSelectionActivity.class);
        ListView groupList = groups.findViewById(R.id.lv_animal_dam_sire_group_selection_list);
        // The group list fills its adapter after the screen starts, so the row lookup has to wait
        // for it.
        waitUntil(() -> groupList.getAdapter() != null);
        // rowWith builds each row with getView and no recycled view, then returns the first row
        // whose group name matches.
        View heifers = rowWith(groupList, R.id.txt_group_animalId, "Heifers");
        ((CheckBox) heifers.findViewById(R.id.chkbox_group_select)).setChecked(true);
        click(groups, R.id.txt_save_title);
        // Passes the group picker's result back to the animal screen, which then shows the checked
        // group's name.
        deliver(a, groups);
        assertEquals("Heifers", text(a, R.id.txt_animal_details_animal_group));
        // Save stores the animal locally and closes the screen; the wait covers that asynchronous
        // finish.
        click(a, R.id.txt_save_title);
        waitUntil(a::isFinishing);

        // Reads the new animal back by its id through the same table helper the app uses.
        BatchAnimal saved = animals("ANIMAL_RECORD_ANIMAL_ID='A300'").get(0);
        // Status 1 marks a new record that has not been sent to the server yet.
        assertEquals("1", saved.getTransectionStatus());
        assertEquals("JE", saved.getBreed());
        assertEquals("BL2", saved.getSire());
        assertEquals("DGF", saved.getSex());
        assertEquals("03/10/2024 00:00:00", saved.getDOB());
        // The dam is stored as A100's record id, not as the tag shown in the field, so the two
        // values are compared through the table.
        assertEquals(animals("ANIMAL_RECORD_ANIMAL_ID='A100'").get(0).getRecordId(), saved.getDam());
        // The group list holds the id of the checked Heifers group, the same DG2 the picker table
        // maps it to.
        assertEquals("[DG2]", String.valueOf(saved.getDiaryAnimalGroupList()));

        herd.pause().resume(); // the new animal goes up and comes back synced
        // Waits for a third row whose arrow has turned invisible, which happens only once the
        // record has come back synced. busy must also be false so the table is not read while a
        // load is still writing to it.
        waitUntil(() -> !busy() && list.getAdapter().getCount() == 3
                && row(list, 2).findViewById(R.id.ib_animal_item_arrow).getVisibility() == View.INVISIBLE);
        BatchAnimal synced = animals("ANIMAL_RECORD_ANIMAL_ID='A300'").get(0);
        // After the sync the status drops to 0 and the record has a non-empty record id from the
        // server.
        assertEquals("0", synced.getTransectionStatus());
        assertFalse(synced.getRecordId().isEmpty());
    }

    @Test
    public void opensAnAnimalAndEditsIt() throws Exception {
        post("/herd/SyncDairyAnimal", "DairyAnimalModels", animal("A100", "IE1000000000100", "DGF"), animal("A200", "IE2000000000200", "DGF"));
        HerdModuleActivity host = openHerd();
        ListView list = host.findViewById(R.id.lv_animal_list);
        // Keeps the view built for A100 before filtering, so it can be handed back to getView as a
        // recycled view.
        View reused = row(list, 0);
        type(host, R.id.input_search_animal, "a2"); // the search reuses A100's row for A200
        // Asks the adapter for position 0 with A100's old view recycled, as a ListView would. The
        // click has to open A200, so the row's click target must follow the filtered item and not
        // the item the view was first built for.
        list.getAdapter().getView(0, reused, list).findViewById(R.id.ll_animal_list_item).performClick();
        AnimalDetailsActivity a = (AnimalDetailsActivity) next(host, AnimalDetailsActivity.class);
        // The extra makes the details screen load an existing record rather than start empty.
        assertEquals("OLD_RECORD_DETAILS", a.getIntent().getStringExtra("requestId"));
        // The record loads after the screen starts; the seeded breed code FR appears under its
        // name once that load is done.
        waitUntil(() -> "Holstein Friesian".equals(text(a, R.id.txt_animal_details_animal_breed)));
        assertEquals("A200", text(a, R.id.edt_animal_details_animal_id));
        // An opened record is read-only at first: the save title reads Edit and the id field is
        // disabled.
        assertEquals("Edit", text(a, R.id.txt_save_title));
        assertFalse(a.findViewById(R.id.edt_animal_details_animal_id).isEnabled());
        // The first click only switches the screen into edit mode, which enables the fields.
        click(a, R.id.txt_save_title);
        // The id is changed from A200 to A101 in edit mode, so the record is found below by its
        // new id.
        type(a, R.id.edt_animal_details_animal_id, "A101");
        click(a, R.id.radio_animal_details_animal_status_off);
        click(a, R.id.txt_save_title);
        waitUntil(a::isFinishing);
        // The unchanged tag shows this is the A200 record under its new id, not a new row.
        BatchAnimal saved = animals("ANIMAL_RECORD_ANIMAL_ID='A101'").get(0);
        assertEquals("IE2000000000200", saved.getTag());
        // Status 2 marks an edited record waiting to be sent; the status field holds 2 for the
        // radio set to off.
        assertEquals("2", saved.getTransectionStatus());
        assertEquals("2", saved.getStatus());
    }

    @Test
    public void recordsATreatmentForTwoAnimalsAndOpensATreatedAnimal() throws Exception {
        post("/herd/SyncDairyAnimal", "DairyAnimalModels", animal("A100", "IE1000000000100", "DGF"), animal("A200", "IE2000000000200", "DGF"));
        HerdModuleActivity host = openHerd();
        // Drawer row 3 opens the treatments section.
        ListView list = showTab(host, 3, R.id.lv_treatment_list);
        host.findViewById(R.id.img_add_new_record).performClick();
        TreatmentDetailsActivity t = (TreatmentDetailsActivity) next(host, TreatmentDetailsActivity.class);
        // The extra names the section that asked for the record, so the screen opens as a
        // treatment.
        assertEquals("Treatment", t.getIntent().getStringExtra("SELECTED_FRAGMENT"));
        // The screen loads its pickers' data on start; filling fields before that load ends could
        // be overwritten.
        waitUntil(() -> !busy());
        // Month 0 becomes month 01 in the stored string asserted below.
        date(t, R.id.txt_treatment_details_treatment_date, 2026, 0, 12);
        type(t, R.id.edt_treatment_details_treatment_admin_by, "Pat Murphy");
        // The milking period is picked by name. Its id is sent to the server and checked at the
        // end of the test.
        pick(t, R.id.txt_treatment_details_treatment_milking, "Evening");
        click(t, R.id.iv_treatment_details_treatment_animal_title_add);
        AddTreatmentAnimalActivity pickAnimals = (AddTreatmentAnimalActivity) next(t, AddTreatmentAnimalActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_addherd).performClick(); // the whole herd: both checked
        ListView animalList = pickAnimals.findViewById(R.id.lv_add_animal);
        // The whole-herd choice checks both seeded animals, so the list must show exactly two
        // rows.
        waitUntil(() -> animalList.getAdapter() != null && animalList.getAdapter().getCount() == 2);
        click(pickAnimals, R.id.txt_save_title); // Done: back to the picked list
        // This button returns the picked animals to the treatment screen.
        click(pickAnimals, R.id.btn_save_animal_List);
        deliver(t, pickAnimals);
        // The summary counts the animals handed back by the picker.
        assertEquals("2 animals selected", text(t, R.id.txt_treatment_details_treatment_animal));
        click(t, R.id.iv_treatment_details_treatment_product_title_add);
        Activity product = next(t, AddTreatmentProductActivity.class);
        // The product, reason and route are picked by name from their tables; the reason's id is
        // checked after save.
        pick(product, R.id.txt_treatment_details_product_detail_product, "Fungicide Duo");
        pick(product, R.id.txt_treatment_details_product_detail_reason, "Mastitis");
        pick(product, R.id.txt_treatment_details_product_detail_admin, "Intramammary");
        // A lone dot is typed first to see that a quantity without digits is refused.
        type(product, R.id.txt_treatment_details_product_detail_quantity, ".");
        click(product, R.id.txt_save_title);
        assertFalse(product.isFinishing()); // a lone dot is no quantity: the screen stays
        type(product, R.id.txt_treatment_details_product_detail_quantity, "2");
        click(product, R.id.txt_save_title);
        // Passes the product back to the treatment screen, which adds it as a row of its product
        // list.
        deliver(t, product);
        ListView products = t.findViewById(R.id.lv_treatment_details_treatment_product_list);
        assertEquals("Fungicide Duo", text(row(products, 0), R.id.txt_herd_treatment_product_item_name));
        click(t, R.id.txt_save_title);
        // Save stores the treatment locally and closes the screen.
        waitUntil(t::isFinishing);

        BatchTreatment saved = treatments().get(0);
        assertEquals("1", saved.getTransectionStatus());
        // Month 0, day 12 is stored month first as 01/12.
        assertEquals("01/12/2026 00:00:00", saved.getTreatmentDate());
        // Both animals chosen through the whole-herd button are stored with the treatment.
        assertEquals(2, saved.getAnimals().size());
        // The product line keeps the id of the Mastitis reason, TR1 in the reason table.
        assertEquals("TR1", saved.getInventoryList().get(0).getProductReasonId());

        herd.pause().resume(); // back on the list: the new treatment goes up and comes back synced
        // synced waits for one row with its arrow hidden and no load running.
        waitUntil(() -> synced(list));
        assertEquals("0", treatments().get(0).getTransectionStatus());
        // The third column shows the reason by name and the second shows the count of treated
        // animals, 2 here.
        assertEquals("Mastitis", text(row(list, 0), R.id.txt_treatment_and_movement_third_coloum));
        assertEquals("2", text(row(list, 0), R.id.txt_treatment_and_movement_second_coloum));
        // Clicking the row opens the stored treatment in a new details screen.
        row(list, 0).findViewById(R.id.ll_treatment_and_movement_item).performClick();
        TreatmentDetailsActivity opened = (TreatmentDetailsActivity) next(host, TreatmentDetailsActivity.class);
        waitUntil(() -> !busy());
        // The opened record starts read-only, with the Edit title.
        assertEquals("Edit", text(opened, R.id.txt_save_title));
        // The milking period comes back from the synced record by its name.
        assertEquals("Evening", text(opened, R.id.txt_treatment_details_treatment_milking));
        // Clicking the animal summary opens the list of animals already treated.
        click(opened, R.id.txt_treatment_details_treatment_animal);
        AddTreatmentAnimalActivity treated = (AddTreatmentAnimalActivity) next(opened, AddTreatmentAnimalActivity.class);
        ListView treatedList = treated.findViewById(R.id.lv_add_animal);
        // The list must show both treated animals before a row can be picked.
        waitUntil(() -> treatedList.getAdapter() != null && treatedList.getAdapter().getCount() == 2);
        // Picks A200's row by the id it shows, which opens that animal's treatment details.
        clickRow(treatedList, R.id.txt_animal_id_value, "A200");
        Activity details = next(treated, TreatmentAnimalDetailsActivity.class);
        // The animal's tag loads after the screen opens, so the test waits for it before reading
        // the id.
        waitUntil(() -> "IE2000000000200".equals(text(details, R.id.txt_tagNo_animalList)));
        assertEquals("A200", text(details, R.id.txt_id_animalList));
        // The price header stays hidden when the animal is opened from a treatment.
        assertEquals(View.GONE, details.findViewById(R.id.ll_animal_datails_header_price).getVisibility());

        click(opened, R.id.txt_save_title); // Edit
        click(opened, R.id.txt_save_title); // Save: the edit goes up with its milking period
        waitUntil(opened::isFinishing);
        // Resuming the list sends the edited treatment and loads it back.
        herd.pause().resume();
        // Waits for both the list row and the stored status to show the edit has synced.
        waitUntil(() -> synced(list) && "0".equals(treatments().get(0).getTransectionStatus()));
        // Posts no records to the sync endpoint and reads the treatments the server returns; the
        // milking period sent with the edit is 1, the id the picker gives Evening.
        assertEquals("1", post("/herd/SyncAnimalTreatment", "AnimalTreatmentModels").getAsJsonArray("AnimalTreatmentModels")
                .get(0).getAsJsonObject().get("MilkingPeriod").getAsString());
    }

    @Test
    public void theChosenSectionOutlivesARecreatedHost() throws Exception {
        // Switches the herd screen to treatments before it is recreated.
        showTab(openHerd(), 3, R.id.lv_treatment_list);
        // Recreating the herd screen must bring back the treatments section, not the default
        // animals section.
        herd.recreate();
        waitUntil(() -> !busy()); // the recreated section's load has finished
        herd.get().findViewById(R.id.img_add_new_record).performClick(); // adds a treatment, not an animal
        // The next started screen shows which section's "+" was used.
        Activity t = next(herd.get(), TreatmentDetailsActivity.class);
        assertEquals("Treatment", t.getIntent().getStringExtra("SELECTED_FRAGMENT"));

        // a picker open when its screen is recreated closes, and opens again from its field
        ActivityController<TreatmentDetailsActivity> treatment = Robolectric.buildActivity(TreatmentDetailsActivity.class, t.getIntent()).setup();
        // Opens the milking picker on a second treatment screen built from the same intent.
        click(treatment.get(), R.id.txt_treatment_details_treatment_milking);
        // The screen is recreated while the picker is still open.
        treatment.recreate();
        // Runs the main looper's pending work so the recreate and any fragment changes finish.
        shadowOf(Looper.getMainLooper()).idle();
        // Looks up the picker by the tag it is shown under; finding nothing means it closed with
        // its screen.
        assertNull(treatment.get().getSupportFragmentManager().findFragmentByTag(""));
        // Opening the picker again from its field still delivers the choice to the new screen.
        pick(treatment.get(), R.id.txt_treatment_details_treatment_milking, "Evening");
        assertEquals("Evening", text(treatment.get(), R.id.txt_treatment_details_treatment_milking));
    }

    @Test
    public void recordsAMovementInWithANewAnimal() throws Exception {
        HerdModuleActivity host = openHerd();
        // Drawer row 4 opens the movements section.
        showTab(host, 4, R.id.lv_movement_list);
        // Choice 0 in the In/Out dialog starts a movement in.
        MovementDetailsActivity m = newMovement(host, 0);
        // The extra is compared as the app spells it.
        assertEquals("Monent_In", m.getIntent().getStringExtra("SELECTED_FRAGMENT"));
        // A movement in has no type row, so that row is hidden.
        assertEquals(View.GONE, m.findViewById(R.id.ll_movement_detail_movement_type).getVisibility());
        // Month 1, day 3 is stored month first as 02/03.
        date(m, R.id.txt_movement_details_movement_date, 2026, 1, 3);
        // The contact picked here is saved as the movement's purchase contact, by its id.
        contact(m, R.id.txt_movement_details_deal_details_soldto, "Mary Byrne");
        pick(m, R.id.txt_movement_details_deal_details_location, "Home Yard");
        contact(m, R.id.txt_movement_details_transport_haulier, "Declan Ryan Veterinary");
        click(m, R.id.iv_movement_detail_title_movement_animal_add);
        AddTreatmentAnimalActivity pickAnimals = (AddTreatmentAnimalActivity) next(m, AddTreatmentAnimalActivity.class);
        AnimalDetailsActivity bought = (AnimalDetailsActivity) next(pickAnimals, AnimalDetailsActivity.class); // first animal: straight to its details
        type(bought, R.id.edt_animal_details_animal_id, "B500");
        type(bought, R.id.edt_animal_details_animal_tag, "UK5000000000500");
        date(bought, R.id.txt_animal_details_animal_dob, 2023, 4, 1);
        pick(bought, R.id.txt_animal_details_animal_breed, "Hereford");
        // Saves the new animal and returns it to the picker as the first moved animal.
        click(bought, R.id.txt_save_title);
        // Passes the bought animal back to the picker list.
        deliver(pickAnimals, bought);
        // Returns the picker's animals to the movement screen; the wait lets the picker finish
        // first.
        click(pickAnimals, R.id.btn_save_animal_List);
        waitUntil(pickAnimals::isFinishing);
        deliver(m, pickAnimals);
        // The summary counts the moved animals, one here.
        assertEquals("1 animals moved", text(m, R.id.txt_movement_detail_movement_animal));
        click(m, R.id.txt_save_title);
        waitUntil(m::isFinishing);

        BatchMovement saved = movements().get(0);
        // Type 0 marks a movement in.
        assertEquals("0", saved.getMovementType());
        assertEquals("1", saved.getTransectionStatus());
        // The chosen date is stored as the purchase date, month first.
        assertEquals("02/03/2026 00:00:00", saved.getPurchaseDate());
        // The contact is stored by its id, K2, not by name.
        assertEquals("K2", saved.getPurchaseContactId());
        assertEquals("ML1", saved.getLocationId());
        // The movement keeps its own copy of the bought animal, with the tag typed on its screen.
        assertEquals("UK5000000000500", saved.getAnimals().get(0).getTag());
        // The bought animal is also added to the animal table, with its breed stored as the id HE.
        assertEquals("HE", animals("ANIMAL_RECORD_ANIMAL_ID='B500'").get(0).getBreed());

        // the bought animal is not synced yet (mapping id only): an edit of its tag reaches the movement's copy
        network = offline();
        // Drawer row 2 opens the animals section, where the bought animal now has a row.
        ListView animalsList = showTab(host, 2, R.id.lv_animal_list);
        rowWith(animalsList, R.id.txt_animal_id, "B500").findViewById(R.id.ll_animal_list_item).performClick();
        AnimalDetailsActivity edit = (AnimalDetailsActivity) next(host, AnimalDetailsActivity.class);
        // Waits for the stored record to load before switching to edit mode.
        waitUntil(() -> "Hereford".equals(text(edit, R.id.txt_animal_details_animal_breed)));
        // The first click turns on edit mode so the tag can be changed.
        click(edit, R.id.txt_save_title);
        type(edit, R.id.edt_animal_details_animal_tag, "UK5000000000555");
        click(edit, R.id.txt_save_title);
        waitUntil(edit::isFinishing);
        // The tag edit is copied into the movement's animal list.
        assertEquals("UK5000000000555", movements().get(0).getAnimals().get(0).getTag());

        // Restores the saved network so the next load can sync.
        online();
        // Showing the movements section again loads the list and sends the pending movement.
        ListView list = showTab(host, 4, R.id.lv_movement_list);
        waitUntil(() -> synced(list));
        assertEquals("0", movements().get(0).getTransectionStatus());
        // The third column shows In for a movement in.
        assertEquals("In", text(row(list, 0), R.id.txt_treatment_and_movement_third_coloum));
    }

    @Test
    public void recordsAMovementOutSoldToABuyer() throws Exception {
        post("/herd/SyncDairyAnimal", "DairyAnimalModels", animal("A100", "IE1000000000100", "DGF"), animal("A200", "IE2000000000200", "DGF"));
        HerdModuleActivity host = openHerd();
        ListView list = showTab(host, 4, R.id.lv_movement_list);
        // Records a movement out of A100 with the Movement Out type and the Sale reason.
        movementOut(host, "Movement Out", "Sale");

        BatchMovement saved = movements().get(0);
        // Type 1 marks a movement out.
        assertEquals("1", saved.getMovementType());
        // The type group comes from the picked type.
        assertEquals("1", saved.getMovementTypeGroup());
        // The reason is kept as its id, S for Sale.
        assertEquals("S", saved.getReason());
        // The buyer is stored by contact id, K2.
        assertEquals("K2", saved.getSoldTo());
        // Month 1, day 20 is stored as the sale date, month first.
        assertEquals("02/20/2026 00:00:00", saved.getSaleDate());
        // Only the single checked animal is moved.
        assertEquals(1, saved.getAnimals().size());
        // Moving an animal out archives it; the animal left behind stays unarchived.
        assertEquals("True", animals("ANIMAL_RECORD_ANIMAL_ID='A100'").get(0).getArchived());
        assertEquals("False", animals("ANIMAL_RECORD_ANIMAL_ID='A200'").get(0).getArchived());
        herd.pause().resume();
        waitUntil(() -> synced(list));
        // The third column shows Out for a movement out.
        assertEquals("Out", text(row(list, 0), R.id.txt_treatment_and_movement_third_coloum));
    }

    @Test
    public void recordsAServiceWithSireAndAnimal() throws Exception {
        post("/herd/SyncDairyAnimal", "DairyAnimalModels", animal("A100", "IE1000000000100", "DGF"));
        HerdModuleActivity host = openHerd();
        // Drawer row 5 opens the services section.
        ListView list = showTab(host, 5, R.id.lv_service_list);
        host.findViewById(R.id.img_add_new_record).performClick();
        Activity sv = next(host, ServiceDetailsActivity.class);
        // The service screen's pickers load first, so input waits for that load to end.
        waitUntil(() -> !busy());
        // Month 2, day 1 is stored as 03/01.
        date(sv, R.id.txt_service_details_date, 2026, 2, 1);
        pick(sv, R.id.txt_service_details_recorded_by, "Sean Walsh");
        click(sv, R.id.txt_servicel_details_sire_used);
        // The sire is chosen by the id its row shows; the record stores the id BL1.
        chooseRadio(sv, next(sv, AnimalDamAndSireSelectionActivity.class), "FR2235");
        click(sv, R.id.txt_servicel_details_animal_id);
        // The served animal is chosen by its tag.
        chooseRadio(sv, next(sv, AnimalDamAndSireSelectionActivity.class), "IE1000000000100");
        click(sv, R.id.txt_save_title);
        waitUntil(sv::isFinishing);

        BatchService saved = services().get(0);
        assertEquals("1", saved.getTransectionStatus());
        assertEquals("03/01/2026 00:00:00", saved.getServiceDate());
        assertEquals("BL1", saved.getSireUsed());
        // The user picked under recorded by is stored by the user id that the pickers test also
        // expects.
        assertEquals("e2a9b6d0-41c7-4b8e-9f3a-6c0d2e5a8b74", saved.getRecordedById());
        // The service links its animal by the animal's mapping id; with one seeded animal,
        // animals(null) returns just that one.
        assertEquals(animals(null).get(0).getRecordMappingId(), saved.getDairyAnimal().getAnimalRecordMappingId());
        herd.pause().resume();
        // Waits for the single service row with its arrow hidden, so the service has synced.
        waitUntil(() -> !busy() && list.getAdapter().getCount() == 1
                && row(list, 0).findViewById(R.id.ib_service_list_item_arrow).getVisibility() == View.INVISIBLE);
        // The row shows the served animal by its id.
        assertEquals("A100", text(row(list, 0), R.id.txt_service_list_item_animal));
    }

    @Test
    public void addsWeightsForAGroupOnADate() throws Exception {
        post("/herd/SyncDairyAnimal", "DairyAnimalModels", animal("A100", "IE1000000000100", "DGF"), animal("A200", "IE2000000000200", "DGF"));
        HerdModuleActivity host = openHerd();
        // Drawer row 6 opens the weighing section.
        ListView list = showTab(host, 6, R.id.lv_weighing_records);
        host.findViewById(R.id.img_add_new_record).performClick();
        WeightAddActivity w = (WeightAddActivity) next(host, WeightAddActivity.class);
        // Month 1, day 14 is stored in WeighingTable year first with dashes, as the query below
        // shows.
        date(w, R.id.tv_date, 2026, 1, 14);
        // Picking the group fills the weight list with that group's animals, both seeded animals
        // here.
        pick(w, R.id.tv_group, "Female");
        ListView weights = w.findViewById(R.id.lv_animal_weights);
        waitUntil(() -> weights.getAdapter().getCount() == 2);
        ((EditText) row(weights, 0).findViewById(R.id.edt_herd_weight_add_item_weight)).setText("512.6");
        // Only the first animal has a weight, so save must refuse and show the toast instead of
        // finishing.
        click(w, R.id.txt_save_title);
        // The toast is shown after the click is handled, so the test waits for it.
        waitUntil(() -> "Please enter a weight greater than 0 for every animal.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) row(weights, 1).findViewById(R.id.edt_herd_weight_add_item_weight)).setText("480");
        click(w, R.id.txt_save_title);
        waitUntil(w::isFinishing);

        // The group picked as Female is stored as DGF, the sex code both seeded animals carry, and
        // the new record has status 1.
        assertEquals("2026-02-14 00:00:00|DGF|1", one("SELECT WEIGHING_DATE||'|'||WEIGHING_GROUP_ID||'|'||WEIGHING_TRANSECTION_STATUS FROM WeighingTable"));
        // The inner query orders rows by animal key so group_concat joins them in a fixed order.
        // The typed 512.6 is stored as 513.0, rounded to a whole number.
        assertEquals("IE1000000000100=513.0,IE2000000000200=480.0", one("SELECT group_concat(WEIGHING_ANIMAL_ANIMAL_KEY||'='||WEIGHING_ANIMAL_LATEST_WEIGHT) FROM "
                + "(SELECT * FROM WeighingAnimalTable ORDER BY WEIGHING_ANIMAL_ANIMAL_KEY)"));
        herd.pause().resume();
        waitUntil(() -> !busy() && list.getAdapter().getCount() == 1
                && row(list, 0).findViewById(R.id.ib_service_list_item_arrow).getVisibility() == View.INVISIBLE);
        // The row shows the group's name.
        assertEquals("Female", text(row(list, 0), R.id.txt_service_list_item_animal));

        // Clicking the row opens the stored weighing in a new screen.
        list.performItemClick(row(list, 0), 0, 0); // opens read-only with the stored weights
        WeightAddActivity opened = (WeightAddActivity) next(host, WeightAddActivity.class);
        ListView stored = opened.findViewById(R.id.lv_animal_weights);
        waitUntil(() -> stored.getAdapter().getCount() == 2);
        EditText first = row(stored, 0).findViewById(R.id.edt_herd_weight_add_item_weight);
        // The stored 513.0 is shown as 513.
        assertEquals("513", first.getText().toString());
        // An opened weighing starts read-only, so its weight fields are disabled.
        assertFalse(first.isEnabled());
        click(opened, R.id.txt_save_title); // Edit
        ((EditText) row(stored, 0).findViewById(R.id.edt_herd_weight_add_item_weight)).setText("520");
        // Saves the edit: the first animal's weight becomes 520.
        click(opened, R.id.txt_save_title);
        waitUntil(opened::isFinishing);
        // Status 2 marks the edit. The filter keeps only weights above 500, so only the first
        // animal's 520.0 appears, not the 480.0.
        assertEquals("2|IE1000000000100=520.0", one("SELECT WEIGHING_TRANSECTION_STATUS||'|'||(SELECT group_concat(WEIGHING_ANIMAL_ANIMAL_KEY||'='||"
                + "WEIGHING_ANIMAL_LATEST_WEIGHT) FROM WeighingAnimalTable WHERE WEIGHING_ANIMAL_LATEST_WEIGHT>500) FROM WeighingTable"));
    }

    @Test
    public void recordsAMilkReportAndAMilkPriceForAMonth() throws Exception {
        HerdModuleActivity host = openHerd();
        ListView drawer = host.findViewById(R.id.herd_module_list_slidermenu);
        // Drawer row 7 opens the milk section; the click passes a freshly built row with the row
        // as both position and id.
        drawer.performItemClick(drawer.getAdapter().getView(7, null, drawer), 7, 7);
        // Runs the looper so the section swap finishes before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // This section has no "+"; its own buttons open the report and price screens.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.img_add_new_record).getVisibility());
        // The price picker is given the current year, so the test does not depend on the day it
        // runs.
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));

        click(host, R.id.bt_reports);
        // Builds the screen the host just started from the intent it used.
        ActivityController<MilkReportActivity> reports = Robolectric.buildActivity(MilkReportActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ListView reportList = reports.get().findViewById(R.id.lv_milk_reports);
        // The report list loads on start; the test waits before adding.
        waitUntil(() -> !busy());
        click(reports.get(), R.id.img_add_new_record);
        Activity report = next(reports.get(), MilkReportDetailsActivity.class);
        type(report, R.id.et_milk_report_cows_milking, "80");
        type(report, R.id.et_milk_report_volume, "1600");
        // The per-cow volume is 1600 / 80 = 20.0, worked out as the fields are typed.
        assertEquals("20.0", text(report, R.id.et_milk_report_volume_cows));
        type(report, R.id.et_milk_report_protein, "3.4");
        type(report, R.id.et_milk_report_butter_fat, "4.1");
        type(report, R.id.et_milk_report_luctose, "4.75");
        // Milk solids add protein, fat and lactose: 3.4 + 4.1 + 4.75 = 12.25.
        assertEquals("12.25", text(report, R.id.et_milk_report_milk_solids));
        click(report, R.id.txt_save_title);
        waitUntil(report::isFinishing);
        // Cows and volume are stored as typed (the volume as 1600.0), and status 1 marks the new
        // report.
        assertEquals("80|1600.0|1", one("SELECT MILK_REPORT_COWS_MILKING||'|'||MILK_REPORT_VOLUME||'|'||MILK_REPORT_TRANSECTION_STATUS FROM MilkReportTable"));
        // Resuming the report list sends the new report and loads it back.
        reports.pause().resume();
        waitUntil(() -> !busy() && reportList.getAdapter().getCount() == 1
                && row(reportList, 0).findViewById(R.id.ib_service_list_item_arrow).getVisibility() == View.INVISIBLE);
        // The row shows the cows-milking figure.
        assertEquals("80", text(row(reportList, 0), R.id.txt_service_list_item_animal));

        click(host, R.id.bt_prices);
        ActivityController<MilkPriceActivity> prices = Robolectric.buildActivity(MilkPriceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ListView priceList = prices.get().findViewById(R.id.lv_milk_price);
        waitUntil(() -> !busy());
        click(prices.get(), R.id.img_add_new_record);
        Activity price = next(prices.get(), MilkPriceDetailsActivity.class);
        // Picks the current year from the year picker.
        pick(price, R.id.tv_milk_price_year, year);
        pick(price, R.id.tv_milk_price_month, "January");
        type(price, R.id.et_milk_price_base_price, "34.5");
        type(price, R.id.et_milk_price_price_achieved, "36");
        click(price, R.id.txt_save_title);
        waitUntil(price::isFinishing);
        // January is stored as month 1 with the year and base price, and status 1 marks the new
        // record.
        assertEquals("1|" + year + "|34.5|1", one("SELECT MILK_PRICE_MONTH||'|'||MILK_PRICE_YEAR||'|'||MILK_PRICE_BASE_PRICE||'|'||MILK_PRICE_TRANSECTION_STATUS FROM MilkPriceTable"));
        prices.pause().resume();
        waitUntil(() -> !busy() && priceList.getAdapter().getCount() == 1
                && row(priceList, 0).findViewById(R.id.ib_service_list_item_arrow).getVisibility() == View.INVISIBLE);
        // The row shows the month by name followed by the year.
        assertEquals("January " + year, text(row(priceList, 0), R.id.txt_service_list_item_date));
    }

    @Test
    public void aRequiredFieldLeftEmptyShowsItsMessageAndSavesNothing() throws Exception {
        post("/herd/SyncDairyAnimal", "DairyAnimalModels", animal("A100", "IE1000000000100", "DGF"));
        HerdModuleActivity host = openHerd();
        host.findViewById(R.id.img_add_new_record).performClick();
        AnimalDetailsActivity a = (AnimalDetailsActivity) next(host, AnimalDetailsActivity.class);
        type(a, R.id.edt_animal_details_animal_id, "A300");
        // A tag of only seven characters is too short, so save shows the tag length message.
        type(a, R.id.edt_animal_details_animal_tag, "IE30000");
        click(a, R.id.txt_save_title);
        // assertDialog checks the message of the dialog save opened.
        assertDialog(a.getString(R.string.validation_msg_no_animal_tag_length));
        assertFalse(a.isFinishing());
        // Only the seeded animal exists, so nothing was saved.
        assertEquals(1, animals(null).size());

        showTab(host, 3, R.id.lv_treatment_list);
        host.findViewById(R.id.img_add_new_record).performClick();
        TreatmentDetailsActivity t = (TreatmentDetailsActivity) next(host, TreatmentDetailsActivity.class);
        waitUntil(() -> !busy());
        // Save with no date shows the date message first.
        click(t, R.id.txt_save_title);
        assertDialog(t.getString(R.string.validation_msg_no_treatment_date));
        date(t, R.id.txt_treatment_details_treatment_date, 2026, 0, 12);
        click(t, R.id.txt_save_title); // "administered by" left empty
        assertDialog(t.getString(R.string.validation_msg_no_treatment_adminBy));
        type(t, R.id.edt_treatment_details_treatment_admin_by, "Pat Murphy");
        click(t, R.id.txt_save_title);
        // With a date and a name given, the missing animals are reported next.
        assertDialog(t.getString(R.string.validation_msg_no_treatment_animals));
        assertFalse(t.isFinishing());
        // No failed save wrote a treatment.
        assertEquals(0, treatments().size());
    }

    // ---- rules ----

    @Test
    public void eachPickerListsItsTableAndReturnsItsIdColumn() throws Exception {
        HerdModuleActivity host = openHerd();
        // Each case lists the table, the row text to click, and the id the listener must receive.
        Object[][] cases = {
                {Constants.DBTableSelector.BREED_TABLE, "Jersey", "JE"},
                {Constants.DBTableSelector.DIARY_GROUP_TABLE, "Heifers", "DG2"},
                {Constants.DBTableSelector.FARM_USER_TABLE, "Sean Walsh", "e2a9b6d0-41c7-4b8e-9f3a-6c0d2e5a8b74"},
                {Constants.DBTableSelector.MILKING_PERIOD_TABLE, "Evening", "1"},
                {Constants.DBTableSelector.INVENTORY_TABLE, "CAN 27%", "I5"},
                {Constants.DBTableSelector.MEDICINE_TABLE, "Pour-on Wormer", "M2"},
                {Constants.DBTableSelector.REASON_TABLE, "Lameness", "TR3"},
                {Constants.DBTableSelector.ADMINISTER_TABLE, "Injection", "AD3"},
                {Constants.DBTableSelector.QUARTER_TABLE, "Front Right", "Q2"},
                {Constants.DBTableSelector.MOVEMENT_TYPE_TABLE, "Death", "2"},
                {Constants.DBTableSelector.MOVEMENT_REASON_TABLE, "Death", "D"},
                {Constants.DBTableSelector.MOVEMENT_LOCATION_TABLE, "Out Farm", "ML2"},
                {Constants.DBTableSelector.INVENTORY_GROUP_TABLE, "Seeds", "G1"},
                {Constants.DBTableSelector.UNIT_TABLE, "bags", "4"},
                {Constants.DBTableSelector.TAX_RATE_TABLE, "13.5", "TX1"},
                {Constants.DBTableSelector.LOCATION_TABLE, "River Meadow", "L2"}};
        for (Object[] c : cases) {
            // An array lets the listener lambda store what it receives for the assert after the
            // click.
            final Object[] got = new Object[2];
            // The listener gets the position, name, id, table and an extra bundle. Only the name,
            // id and extra are recorded here.
            new CustomSelectionDialogFragForHerd((Constants.DBTableSelector) c[0], (position, name, id, table, extra) -> {
                got[0] = name + "|" + id;
                got[1] = extra;
            }).show(host.getSupportFragmentManager(), "");
            // Runs the looper so the dialog is shown before its list is searched.
            shadowOf(Looper.getMainLooper()).idle();
            // Finds the list inside the latest dialog's window and clicks the row showing the
            // case's text.
            clickRow(findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()), R.id.txt_cust_dialog_item_text, (String) c[1]);
            // The table's name is used as the failure message, so a failing case is named.
            assertEquals(c[0].toString(), c[1] + "|" + c[2], got[0]);
        }
        // A separate run for inventory checks the extra bundle that the other cases ignore.
        final android.os.Bundle[] extra = new android.os.Bundle[1];
        new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.INVENTORY_TABLE, (position, name, id, table, other) -> extra[0] = other)
                .show(host.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()), R.id.txt_cust_dialog_item_text, "CAN 27%");
        // For this inventory item the bundle carries its unit t and its mapping id I5.
        assertEquals("t", extra[0].getString("SELECTED_INVENTORY_ITEM_UNIT"));
        assertEquals("I5", extra[0].getString("SELECTED_INVENTORY_ITEM_MAPPING_ID"));
    }

    @Test
    public void listsShowTheSyncArrowAndErrorOnlyForUnsyncedRecords() throws Exception {
        // Staying offline keeps the list from syncing, so the two inserted rows keep their
        // statuses.
        offline();
        // A synced treatment: status 0 and no error.
        insert("TreatmentRecordTable", "TREATMENT_RECORD_", "TREATEMNT_DATE", "01/05/2026 00:00:00", "TRANSECTION_STATUS", "0",
                "ERROR_MESSAGE", "", "ANIMALS", "[]", "PRODUCTS", "[]");
        // An unsynced treatment with an error the list must show.
        insert("TreatmentRecordTable", "TREATMENT_RECORD_", "TREATEMNT_DATE", "01/04/2026 00:00:00", "TRANSECTION_STATUS", "1",
                "ERROR_MESSAGE", "Animal is unknown", "ANIMALS", "[]", "PRODUCTS", "[]");
        HerdModuleActivity host = openHerd();
        ListView list = showTab(host, 3, R.id.lv_treatment_list);
        // The later date comes first, so row 0 is the synced record.
        View synced = row(list, 0), failed = row(list, 1);
        // The stored month-first date is shown as day, short month name and year.
        assertEquals("05 Jan 2026", text(synced, R.id.txt_treatment_and_movement_first_coloum));
        assertEquals(View.INVISIBLE, synced.findViewById(R.id.ib_treatment_item_arrow).getVisibility());
        assertEquals(View.GONE, synced.findViewById(R.id.txt_treatment_and_movement_error_msg).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ib_treatment_item_arrow).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.txt_treatment_and_movement_error_msg).getVisibility());
        // The row shows the record's stored error text.
        assertEquals("Animal is unknown", text(failed, R.id.txt_treatment_and_movement_error_msg));
        failed.findViewById(R.id.ib_treatment_item_arrow).performClick(); // the arrow opens the record too
        // The arrow starts the details screen for an existing record.
        assertEquals("OLD_RECORD_DETAILS", shadowOf(host).getNextStartedActivity().getStringExtra("requestId"));
    }

    @Test
    public void serviceArrowOpensTheRecord_listComesBack_damKeptOnEdit() throws Exception {
        post("/herd/SyncDairyAnimal", "DairyAnimalModels", animal("A100", "IE1000000000100", "DGF"));
        HerdModuleActivity host = openHerd();
        ListView list = showTab(host, 5, R.id.lv_service_list);
        assertEquals(View.GONE, list.getVisibility()); // nothing yet
        host.findViewById(R.id.img_add_new_record).performClick();
        Activity sv = next(host, ServiceDetailsActivity.class);
        waitUntil(() -> !busy());
        // No date is picked, so the record is saved with whatever date the screen fills in itself.
        pick(sv, R.id.txt_service_details_recorded_by, "Pat Murphy");
        click(sv, R.id.txt_servicel_details_sire_used);
        chooseRadio(sv, next(sv, AnimalDamAndSireSelectionActivity.class), "FR2235");
        click(sv, R.id.txt_servicel_details_animal_id);
        chooseRadio(sv, next(sv, AnimalDamAndSireSelectionActivity.class), "IE1000000000100");
        click(sv, R.id.txt_save_title);
        waitUntil(sv::isFinishing);
        // The mapping id stored for the served animal is kept to check that an edit leaves it
        // unchanged.
        String damMapping = services().get(0).getDairyAnimal().getAnimalRecordMappingId();

        // Offline, so the edit below is checked locally without a sync.
        offline();
        herd.pause().resume();
        // The list loads its one row after resuming.
        waitUntil(() -> !busy() && list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility()); // shown again after the empty load
        row(list, 0).findViewById(R.id.ib_service_list_item_arrow).performClick(); // the arrow opens it
        Activity opened = next(host, ServiceDetailsActivity.class);
        // The animal's tag loads after the screen opens, so the test waits for it.
        waitUntil(() -> "IE1000000000100".equals(text(opened, R.id.txt_servicel_details_animal_id)));
        // Sets a known creation time so the test can see whether the edit keeps it.
        HelperClassForAllDBTables.openDBInstance(app).execSQL("UPDATE ServiceRecordTable SET SERVICE_RECORD_CREATED_ON=?",
                new Object[]{"01/05/2026 08:00:00"});
        click(opened, R.id.txt_save_title); // Edit
        click(opened, R.id.txt_save_title); // Save, dam not picked again
        waitUntil(opened::isFinishing);
        assertEquals("01/05/2026 08:00:00", one("SELECT SERVICE_RECORD_CREATED_ON FROM ServiceRecordTable")); // an edit keeps the creation time
        assertEquals(damMapping, services().get(0).getDairyAnimal().getAnimalRecordMappingId()); // the dam is kept when not picked again
        // Status 2 marks the edit.
        assertEquals("2", services().get(0).getTransectionStatus());
    }

    @Test
    public void movementOutTypeFromItsGroup_animalsKeptOnEdit() throws Exception {
        post("/herd/SyncDairyAnimal", "DairyAnimalModels", animal("A100", "IE1000000000100", "DGF"), animal("A200", "IE2000000000200", "DGF"));
        HerdModuleActivity host = openHerd();
        ListView list = showTab(host, 4, R.id.lv_movement_list);
        // Records a movement out with Death as both type and reason.
        movementOut(host, "Death", "Death");
        // Offline, so the movement stays local while it is edited.
        offline();
        herd.pause().resume();
        waitUntil(() -> !busy() && list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.ll_treatment_and_movement_item).performClick();
        MovementDetailsActivity m = (MovementDetailsActivity) next(host, MovementDetailsActivity.class);
        // Waits for the record to load and the screen to show Edit.
        waitUntil(() -> !busy() && "Edit".equals(text(m, R.id.txt_save_title)));
        assertEquals("Death", text(m, R.id.txt_movement_detail_movement_type)); // read from the type group
        click(m, R.id.txt_save_title); // Edit
        click(m, R.id.txt_save_title); // Save without opening the animals again
        waitUntil(m::isFinishing);
        BatchMovement saved = movements().get(0);
        // The type group read from the record is 2, the id the picker gives the Death type.
        assertEquals("2", saved.getMovementTypeGroup());
        assertEquals(1, saved.getAnimals().size()); // the animals are kept when not opened again
        // The kept animal is A100, the one moved out.
        assertEquals("A100", saved.getAnimals().get(0).getAnimalId());
    }

    @Test
    public void movementOutAnimalWithPriceButNoWeightOutShowsReadOnly() throws Exception {
        JsonObject sold = animal("A100", "IE1000000000100", "DGF");
        // A sale price with no weight is the case under test.
        sold.addProperty("PriceOut", "1200");
        sold.addProperty("WeightOut", ""); // another device sold it by price alone
        // Builds a movement in the shape the server returns, with the sold animal inside
        // DairyAnimals.
        JsonObject movement = new JsonObject();
        movement.addProperty("MovementType", "1");
        movement.addProperty("MovementTypeGroup", "1");
        movement.addProperty("Reason", "S");
        movement.addProperty("SaleDate", "02/20/2026 00:00:00");
        // A random mapping id keeps the record separate from any other.
        movement.addProperty("MovementMappingId", java.util.UUID.randomUUID().toString());
        JsonArray animals = new JsonArray();
        animals.add(sold);
        movement.add("DairyAnimals", animals);
        // Posts the movement so the app loads it on its next sync.
        post("/herd/SyncAnimalMovement", "MovementModels", movement);
        HerdModuleActivity host = openHerd();
        ListView list = showTab(host, 4, R.id.lv_movement_list);
        row(list, 0).findViewById(R.id.ll_treatment_and_movement_item).performClick();
        MovementDetailsActivity m = (MovementDetailsActivity) next(host, MovementDetailsActivity.class);
        waitUntil(() -> !busy() && "Edit".equals(text(m, R.id.txt_save_title)));
        // Clicking the animal summary opens the list of moved animals.
        click(m, R.id.txt_movement_detail_movement_animal);
        AddTreatmentAnimalActivity moved = (AddTreatmentAnimalActivity) next(m, AddTreatmentAnimalActivity.class);
        ListView movedList = moved.findViewById(R.id.lv_add_animal);
        waitUntil(() -> movedList.getAdapter() != null && movedList.getAdapter().getCount() == 1);
        clickRow(movedList, R.id.txt_animal_id_value, "A100");
        Activity details = next(moved, TreatmentAnimalDetailsActivity.class);
        // Waits for the animal's details; the price 1200 is shown as 1200.0.
        waitUntil(() -> "1200.0".equals(text(details, R.id.edt_price_animalList)));
        // The empty WeightOut is shown as 0.0, and so is the total.
        assertEquals("0.0", text(details, R.id.edt_weight_animalList));
        assertEquals("0.0", text(details, R.id.txt_totalprice_animalList));
        // The weight field is disabled for this record.
        assertFalse(details.findViewById(R.id.edt_weight_animalList).isEnabled());
    }

    // ---- the app's start ----

    /** Stored login, launcher → dashboard → herd tile; waits for the animal list to load. */
    private HerdModuleActivity openHerd() throws Exception {
        // openTile signs in with the stored login, opens the dashboard and clicks the herd tile,
        // returning the intent it started for a result; the last argument is passed as it stands.
        ShadowActivity.IntentForResult toHerd = openTile(R.id.ib_dashboard_frag_herd, HerdModuleActivity.class, "isHerdModelEnabled");
        // Masking with 0xffff keeps the low 16 bits, the request code the fragment passed, since a
        // start made through a fragment can carry extra bits above them.
        assertEquals(4, toHerd.requestCode & 0xffff); // started by DashboardFragment
        // Builds the herd screen from the dashboard's intent and keeps its controller in herd for
        // later pause, resume and recreate calls.
        herd = Robolectric.buildActivity(HerdModuleActivity.class, toHerd.intent).setup();
        // Waits until the animal list has an adapter and no load is running, so the first sync has
        // finished.
        waitUntil(() -> ((ListView) herd.get().findViewById(R.id.lv_animal_list)).getAdapter() != null
                && !busy());
        return herd.get();
    }

    // ---- input made for the run ----

    private static JsonObject animal(String animalId, String tag, String sex) {
        JsonObject a = new JsonObject();
        // Adds every declared String field of BatchAnimal by its Java field name with an empty
        // value. The addProperty calls below replace any key they share.
        for (Field f : BatchAnimal.class.getDeclaredFields()) {
            if (f.getType() == String.class) {
                a.addProperty(f.getName(), ""); // the server sends every field
            }
        }
        a.addProperty("AnimalId", animalId);
        a.addProperty("OfficialTag", tag);
        // Every seeded animal shares this date of birth.
        a.addProperty("DOB", "04/02/2021 00:00:00");
        a.addProperty("Sex", sex);
        a.addProperty("Breed", "FR");
        a.addProperty("Archived", "False");
        a.addProperty("Status", "1");
        // A random mapping id keeps each seeded animal distinct.
        a.addProperty("AnimalMappingId", java.util.UUID.randomUUID().toString());
        // An empty group list, so seeded animals belong to no group.
        a.add("DiaryAnimalGroupList", new JsonArray());
        return a;
    }

    @SuppressWarnings("unchecked")
    private List<BatchAnimal> animals(String where) {
        // where is the row filter given to the table helper; the tests pass null to read every
        // animal.
        return (List<BatchAnimal>) HelperClassForAllDBTables.getDataListFromDBTable(app, "AnimalRecordTable",
                Constants.DBTableSelector.ANIMAL_TABLE,
                HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE), where, null, null, null, null);
    }

    // ---- UI helpers ----

    /** The list shows one row, its sync arrow hidden, and nothing is loading (the database is left alone meanwhile). */
    private static boolean synced(ListView list) {
        // Also used for the movement list, whose rows use the same arrow id. Exactly one row must
        // be shown.
        return !busy() && list.getAdapter() != null && list.getAdapter().getCount() == 1
                && row(list, 0).findViewById(R.id.ib_treatment_item_arrow).getVisibility() == View.INVISIBLE;
    }

    /** Records a movement out of A100 (of the two animals) sold to Mary Byrne. */
    private static void movementOut(HerdModuleActivity host, String type, String reason) throws Exception {
        // Choice 1 in the In/Out dialog starts a movement out.
        MovementDetailsActivity m = newMovement(host, 1);
        assertEquals("Monent_Out", m.getIntent().getStringExtra("SELECTED_FRAGMENT"));
        // The type and the reason are picked by the names given, before the date and contacts.
        pick(m, R.id.txt_movement_detail_movement_type, type);
        pick(m, R.id.txt_movement_details_movement_reason, reason);
        date(m, R.id.txt_movement_details_movement_date, 2026, 1, 20);
        contact(m, R.id.txt_movement_details_deal_details_soldto, "Mary Byrne");
        contact(m, R.id.txt_movement_details_transport_haulier, "Declan Ryan Veterinary");
        click(m, R.id.iv_movement_detail_title_movement_animal_add);
        AddTreatmentAnimalActivity pickAnimals = (AddTreatmentAnimalActivity) next(m, AddTreatmentAnimalActivity.class);
        // Picking animals one at a time lists the whole herd unchecked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_addIndividual).performClick();
        ListView animalList = pickAnimals.findViewById(R.id.lv_add_animal);
        waitUntil(() -> animalList.getAdapter() != null && animalList.getAdapter().getCount() == 2);
        // Checks only A100, so exactly one animal is moved.
        rowWith(animalList, R.id.txt_animal_id_value, "A100").findViewById(R.id.cb_animal_list_item).performClick();
        click(pickAnimals, R.id.txt_save_title); // Done: back to the picked list
        click(pickAnimals, R.id.btn_save_animal_List);
        waitUntil(pickAnimals::isFinishing);
        // Passes the picked animal back to the movement screen.
        deliver(m, pickAnimals);
        assertEquals("1 animals moved", text(m, R.id.txt_movement_detail_movement_animal));
        click(m, R.id.txt_save_title);
        // Save stores the movement and closes its screen.
        waitUntil(m::isFinishing);
    }

    /** Inserts a row: column suffixes and values in pairs, each column name prefixed. */
    private void insert(String table, String prefix, String... pairs) {
        ContentValues v = new ContentValues();
        // Reads pairs of column suffix and value; an odd count throws on pairs[k + 1]. For example
        // TREATEMNT_DATE with the prefix TREATMENT_RECORD_ becomes
        // TREATMENT_RECORD_TREATEMNT_DATE.
        for (int k = 0; k < pairs.length; k += 2) {
            v.put(prefix + pairs[k], pairs[k + 1]);
        }
        // Each inserted row gets its own random mapping id under the same prefix.
        v.put(prefix + "MAPPING_ID", java.util.UUID.randomUUID().toString());
        // A result of -1 means the insert failed.
        assertTrue(HelperClassForAllDBTables.insertInDBTable(app, table, new ContentValues[]{v}) != -1);
    }

    /** The host's "+" on the movement list asks In (0) or Out (1) first. */
    private static MovementDetailsActivity newMovement(HerdModuleActivity host, int direction) throws Exception {
        host.findViewById(R.id.img_add_new_record).performClick();
        // Clicks item 0 for In or 1 for Out in the list dialog the "+" opened.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(direction);
        // Runs the looper so the dialog's choice starts the details screen.
        shadowOf(Looper.getMainLooper()).idle();
        MovementDetailsActivity m = (MovementDetailsActivity) next(host, MovementDetailsActivity.class);
        // Waits for the details screen's initial load before it is returned.
        waitUntil(() -> !busy());
        return m;
    }

    /** Picks a contact for the view from the contact list. */
    private static void contact(Activity a, int id, String name) throws Exception {
        click(a, id);
        // Clicking the field opens the contact list.
        Activity contacts = next(a, ContactListActivity.class);
        assertEquals(View.INVISIBLE, contacts.findViewById(R.id.txt_save_title).getVisibility()); // Add is offered only from inventory
        ListView list = contacts.findViewById(R.id.contactList);
        // The contacts load after the screen starts.
        waitUntil(() -> list.getAdapter() != null);
        clickRow(list, R.id.txtName, name);
        // Passes the picked contact back to the screen that asked for it.
        deliver(a, contacts);
        // The field then shows the contact's name.
        assertEquals(name, text(a, id));
    }

    @SuppressWarnings("unchecked")
    private List<BatchMovement> movements() {
        return (List<BatchMovement>) HelperClassForAllDBTables.getDataListFromDBTable(app, "MovementRecordTable",
                Constants.DBTableSelector.MOVEMENT_TABLE,
                HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_TABLE), null, null, null, null, null);
    }

    @SuppressWarnings("unchecked")
    private List<BatchService> services() {
        return (List<BatchService>) HelperClassForAllDBTables.getDataListFromDBTable(app, "ServiceRecordTable",
                Constants.DBTableSelector.SERVICE_TABLE,
                HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.SERVICE_TABLE), null, null, null, null, null);
    }

    /** The first column of the first row of a query on the app's database. */
    private String one(String sql) {
        // Runs the query on the app's own database.
        android.database.Cursor c = HelperClassForAllDBTables.openDBInstance(app).rawQuery(sql, null);
        try {
            // A query with no rows fails the test with the SQL as its message.
            assertTrue(sql, c.moveToFirst());
            return c.getString(0);
        } finally {
            // Closes the cursor even when the assert throws.
            c.close();
        }
    }

    /** Opens a drawer row of the host and waits for that section's list. */
    private ListView showTab(HerdModuleActivity host, int row, int listId) throws Exception {
        ListView drawer = host.findViewById(R.id.herd_module_list_slidermenu);
        // Clicks the drawer row with a freshly built view and the row as both position and id. Row
        // 2 shows animals, 3 treatments, 4 movements, 5 services, 6 weighing and 7 milk.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        // The section's list may not exist yet when the click returns, so the wait covers that,
        // its adapter and any load still running.
        waitUntil(() -> host.findViewById(listId) != null && ((ListView) host.findViewById(listId)).getAdapter() != null
                && !busy());
        return host.findViewById(listId);
    }

    @SuppressWarnings("unchecked")
    private List<BatchTreatment> treatments() {
        return (List<BatchTreatment>) HelperClassForAllDBTables.getDataListFromDBTable(app, "TreatmentRecordTable",
                Constants.DBTableSelector.TREATMENT_TABLE,
                HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.TREATMENT_TABLE), null, null, null, null, null);
    }

    /** In a dam or sire list: checks the row whose text shows the value, then Done. */
    private static void chooseRadio(Activity parent, Activity picker, String value) throws Exception {
        ListView list = picker.findViewById(R.id.lv_animal_dam_sire_group_selection_list);
        waitUntil(() -> list.getAdapter() != null);
        View row = null;
        // Stops at the first row whose tag or animal id equals the value.
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (value.equals(text(v, R.id.txt_dam_sire_tag)) || value.equals(text(v, R.id.txt_dam_sire_animalId))) {
                row = v;
            }
        }
        // Fails with the value when no row shows it.
        assertNotNull("no row " + value, row);
        // Sets the row's radio button, then Done returns the choice.
        row.findViewById(R.id.radBtn_dam_sire_select).performClick();
        click(picker, R.id.txt_save_title);
        deliver(parent, picker);
    }

    private static View rowWith(ListView list, int textId, String value) {
        // Builds each row with no recycled view and returns the first whose text matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (value.equals(text(v, textId))) {
                return v;
            }
        }
        fail("no row " + value);
        // fail throws, so this return is never reached.
        return null;
    }

    /** Opens the date picker from the view and sets the date (month 0-based). */
    private static void date(Activity a, int id, int year, int month, int day) {
        // Clicking the view opens the date picker, taken as the latest dialog.
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is 0-based, as DatePickerDialog expects.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the looper so the date callback reaches the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void online() {
        // Sets the network saved from offline() back as the active one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }
}
