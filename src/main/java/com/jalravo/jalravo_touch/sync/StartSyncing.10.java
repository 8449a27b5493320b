package com.jalravo.jalravo_touch.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalravo.jalravo_touch.JalraVoApplication;
import com.jalravo.jalravo_touch.entity.BatchAnimalList;
import com.jalravo.jalravo_touch.entity.BatchFertilizationList;
import com.jalravo.jalravo_touch.entity.BatchMilkingPrice;
import com.jalravo.jalravo_touch.entity.BatchMilkingReport;
import com.jalravo.jalravo_touch.entity.BatchMovementList;
import com.jalravo.jalravo_touch.entity.BatchPlantingList;
import com.jalravo.jalravo_touch.entity.BatchServiceList;
import com.jalravo.jalravo_touch.entity.BatchSprayingList;
import com.jalravo.jalravo_touch.entity.BatchTreatmentList;
import com.jalravo.jalravo_touch.entity.BatchWeighing;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.volley.GsonRequest;
import com.jalravo.jalravo_touch.volley.RequestBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * This StartSyncing is use to start syncing any of modules
 * which are crop(Planting, Spraying, Fertilizer), herd(Animal, Treatment, Movement, Service, Milking)
 * and inventory(PO - Purchase ORDER)
 */

public class StartSyncing implements MasterDataCallbackInterface {

    /**
     * Receives syncDone and syncError; every finishing path ends with one of these calls.
     */
    private SyncCallbackInterface syncInterface;

    /**
     * May be null; dismissDialog checks before closing it.
     */
    private ProgressDialog dlg;

    private Context context;
    /**
     * The selector this sync was started for. The callbacks read it to decide whether to stop
     * after inventory or to continue with crop or herd.
     */
    private Constants.ApiSelector apiSelector;

    /** shared preferences file */
    private SharedPreferences sharedPreFile;
    /** editor for shared preferences editor */
    private SharedPreferences.Editor mEdit;

    /**
     * A new listener is built for every request. Any Volley failure logs the message, closes the
     * progress dialog and reports syncError.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StartSyncing.class.getSimpleName(), "In volley sync data error: " + error.getLocalizedMessage());
                dismissDialog();
                syncInterface.syncError();
            }


        };

    }

    /**
     * Checks for null and for isShowing, so this can be called from several error paths, or when
     * no dialog was created, without dismissing twice.
     */
    private void dismissDialog() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    /**
     * Master-data failure is passed straight to the sync callback.
     */
    @Override
    public void GettingMasterDataError() {
        syncInterface.syncError();
    }

    /**
     * Chooses the next step from the stored apiSelector; the _apiSelector argument is not read.
     */
    @Override
    public void GettingMasterDataForInventoryDone(Constants.ApiSelector _apiSelector) {
        // The flag acts as a one-pass marker. While it is false, inventory sync is started. Once
        // it is true, inventory counts as done for this pass, and the flag is cleared so the next
        // sync runs inventory again.
        if (!AppSharedPreferences.getInstance(context).getBooleanFromSP("isAnyPOAddedOnMobile", false)) {
            startInventorySyncProcess(syncInterface);
        } else {
            // Reset shared pref
            AppSharedPreferences.getInstance(context).saveBooleanInSP("isAnyPOAddedOnMobile", false);
            // this.apiSelector is the selector the whole sync was started with; the callback
            // argument is ignored here, so the stored field alone decides whether inventory was
            // the only target or whether a crop or herd sync follows.
            if (this.apiSelector == Constants.ApiSelector.INVENTORY) {
                Log.e(StartSyncing.class.getSimpleName(), "Inventory  individusal sync completed. Stoping sync.");
                syncInterface.syncDone(this.apiSelector);
            } else {
                if (this.apiSelector == Constants.ApiSelector.ALL_THREE_FOR_CROP ||
                        this.apiSelector == Constants.ApiSelector.SPRAYING ||
                        this.apiSelector == Constants.ApiSelector.FERTILIZER ||
                        this.apiSelector == Constants.ApiSelector.PLANTING) {
                    Log.e(StartSyncing.class.getSimpleName(), "Inventory individusal sync completed. Continuing croping module sync.");
                    startCropModuleSync(syncInterface);
                } else if (this.apiSelector == Constants.ApiSelector.ALL_FOR_HERD ||
                        this.apiSelector == Constants.ApiSelector.ANIMAL ||
                        this.apiSelector == Constants.ApiSelector.TREATMENT ||
                        this.apiSelector == Constants.ApiSelector.MOVEMENT_IN ||
                        this.apiSelector == Constants.ApiSelector.SERVICE) {
                    Log.e(StartSyncing.class.getSimpleName(), "Inventory individusal sync completed. Continuing herd module sync.");
                    startHerdModuleSync(syncInterface);
                }
            }
        }
    }

    @Override
    public void GettingMasterDataDone(Constants.ApiSelector _apiSelector) {
        // Only the INVENTORY master data goes through the PO flag; every other selector is routed
        // by the callback argument below.
        if(_apiSelector == Constants.ApiSelector.INVENTORY){
            if (!AppSharedPreferences.getInstance(context).getBooleanFromSP("isAnyPOAddedOnMobile", false)) {
                startInventorySyncProcess(syncInterface);
            } else {
                // Reset shared pref
                AppSharedPreferences.getInstance(context).saveBooleanInSP("isAnyPOAddedOnMobile", false);
                // Same routing as GettingMasterDataForInventoryDone, except that MILKING_PRICE and
                // MILKING_REPORT also lead to the herd module sync.
                if (this.apiSelector == Constants.ApiSelector.INVENTORY) {
                    Log.e(StartSyncing.class.getSimpleName(), "Inventory  individusal sync completed. Stoping sync.");
                    syncInterface.syncDone(this.apiSelector);
                } else {
                    if (this.apiSelector == Constants.ApiSelector.ALL_THREE_FOR_CROP ||
                            this.apiSelector == Constants.ApiSelector.SPRAYING ||
                            this.apiSelector == Constants.ApiSelector.FERTILIZER ||
                            this.apiSelector == Constants.ApiSelector.PLANTING) {
                        Log.e(StartSyncing.class.getSimpleName(), "Inventory individusal sync completed. Continuing croping module sync.");
                        startCropModuleSync(syncInterface);
                    } else if (this.apiSelector == Constants.ApiSelector.ALL_FOR_HERD ||
                            this.apiSelector == Constants.ApiSelector.ANIMAL ||
                            this.apiSelector == Constants.ApiSelector.TREATMENT ||
                            this.apiSelector == Constants.ApiSelector.MOVEMENT_IN ||
                            this.apiSelector == Constants.ApiSelector.SERVICE||
                            this.apiSelector == Constants.ApiSelector.MILKING_PRICE||
                            this.apiSelector == Constants.ApiSelector.MILKING_REPORT) {
                        Log.e(StartSyncing.class.getSimpleName(), "Inventory individusal sync completed. Continuing herd module sync.");
                        startHerdModuleSync(syncInterface);
                    }
                }
            }
        }else {
            // The first five checks read the callback argument, while the two milking checks read
            // the stored field. Any selector not matched here falls into the crop branch.
            if (_apiSelector == Constants.ApiSelector.ALL_FOR_HERD ||
                    _apiSelector == Constants.ApiSelector.ANIMAL ||
                    _apiSelector == Constants.ApiSelector.TREATMENT ||
                    _apiSelector == Constants.ApiSelector.MOVEMENT_IN ||
                    _apiSelector == Constants.ApiSelector.SERVICE||
                    apiSelector == Constants.ApiSelector.MILKING_PRICE||
                    apiSelector == Constants.ApiSelector.MILKING_REPORT) {
                // Only the cases listed below act. Any other herd selector matched above queues
                // nothing and fires no callback.
                switch (_apiSelector) {
                    // All seven herd requests are queued together, each with its own success
                    // listener. Every one shares errorListener, so a single sync can call
                    // syncError once per failing request.
                    case ALL_FOR_HERD: {
                        Log.e(StartSyncing.class.getSimpleName(), "Adding all 3 api req in queue");
                        GsonRequest<BatchAnimalList> requestAnimalSyncApi = null;
                        GsonRequest<BatchTreatmentList> requestTreatmentSyncApi = null;
                        GsonRequest<BatchMovementList> requestMovementSyncApi = null;
                        GsonRequest<BatchServiceList> requestService = null;
                        GsonRequest<BatchMilkingPrice> requestMilkPrice = null;
                        GsonRequest<BatchMilkingReport> requestMilkReport = null;
                        GsonRequest<BatchWeighing> requestWeighingReport = null;
                        // Building any request can throw either checked exception; each one
                        // dismisses the dialog and reports syncError.
                        try {
                            requestAnimalSyncApi = RequestBuilder.POSTForBatchAnimalSyncApi(successListenerForAnimalSyncApi(), errorListener(), createAnimalSyncURLDataSting());
                            requestTreatmentSyncApi = RequestBuilder.POSTForBatchTreatmentSyncApi(successListenerForTreatmentSyncApi(), errorListener(), createTreatmentSyncURLDataSting());
                            requestMovementSyncApi = RequestBuilder.POSTForBatchMovementSyncApi(successListenerForMovementSyncApi(), errorListener(), createMovementSyncURLDataSting());
                            requestService = RequestBuilder.POSTForBatchServiceSyncApi(successListenerForServiceSyncApi(), errorListener(), createServiceSyncURLDataSting());
                            requestMilkPrice = RequestBuilder.POSTForBatchMilkingPriceSyncApi(successListenerForMilkingPriceSyncApi(), errorListener(), createMilkingPriceSyncURLDataSting());
                            requestMilkReport = RequestBuilder.POSTForBatchMilkingReportSyncApi(successListenerForMilkingReportSyncApi(), errorListener(), createMilkingReportSyncURLDataSting());
                            requestWeighingReport = getWeighingReq();
                        } catch (NoSuchAlgorithmException e) {
                            dismissDialog();
                            syncInterface.syncError();
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            dismissDialog();
                            syncInterface.syncError();
                            e.printStackTrace();
                        }

                        // Adding this request to the Volley Queue
                        JalraVoApplication.getInstance().addToRequestQueue(requestAnimalSyncApi, "ANIMAL_SYNC_API");
                        JalraVoApplication.getInstance().addToRequestQueue(requestTreatmentSyncApi, "TREATMENT_SYNC_API");
                        JalraVoApplication.getInstance().addToRequestQueue(requestMovementSyncApi, "MOMENT_IN_OUT_SYNC_API");
                        JalraVoApplication.getInstance().addToRequestQueue(requestService, "SERVICE_SYNC_API");
                        JalraVoApplication.getInstance().addToRequestQueue(requestMilkPrice, "TAG_MILK_PRICE_SYNC_API");
                        JalraVoApplication.getInstance().addToRequestQueue(requestMilkReport, "TAG_MILK_REPORT_SYNC_API");
                        JalraVoApplication.getInstance().addToRequestQueue(requestWeighingReport, "TAG_WEIGHING_SYNC_API");
                        break;
                    }

                    case ANIMAL:
                        startAnimalSyncProcess(syncInterface);
                        break;
                    case TREATMENT:
                        startAnimalSyncProcess(syncInterface);
                        break;
                    case MOVEMENT_IN:
                        startMovementSyncProcess(syncInterface);
                        break;
                    case MILKING_PRICE:
                        startAnimalSyncProcess(syncInterface);
                        break;
                    default:
                        break;
                }
            } else {
                // While the crop flag is false, the crop requests are uploaded. When it is true,
                // it is cleared and the sync is reported done without sending crop requests.
                if (!sharedPreFile.getBoolean("isAnyCropAddedOnMobile", false)) {

                    switch (_apiSelector) {
                        // Queues planting, spraying and fertilizer together; each result is
                        // handled by its own success listener.
                        case ALL_THREE_FOR_CROP: {
                            GsonRequest<BatchPlantingList> requestPlantingSyncApi = null;
                            GsonRequest<BatchSprayingList> requestSprayingSyncApi = null;
                            GsonRequest<BatchFertilizationList> requestFertilizerSyncApi = null;


                            try {
                                requestPlantingSyncApi = RequestBuilder.POSTForBatchPlantingSyncApi(successListenerForPlantingSyncApi(), errorListener(), createPlantingSyncURLDataSting());
                                requestSprayingSyncApi = RequestBuilder.POSTForBatchSprayingSyncApi(successListenerForSprayingSyncApi(), errorListener(), createSprayingSyncURLDataSting());
                                requestFertilizerSyncApi = RequestBuilder.POSTForBatchFertilizerSyncApi(successListenerForFertilizerSyncApi(), errorListener(), createFertilizerSyncURLDataSting());
                            } catch (NoSuchAlgorithmException e) {
                                dismissDialog();
                                syncInterface.syncError();
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                dismissDialog();
                                syncInterface.syncError();
                                e.printStackTrace();
                            }

                            // Adding this request to the Volley Queue
                            JalraVoApplication.getInstance().addToRequestQueue(requestPlantingSyncApi, "PLANTING_SYNC_API");
                            JalraVoApplication.getInstance().addToRequestQueue(requestSprayingSyncApi, "SPRAYING_SYNC_API");
                            JalraVoApplication.getInstance().addToRequestQueue(requestFertilizerSyncApi, "FERTILIZER_SYNC_API");

                            break;
                        }
                        // A single-module crop sync queues only its own request.
                        case PLANTING: {
                            GsonRequest<BatchPlantingList> requestPlantingSyncApi = null;

                            try {
                                requestPlantingSyncApi = RequestBuilder.POSTForBatchPlantingSyncApi(successListenerForPlantingSyncApi(), errorListener(), createPlantingSyncURLDataSting());
                            } catch (NoSuchAlgorithmException e) {
                                dismissDialog();
                                syncInterface.syncError();
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                dismissDialog();
                                syncInterface.syncError();
                                e.printStackTrace();
                            }

                            // Adding this request to the Volley Queue
                            JalraVoApplication.getInstance().addToRequestQueue(requestPlantingSyncApi, "PLANTING_SYNC_API");
                            break;
                        }
                        case SPRAYING: {
                            GsonRequest<BatchSprayingList> requestSprayingSyncApi = null;

                            try {
                                requestSprayingSyncApi = RequestBuilder.POSTForBatchSprayingSyncApi(successListenerForSprayingSyncApi(), errorListener(), createSprayingSyncURLDataSting());
                            } catch (NoSuchAlgorithmException e) {
                                dismissDialog();
                                syncInterface.syncError();
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                dismissDialog();
                                syncInterface.syncError();
                                e.printStackTrace();
                            }

                            // Adding this request to the Volley Queue
                            JalraVoApplication.getInstance().addToRequestQueue(requestSprayingSyncApi, "SPRAYING_SYNC_API");
                            break;
                        }
                        case FERTILIZER: {
                            GsonRequest<BatchFertilizationList> requestFertilizerSyncApi = null;

                            try {
                                requestFertilizerSyncApi = RequestBuilder.POSTForBatchFertilizerSyncApi(successListenerForFertilizerSyncApi(), errorListener(), createFertilizerSyncURLDataSting());
                            } catch (NoSuchAlgorithmException e) {
                                dismissDialog();
                                syncInterface.syncError();
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                dismissDialog();
                                syncInterface.syncError();
                                e.printStackTrace();
                            }

                            // Adding this request to the Volley Queue
                            JalraVoApplication.getInstance().addToRequestQueue(requestFertilizerSyncApi, "FERTILIZER_SYNC_API");
                            break;
                        }
                        // Any other selector reaching the crop branch queues nothing and fires no
                        // callback.
                        default:
                            break;
                    }
                } else {
                    // commit() writes synchronously, so the cleared flag is stored before syncDone
                    // lets the caller move on.
                    mEdit.putBoolean("isAnyCropAddedOnMobile", false);
                    mEdit.commit();
                    syncInterface.syncDone(_apiSelector);
                }
            }
        }
    }
}
