package com.jalravo.jalravo_touch.sync;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.jalravo.jalravo_touch.db.FarmFlowContentProvider;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchAnimalList;
import com.jalravo.jalravo_touch.entity.BatchFertilizationList;
import com.jalravo.jalravo_touch.entity.BatchInventoryOrder;
import com.jalravo.jalravo_touch.entity.BatchPlantingList;
import com.jalravo.jalravo_touch.entity.BatchService;
import com.jalravo.jalravo_touch.entity.BatchSprayingList;
import com.jalravo.jalravo_touch.entity.BatchTreatmentList;
import com.jalravo.jalravo_touch.entity.InventoryItem;
import com.jalravo.jalravo_touch.entity.InventoryPurchaseModel;
import com.jalravo.jalravo_touch.entity.InventorySupplier;
import com.jalravo.jalravo_touch.entity.MilkingPriceModel;
import com.jalravo.jalravo_touch.entity.MilkingReportModel;
import com.jalravo.jalravo_touch.entity.TreatmentAnimal;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON request bodies for the inventory, service, milk price and milk report sync
 * calls, and supplies the Volley success listeners for the other record types. context,
 * sharedPreFile and otherDataBundle must be set before any builder runs; each one dereferences
 * them without a null check.
 */
public class StartSyncing implements MasterDataCallbackInterface {


    private Context context;
    private SharedPreferences sharedPreFile;
    private Bundle otherDataBundle;

    /**
     * Collects every inventory order waiting to be synced into one request body. It returns an
     * empty string only if a JSONException is thrown; an empty table still produces a full body.
     */
    private String createInventorySyncURLDataSting() {


        String inventorySyncUrlData = "";
        // Only rows with transaction status 1 or 2 are sent. Rows with any other status are left
        // out of the request.
        String selection = "INVENTORY_RECORD_TRANSECTION_STATUS='1' OR INVENTORY_RECORD_TRANSECTION_STATUS='2'";

        List<BatchInventoryOrder> inventoryList;
        // The helper returns a list of plain objects, so the cast goes through List<?> because the
        // generic types would not cast directly. The rows must really be BatchInventoryOrder and
        // the list an ArrayList, or this throws ClassCastException.
        inventoryList = (ArrayList<BatchInventoryOrder>) (List<?>)HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(),"InventoryRecordTable",
                Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE,
                HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE),selection,null,null,null,null);


        JSONObject objBatchInventoryData =  new JSONObject();
        try {

            JSONArray arrBatchInventory = new JSONArray();

            // Android's org.json escapes '/' as "\/" in toString(). Slashes are therefore swapped
            // for the @#@# placeholder before being stored and swapped back after serialising, so
            // dates reach the server unescaped. For example, 01/02/2016 becomes 01@#@#02@#@#2016
            // here and is 01/02/2016 again in the output. A missing timestamp is sent as an empty
            // string.
            objBatchInventoryData.put("datetimestamp", sharedPreFile.getString("Last_Inventory_Sync_Time_Stamp","").replaceAll("/","@#@#"));
            // If no farm id has been stored, an empty string is sent.
            objBatchInventoryData.put("farmid", sharedPreFile.getString("authUserFarmId",""));
            if (inventoryList != null && inventoryList.size() > 0) {

                int inventoryListSize = inventoryList.size();

                for (int i=0 ; i<inventoryListSize; i++) {

                    JSONObject objInventory = new JSONObject();

                    BatchInventoryOrder inventoryObj = inventoryList.get(i);

                    objInventory.put("OrderId", inventoryObj.getOrderId());
                    objInventory.put("OrderMappingId", inventoryObj.getOrderMappingId());
                    JSONObject objInventorySupplier =  new JSONObject();
                    // The supplier must not be null. A NullPointerException here is not caught by
                    // the JSONException handler and escapes the method.
                    InventorySupplier inventorySupplierObj = inventoryObj.getSupplier();
                    objInventorySupplier.put("Id",inventorySupplierObj.getId());
                    objInventorySupplier.put("Name",inventorySupplierObj.getName());
                    objInventorySupplier.put("PhoneNumber",inventorySupplierObj.getPhoneNumber());
                    objInventorySupplier.put("ContactMappingId",inventorySupplierObj.getContactMappingId());
                    objInventory.put("Supplier", objInventorySupplier);
                    // Every date getter on the order must return a non-null string, because
                    // replaceAll is called on it directly.
                    objInventory.put("PurchasedDate", inventoryObj.getPurchasedDate().replaceAll("/","@#@#"));
                    objInventory.put("DueDate", inventoryObj.getDueDate().replaceAll("/","@#@#"));
                    objInventory.put("InvoiceNo", inventoryObj.getInvoiceNo());
                    objInventory.put("Status", inventoryObj.getStatus());
                    objInventory.put("Type", inventoryObj.getType());
                    objInventory.put("CreatedOn", inventoryObj.getCreatedOn().replaceAll("/","@#@#"));
                    objInventory.put("ModifiedOn", inventoryObj.getModifiedOn().replaceAll("/","@#@#"));
                    objInventory.put("CreatedBy", inventoryObj.getCreatedBy());
                    objInventory.put("ModifiedBy", inventoryObj.getModifiedBy());
                    JSONArray arrPurchaseArray =  new JSONArray();
                    // The purchase list must not be null. An order with no purchase lines is sent
                    // with an empty InventoryPurchaseModelList.
                    int arrPurchaseArraySize= inventoryObj.getInventoryPurchaseModelList().size();
                    for (int j=0 ; j<arrPurchaseArraySize; j++) {

                        JSONObject objInventoryPurchase = new JSONObject();

                        InventoryPurchaseModel inventoryPurchaseObj = (InventoryPurchaseModel) inventoryObj.getInventoryPurchaseModelList().get(j);
                        objInventoryPurchase.put("BatchId", inventoryPurchaseObj.getBatchId());
                        objInventoryPurchase.put("UnitPrice", inventoryPurchaseObj.getUnitPrice());
                        objInventoryPurchase.put("Quantity", inventoryPurchaseObj.getQuantity());
                        objInventoryPurchase.put("Type", inventoryPurchaseObj.getType());
                        objInventoryPurchase.put("TaxId", inventoryPurchaseObj.getTaxId());
                        objInventoryPurchase.put("BatchNo", inventoryPurchaseObj.getBatchNo());
                        objInventoryPurchase.put("PackSize",inventoryPurchaseObj.getPackSize());
                        objInventoryPurchase.put("SeedTreatment", inventoryPurchaseObj.getSeedTreatment());
                        objInventoryPurchase.put("SeedLotNumber", inventoryPurchaseObj.getSeedLotNumber());
                        objInventoryPurchase.put("HomeSaved", inventoryPurchaseObj.getHomeSaved());
                        objInventoryPurchase.put("LocationId", inventoryPurchaseObj.getLocationId());
                        JSONObject objInventoryPurchaseItem =  new JSONObject();
                        InventoryItem inventoryPurchaseItemObj = inventoryPurchaseObj.getPurchaseInventoryItem();
                        objInventoryPurchaseItem.put("Id",inventoryPurchaseItemObj.getId());
                        objInventoryPurchaseItem.put("Name",inventoryPurchaseItemObj.getName());
                        objInventoryPurchaseItem.put("GroupId",inventoryPurchaseItemObj.getGroupId());
                        objInventoryPurchaseItem.put("UnitOfMeasureId",inventoryPurchaseItemObj.getUnitOfMeasureId());
                        objInventoryPurchaseItem.put("ChemicalId",inventoryPurchaseItemObj.getChemicalId());
                        objInventoryPurchaseItem.put("InventoryItemMappingId",inventoryPurchaseItemObj.getInventoryItemMappingId());
                        objInventoryPurchase.put("PurchaseInventoryItem", objInventoryPurchaseItem);

                        arrPurchaseArray.put(objInventoryPurchase);
                    }
                    objInventory.put("InventoryPurchaseModelList", arrPurchaseArray);
                    // TransectionStatus is always sent blank, whatever is stored locally.
                    objInventory.put("TransectionStatus", "");
                    objInventory.put("ErrorMessage", inventoryObj.getErrorMessage());

                    arrBatchInventory.put(objInventory);

                }

                objBatchInventoryData.put("InventoryOrderModels", arrBatchInventory);

                if (objBatchInventoryData.toString() != null) {
                    // Restores the slashes hidden earlier. Every @#@# in the body becomes '/', so
                    // the placeholder must not occur in any other field value, such as names or
                    // invoice numbers.
                    inventorySyncUrlData = objBatchInventoryData.toString().replaceAll("@#@#", "/");
                }

            }
            else {
                // With nothing pending, the body still carries the timestamp, the farm id and an
                // empty InventoryOrderModels array.
                objBatchInventoryData.put("InventoryOrderModels", arrBatchInventory);
                inventorySyncUrlData = objBatchInventoryData.toString().replaceAll("@#@#","/");
            }

        }

        catch(JSONException e) {

            // The result string is assigned only after the whole body has been built, so any
            // JSONException leaves it empty.
            e.printStackTrace();
        }

        Log.e("StartSyncing", "Inventory Req str for sync---->" +inventorySyncUrlData);

        return inventorySyncUrlData;

    }

    /**
     * Same layout as the inventory builder, applied to service records and their animal. It uses
     * its own last-sync timestamp key.
     */
    private String createServiceSyncURLDataSting() {


        String serviceSyncUrlData = "";
        String selection = "SERVICE_RECORD_TRANSECTION_STATUS='1' OR SERVICE_RECORD_TRANSECTION_STATUS='2'";

        List<BatchService> serviceList;
        serviceList = (ArrayList<BatchService>) (List<?>)HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(),"ServiceRecordTable",
                Constants.DBTableSelector.SERVICE_TABLE,
                HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.SERVICE_TABLE),selection,null,null,null,null);


        JSONObject objBatchServiceData =  new JSONObject();
        try {

            JSONArray arrBatchService = new JSONArray();

            objBatchServiceData.put("datetimestamp", sharedPreFile.getString("Last_Service_Sync_Time_Stamp","").replaceAll("/","@#@#"));
            objBatchServiceData.put("farmid", sharedPreFile.getString("authUserFarmId",""));
            if (serviceList != null && serviceList.size() > 0) {

                int serviceListSize = serviceList.size();

                for (int i=0 ; i<serviceListSize; i++) {

                    JSONObject objService = new JSONObject();

                    BatchService serviceObj = serviceList.get(i);

                    objService.put("Id", serviceObj.getServiceId());
                    objService.put("ServiceMappingId", serviceObj.getServiceMappingId());
                    JSONObject objServiceAnimal =  new JSONObject();
                    // The animal must not be null, and neither may the date fields below. Only a
                    // JSONException is caught.
                    TreatmentAnimal serviceAnimalObj = serviceObj.getDairyAnimal();
                    objServiceAnimal.put("Id",serviceAnimalObj.getAnimalRecordId());
                    objServiceAnimal.put("AnimalMappingId",serviceAnimalObj.getAnimalRecordMappingId());
                    objService.put("DairyAnimal", objServiceAnimal);
                    objService.put("RecordedById", serviceObj.getRecordedById());
                    objService.put("ProjectedCalvingDate", serviceObj.getProjectedCalvingDate().replaceAll("/","@#@#"));
                    objService.put("ServiceDate", serviceObj.getServiceDate().replaceAll("/","@#@#"));
                    objService.put("SireUsed", serviceObj.getSireUsed());
                    objService.put("CreatedOn", serviceObj.getCreatedOn().replaceAll("/","@#@#"));
                    objService.put("ModifiedOn", serviceObj.getModifiedOn().replaceAll("/","@#@#"));
                    objService.put("CreatedBy", serviceObj.getCreatedBy());
                    objService.put("ModifiedBy", serviceObj.getModifiedBy());
                    objService.put("TransectionStatus", "");
                    objService.put("ErrorMessage", serviceObj.getErrorMessage());

                    arrBatchService.put(objService);

                }

                objBatchServiceData.put("ServicesModels", arrBatchService);

                if (objBatchServiceData.toString() != null) {
                    serviceSyncUrlData = objBatchServiceData.toString().replaceAll("@#@#", "/");
                }

            }
            else {
                objBatchServiceData.put("ServicesModels", arrBatchService);
                serviceSyncUrlData = objBatchServiceData.toString().replaceAll("@#@#","/");
            }

        }

        catch(JSONException e) {

            e.printStackTrace();
        }

        Log.e("StartSyncing", "Service Req str for sync---->"+serviceSyncUrlData);

        return serviceSyncUrlData;

    }

    /**
     * Milk price records are tied to a selected year. The last-sync time comes from the sync
     * date/time provider for that year rather than from shared preferences.
     */
    private String createMilkingPriceSyncURLDataSting() {


        String milkPriceSyncUrlData = "";
        String selection = "MILK_PRICE_TRANSECTION_STATUS='1' OR MILK_PRICE_TRANSECTION_STATUS='2'";

        List<MilkingPriceModel> milkPriceList ;
        milkPriceList = (ArrayList<MilkingPriceModel>) (List<?>)HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(),"MilkPriceTable",
                Constants.DBTableSelector.MILKING_PRICE_TABLE,
                HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MILKING_PRICE_TABLE),selection,null,null,null,null);


        JSONObject objBatchMilkPriceData =  new JSONObject();
        try {

            JSONArray arrBatchMilkPrice = new JSONArray();
            String lastSyncTimeForSelectedYear = "";
            // With no year in the bundle, 2015 is used. That same value feeds both the provider
            // query and the "Year" field, so the two always agree.
            String otherDataStr = otherDataBundle.getString("SELECTED_MILKING_YEAR_FOR_SYNC", "");
            String selectedYearStr = "SELECTED_YEAR="+ (otherDataStr.equalsIgnoreCase("")?"2015":otherDataStr);

            // The selection string, for example "SELECTED_YEAR=2015", is passed to the content
            // provider unchanged.
            Cursor cursor = context.getContentResolver().query(FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,null,selectedYearStr,null,null);

            // Only the first row is read. With no row, the timestamp stays an empty string.
            if (cursor != null && cursor.getCount()> 0 && cursor.moveToFirst()){

                // Get the data from Cursor
                lastSyncTimeForSelectedYear = cursor.getString(cursor.getColumnIndex("MILK_PRICE_SYNC_DATE_TIME"));
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }

            // This endpoint uses DateTimeStamp and FarmId with capitals, while the inventory and
            // service bodies use lower-case keys. Each key must match what its own endpoint reads.
            objBatchMilkPriceData.put("DateTimeStamp",lastSyncTimeForSelectedYear.replaceAll("/","@#@#"));
            // The farm id is read through AppSharedPreferences under the same key that the other
            // builders read from sharedPreFile.
            objBatchMilkPriceData.put("FarmId", AppSharedPreferences.getInstance(context).getStringFromSP("authUserFarmId",""));
            objBatchMilkPriceData.put("Year", (otherDataStr.equalsIgnoreCase("")?"2015":otherDataStr));
            if (milkPriceList != null && milkPriceList.size() > 0) {

                int milkReportListSize = milkPriceList.size();

                for (int i=0 ; i<milkReportListSize; i++) {

                    JSONObject objMilkPrice = new JSONObject();

                    MilkingPriceModel milkPriceObj = milkPriceList.get(i);

                    objMilkPrice.put("Id",milkPriceObj.getPriceId());
                    objMilkPrice.put("MilkingMappingId",milkPriceObj.getMilkingPriceMappingId());
                    objMilkPrice.put("Month",milkPriceObj.getMonth());
                    // The local selection does not filter by year. Every pending price row is
                    // sent, each carrying its own Year next to the request-level Year.
                    objMilkPrice.put("Year",milkPriceObj.getYear());
                    objMilkPrice.put("BasePrice",milkPriceObj.getBasePrice());
                    objMilkPrice.put("AchievedPrice",milkPriceObj.getAchievedPrice());
                    objMilkPrice.put("CreatedOn", milkPriceObj.getCreatedOn().replaceAll("/","@#@#"));
                    objMilkPrice.put("ModifiedOn", milkPriceObj.getModifiedOn().replaceAll("/","@#@#"));
                    objMilkPrice.put("CreatedBy",milkPriceObj.getCreatedBy());
                    objMilkPrice.put("ModifiedBy",milkPriceObj.getModifiedBy());
                    objMilkPrice.put("TransectionStatus","");
                    objMilkPrice.put("ErrorMessage",milkPriceObj.getErrorMessage());

                    arrBatchMilkPrice.put(objMilkPrice);

                }

                objBatchMilkPriceData.put("MilkingPriceModelList", arrBatchMilkPrice);

                if (objBatchMilkPriceData.toString() != null) {

                    milkPriceSyncUrlData = objBatchMilkPriceData.toString().replaceAll("@#@#","/");
                }
            }
            else {
                objBatchMilkPriceData.put("MilkingPriceModelList", arrBatchMilkPrice);
                milkPriceSyncUrlData = objBatchMilkPriceData.toString().replaceAll("@#@#","/");
            }
        }

        catch(JSONException e) {

            e.printStackTrace();
        }

        Log.e("StartSyncing", "Milk Price Req str for sync---->" +milkPriceSyncUrlData);

        return milkPriceSyncUrlData;
    }

    /**
     * Mirrors the milk price builder, but takes the MILK_REPORT_SYNC_DATE_TIME column for the
     * selected year.
     */
    private String createMilkingReportSyncURLDataSting() {


        String milkReportSyncUrlData = "";
        String selection = "MILK_REPORT_TRANSECTION_STATUS='1' OR MILK_REPORT_TRANSECTION_STATUS='2'";

        List<MilkingReportModel> milkReportList ;
        milkReportList = (ArrayList<MilkingReportModel>) (List<?>)HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(),"MilkReportTable",
                Constants.DBTableSelector.MILKING_REPORT_TABLE,
                HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MILKING_REPORT_TABLE),selection,null,null,null,null);

        JSONObject objBatchMilkReportData =  new JSONObject();
        try {

            JSONArray arrBatchMilkReport = new JSONArray();
            String lastSyncTimeForSelectedYear = "";
            String otherDataStr = otherDataBundle.getString("SELECTED_MILKING_YEAR_FOR_SYNC", "");
            String selectedYearStr = "SELECTED_YEAR="+ (otherDataStr.equalsIgnoreCase("")?"2015":otherDataStr);

            Cursor cursor = context.getContentResolver().query(FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,null,selectedYearStr,null,null);

            if (cursor != null && cursor.getCount()> 0 && cursor.moveToFirst()){

                // Get the data from Cursor
                lastSyncTimeForSelectedYear = cursor.getString(cursor.getColumnIndex("MILK_REPORT_SYNC_DATE_TIME"));
            }
            if (cursor != null) {
                cursor.close();
            }

            // As in the milk price body, these keys start with capitals.
            objBatchMilkReportData.put("DateTimeStamp",lastSyncTimeForSelectedYear.replaceAll("/","@#@#"));
            objBatchMilkReportData.put("FarmId", AppSharedPreferences.getInstance(context).getStringFromSP("authUserFarmId",""));
            objBatchMilkReportData.put("Year", (otherDataStr.equalsIgnoreCase("")?"2015":otherDataStr));
            if (milkReportList != null && milkReportList.size() > 0) {

                int milkReportListSize = milkReportList.size();

                for (int i=0 ; i<milkReportListSize; i++) {

                    JSONObject objMilkReport = new JSONObject();

                    MilkingReportModel milkReportObj = milkReportList.get(i);

                    objMilkReport.put("Id",milkReportObj.getReportId());
                    objMilkReport.put("MilkingReportMappingId",milkReportObj.getMilkingReportMappingId());
                    objMilkReport.put("MilkingDate",milkReportObj.getMilkingDate().replaceAll("/","@#@#"));
                    objMilkReport.put("CowsMilking",milkReportObj.getCowsMilking());
                    objMilkReport.put("Volume",milkReportObj.getVolume());
                    objMilkReport.put("Protein",milkReportObj.getProtein());
                    objMilkReport.put("ButterFat",milkReportObj.getButterFat());
                    objMilkReport.put("Lactose",milkReportObj.getLactose());
                    objMilkReport.put("MilkSolids",milkReportObj.getMilkSolids());
                    // scc and tbc are sent in lower case, unlike the other field names in this
                    // object.
                    objMilkReport.put("scc",milkReportObj.getSCC());
                    objMilkReport.put("tbc",milkReportObj.getTBC());
                    objMilkReport.put("Temperature",milkReportObj.getTemperature());
                    objMilkReport.put("CreatedOn", milkReportObj.getCreatedOn().replaceAll("/","@#@#"));
                    objMilkReport.put("ModifiedOn", milkReportObj.getModifiedOn().replaceAll("/","@#@#"));
                    objMilkReport.put("CreatedBy",milkReportObj.getCreatedBy());
                    objMilkReport.put("ModifiedBy",milkReportObj.getModifiedBy());
                    objMilkReport.put("TransectionStatus","");
                    objMilkReport.put("ErrorMessage",milkReportObj.getErrorMessage());

                    arrBatchMilkReport.put(objMilkReport);

                }

                objBatchMilkReportData.put("MilkingReportModelList", arrBatchMilkReport);

                if (objBatchMilkReportData.toString() != null) {

                    milkReportSyncUrlData = objBatchMilkReportData.toString().replaceAll("@#@#","/");
                }
            }
            else {
                objBatchMilkReportData.put("MilkingReportModelList", arrBatchMilkReport);
                milkReportSyncUrlData = objBatchMilkReportData.toString().replaceAll("@#@#","/");
            }
        }

        catch(JSONException e) {

            e.printStackTrace();
        }

        Log.e("StartSyncing", "Milk Report Req str for sync---->" +milkReportSyncUrlData);

        return milkReportSyncUrlData;
    }

    /**
     * On success, each listener logs the response and hands it to a new SyncAllRecordsAysnTask.
     * The ApiSelector value passed with it tells the task which record type it received. Volley
     * calls onResponse on the main thread, and a fresh task instance is created for every
     * response.
     */
    private Response.Listener<BatchPlantingList> successListenerForPlantingSyncApi() {

        return new Response.Listener<BatchPlantingList>() {

            @Override
            public void onResponse(BatchPlantingList response) {
                Log.e("PLANTING_SYNC_API","Planting Sync api resp--->: " + response.toString());
                // The response object comes first and the selector second. All five listeners keep
                // that order.
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.PLANTING);
            }
        };
    }

    private Response.Listener<BatchSprayingList> successListenerForSprayingSyncApi() {

        return new Response.Listener<BatchSprayingList>() {

            @Override
            public void onResponse(BatchSprayingList response) {
                Log.e("SPRAYING_SYNC_API","Spraying Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.SPRAYING);
            }
        };
    }

    private Response.Listener<BatchFertilizationList> successListenerForFertilizerSyncApi() {

        return new Response.Listener<BatchFertilizationList>() {

            @Override
            public void onResponse(BatchFertilizationList response) {
                Log.e("FERTILIZER_SYNC_API","Fertilizer Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.FERTILIZER);
            }
        };
    }

    private Response.Listener<BatchAnimalList> successListenerForAnimalSyncApi() {

        return new Response.Listener<BatchAnimalList>() {

            @Override
            public void onResponse(BatchAnimalList response) {
                Log.e("ANIMAL_SYNC_API","Animal Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.ANIMAL);
            }
        };
    }

    private Response.Listener<BatchTreatmentList> successListenerForTreatmentSyncApi() {

        return new Response.Listener<BatchTreatmentList>() {

            @Override
            public void onResponse(BatchTreatmentList response) {
                Log.e("TREATMENT_SYNC_API","Treatment Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.TREATMENT);
            }
        };
    }


}
