package com.jalravo.jalravo_touch.sync;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import com.jalravo.jalravo_touch.entity.BatchAnimalList;
import com.jalravo.jalravo_touch.entity.BatchFertilizationList;
import com.jalravo.jalravo_touch.entity.BatchInventoryList;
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

/**
 * Runs the sync batches and reports completion through syncInterface. The apiSelector field holds
 * the requested sync and decides what runs after each batch.
 */
public class StartSyncing implements MasterDataCallbackInterface {
    private Constants.ApiSelector apiSelector;
    private SyncCallbackInterface syncInterface;
    private int syncSuccessCount=0;
    private Context context;
    private boolean isAnimalDbInsertionCompleted;



    /**
     * Stores one downloaded batch off the main thread, then decides on the main thread whether to
     * continue or report done.
     */
    class SyncAllRecordsAysnTask extends AsyncTask<Object,Void, Constants.ApiSelector>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Constants.ApiSelector doInBackground(Object... responses) {
            // Argument order is fixed: responses[0] is the batch payload and responses[1] is its
            // ApiSelector, which picks the cast and the insert.
            switch ((Constants.ApiSelector)responses[1]){
                case PLANTING:
                    insertPlantingRecordsInDB((BatchPlantingList)responses[0]);
                    break;
                case SPRAYING:
                    insertSprayingRecordsInDB((BatchSprayingList)responses[0]);
                    break;
                case FERTILIZER:
                    insertFertilizationRecordsInDB((BatchFertilizationList)responses[0]);
                    break;
                case ANIMAL:
                    insertAnimalRecordsInDB((BatchAnimalList)responses[0]);
                    break;
                case TREATMENT:
                    insertTreatmentRecordsInDB((BatchTreatmentList)responses[0]);
                    break;
                case MOVEMENT_IN:
                    insertMovementRecordsInDB((BatchMovementList)responses[0]);
                    break;
                case SERVICE:
                    insertServiceRecordsInDB((BatchServiceList)responses[0]);
                    break;
                case INVENTORY:
                    insertInventoryRecordsInDB((BatchInventoryList)responses[0]);
                    break;
                case MILKING_REPORT:
                    insertMilkingReportRecordsInDB((BatchMilkingReport) responses[0]);
                    break;
                case MILKING_PRICE:
                    insertMilkingPriceRecordsInDB((BatchMilkingPrice)responses[0]);
                    break;
                case WEIGHING:
                    BatchWeighing batchWeighing=(BatchWeighing)responses[0];
                    // Nothing is stored for a null or empty weighing batch, so the last weighing
                    // sync time stays unchanged.
                    if(batchWeighing!=null&&batchWeighing.getWeightModel()!=null
                            &&batchWeighing.getWeightModel().size()!=0){
                        insertWeighingRecordsInDB((BatchWeighing)responses[0]);
                        // The sync time is updated only after the records are inserted.
                        updateWeighingLastSyncTime((BatchWeighing)responses[0]);
                    }
                    break;

            }
            // The selector is passed on so onPostExecute knows which batch completed.
            return (Constants.ApiSelector) responses[1];
        }

        @Override
        protected void onPostExecute(Constants.ApiSelector apiSelector) {
            super.onPostExecute(apiSelector);
            Log.e("StartSyncing","syncSuccessCount :"+apiSelector);
            // Branch on the outer apiSelector, the sync the caller asked for, not the parameter,
            // which only names the batch that just finished.
            if(StartSyncing.this.apiSelector==Constants.ApiSelector.INVENTORY){
                syncInterface.syncDone(apiSelector);

            }
            else{
                if(StartSyncing.this.apiSelector==Constants.ApiSelector.TREATMENT){
                    // For TREATMENT and SERVICE the count tells the two stages apart: the first
                    // completion starts the specific treatment or service sync, and any later one
                    // reports done.
                    syncSuccessCount=syncSuccessCount+1;
                    Log.e("StartSyncing","syncSuccessCount :"+syncSuccessCount);
                    if(syncSuccessCount==1){
                        startTreatmentSyncProcess(syncInterface);
                    }
                    else if(syncSuccessCount==2){
                        syncInterface.syncDone(apiSelector);
                    }
                    else{
                        syncInterface.syncDone(apiSelector);
                    }
                }
                else if(StartSyncing.this.apiSelector==Constants.ApiSelector.SERVICE){
                    syncSuccessCount=syncSuccessCount+1;
                    Log.e("StartSyncing","syncSuccessCount :"+syncSuccessCount);
                    if(syncSuccessCount==1){
                        startServiceSyncProcess(syncInterface);
                    }
                    else if(syncSuccessCount==2){
                        syncInterface.syncDone(apiSelector);
                    }
                    else{
                        syncInterface.syncDone(apiSelector);
                    }
                }else if(StartSyncing.this.apiSelector==Constants.ApiSelector.ALL_THREE_FOR_CROP
                        ||StartSyncing.this.apiSelector== Constants.ApiSelector.SPRAYING
                        ||StartSyncing.this.apiSelector== Constants.ApiSelector.FERTILIZER
                        ||StartSyncing.this.apiSelector== Constants.ApiSelector.PLANTING){
                    syncInterface.syncDone(apiSelector);
                }
                else{
                    // The callback is cleared after reporting so that batches finishing later
                    // cannot report a second time. For ALL_FOR_HERD, done is reported only once
                    // the animal insert has finished; until then a finishing batch reports
                    // nothing.
                    if(syncInterface!=null&&StartSyncing.this.apiSelector!= Constants.ApiSelector.ALL_FOR_HERD){
                        syncInterface.syncDone(apiSelector);
                        syncInterface=null;
                    }
                    else if(syncInterface!=null&&StartSyncing.this.apiSelector== Constants.ApiSelector.ALL_FOR_HERD
                            &&isAnimalDbInsertionCompleted){
                        syncInterface.syncDone(apiSelector);
                        syncInterface=null;
                    }

                    else if(syncInterface!=null&&StartSyncing.this.apiSelector== Constants.ApiSelector.WEIGHING){
                        syncInterface.syncDone(apiSelector);
                        syncInterface=null;
                    }
                }
            }
        }
    }

    /**
     * Stores the inventory batch, then starts the crop or herd module sync that the requested
     * selector belongs to.
     */
    class SyncInventoryRecordsAysnTask extends AsyncTask<Object,Void, Constants.ApiSelector>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Constants.ApiSelector doInBackground(Object... responses) {
            // Both branches insert inventory, so the payload is always treated as a
            // BatchInventoryList, whatever the selector.
            switch ((Constants.ApiSelector)responses[1]){
                case INVENTORY:
                    insertInventoryRecordsInDB((BatchInventoryList) responses[0]);
                    break;
                default:
                    insertInventoryRecordsInDB((BatchInventoryList) responses[0]);
                    break;
            }
            return (Constants.ApiSelector) responses[1];
        }

        @Override
        protected void onPostExecute(Constants.ApiSelector apiSelector) {
            super.onPostExecute(apiSelector);
            // Continue only when no purchase order added on the mobile is pending
            if(!AppSharedPreferences.getInstance(context).getBooleanFromSP("isAnyPOAddedOnMobile",false)){
                // Inventory runs first. INVENTORY stops here, crop selectors go on to the crop
                // module sync, and herd selectors go on to the herd module sync.
                if(StartSyncing.this.apiSelector==Constants.ApiSelector.INVENTORY){
                    Log.e("StartSyncing","Inventory  individusal sync completed. Stoping sync.");

                    syncInterface.syncDone(apiSelector);

                }else if(StartSyncing.this.apiSelector==Constants.ApiSelector.ALL_THREE_FOR_CROP
                        ||StartSyncing.this.apiSelector== Constants.ApiSelector.SPRAYING
                        ||StartSyncing.this.apiSelector== Constants.ApiSelector.FERTILIZER
                        ||StartSyncing.this.apiSelector== Constants.ApiSelector.PLANTING){
                    Log.e("StartSyncing","Inventory individusal sync completed. Continuing croping module sync.");
                    startCropModuleSync(syncInterface);
                }
                else if(StartSyncing.this.apiSelector==Constants.ApiSelector.ALL_FOR_HERD
                        ||StartSyncing.this.apiSelector== Constants.ApiSelector.ANIMAL
                        ||StartSyncing.this.apiSelector== Constants.ApiSelector.TREATMENT
                        ||StartSyncing.this.apiSelector== Constants.ApiSelector.MOVEMENT_IN
                        ||StartSyncing.this.apiSelector== Constants.ApiSelector.SERVICE){
                    Log.e("StartSyncing","Inventory individusal sync completed. Continuing herd module sync.");
                    startHerdModuleSync(syncInterface);
                }
            }
        }
    }


}
