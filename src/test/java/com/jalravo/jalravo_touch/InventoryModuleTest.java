/*
 * Drives the inventory purchase-order screens end to end under Robolectric, with a local stub farm
 * server started before each test and stopped after it. Each test reaches the purchase list
 * through openInventory, which follows the stored login from the launcher through the dashboard
 * tile and keeps the resulting activity controller in a field that later steps pause, resume or
 * read. Orders are seeded either by posting JSON to the server, which the list pulls down when it
 * opens, or by writing rows straight into the local inventory table. Results are checked on screen
 * and by reading that table back through orders. Child screens are reached with next and their
 * results handed back with deliver, so each step runs in the order a user would tap.
 */
package com.jalravo.jalravo_touch;

import static com.jalravo.jalravo_touch.AppTestSupport.assertDialog;
import static com.jalravo.jalravo_touch.AppTestSupport.click;
import static com.jalravo.jalravo_touch.AppTestSupport.clickRow;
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
import static com.jalravo.jalravo_touch.AppTestSupport.type;
import static com.jalravo.jalravo_touch.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchInventoryOrder;
import com.jalravo.jalravo_touch.entity.InventoryPurchaseModel;
import com.jalravo.jalravo_touch.ui.ApprovedChemicalListActivity;
import com.jalravo.jalravo_touch.ui.ContactListActivity;
import com.jalravo.jalravo_touch.ui.InventoryItemDetailsActivity;
import com.jalravo.jalravo_touch.ui.InventoryModuleActivity;
import com.jalravo.jalravo_touch.ui.PurchaseCreateItemActivity;
import com.jalravo.jalravo_touch.ui.PurchaseDetailsActivity;
import com.jalravo.jalravo_touch.ui.PurchaseItemListActivity;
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

import java.util.List;

/** Inventory purchase orders, from the stored login through the dashboard's inventory tile. */
@RunWith(RobolectricTestRunner.class)
public class InventoryModuleTest {

    /**
     * Started afresh in setUp and stopped in tearDown, so each test gets its own server.
     */
    private FarmApiServer server;
    private Context app;
    /**
     * Set only by openInventory; tests that reached the list through it later pause and resume
     * this controller to rerun the list's start-up work, or use its activity as the parent of the
     * order screen.
     */
    private ActivityController<InventoryModuleActivity> inventory;

    /**
     * Runs before each test, so every test starts with a running server and an empty local order
     * table.
     */
    @Before
    public void setUp() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        // A null where clause empties the whole table, so each test starts with no local orders
        // whether the server or insertLocalOrder then supplies them.
        HelperClassForAllDBTables.deleteFromDBTable(app, "InventoryRecordTable", null); // the database outlives a test
    }

    /**
     * Runs even after a failed test, so the server is stopped before the next test starts another.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    // ---- jobs ----

    @Test
    public void listsOrdersNewestFirstWithCostAndSupplier() throws Exception {
        // Two one-line orders; a line's cost is quantity times unit price, so 2 × 10 gives 20.00
        // and 3 × 1.5 gives 4.50. The list sorts by purchase date read month first, so the order
        // posted second, which has the later month, shows as row 0.
        post("/jalravo/SyncInventoryOrder", "InventoryOrderModels", order("Agri Supplies Ltd", "01/10/2026 10:00:00", "2", "10"),
                order("Mary Byrne", "03/05/2026 09:00:00", "3", "1.5"));
        // openInventory returns only once the adapter is set and no dialog shows, so the download
        // has ended before the rows are counted.
        ListView list = purchaseList(openInventory());
        assertEquals(2, list.getAdapter().getCount());
        assertRow(row(list, 0), "05 Mar 2026", "4.50", "Mary Byrne");
        assertRow(row(list, 1), "10 Jan 2026", "20.00", "Agri Supplies Ltd");
        // Orders that came from the server count as synced, so their row hides the arrow that
        // marks a pending order.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.ib_treatment_item_arrow).getVisibility());
    }

    @Test
    public void addsAnOrderWithANewItemAndAnApprovedChemical() throws Exception {
        // An empty order screen, opened from the list's add button.
        PurchaseDetailsActivity po = newOrder();
        pickSupplier(po, "Agri Supplies Ltd");
        // Seeds line: 10 × 2.50 = 25.00 at a 23 % tax rate, giving 5.75 tax.
        addLine(po, "Seeds", "Oat Seed", null, "10", "2.50", "23");
        // Chemical line: 4 × 12.50 = 50.00 with no tax rate picked, so it adds no tax; the totals
        // are then 25.00 + 50.00 = 75.00 and 75.00 + 5.75 = 80.75.
        addLine(po, "Crop Protection", null, "Growth Regulator Max", "4", "12.50", null);

        ListView lines = po.findViewById(R.id.lv_add_new_purchase_order_list);
        assertEquals("Oat Seed", text(row(lines, 0), R.id.itemListName));
        assertEquals("25.00", text(row(lines, 0), R.id.itemListAmount));
        assertEquals("50.00", text(row(lines, 1), R.id.itemListAmount));
        assertEquals("75.00", text(po, R.id.txt_new_prechase_record_subTotalAmount));
        assertEquals("5.75", text(po, R.id.txt_new_prechase_record_taxAmount));
        assertEquals("80.75", text(po, R.id.txt_new_prechase_record_grandTotalAmount));

        // Saving closes the screen and writes one local row with status "1", the state of an order
        // made on the phone and not yet sent.
        click(po, R.id.txt_save_title);
        assertTrue(po.isFinishing());
        List<BatchInventoryOrder> rows = orders(null);
        assertEquals(1, rows.size());
        BatchInventoryOrder saved = rows.get(0);
        assertEquals("1", saved.getTransectionStatus());
        assertEquals("Agri Supplies Ltd", saved.getSupplier().getName());
        // The purchase date is stamped at save time, so only its pattern is checked, the same
        // pattern the server's dates use.
        assertTrue(saved.getPurchasedDate().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // Index 1 is the chemical line, which keeps the number that the approved chemical list
        // gave the chosen chemical.
        assertEquals("PCS 06002", saved.getInventoryPurchaseModelList().get(1).getPcsMappNo());
        // This is the flag that syncUploadsALocalOrderAndMarksItSynced sets by hand before opening
        // the list.
        assertTrue(prefs().getBoolean("isAnyPOAddedOnMobile", false));

        inventory.pause().resume(); // the first order of the farm goes up and comes back with its lines' tax rates
        // The list is read from the same controller's activity; no new screen is built.
        ListView list = purchaseList(inventory.get());
        // The wait ends only when the list holds one row, no dialog shows and the row hides its
        // arrow, which means the order's status has turned synced; a count check alone could pass
        // before the upload ends.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing()
                && row(list, 0).findViewById(R.id.ib_treatment_item_arrow).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The date is skipped because it is the save time.
        assertRow(row(list, 0), null, "80.75", "Agri Supplies Ltd");
        // The first line's tax rate of 23 is still there after the round trip through the server.
        assertEquals("23", orders(null).get(0).getInventoryPurchaseModelList().get(0).getTaxRate());
    }

    @Test
    public void opensAnOrderAgainAndChangesAQuantity() throws Exception {
        // One order of 3 × 1.5 = 4.50, with no tax rate on its line.
        post("/jalravo/SyncInventoryOrder", "InventoryOrderModels", order("Mary Byrne", "03/05/2026 09:00:00", "3", "1.5"));
        ListView list = purchaseList(openInventory());
        row(list, 0).performClick();
        // The screen the row click started, built so the test can drive it.
        PurchaseDetailsActivity po = (PurchaseDetailsActivity) next(inventory.get(), PurchaseDetailsActivity.class);
        // An existing order opens with its title reading Edit; the click that follows switches it
        // to editing before any line is opened.
        assertEquals("Edit", text(po, R.id.txt_save_title));
        click(po, R.id.txt_save_title);
        ListView lines = po.findViewById(R.id.lv_add_new_purchase_order_list);
        lines.performItemClick(row(lines, 0), 0, 0); // a click the list delivers (keyboard, accessibility) opens the line too
        // Reading the started intent here also takes it off Robolectric's queue, so next on the
        // item screen below gets the screen started by the plain row click, not this one.
        assertEquals(0, shadowOf(po).getNextStartedActivityForResult().intent.getIntExtra("INVENTORY_ITEM_LIST_POSITION", -1));
        row(lines, 0).performClick();
        InventoryItemDetailsActivity item = (InventoryItemDetailsActivity) next(po, InventoryItemDetailsActivity.class);
        // The item screen is ready once its title reads Edit; the first click switches it to
        // editing and the second saves.
        waitUntil(() -> "Edit".equals(text(item, R.id.txt_save_title)));
        click(item, R.id.txt_save_title);
        type(item, R.id.edt_new_purchase_add_Inventory_item_quantity, "5");
        click(item, R.id.txt_save_title);
        deliver(po, item);
        // 5 × 1.5 = 7.50; the seeded line has no tax rate, so the grand total equals the line
        // total.
        assertEquals("7.50", text(po, R.id.txt_new_prechase_record_grandTotalAmount));
        click(po, R.id.txt_save_title);

        BatchInventoryOrder saved = orders(null).get(0);
        // Status "2" marks an order edited on the phone, where a new one gets "1".
        assertEquals("2", saved.getTransectionStatus());
        // The quantity is stored as a decimal string, so the typed "5" comes back as "5.0".
        assertEquals("5.0", saved.getInventoryPurchaseModelList().get(0).getQuantity());
    }

    @Test
    public void syncUploadsALocalOrderAndMarksItSynced() throws Exception {
        // A pending local order: status "1", no server order id and no error message.
        insertLocalOrder("map-local-1", "1", "");
        // commit writes at once, so the flag is stored before the list screen reads it.
        prefs().edit().putBoolean("isAnyPOAddedOnMobile", true).commit();
        ListView list = purchaseList(openInventory());

        // The upload happened inside openInventory, so the row is read straight after.
        BatchInventoryOrder synced = orders(null).get(0);
        assertEquals("0", synced.getTransectionStatus());
        // A synced order has been given the server's order id.
        assertFalse(synced.getOrderId().isEmpty());
        assertFalse(prefs().getBoolean("isAnyPOAddedOnMobile", true));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.ib_treatment_item_arrow).getVisibility());
        // The reply to a post with no orders carries the server's orders, which now include the
        // uploaded one under its unchanged mapping id.
        JsonArray onServer = post("/jalravo/SyncInventoryOrder", "InventoryOrderModels").getAsJsonArray("InventoryOrderModels");
        assertEquals("map-local-1", onServer.get(0).getAsJsonObject().get("OrderMappingId").getAsString());
    }

    @Test
    public void missingNameQuantityOrUnitPriceShowsItsMessageAndSavesNothing() throws Exception {
        // Checks run in a fixed order and each failure shows only its own message: the supplier on
        // the order screen, then on the item screen the name, a missing quantity, a zero quantity
        // and the unit price.
        PurchaseDetailsActivity po = newOrder();
        click(po, R.id.txt_save_title);
        assertDialog(po.getString(R.string.inv_validation_msg_no_supplier));
        // A line can still be added while the supplier is missing.
        click(po, R.id.iv_new_purchase_order_details_add);
        InventoryItemDetailsActivity item = (InventoryItemDetailsActivity) next(po, InventoryItemDetailsActivity.class);
        // The item screen shows a dialog while it loads; driving it before that closes would race
        // the load.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(item, R.id.txt_save_title);
        assertDialog(item.getString(R.string.validation_msg_no_purchase_item_name));
        pickItem(item, "Seeds", "Winter Wheat Seed");
        click(item, R.id.txt_save_title);
        assertDialog(item.getString(R.string.validation_msg_no_purchase_item_quantity));
        // A quantity of "0" gets its own message, separate from an empty field.
        type(item, R.id.edt_new_purchase_add_Inventory_item_quantity, "0");
        click(item, R.id.txt_save_title);
        assertDialog(item.getString(R.string.validation_msg_zero_purchase_item_quantity));
        type(item, R.id.edt_new_purchase_add_Inventory_item_quantity, "2");
        click(item, R.id.txt_save_title);
        assertDialog(item.getString(R.string.validation_msg_no_purchase_item_unitPrice));

        // The item screen stays open and no order row has been written.
        assertFalse(item.isFinishing());
        assertEquals(0, orders(null).size());
    }

    // ---- rules ----

    @Test
    public void taxRateBeforeUnitPriceAndTaxAmountOfALine() throws Exception {
        PurchaseDetailsActivity po = newOrder();
        click(po, R.id.iv_new_purchase_order_details_add);
        InventoryItemDetailsActivity item = (InventoryItemDetailsActivity) next(po, InventoryItemDetailsActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        pickItem(item, "Seeds", "Winter Wheat Seed");
        type(item, R.id.edt_new_purchase_add_Inventory_item_quantity, "3");
        pick(item, R.id.txt_new_purchase_add_Inventory_item_taxrate, "13.5"); // no unit price yet: no crash
        // 3 × 2.50 = 7.50.
        type(item, R.id.edt_new_purchase_add_Inventory_item_unitprice, "2.50");
        assertEquals("7.50", text(item, R.id.totalPriceAmount)); // tax is not in the line total
        pick(item, R.id.txt_new_purchase_add_Inventory_item_location, "North Field");
        type(item, R.id.edt_new_purchase_add_Inventory_item_packsize, "1");
        click(item, R.id.txt_save_title);

        // The line goes back to the order screen as a serialized string extra; decoding it checks
        // the exact values the order screen will receive.
        InventoryPurchaseModel line = (InventoryPurchaseModel) com.jalravo.jalravo_touch.utility.Util.convertStringToObject(
                shadowOf(item).getResultIntent().getStringExtra("SELECTED_OR_CHANGED_INVENTORY_ITEM"), InventoryPurchaseModel.class);
        // The stored total is "7.5", not the "7.50" shown on screen.
        assertEquals("7.5", line.getTotalPrice());
        // 13.5 % of 7.50 is 1.0125, kept to two places as 1.01.
        assertEquals("1.01", line.getTaxAmount());
        assertEquals("13.5", line.getTaxRate());
        deliver(po, item);
        assertEquals("1.01", text(po, R.id.txt_new_prechase_record_taxAmount));
        // 7.50 + 1.01 = 8.51.
        assertEquals("8.51", text(po, R.id.txt_new_prechase_record_grandTotalAmount));
    }

    @Test
    public void statusShowsArrowAndErrorOnlyForUnsyncedOrders() throws Exception {
        // The synced row has a server order id and the later purchase date, so it sorts to row 0;
        // the failed one stays pending with the server's message.
        insertLocalOrder("map-synced", "0", "");
        insertLocalOrder("map-failed", "1", "Supplier is unknown");
        // Offline, so opening the list cannot upload the pending order and change its status or
        // message.
        offline();
        ListView list = purchaseList(openInventory());
        View synced = row(list, 0), failed = row(list, 1);
        assertEquals(View.INVISIBLE, synced.findViewById(R.id.ib_treatment_item_arrow).getVisibility());
        // The message view is GONE on a synced row, so it takes no space.
        assertEquals(View.GONE, synced.findViewById(R.id.txt_treatment_and_movement_error_msg).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ib_treatment_item_arrow).getVisibility());
        assertEquals("Supplier is unknown", text(failed, R.id.txt_treatment_and_movement_error_msg));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.txt_treatment_and_movement_error_msg).getVisibility());
    }

    // ---- the app's start ----

    /** Stored login, launcher → dashboard → inventory tile; waits for the purchase list to load. */
    private InventoryModuleActivity openInventory() throws Exception {
        // The intent the inventory tile started, reached from the stored login through launcher
        // and dashboard.
        ShadowActivity.IntentForResult toInventory = openTile(R.id.ib_dashboard_frag_inventory, InventoryModuleActivity.class);
        // setup runs create, start and resume, so the list's start-up load begins here.
        inventory = Robolectric.buildActivity(InventoryModuleActivity.class, toInventory.intent).setup();
        ListView list = purchaseList(inventory.get());
        // The adapter is set and no dialog shows once the load ends; tests read rows only after
        // this.
        waitUntil(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        return inventory.get();
    }

    /**
     * Opens the inventory list, then the add button, returning the new order screen.
     */
    private PurchaseDetailsActivity newOrder() throws Exception {
        InventoryModuleActivity host = openInventory();
        host.findViewById(R.id.img_add_new_record).performClick();
        return (PurchaseDetailsActivity) next(host, PurchaseDetailsActivity.class);
    }

    private void pickSupplier(PurchaseDetailsActivity po, String name) throws Exception {
        // The supplier field opens the contact list; its result is delivered back to the order
        // screen.
        click(po, R.id.txt_new_purchase_order_details_from);
        ContactListActivity contacts = (ContactListActivity) next(po, ContactListActivity.class);
        ListView list = contacts.findViewById(R.id.contactList);
        // The contacts load after the screen opens, so rows are looked up only once the adapter
        // exists.
        waitUntil(() -> list.getAdapter() != null);
        clickRow(list, R.id.txtName, name);
        deliver(po, contacts);
        // The field shows the picked contact's name.
        assertEquals(name, text(po, R.id.txt_new_purchase_order_details_from));
    }

    /** One line: group, then an existing item, a new item (newItem) or a new one from an approved chemical. */
    private void addLine(PurchaseDetailsActivity po, String group, String newItem, String chemical,
                         String quantity, String unitPrice, String taxRate) throws Exception {
        // Each line passes through the item screen, the item list, the create-item screen and, for
        // a chemical, the approved chemical list; each result is delivered back up the chain in
        // reverse order.
        click(po, R.id.iv_new_purchase_order_details_add);
        InventoryItemDetailsActivity item = (InventoryItemDetailsActivity) next(po, InventoryItemDetailsActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(item, R.id.txt_add_inventory_list_item_group, group);
        click(item, R.id.txt_new_purchase_add_Inventory_item_name);
        PurchaseItemListActivity items = (PurchaseItemListActivity) next(item, PurchaseItemListActivity.class);
        ListView list = items.findViewById(R.id.lv_new_purchage_order_itemList);
        waitUntil(() -> list.getAdapter() != null);
        // The list's save title opens the create-item screen, so every line added here is a newly
        // created item.
        click(items, R.id.txt_save_title);
        PurchaseCreateItemActivity create = (PurchaseCreateItemActivity) next(items, PurchaseCreateItemActivity.class);
        if (chemical != null) {
            click(create, R.id.iv_add_inventory_list_item_search_icon);
            ApprovedChemicalListActivity chemicals = (ApprovedChemicalListActivity) next(create, ApprovedChemicalListActivity.class);
            ListView chemList = chemicals.findViewById(R.id.lv_create_purchage_item_approved_chem_list);
            waitUntil(() -> chemList.getAdapter() != null);
            clickRow(chemList, R.id.txt_approved_chemical_list_item_row_name, chemical);
            deliver(create, chemicals);
            // The new item takes the chemical's name, so the later lookup by name finds it.
            newItem = chemical;
        } else {
            type(create, R.id.edt_add_inventory_list_item_name, newItem);
        }
        // Chemicals are measured in "L", other new items in "kg".
        pick(create, R.id.txt_add_inventory_list_item_unit_of_measure, chemical != null ? "L" : "kg");
        click(create, R.id.txt_save_title);
        deliver(items, create);
        // A final copy for the lambda below, since newItem is reassigned in the chemical branch.
        String created = newItem;
        // Waits until the new item shows in the list before picking it.
        waitUntil(() -> list.getAdapter().getCount() > 0 && hasRow(list, R.id.txt_purchase_add_list_item_name, created));
        clickRow(list, R.id.txt_purchase_add_list_item_name, newItem);
        deliver(item, items);

        type(item, R.id.edt_new_purchase_add_Inventory_item_quantity, quantity);
        type(item, R.id.edt_new_purchase_add_Inventory_item_unitprice, unitPrice);
        // The tax rate is picked only when given; otherwise the line carries no tax.
        if (taxRate != null) {
            pick(item, R.id.txt_new_purchase_add_Inventory_item_taxrate, taxRate);
        }
        pick(item, R.id.txt_new_purchase_add_Inventory_item_location, "North Field");
        type(item, R.id.edt_new_purchase_add_Inventory_item_packsize, "1");
        click(item, R.id.txt_save_title);
        deliver(po, item);
    }

    /**
     * Picks an existing item by group and name, without creating one.
     */
    private void pickItem(InventoryItemDetailsActivity item, String group, String name) throws Exception {
        pick(item, R.id.txt_add_inventory_list_item_group, group);
        click(item, R.id.txt_new_purchase_add_Inventory_item_name);
        PurchaseItemListActivity items = (PurchaseItemListActivity) next(item, PurchaseItemListActivity.class);
        ListView list = items.findViewById(R.id.lv_new_purchage_order_itemList);
        waitUntil(() -> list.getAdapter() != null);
        clickRow(list, R.id.txt_purchase_add_list_item_name, name);
        deliver(item, items);
    }

    // ---- input made for the run ----

    private static JsonObject order(String supplier, String date, String quantity, String unitPrice) {
        // Supplier with empty ids; only its name is shown in the list.
        JsonObject s = new JsonObject();
        s.addProperty("Id", "");
        s.addProperty("Name", supplier);
        s.addProperty("PhoneNumber", "");
        s.addProperty("ContactMappingId", "");
        JsonObject item = new JsonObject();
        // Every seeded order carries the same single item, location and pack size; only quantity
        // and unit price vary.
        item.addProperty("Id", "I1");
        item.addProperty("Name", "Winter Wheat Seed");
        item.addProperty("GroupId", "G1");
        item.addProperty("InventoryItemMappingId", "I1");
        JsonObject line = new JsonObject();
        line.addProperty("Quantity", quantity);
        line.addProperty("UnitPrice", unitPrice);
        line.addProperty("LocationId", "L1");
        line.addProperty("PackSize", "1");
        line.add("PurchaseInventoryItem", item);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject o = new JsonObject();
        o.addProperty("OrderId", "");
        // A random mapping id, so each call is a separate order on the server.
        o.addProperty("OrderMappingId", java.util.UUID.randomUUID().toString());
        o.add("Supplier", s);
        // All four date fields get the same value, so whichever one the list sorts by, the order
        // stays the same.
        for (String k : new String[]{"PurchasedDate", "DueDate", "CreatedOn", "ModifiedOn"}) {
            o.addProperty(k, date);
        }
        o.addProperty("InvoiceNo", "");
        o.addProperty("Status", "");
        o.addProperty("Type", "");
        o.add("InventoryPurchaseModelList", lines);
        return o;
    }

    /** A row as PurchaseDetailsActivity saves it. */
    private void insertLocalOrder(String mappingId, String status, String error) {
        // Column values in the shape PurchaseDetailsActivity saves them.
        ContentValues v = new ContentValues();
        // Only a synced row ("0") has a server order id, built from its mapping id; a pending one
        // has none.
        v.put("INVENTORY_RECORD_ORDER_ID", status.equals("0") ? "server-" + mappingId : "");
        v.put("INVENTORY_RECORD_SUPPLIER", "{\"Id\":\"K1\",\"Name\":\"Agri Supplies Ltd\",\"PhoneNumber\":\"\",\"ContactMappingId\":\"K1\"}");
        for (String c : new String[]{"PURCHASE_DATE", "DUE_DATE", "CREATED_ON", "MODIFIED_ON"}) {
            // The synced row is dated a day later, so it sorts ahead of pending rows in the
            // newest-first list.
            v.put("INVENTORY_RECORD_" + c, status.equals("0") ? "02/02/2026 08:00:00" : "01/02/2026 08:00:00");
        }
        for (String c : new String[]{"INVOICE_NO", "STATUS", "TYPE", "CREATED_BY", "MODIFIED_BY"}) {
            v.put("INVENTORY_RECORD_" + c, "");
        }
        v.put("INVENTORY_RECORD_MAPPING_ID", mappingId);
        // One line of 2 × 5 on the same item and location as the posted orders.
        v.put("INVENTORY_RECORD_PURCHASE_MODELS", "[{\"Quantity\":\"2\",\"UnitPrice\":\"5\",\"LocationId\":\"L1\",\"PackSize\":\"1\","
                + "\"PurchaseInventoryItem\":{\"Id\":\"I1\",\"Name\":\"Winter Wheat Seed\",\"GroupId\":\"G1\",\"InventoryItemMappingId\":\"I1\"}}]");
        v.put("INVENTORY_RECORD_TRANSECTION_STATUS", status);
        v.put("INVENTORY_RECORD_ERROR_MESSAGE", error);
        // Fails the test at once if the helper reports -1 for a failed insert.
        assertTrue(HelperClassForAllDBTables.insertInDBTable(app, "InventoryRecordTable", new ContentValues[]{v}) != -1);
    }

    @SuppressWarnings("unchecked")
    private List<BatchInventoryOrder> orders(String where) {
        return (List<BatchInventoryOrder>) HelperClassForAllDBTables.getDataListFromDBTable(app, "InventoryRecordTable",
                Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE,
                HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE),
                where, null, null, null, null);
    }

    // ---- UI helpers ----

    private static ListView purchaseList(Activity host) {
        return host.findViewById(R.id.lv_purchase_list);
    }

    /**
     * A null date skips that column, for orders whose date is the save time.
     */
    private static void assertRow(View row, String date, String cost, String supplier) {
        if (date != null) {
            assertEquals(date, text(row, R.id.txt_treatment_and_movement_first_coloum));
        }
        assertEquals(cost, text(row, R.id.txt_treatment_and_movement_second_coloum));
        assertEquals(supplier, text(row, R.id.txt_treatment_and_movement_third_coloum));
    }

    /**
     * Builds each row with getView and no recycled view, so rows beyond the visible area are
     * checked too; an empty adapter returns false.
     */
    private static boolean hasRow(ListView list, int textId, String value) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (value.equals(text(list.getAdapter().getView(i, null, list), textId))) {
                return true;
            }
        }
        return false;
    }
}
