/*
 * Shows the inventory items of one group so the user can pick one and hand it back to the screen
 * that opened this one. init reads the group id, name and type from the launching intent, wires
 * the row and title-bar taps, and starts GetNecessaryDataFromDBAysnTask. That task queries the
 * item table off the main thread and binds the rows in onPostExecute. Tapping a row serializes an
 * InventoryItem built from that row into the result intent and finishes. The "Add" title opens
 * PurchaseCreateItemActivity with request code 18, and a successful result reruns the same query
 * so the new item shows up.
 */
package com.jalravo.jalravo_touch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.PurchaseAddListItemAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.InventoryItem;
import com.jalravo.jalravo_touch.entity.InventoryItemModel;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;
import java.util.List;

public class PurchaseItemListActivity extends BaseActionbarEditActivity implements android.view.View.OnClickListener{

    private static final String TAG = "PurchaseItemListActivity";
    private static String MODE = "ReadOnlyMode";
    private TextView txtCancelTitle,tvTitle;
    private TextView txtSaveTitle;
    private Button addNewItemBtn;
    private ListView lvInventoryPurchaseItem;
    /**
     * Only groupType starts as an empty string; groupID and groupName stay null when their extras
     * are absent.
     */
    private String groupID, groupName, groupType = "";
    private PurchaseAddListItemAdapter inventoryPurchaseItemListAdapter;
    /**
     * Replaced wholesale by each run of the background task and then read by onPostExecute to
     * build the adapter.
     */
    private List<InventoryItemModel> inventoryPurchaseItemList = new ArrayList<>();
    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_item_list);
        // Kept so onBackActivity can hide the soft keyboard before closing.
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        init();
    }

    private void init() {
        txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
        // The title-bar save label is reused here as an "Add" button that opens the item-creation
        // screen.
        txtSaveTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("Item list");
        txtSaveTitle.setText("Add");

        // Each extra is read only when present, so a missing one leaves that field at its initial
        // value.
        if(getIntent() != null && getIntent().hasExtra("SELECTED_INVENTORY_GROUP_ID")
                )
        {
            groupID=getIntent().getStringExtra("SELECTED_INVENTORY_GROUP_ID");
        }
        if(getIntent() != null && getIntent().hasExtra("SELECTED_INVENTORY_GROUP_NAME")
                )
        {
            groupName=getIntent().getStringExtra("SELECTED_INVENTORY_GROUP_NAME");
        }
        if(getIntent() != null && getIntent().hasExtra("SELECTED_INVENTORY_GROUP_TYPE")
                )
        {
            groupType=getIntent().getStringExtra("SELECTED_INVENTORY_GROUP_TYPE");
        }

        lvInventoryPurchaseItem = (ListView) findViewById(R.id.lv_new_purchage_order_itemList);


        lvInventoryPurchaseItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag must be a PurchaseAddListItemAdapter.ViewHolder; the picked model
                // is taken from it rather than looked up by position.
                PurchaseAddListItemAdapter.ViewHolder selectedInventoryPurchaseItemHolder = (PurchaseAddListItemAdapter.ViewHolder) view.getTag();
                InventoryItemModel selectedInventoryPurchaseItem = selectedInventoryPurchaseItemHolder.tempInventoryItem;
                // Copies only the identifying fields the caller needs into a plain InventoryItem,
                // instead of returning the whole list model.
                InventoryItem inventoryItem = new InventoryItem();
                inventoryItem.setId(selectedInventoryPurchaseItem.getId());
                inventoryItem.setName(selectedInventoryPurchaseItem.getItemName());
                inventoryItem.setGroupId(selectedInventoryPurchaseItem.getInventoryGroupId());
                inventoryItem.setUnitOfMeasureId(selectedInventoryPurchaseItem.getUnitofMeasureId());
                inventoryItem.setChemicalId(selectedInventoryPurchaseItem.getInventoryChemicalId());
                inventoryItem.setPcsNumber(selectedInventoryPurchaseItem.getInventoryPCSNumber());
                String mappingId = selectedInventoryPurchaseItem.getInventoryItemMappingId();
                inventoryItem.setInventoryItemMappingId(selectedInventoryPurchaseItem.getInventoryItemMappingId());
                if((selectedInventoryPurchaseItem.getId() != null && selectedInventoryPurchaseItem.getId().equalsIgnoreCase("")))
                {
                    // an item with an empty id and no mapping id yet gets a freshly generated mapping id
                    if(mappingId == null || mappingId.equalsIgnoreCase("") || mappingId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000"))
                    {
                        mappingId = Util.generateRandomUUID();
                        inventoryItem.setInventoryItemMappingId(mappingId);
                    }
                }
                Intent intent = new Intent();
                // The item travels as a string from Util.convertObjectToString, so the receiving
                // screen has to turn it back with the matching conversion.
                String selectedItem = Util.convertObjectToString(inventoryItem);
                intent.putExtra("SELECTED_INVENTORY_PURCHASE_ITEM",selectedItem);
                // Items whose inventory type is "Spraying", in any letter case, also tell the
                // caller to change its batch text.
                if(selectedInventoryPurchaseItem.getInventoryType().equalsIgnoreCase("Spraying"))
                {
                    intent.putExtra("SHOULD_CHANGE_INVENTORY_ITEM_BATCH_TEXT", true);
                }
                Log.e(TAG, "selectedInventoryPurchaseItem--> " + selectedItem);
                // The result is set before finish so that it reaches the caller's
                // onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);

            }
        });
        txtCancelTitle.setOnClickListener(this);
        txtSaveTitle.setOnClickListener(this);

        // groupID may still be null here if the launching intent carried no group id.
        new GetNecessaryDataFromDBAysnTask().execute(groupID);


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel_title:
                onBackActivity();
                break;
            case R.id.txt_save_title:
                Intent purchaseIntent = new Intent(PurchaseItemListActivity.this,PurchaseCreateItemActivity.class);
                purchaseIntent.putExtra("SELECTED_INVENTORY_GROUP_ID",groupID);
                purchaseIntent.putExtra("SELECTED_INVENTORY_GROUP_NAME",groupName);
                purchaseIntent.putExtra("SELECTED_INVENTORY_GROUP_TYPE",groupType);
                // Request code 18 is the one onActivityResult checks before reloading the list.
                startActivityForResult(purchaseIntent, 18);
                overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
                break;

            default:
                break;
        }
    }
    private void onBackActivity() {
        // RESULT_CANCELED with no data tells the caller that nothing was picked.
        setResult(RESULT_CANCELED, null);
        //code added to hide the keyboard while back is pressed if edit text is selected
        if(getWindow().getCurrentFocus()!= null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        finish();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    public void onBackPressed() {
        onBackActivity();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            case 18:
                // Only a successful result with data triggers a reload; a cancelled create screen
                // leaves the current list as it is.
                if(data != null && resultCode == RESULT_OK)
                {
                    // Copies the database out only when the debug flag is on, labelled with the
                    // reason for the copy.
                    if(DebugUtil.shouldSaveDbFileToSDCard)
                    {
                        Util.saveUpdatedAppDBToSDCard(this, "New Inventory item created ");
                    }
                    new GetNecessaryDataFromDBAysnTask().execute(groupID);

                }
                break;

        }
    }
    /**
     * Runs the item query in the background and rebinds the list on the main thread; every run
     * creates a fresh adapter instead of updating the old one.
     */
    class GetNecessaryDataFromDBAysnTask extends AsyncTask<String, String, List<InventoryItemModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected List<InventoryItemModel> doInBackground(String... params) {
            // single quotes are doubled so the id stays a plain SQL string literal
            String escapedGroupId = params[0] == null ? null : params[0].replace("'", "''");
            // Matches the group id without regard to letter case; with a null id the concatenation
            // compares against the text null, so no rows match a real id.
            String selection = "INVENTORY_ITEM_GROUP_ID = '" + escapedGroupId + "' COLLATE NOCASE ";
            // Sorting on the upper-cased name keeps "apple" and "Apple" together rather than
            // splitting them by case.
            String orderBy = "upper(INVENTORY_ITEM_NAME) ASC";
            // The cast assumes the helper returns InventoryItemModel rows for this table selector;
            // the list is stored in the field as well as returned.
            inventoryPurchaseItemList = (List<InventoryItemModel>) HelperClassForAllDBTables.
                    getDataListFromDBTable(PurchaseItemListActivity.this.getApplicationContext(),
                            "MasterInventoryItemModelsTable",
                            Constants.DBTableSelector.INVENTORY_TABLE,
                            HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.INVENTORY_TABLE),
                            selection, null, null, null, orderBy);
            return inventoryPurchaseItemList;

        }
        @Override
        protected void onPostExecute(List<InventoryItemModel> result) {
            super.onPostExecute(result);
            // Built from the field, which holds the same list the task just returned as result.
            inventoryPurchaseItemListAdapter = new PurchaseAddListItemAdapter(PurchaseItemListActivity.this,inventoryPurchaseItemList,null);
            lvInventoryPurchaseItem.setAdapter(inventoryPurchaseItemListAdapter);
            inventoryPurchaseItemListAdapter.notifyDataSetChanged();
        }
    }

}
