package com.jalravo.jalravo_touch.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.util.Log;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.BatchAnimalList;
import com.jalravo.jalravo_touch.entity.BatchInventoryList;
import com.jalravo.jalravo_touch.entity.BatchInventoryOrder;
import com.jalravo.jalravo_touch.entity.BatchMovement;
import com.jalravo.jalravo_touch.entity.BatchMovementList;
import com.jalravo.jalravo_touch.entity.BatchService;
import com.jalravo.jalravo_touch.entity.BatchServiceList;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import java.util.List;

/**
 * Applies batch sync responses from the server to the local movement, inventory and service
 * tables. It also acts as the master data callback it hands to StartMasterDataDownload.
 */
public class StartSyncing implements MasterDataCallbackInterface {

    private Context context;
    private SharedPreferences sharedPreFile;
    private SharedPreferences.Editor mEdit;
    private Constants.ApiSelector apiSelector;
    private ProgressDialog dlg;
    private StartMasterDataDownload startMasterDataDownload;

    /**
     * Writes back each movement model from a sync response, choosing what to do by its transaction
     * status. A null response is ignored. The model list and every status must be non-null,
     * because size() and equalsIgnoreCase are called on them directly.
     */
    private void insertMovementRecordsInDB(BatchMovementList _response) {
        if (_response == null)
            return;

        int listSize = _response.getBatchMovementModels().size();

        Log.e("StartSyncing", "Got " + listSize + " Movement models in response");

        for (int i = 0; i < listSize; i++) {

            // Status checks ignore case, so "SUCCESS" and "success" take the same path. Here an
            // empty status falls through to the failed branch below. The inventory and service
            // methods instead treat an empty status like success.
            if (_response.getBatchMovementModels().get(i).getTransectionStatus().equalsIgnoreCase("success")) {

                long result = 0;

                // sqlEscapeString quotes the id, so a mapping id of 42 gives
                // MOVEMENT_RECORD_MAPPING_ID='42'. A null id becomes the text 'null' via
                // String.valueOf and matches no numeric row.
                String whereClause = "MOVEMENT_RECORD_MAPPING_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                        _response.getBatchMovementModels().get(i).getMovementRecordMappingId()));

                List<BatchMovement> dbMovementRecList = (List<BatchMovement>) HelperClassForAllDBTables.getDataListFromDBTable
                        (context.getApplicationContext(), "MovementRecordTable", Constants.DBTableSelector.MOVEMENT_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_TABLE), whereClause, null, null, null, null);

                // The success path is an upsert keyed on the mapping id. An existing row is
                // updated in place, otherwise a new row is inserted, so repeating a sync does not
                // duplicate the record.
                if (dbMovementRecList != null && dbMovementRecList.size() != 0) {
                    Log.e("StartSyncing", "Updating Movement record in DB for success " + i);

                    result = HelperClassForAllDBTables.updateInDBTable(context.getApplicationContext(),
                            "MovementRecordTable", createContentValuesForMovementRecTable
                                    (_response.getBatchMovementModels().get(i), "0"),
                            whereClause);

                    // The sync timestamp only moves forward when the write did not report -1. A
                    // failed row leaves the previous timestamp in place.
                    if (result != -1) {
                        mEdit.putString("Last_Moment_In_Out_Sync_Time_Stamp",
                                Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                        // commit() writes the preference synchronously. A row that has already
                        // been stored keeps its timestamp even if a later model in the loop
                        // throws.
                        mEdit.commit();
                    }

                } else {
                    Log.e("StartSyncing", "Inserting Movement record in DB for success " + i);

                    result = HelperClassForAllDBTables.insertInDBTable(context.getApplicationContext(),
                            "MovementRecordTable", createContentValuesForMovementRecTable
                                    (_response.getBatchMovementModels().get(i), "0"));

                    if (result != -1) {
                        mEdit.putString("Last_Moment_In_Out_Sync_Time_Stamp",
                                Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                        mEdit.commit();
                    }

                }

                // Animal records are written only for successful movements, and only after the
                // movement row itself. Movement types other than "0" and "1" store no animals. A
                // null animal list is skipped.
                if (_response.getBatchMovementModels().get(i).getMovementType().equalsIgnoreCase("0")) {
                    BatchAnimalList batchAnimal = new BatchAnimalList();

                    List<BatchAnimal> dairyAnimalModels = _response.getBatchMovementModels().get(i).getAnimals();

                    if (dairyAnimalModels != null) {
                        batchAnimal.setBatchDairyAnimalModels(dairyAnimalModels);
                        insertAnimalRecordsInDB(batchAnimal);
                    }
                } else if (_response.getBatchMovementModels().get(i).getMovementType().
                        equalsIgnoreCase("1")) {
                    BatchAnimalList batchAnimal = new BatchAnimalList();

                    List<BatchAnimal> dairyAnimalModels = _response.getBatchMovementModels().get(i).getAnimals();

                    if (dairyAnimalModels != null) {

                        // Animals moved out are stored locally with status 2 and archived set to true.
                        for (BatchAnimal animal : dairyAnimalModels) {
                            animal.setStatus("2");
                            animal.setArchived("True");
                        }

                        batchAnimal.setBatchDairyAnimalModels(dairyAnimalModels);
                        insertAnimalRecordsInDB(batchAnimal);
                    }
                }

            } else if (_response.getBatchMovementModels().get(i).getTransectionStatus().equalsIgnoreCase("n/a")) {

                long result = 0;

                // For "n/a" the lookup key is the record id, not the mapping id. The row is still
                // written with "0", the same value the success path passes.
                String whereClause = "MOVEMENT_RECORD_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                        _response.getBatchMovementModels().get(i).getMovementRecordId()));

                List<BatchMovement> dbMovementRecList = (List<BatchMovement>) HelperClassForAllDBTables.getDataListFromDBTable
                        (context.getApplicationContext(), "MovementRecordTable", Constants.DBTableSelector.MOVEMENT_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_TABLE), whereClause, null, null, null, null);

                if (dbMovementRecList != null && dbMovementRecList.size() != 0) {
                    Log.e("StartSyncing", "Updating Movement record in DB for n/a " + i);

                    result = HelperClassForAllDBTables.updateInDBTable(context.getApplicationContext(),
                            "MovementRecordTable", createContentValuesForMovementRecTable
                                    (_response.getBatchMovementModels().get(i), "0"), whereClause);

                    if (result != -1) {
                        mEdit.putString("Last_Moment_In_Out_Sync_Time_Stamp",
                                Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                        mEdit.commit();
                    }
                } else {
                    Log.e("StartSyncing", "Inserting Movement record in DB for n/a " + i);

                    result = HelperClassForAllDBTables.insertInDBTable(context.getApplicationContext(),
                            "MovementRecordTable", createContentValuesForMovementRecTable
                                    (_response.getBatchMovementModels().get(i), "0"));

                    if (result != -1) {
                        mEdit.putString("Last_Moment_In_Out_Sync_Time_Stamp",
                                Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                        mEdit.commit();
                    }
                }

            } else if (_response.getBatchMovementModels().get(i).getTransectionStatus().equalsIgnoreCase
                    ("") || _response.getBatchMovementModels().get(i).getTransectionStatus().
                    equalsIgnoreCase("failed")) {

                // A failed movement is only ever updated, never inserted. The row must match on
                // both the mapping id and the record id. It is written with "1", so it is stored
                // with a different value than rows from the other branches.
                Log.e("StartSyncing", "Movement record in failed " + i);

                long result = 0;

                // Example: mapping id 42 and record id 7 give MOVEMENT_RECORD_MAPPING_ID='42' AND
                // MOVEMENT_RECORD_ID='7'.
                String whereClause = "MOVEMENT_RECORD_MAPPING_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                        _response.getBatchMovementModels().get(i).getMovementRecordMappingId())) +
                        " AND " + "MOVEMENT_RECORD_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                        _response.getBatchMovementModels().get(i).getMovementRecordId()));

                result = HelperClassForAllDBTables.updateInDBTable(context.getApplicationContext(),
                        "MovementRecordTable", createContentValuesForMovementRecTable
                                (_response.getBatchMovementModels().get(i), "1"), whereClause);

                if (result != -1) {
                    mEdit.putString("Last_Moment_In_Out_Sync_Time_Stamp",
                            Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                    mEdit.commit();
                }
            }

        }

    }

    /**
     * Writes back each inventory order model from a sync response, using the same status rules as
     * movements. The difference is that an empty status counts as success here. The master data
     * check at the end runs even when the response is null.
     */
    private void insertInventoryRecordsInDB(BatchInventoryList _response) {
        if (_response != null) {

            int listSize = _response.getBatchInventoryOrderModels().size();

            Log.e("StartSyncing", "Got " + listSize + " Inventory models in response");

            for (int i = 0; i < listSize; i++) {

                // An empty status is handled here together with "success", so it leads to an
                // upsert rather than a failed-row update.
                if (_response.getBatchInventoryOrderModels().get(i).getTransectionStatus().equalsIgnoreCase("") ||
                        _response.getBatchInventoryOrderModels().get(i).getTransectionStatus().
                                equalsIgnoreCase("success")) {

                    long result = 0;

                    // Success rows are matched by order mapping id and are inserted if no local
                    // row has that id.
                    String whereClause = "INVENTORY_RECORD_MAPPING_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                            _response.getBatchInventoryOrderModels().get(i).getOrderMappingId()));

                    List<BatchInventoryOrder> dbInventoryRecList = (List<BatchInventoryOrder>) HelperClassForAllDBTables.getDataListFromDBTable
                            (context.getApplicationContext(), "InventoryRecordTable", Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE), whereClause, null, null, null, null);

                    if (dbInventoryRecList != null && dbInventoryRecList.size() != 0) {
                        Log.e("StartSyncing", "Updating Inventory record in DB for success " + i);

                        result = HelperClassForAllDBTables.updateInDBTable(context.getApplicationContext(),
                                "InventoryRecordTable", createContentValuesForInventoryRecTable
                                        (_response.getBatchInventoryOrderModels().get(i), "0"),
                                whereClause);

                        if (result != -1) {
                            // This uses a separate inventory timestamp key, so inventory progress
                            // is tracked apart from movements and services.
                            mEdit.putString("Last_Inventory_Sync_Time_Stamp",
                                    Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                            mEdit.commit();
                        }

                    } else {
                        Log.e("StartSyncing", "Inserting Inventory record in DB for success " + i);

                        result = HelperClassForAllDBTables.insertInDBTable(context.getApplicationContext(),
                                "InventoryRecordTable", createContentValuesForInventoryRecTable
                                        (_response.getBatchInventoryOrderModels().get(i), "0"));

                        if (result != -1) {
                            mEdit.putString("Last_Inventory_Sync_Time_Stamp",
                                    Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                            mEdit.commit();
                        }

                    }

                } else if (_response.getBatchInventoryOrderModels().get(i).getTransectionStatus().equalsIgnoreCase("n/a")) {

                    long result = 0;

                    // For "n/a" the upsert key is the order id rather than the mapping id.
                    String whereClause = "INVENTORY_RECORD_ORDER_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                            _response.getBatchInventoryOrderModels().get(i).getOrderId()));

                    List<BatchInventoryOrder> dbInventoryRecList = (List<BatchInventoryOrder>) HelperClassForAllDBTables.getDataListFromDBTable
                            (context.getApplicationContext(), "InventoryRecordTable", Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE), whereClause, null, null, null, null);

                    if (dbInventoryRecList != null && dbInventoryRecList.size() != 0) {
                        Log.e("StartSyncing", "Updating Inventory record in DB for n/a " + i);

                        result = HelperClassForAllDBTables.updateInDBTable(context.getApplicationContext(),
                                "InventoryRecordTable", createContentValuesForInventoryRecTable
                                        (_response.getBatchInventoryOrderModels().get(i), "0"),
                                whereClause);

                        if (result != -1) {
                            mEdit.putString("Last_Inventory_Sync_Time_Stamp",
                                    Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                            mEdit.commit();
                        }
                    } else {
                        Log.e("StartSyncing", "Inserting Inventory record in DB for n/a " + i);

                        result = HelperClassForAllDBTables.insertInDBTable(context.getApplicationContext(),
                                "InventoryRecordTable", createContentValuesForInventoryRecTable
                                        (_response.getBatchInventoryOrderModels().get(i), "0"));

                        if (result != -1) {
                            mEdit.putString("Last_Inventory_Sync_Time_Stamp",
                                    Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                            mEdit.commit();
                        }
                    }

                } else if (_response.getBatchInventoryOrderModels().get(i).
                        getTransectionStatus().equalsIgnoreCase("") || _response.getBatchInventoryOrderModels().get(i).
                        getTransectionStatus().equalsIgnoreCase("failed")) {

                    Log.e("StartSyncing", "Inventory record in failed " + i);

                    long result = 0;

                    // For a failed order the row must match both the mapping id and the order id.
                    // It is updated with "1" and never inserted.
                    String whereClause = "INVENTORY_RECORD_MAPPING_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                            _response.getBatchInventoryOrderModels().get(i).getOrderMappingId())) +
                            " AND " + "INVENTORY_RECORD_ORDER_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                            _response.getBatchInventoryOrderModels().get(i).getOrderId()));

                    result = HelperClassForAllDBTables.updateInDBTable(context.getApplicationContext(),
                            "InventoryRecordTable", createContentValuesForInventoryRecTable
                                    (_response.getBatchInventoryOrderModels().get(i), "1"), whereClause);

                    if (result != -1) {
                        mEdit.putString("Last_Inventory_Sync_Time_Stamp",
                                Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                        mEdit.commit();
                    }
                }
            }
        }

        // Download the master data only if a new PO was added on the mobile
        if (sharedPreFile.getBoolean("isAnyPOAddedOnMobile", false)) {
            // A new downloader is created on every call, replacing any earlier one held in
            // startMasterDataDownload. Passing this means the download reports back through
            // MasterDataCallbackInterface. The download is triggered by the stored
            // isAnyPOAddedOnMobile flag, not by anything in the response.
            startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
            startMasterDataDownload.startCropMasterDataDownloadProcess(this, true);
        }
    }

    /**
     * Writes back each service model from a sync response, with the same rules as inventory. An
     * empty status counts as success, and a null response is ignored.
     */
    private void insertServiceRecordsInDB(BatchServiceList _response) {
        if (_response == null)
            return;

        int listSize = _response.getBatchServiceModels().size();

        Log.e("StartSyncing", "Got " + listSize + " Service models in response");

        for (int i = 0; i < listSize; i++) {

            // An empty or "success" status upserts by service mapping id.
            if (_response.getBatchServiceModels().get(i).getTransectionStatus().equalsIgnoreCase("") ||
                    _response.getBatchServiceModels().get(i).getTransectionStatus().equalsIgnoreCase("success")) {

                long result = 0;

                String whereClause = "SERVICE_RECORD_MAPPING_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                        _response.getBatchServiceModels().get(i).getServiceMappingId()));

                List<BatchService> dbServiceRecList = (List<BatchService>) HelperClassForAllDBTables.getDataListFromDBTable
                        (context.getApplicationContext(), "ServiceRecordTable", Constants.DBTableSelector.SERVICE_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.SERVICE_TABLE), whereClause, null, null, null, null);

                if (dbServiceRecList != null && dbServiceRecList.size() != 0) {
                    Log.e("StartSyncing", "Updating Service record in DB for success " + i);

                    result = HelperClassForAllDBTables.updateInDBTable(context.getApplicationContext(),
                            "ServiceRecordTable", createContentValuesForServiceRecTable
                                    (_response.getBatchServiceModels().get(i), "0"),
                            whereClause);

                    if (result != -1) {
                        // This uses a separate service timestamp key, which advances only when the
                        // write did not return -1.
                        mEdit.putString("Last_Service_Sync_Time_Stamp",
                                Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                        mEdit.commit();
                    }

                } else {
                    Log.e("StartSyncing", "Inserting Service record in DB for success " + i);

                    result = HelperClassForAllDBTables.insertInDBTable(context.getApplicationContext(),
                            "ServiceRecordTable", createContentValuesForServiceRecTable
                                    (_response.getBatchServiceModels().get(i), "0"));

                    if (result != -1) {
                        mEdit.putString("Last_Service_Sync_Time_Stamp",
                                Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                        mEdit.commit();
                    }

                }

            } else if (_response.getBatchServiceModels().get(i).getTransectionStatus().equalsIgnoreCase("n/a")) {

                long result = 0;

                // For "n/a" the upsert key is the service id rather than the mapping id.
                String whereClause = "SERVICE_RECORD_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                        _response.getBatchServiceModels().get(i).getServiceId()));

                List<BatchService> dbServiceRecList = (List<BatchService>) HelperClassForAllDBTables.getDataListFromDBTable
                        (context.getApplicationContext(), "ServiceRecordTable", Constants.DBTableSelector.SERVICE_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.SERVICE_TABLE), whereClause, null, null, null, null);

                if (dbServiceRecList != null && dbServiceRecList.size() != 0) {
                    Log.e("StartSyncing", "Updating Service record in DB for n/a " + i);

                    result = HelperClassForAllDBTables.updateInDBTable(context.getApplicationContext(),
                            "ServiceRecordTable", createContentValuesForServiceRecTable
                                    (_response.getBatchServiceModels().get(i), "0"), whereClause);

                    if (result != -1) {
                        mEdit.putString("Last_Service_Sync_Time_Stamp",
                                Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                        mEdit.commit();
                    }
                } else {
                    Log.e("StartSyncing", "Inserting Service record in DB for n/a " + i);

                    result = HelperClassForAllDBTables.insertInDBTable(context.getApplicationContext(),
                            "ServiceRecordTable", createContentValuesForServiceRecTable
                                    (_response.getBatchServiceModels().get(i), "0"));

                    if (result != -1) {
                        mEdit.putString("Last_Service_Sync_Time_Stamp",
                                Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                        mEdit.commit();
                    }
                }

            } else if (_response.getBatchServiceModels().get(i).getTransectionStatus().equalsIgnoreCase
                    ("") || _response.getBatchServiceModels().get(i).getTransectionStatus().
                    equalsIgnoreCase("failed")) {

                Log.e("StartSyncing", "Service record in failed " + i);

                long result = 0;

                // A failed service is only updated, never inserted. The row must match both the
                // service id and the service mapping id, and it is written with "1".
                String whereClause = "SERVICE_RECORD_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                        _response.getBatchServiceModels().get(i).getServiceId())) +
                        " AND " + "SERVICE_RECORD_MAPPING_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                        _response.getBatchServiceModels().get(i).getServiceMappingId()));

                result = HelperClassForAllDBTables.updateInDBTable(context.getApplicationContext(),
                        "ServiceRecordTable", createContentValuesForServiceRecTable
                                (_response.getBatchServiceModels().get(i), "1"), whereClause);

                if (result != -1) {
                    mEdit.putString("Last_Service_Sync_Time_Stamp",
                            Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
                    mEdit.commit();
                }
            }
        }
    }

}
