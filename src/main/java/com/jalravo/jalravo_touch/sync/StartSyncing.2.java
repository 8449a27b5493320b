package com.jalravo.jalravo_touch.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.jalravo.jalravo_touch.JalraVoApplication;
import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForFertilizerRecordsTable;
import com.jalravo.jalravo_touch.db.HelperClassForPlantingRecordsTable;
import com.jalravo.jalravo_touch.db.HelperClassForSprayingRecordsTable;
import com.jalravo.jalravo_touch.entity.BatchFertilization;
import com.jalravo.jalravo_touch.entity.BatchInventoryList;
import com.jalravo.jalravo_touch.entity.BatchMilkingPrice;
import com.jalravo.jalravo_touch.entity.BatchMilkingReport;
import com.jalravo.jalravo_touch.entity.BatchMovementList;
import com.jalravo.jalravo_touch.entity.BatchPlanting;
import com.jalravo.jalravo_touch.entity.BatchServiceList;
import com.jalravo.jalravo_touch.entity.BatchSpraying;
import com.jalravo.jalravo_touch.entity.BatchTreatmentList;
import com.jalravo.jalravo_touch.entity.Crop;
import com.jalravo.jalravo_touch.entity.FertilizationCrop;
import com.jalravo.jalravo_touch.entity.FertilizationRecord;
import com.jalravo.jalravo_touch.entity.PlantingCrop;
import com.jalravo.jalravo_touch.entity.PlantingRecord;
import com.jalravo.jalravo_touch.entity.SprayingRecord;
import com.jalravo.jalravo_touch.volley.GsonRequest;
import com.jalravo.jalravo_touch.volley.RequestBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each kind of farm record to the server as its own batch POST through the application's
 * request queue. It keeps one callback and one progress dialog for all kinds. context and
 * sharedPreFile must be set before any start or create method runs, because each one dereferences
 * them.
 */
public class StartSyncing implements MasterDataCallbackInterface {
    private SyncCallbackInterface syncInterface;
	private Context context;
    private ProgressDialog dlg;

    private SharedPreferences sharedPreFile;
    /**
     * Queues the treatment batch upload. Its outcome is reported to the given callback.
     */
    public void startTreatmentSyncProcess(SyncCallbackInterface syncInterface)
    {
        // The callback is kept in the field, so each start call replaces the one stored by an
        // earlier call. Anything that reports through this field reaches only the latest caller.
        this.syncInterface = syncInterface;
        // The dialog is shown again only when dlg already holds a dialog that is hidden. While dlg
        // is null this step shows nothing and leaves dlg null.
        if(dlg != null && !dlg.isShowing() )
            dlg = ProgressDialog.show(context, "",
                    context.getString(R.string.please_wait));

        // Adding only Treatment sync in req and sending to server
        Log.e("StartSyncing","Adding only Treatment sync in req");
        GsonRequest<BatchTreatmentList> requestTreatmentSyncApi = null;
        try {
            // All three arguments are evaluated before the builder runs, so the payload string is
            // built even when building the request then throws. The builder declares hashing and
            // encoding failures.
            requestTreatmentSyncApi = RequestBuilder.POSTForBatchTreatmentSyncApi(successListenerForTreatmentSyncApi(), errorListener(), createTreatmentSyncURLDataSting());
        } catch (NoSuchAlgorithmException e1) {
            // On either failure the dialog is closed before the caller is told, so the caller's
            // error handling starts with no dialog on screen.
            dismissDialog();
            syncInterface.syncError();
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            dismissDialog();
            syncInterface.syncError();;
            e1.printStackTrace();
        }
        // Each sync kind queues under its own tag.
        JalraVoApplication.getInstance().addToRequestQueue(requestTreatmentSyncApi, "TREATMENT_SYNC_API");

    }
    /**
     * Queues the movement batch upload under its own tag. Otherwise it follows the same steps as
     * the treatment sync.
     */
    public void startMovementSyncProcess(SyncCallbackInterface syncInterface)
    {
        this.syncInterface = syncInterface;
        // Displaying pop up dialog message
        if(dlg != null && !dlg.isShowing() )
            dlg = ProgressDialog.show(context, "",
                    context.getString(R.string.please_wait));

        // Adding only movement sync in req and sending to server
        GsonRequest<BatchMovementList> requestMovementSyncApi = null;
        try {
            Log.e("StartSyncing","Adding only movement sync in req");
            requestMovementSyncApi = RequestBuilder.POSTForBatchMovementSyncApi(successListenerForMovementSyncApi(), errorListener(), createMovementSyncURLDataSting());
        } catch (NoSuchAlgorithmException e) {
            dismissDialog();
            syncInterface.syncError();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            dismissDialog();
            syncInterface.syncError();
            e.printStackTrace();
        }
        JalraVoApplication.getInstance().addToRequestQueue(requestMovementSyncApi, "MOMENT_IN_OUT_SYNC_API");
    }
    /**
     * Queues the inventory batch upload. The failure handling is the same as in the other start
     * methods.
     */
    public void startInventorySyncProcess(SyncCallbackInterface syncInterface)
    {
        this.syncInterface = syncInterface;
        // Displaying pop up dialog message
        if(dlg != null && !dlg.isShowing() )
            dlg = ProgressDialog.show(context, "",
                    context.getString(R.string.please_wait));

        // Adding only inventory sync in req and sending to server
        GsonRequest<BatchInventoryList> requestInventory = null;
        try {
            requestInventory = RequestBuilder.POSTForBatchPurchaseInventorySyncApi(successListenerForInventorySyncApi(), errorListener(), createInventorySyncURLDataSting());
        } catch (NoSuchAlgorithmException e) {
            dismissDialog();
            syncInterface.syncError();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            dismissDialog();
            syncInterface.syncError();
            e.printStackTrace();
        }
        JalraVoApplication.getInstance().addToRequestQueue(requestInventory, "INVENTORY_SYNC_API");
    }
    public void startServiceSyncProcess(SyncCallbackInterface syncInterface)
    {
        this.syncInterface = syncInterface;
        // Displaying pop up dialog message
        if(dlg != null && !dlg.isShowing() )
            dlg = ProgressDialog.show(context, "",
                    context.getString(R.string.please_wait));

        // Adding only service sync in req and sending to server
        GsonRequest<BatchServiceList> requestService = null;
        try {
            requestService = RequestBuilder.POSTForBatchServiceSyncApi(successListenerForServiceSyncApi(), errorListener(), createServiceSyncURLDataSting());
        } catch (NoSuchAlgorithmException e) {
            dismissDialog();
            syncInterface.syncError();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            dismissDialog();
            syncInterface.syncError();
            e.printStackTrace();
        }
        JalraVoApplication.getInstance().addToRequestQueue(requestService, "SERVICE_SYNC_API");
    }
    /**
     * Queues the milking price batch upload. Its tag differs in form from the untagged-prefix
     * names used by the other kinds.
     */
    public void startMilkingPriceSyncProcess(SyncCallbackInterface syncInterface)
    {
        this.syncInterface = syncInterface;
        // Displaying pop up dialog message
        if(dlg != null && !dlg.isShowing() )
            dlg = ProgressDialog.show(context, "",
                    context.getString(R.string.please_wait));

        // Adding only milking price sync in req and sending to server
        GsonRequest<BatchMilkingPrice> requestMilkPrice = null;
        try {
            requestMilkPrice = RequestBuilder.POSTForBatchMilkingPriceSyncApi(successListenerForMilkingPriceSyncApi(), errorListener(), createMilkingPriceSyncURLDataSting());
        } catch (NoSuchAlgorithmException e) {
            dismissDialog();
            syncInterface.syncError();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            dismissDialog();
            syncInterface.syncError();
            e.printStackTrace();
        }
        JalraVoApplication.getInstance().addToRequestQueue(requestMilkPrice, "TAG_MILK_PRICE_SYNC_API");
    }
    public void startMilkingReportSyncProcess(SyncCallbackInterface syncInterface)
    {
        this.syncInterface = syncInterface;
        // Displaying pop up dialog message
        if(dlg != null && !dlg.isShowing() )
            dlg = ProgressDialog.show(context, "",
                    context.getString(R.string.please_wait));

        // Adding only milking report sync in req and sending to server
        GsonRequest<BatchMilkingReport> requestMilkReport = null;
        try {
            requestMilkReport = RequestBuilder.POSTForBatchMilkingReportSyncApi(successListenerForMilkingReportSyncApi(), errorListener(), createMilkingReportSyncURLDataSting());
        } catch (NoSuchAlgorithmException e) {
            dismissDialog();
            syncInterface.syncError();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            dismissDialog();
            syncInterface.syncError();
            e.printStackTrace();
        }
        JalraVoApplication.getInstance().addToRequestQueue(requestMilkReport, "TAG_MILK_REPORT_SYNC_API");
    }
    //======= End of Individual syncing methods========

    //========= Start of Utility methods=========

    private String createPlantingSyncURLDataSting()
    {
        // Builds the planting upload body from local rows that are waiting to sync. The result
        // stays empty if a JSONException occurs before it is assigned, so callers get an empty
        // string rather than partial JSON.
        String plantingSyncUrlData = "";
        // Only records with sync status '1' are selected
        String selection = "PLANTING_RECORD_SYNC_STATUS='" + 1 + "'";
        List<BatchPlanting> plantingsList = HelperClassForPlantingRecordsTable.getFromPlantingRecordsTable(context.getApplicationContext(), HelperClassForPlantingRecordsTable.getColoumnsArrToBeFetched(),
                selection, null, null, null, null);

        JSONObject objBatchPlantingData = new JSONObject();
        try {
            JSONArray arrBatchPlantings = new JSONArray();
            // Slashes are swapped for the marker "@#@#" before they go into the JSON, because
            // Android's org.json writes "/" as "\/". The marker is turned back into "/" after
            // toString, so "a/b" is stored as "a@#@#b" and goes out as a/b instead of a\/b. Any
            // field text that already contains "@#@#" will also come out as "/".
            objBatchPlantingData.put("datetimestamp", sharedPreFile.getString("Last_Planting_Sync_Time_Stamp", "").replaceAll("/", "@#@#"));
            objBatchPlantingData.put("farmid", sharedPreFile.getString("authUserFarmId", ""));

            // A null or empty list still produces a body holding the timestamp, the farm id and an
            // empty array, shaped {"datetimestamp":…, "farmid":…, "BatchPlanting":[]}. So a body
            // is returned even when there is nothing to upload.
            if(plantingsList != null && plantingsList.size() > 0)
            {
                JSONObject objBatchPlanting;
                BatchPlanting plantingObj;
                JSONObject objCrop;
                PlantingCrop cropObj;
                JSONArray arrCrops;
                JSONArray arrPlantingProds;
                JSONObject objSprayingRecord;
                PlantingRecord productObj;
                int listSize = plantingsList.size();
                for(int i = 0; i < listSize; i++)
                {
                    objBatchPlanting = new JSONObject();
                    plantingObj = plantingsList.get(i);
                    // Id is always sent empty. The local row id travels as PlantingMappingId
                    // instead.
                    objBatchPlanting.put("Id", "");
                    objBatchPlanting.put("PlantingMappingId", plantingObj.getId());
                    objBatchPlanting.put("FarmId", plantingObj.getFarmId());
                    objBatchPlanting.put("CropGroupId", plantingObj.getCropGroupId());
                    objBatchPlanting.put("CropTypeId", plantingObj.getCropVarietyId());
                    // The date getters must not return null. replaceAll on null throws
                    // NullPointerException, which the JSONException catch below does not handle.
                    objBatchPlanting.put("ApplicationDate", plantingObj.getApplicationDate().replaceAll("/", "@#@#"));
                    objBatchPlanting.put("Createdby", plantingObj.getCreatedby());
                    objBatchPlanting.put("CreatedOn", plantingObj.getCreatedOn().replaceAll("/", "@#@#"));
                    objBatchPlanting.put("Modifiedby", plantingObj.getModifiedby());
                    objBatchPlanting.put("ModifiedOn", plantingObj.getModifiedOn().replaceAll("/", "@#@#"));

                    // The crop and product arrays are created anew for each batch, so every batch
                    // carries only its own children.
                    arrCrops = new JSONArray();
                    int plantCropListSize = plantingObj.getCrops().size();
                    for(int j = 0; j < plantCropListSize; j++)
                    {
                        objCrop = new JSONObject();
                        // List elements are cast to their concrete type, so an element of any
                        // other type throws ClassCastException here.
                        cropObj = (PlantingCrop) plantingObj.getCrops().get(j);
                        objCrop.put("CropId", cropObj.getCropId());
                        objCrop.put("WorkArea", cropObj.getCropWorkArea());
                        objCrop.put("LocationId", cropObj.getLocationId());
                        objCrop.put("Season", cropObj.getSeason());
                        objCrop.put("CropMappingId", cropObj.getCropMappingId());
                        arrCrops.put(objCrop);
                    }

                    arrPlantingProds = new JSONArray();
                    int plantProductListSize = plantingObj.getPlantingRecords().size();
                    for(int j = 0; j < plantProductListSize; j++)
                    {
                        objSprayingRecord = new JSONObject();
                        productObj = (PlantingRecord) plantingObj.getPlantingRecords().get(j);
                        objSprayingRecord.put("Id", productObj.getId());
                        objSprayingRecord.put("InventoryItemId", productObj.getInventoryItemId());
                        objSprayingRecord.put("InventoryItemMappingId", productObj.getInventoryItemMappingId());
                        objSprayingRecord.put("Rate", productObj.getRate());
                        objSprayingRecord.put("WorkArea", productObj.getWorkArea());
                        objSprayingRecord.put("Quantity", productObj.getQuantity());
                        objSprayingRecord.put("UnitofMeasurementId", productObj.getUnitofMeasurementId());
                        arrPlantingProds.put(objSprayingRecord);
                    }

                    objBatchPlanting.put("PlantingCrops", arrCrops);
                    objBatchPlanting.put("PlantingRecords", arrPlantingProds);
                    objBatchPlanting.put("status", "");
                    objBatchPlanting.put("ErrorMessage", plantingObj.getErrorMessage());

                    arrBatchPlantings.put(objBatchPlanting);

                }

                // The array is attached only after every batch has been added. The toString below
                // therefore sees the complete list.
                objBatchPlantingData.put("BatchPlanting", arrBatchPlantings);

                // The marker is swapped back on the finished string, not on the objects, because
                // the escaping happens only inside toString.
                if(objBatchPlantingData.toString() != null)
                    plantingSyncUrlData = objBatchPlantingData.toString().replaceAll("@#@#", "/");
            }
            else
            {
                objBatchPlantingData.put("BatchPlanting", arrBatchPlantings);
                plantingSyncUrlData =  objBatchPlantingData.toString().replaceAll("@#@#", "/");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole request body is logged at error level on every call.
        Log.e("Planting Req str for sync-->", plantingSyncUrlData);
        return plantingSyncUrlData;
    }

    private String createSprayingSyncURLDataSting()
    {
        // Builds the spraying upload body with the same outer shape as planting. The keys differ:
        // Crops and SprayingRecords, plus two extra per-product fields, Waterperhect and
        // DiseaseProgrammeId.
        String sprayingSyncUrlData = "";
        // Only records with sync status '1' are selected
        String selection = "SPRAYING_RECORD_SYNC_STATUS='" + 1 + "'";
        List<BatchSpraying> sprayingsList = HelperClassForSprayingRecordsTable.getFromSprayingRecordsTable(context.getApplicationContext(), HelperClassForSprayingRecordsTable.getColoumnsArrToBeFetched(),
                selection, null, null, null, null);

        JSONObject objBatchSprayingData = new JSONObject();
        try {
            JSONArray arrBatchSprayings = new JSONArray();
            // The last spraying sync time goes out with its slashes protected by the same marker.
            objBatchSprayingData.put("datetimestamp", sharedPreFile.getString("Last_Spraying_Sync_Time_Stamp", "").replaceAll("/", "@#@#"));
            objBatchSprayingData.put("farmid", sharedPreFile.getString("authUserFarmId", ""));

            if(sprayingsList != null && sprayingsList.size() > 0)
            {
                JSONObject objBatchSpraying;
                BatchSpraying sprayingObj;
                JSONObject objCrop;
                Crop cropObj;
                JSONArray arrCrops;
                JSONArray arrSprayings;
                JSONObject objSprayingRecord;
                SprayingRecord productObj;
                int listSize = sprayingsList.size();
                for(int i = 0; i < listSize; i++)
                {
                    objBatchSpraying = new JSONObject();
                    sprayingObj = sprayingsList.get(i);
                    objBatchSpraying.put("Id", "");
                    // The local row id is sent as SprayingMappingId while Id stays empty.
                    objBatchSpraying.put("SprayingMappingId", sprayingObj.getId());
                    objBatchSpraying.put("FarmId", sprayingObj.getFarmId());
                    objBatchSpraying.put("CropGroupId", sprayingObj.getCropGroupId());
                    objBatchSpraying.put("CropVarietyId", sprayingObj.getCropVarietyId());
                    // Every date here must be non-null, because a NullPointerException from
                    // replaceAll escapes this method.
                    objBatchSpraying.put("ApplicationDate", sprayingObj.getApplicationDate().replaceAll("/", "@#@#"));
                    objBatchSpraying.put("Createdby", sprayingObj.getCreatedby());
                    objBatchSpraying.put("CreatedOn", sprayingObj.getCreatedOn().replaceAll("/", "@#@#"));
                    objBatchSpraying.put("Modifiedby", sprayingObj.getModifiedby());
                    objBatchSpraying.put("ModifiedOn", sprayingObj.getModifiedOn().replaceAll("/", "@#@#"));

                    arrCrops = new JSONArray();
                    int sprayCropListSize = sprayingObj.getCrops().size();
                    for(int j = 0; j < sprayCropListSize; j++)
                    {
                        objCrop = new JSONObject();
                        // Elements must be Crop instances, or the cast throws ClassCastException.
                        cropObj = (Crop) sprayingObj.getCrops().get(j);
                        objCrop.put("CropId", cropObj.getCropId());
                        objCrop.put("WorkArea", cropObj.getCropWorkArea());
                        objCrop.put("LocationId", cropObj.getLocationId());
                        objCrop.put("Season", cropObj.getSeason());
                        objCrop.put("CropMappingId", cropObj.getCropMappingId());
                        arrCrops.put(objCrop);
                    }

                    arrSprayings = new JSONArray();
                    int sprayProductListSize = sprayingObj.getSprayingRecords().size();
                    for(int j = 0; j < sprayProductListSize; j++)
                    {
                        objSprayingRecord = new JSONObject();
                        productObj = (SprayingRecord) sprayingObj.getSprayingRecords().get(j);
                        objSprayingRecord.put("Id", productObj.getId());
                        objSprayingRecord.put("InventoryItemId", productObj.getInventoryItemId());
                        objSprayingRecord.put("InventoryItemMappingId", productObj.getInventoryItemMappingId());
                        objSprayingRecord.put("Rate", productObj.getRate());
                        objSprayingRecord.put("WorkArea", productObj.getWorkArea());
                        objSprayingRecord.put("Quantity", productObj.getQuantity());
                        objSprayingRecord.put("Waterperhect", productObj.getWaterperhect());
                        objSprayingRecord.put("DiseaseProgrammeId", productObj.getDiseaseProgrammeId());
                        objSprayingRecord.put("UnitofMeasurementId", productObj.getUnitofMeasurementId());
                        arrSprayings.put(objSprayingRecord);
                    }

                    objBatchSpraying.put("Crops", arrCrops);
                    objBatchSpraying.put("SprayingRecords", arrSprayings);
                    objBatchSpraying.put("status", "");
                    objBatchSpraying.put("ErrorMessage", sprayingObj.getErrorMessage());

                    arrBatchSprayings.put(objBatchSpraying);

                }

                objBatchSprayingData.put("BatchSpraying", arrBatchSprayings);

                // An empty or null list still yields a body with an empty BatchSpraying array.
                if(objBatchSprayingData.toString() != null)
                    sprayingSyncUrlData = objBatchSprayingData.toString().replaceAll("@#@#", "/");
            }
            else
            {
                objBatchSprayingData.put("BatchSpraying", arrBatchSprayings);
                sprayingSyncUrlData =  objBatchSprayingData.toString().replaceAll("@#@#", "/");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Spraying Req str for sync-->", sprayingSyncUrlData);
        return sprayingSyncUrlData;
    }

    private String createFertilizerSyncURLDataSting()
    {
        // Builds the fertilizer upload body with the same outer shape again. The keys differ:
        // FertilizationCrops and FertilizationRecords, with FertilizationDate instead of
        // ApplicationDate.
        String fertilizeSyncUrlData = "";
        // Only records with sync status '1' are selected
        String selection = "FERTILIZER_RECORD_SYNC_STATUS='" + 1 + "'";
        List<BatchFertilization> fertilizerList = HelperClassForFertilizerRecordsTable.getFromFertilizerRecordsTable(context.getApplicationContext(), HelperClassForFertilizerRecordsTable.getColoumnsArrToBeFetched(),
                selection, null, null, null, null);

        JSONObject objBatchFertilizerData = new JSONObject();
        try {
            JSONArray arrBatchFertilization = new JSONArray();
            // The last fertilizer sync time uses the same slash marker before it is sent.
            objBatchFertilizerData.put("datetimestamp", sharedPreFile.getString("Last_Fertilizer_Sync_Time_Stamp", "").replaceAll("/", "@#@#"));
            objBatchFertilizerData.put("farmid", sharedPreFile.getString("authUserFarmId", ""));

            if(fertilizerList != null && fertilizerList.size() > 0)
            {
                JSONObject objBatchFertilizer;
                BatchFertilization fertilizerObj;
                JSONObject objCrop;
                FertilizationCrop cropObj;
                JSONArray arrFertilizerCrops;
                JSONArray arrFertilizerProduct;
                JSONObject objFertilizerRecord;
                FertilizationRecord productObj;

                int fertiListSize = fertilizerList.size();
                for(int i = 0; i < fertiListSize; i++)
                {
                    objBatchFertilizer = new JSONObject();
                    fertilizerObj = fertilizerList.get(i);
                    objBatchFertilizer.put("Id", "");
                    // The local row id is sent as FertilizationMappingId while Id stays empty.
                    objBatchFertilizer.put("FertilizationMappingId", fertilizerObj.getId());
                    objBatchFertilizer.put("FarmId", fertilizerObj.getFarmId());
                    objBatchFertilizer.put("CropTypeId", fertilizerObj.getCropGroupId());
                    objBatchFertilizer.put("CropVarietyId", fertilizerObj.getCropVarietyId());
                    // The fertilization date and the created and modified dates must be non-null
                    // for the same reason as in the other builders.
                    objBatchFertilizer.put("FertilizationDate", fertilizerObj.getFertilizationDate().replaceAll("/", "@#@#"));
                    objBatchFertilizer.put("Createdby", fertilizerObj.getCreatedby());
                    objBatchFertilizer.put("CreatedOn", fertilizerObj.getCreatedOn().replaceAll("/", "@#@#"));
                    objBatchFertilizer.put("Modifiedby", fertilizerObj.getModifiedby());
                    objBatchFertilizer.put("ModifiedOn", fertilizerObj.getModifiedOn().replaceAll("/", "@#@#"));

                    arrFertilizerCrops = new JSONArray();
                    int fertiCropListSize = fertilizerObj.getFertilizationCrops().size();
                    for(int j = 0; j < fertiCropListSize; j++)
                    {
                        objCrop = new JSONObject();
                        // Elements must be FertilizationCrop instances, or the cast throws
                        // ClassCastException.
                        cropObj = (FertilizationCrop) fertilizerObj.getFertilizationCrops().get(j);
                        objCrop.put("CropId", cropObj.getCropId());
                        objCrop.put("WorkArea", cropObj.getCropWorkArea());
                        objCrop.put("LocationId", cropObj.getLocationId());
                        objCrop.put("Season", cropObj.getSeason());
                        objCrop.put("CropMappingId", cropObj.getCropMappingId());
                        arrFertilizerCrops.put(objCrop);
                    }

                    arrFertilizerProduct = new JSONArray();
                    int fertiProductListSize = fertilizerObj.getFertilizationRecords().size();
                    for(int j = 0; j < fertiProductListSize; j++)
                    {
                        objFertilizerRecord = new JSONObject();
                        productObj = (FertilizationRecord) fertilizerObj.getFertilizationRecords().get(j);
                        objFertilizerRecord.put("Id", productObj.getId());
                        objFertilizerRecord.put("InventoryItemId", productObj.getInventoryItemId());
                        objFertilizerRecord.put("InventoryItemMappingId", productObj.getInventoryItemMappingId());
                        objFertilizerRecord.put("Rate", productObj.getRate());
                        objFertilizerRecord.put("WorkArea", productObj.getWorkArea());
                        objFertilizerRecord.put("Quantity", productObj.getQuantity());
                        objFertilizerRecord.put("UnitofMeasurementId", productObj.getUnitofMeasurementId());
                        arrFertilizerProduct.put(objFertilizerRecord);
                    }

                    objBatchFertilizer.put("FertilizationCrops", arrFertilizerCrops);
                    objBatchFertilizer.put("FertilizationRecords", arrFertilizerProduct);
                    objBatchFertilizer.put("status", "");
                    objBatchFertilizer.put("ErrorMessage", fertilizerObj.getErrorMessage());

                    arrBatchFertilization.put(objBatchFertilizer);

                }

                objBatchFertilizerData.put("BatchFertilization", arrBatchFertilization);

                if(objBatchFertilizerData.toString() != null)
                    fertilizeSyncUrlData = objBatchFertilizerData.toString().replaceAll("@#@#", "/");
            }
            else
            {
                // With no waiting rows, the body still carries the timestamp, the farm id and an
                // empty BatchFertilization array.
                objBatchFertilizerData.put("BatchFertilization", arrBatchFertilization);
                fertilizeSyncUrlData =  objBatchFertilizerData.toString().replaceAll("@#@#", "/");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The full fertilizer body is logged on every call, including when it is empty.
        Log.e("Fertilizer Req str for sync-->", fertilizeSyncUrlData);
        return fertilizeSyncUrlData;
    }

}
