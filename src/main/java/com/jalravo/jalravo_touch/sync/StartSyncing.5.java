package com.jalravo.jalravo_touch.sync;

import android.content.ContentValues;
import android.util.Log;

import com.android.volley.Response;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.BatchFertilization;
import com.jalravo.jalravo_touch.entity.BatchInventoryList;
import com.jalravo.jalravo_touch.entity.BatchMilkingPrice;
import com.jalravo.jalravo_touch.entity.BatchMilkingReport;
import com.jalravo.jalravo_touch.entity.BatchMovement;
import com.jalravo.jalravo_touch.entity.BatchMovementList;
import com.jalravo.jalravo_touch.entity.BatchPlanting;
import com.jalravo.jalravo_touch.entity.BatchServiceList;
import com.jalravo.jalravo_touch.entity.BatchSpraying;
import com.jalravo.jalravo_touch.entity.BatchTreatment;
import com.jalravo.jalravo_touch.entity.BatchWeighing;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

/**
 * Turns server sync responses into local storage work. Each success listener hands its response to
 * an async task tagged with an API selector, and the private builders map batch entities onto
 * ContentValues keyed by table column names.
 */
public class StartSyncing implements MasterDataCallbackInterface {

    private Response.Listener<BatchServiceList> successListenerForServiceSyncApi() {
        return new Response.Listener<BatchServiceList>() {
            @Override
            public void onResponse(BatchServiceList response) {
                // response.toString() runs before the task starts, so a null response would throw
                // here and never reach the task.
                Log.e("SERVICE_SYNC_API", "Service Sync api resp--->: " + response.toString());
                // A new task is created for every response, so each response is processed by its
                // own task instance.
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.SERVICE);
            }
        };
    }

    private Response.Listener<BatchMovementList> successListenerForMovementSyncApi() {
        return new Response.Listener<BatchMovementList>() {
            @Override
            public void onResponse(BatchMovementList response) {
                Log.e("MOMENT_IN_OUT_SYNC_API", "Movement Sync api resp--->: " + response.toString());
                // The movement list is tagged MOVEMENT_IN, so the task handles it under that
                // selector whatever the direction of the individual movements.
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.MOVEMENT_IN);

            }
        };
    }

    private Response.Listener<BatchInventoryList> successListenerForInventorySyncApi() {
        return new Response.Listener<BatchInventoryList>() {
            @Override
            public void onResponse(BatchInventoryList response) {
                Log.e("INVENTORY_SYNC_API", "Inventory Sync api resp--->: " + response.toString());
                // Inventory is the only response here sent to SyncInventoryRecordsAysnTask; the
                // other listeners all use SyncAllRecordsAysnTask.
                new SyncInventoryRecordsAysnTask().execute(response, Constants.ApiSelector.INVENTORY);

            }
        };
    }

    private Response.Listener<BatchMilkingPrice> successListenerForMilkingPriceSyncApi() {
        return new Response.Listener<BatchMilkingPrice>() {
            @Override
            public void onResponse(BatchMilkingPrice response) {
                Log.e("TAG_MILK_PRICE_SYNC_API", "Milking Price Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.MILKING_PRICE);
            }
        };
    }

    private Response.Listener<BatchMilkingReport> successListenerForMilkingReportSyncApi() {
        return new Response.Listener<BatchMilkingReport>() {
            @Override
            public void onResponse(BatchMilkingReport response) {
                Log.e("TAG_MILK_REPORT_SYNC_API", "Milking Report Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.MILKING_REPORT);
            }
        };
    }

    private Response.Listener<BatchWeighing> successListenerForWeighingSyncApi() {
        return new Response.Listener<BatchWeighing>() {
            @Override
            public void onResponse(BatchWeighing response) {
                Log.e("TAG_WEIGHING_SYNC_API", "Weighing Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.WEIGHING);
            }
        };
    }

    /**
     * Builds the full spraying row. The sync status column takes syncType verbatim, and the error
     * message is copied from the record.
     */
    private ContentValues createContentValuesForSprayingRecTable(BatchSpraying onlineSpray, String syncType) {
        ContentValues sprayRecValues = new ContentValues();
        // getId() must not be null, or equalsIgnoreCase throws. When it is the empty string, the
        // spraying mapping id is stored in the record id column instead, so a record without a
        // server id is keyed by its mapping id.
        sprayRecValues.put("SPRAYING_RECORD_ID", onlineSpray.getId().equalsIgnoreCase("") ? onlineSpray.getSprayingMappingId() : onlineSpray.getId());
        sprayRecValues.put("SPRAYING_RECORD_FARM_ID", onlineSpray.getFarmId());
        sprayRecValues.put("SPRAYING_RECORD_CROP_GROUP_ID", onlineSpray.getCropGroupId());
        sprayRecValues.put("SPRAYING_RECORD_CROP_VARIETY_ID", onlineSpray.getCropVarietyId());
        sprayRecValues.put("SPRAYING_RECORD_APPLICATION_DATE", onlineSpray.getApplicationDate());
        sprayRecValues.put("SPRAYING_RECORD_CREATED_BY", onlineSpray.getCreatedby());
        sprayRecValues.put("SPRAYING_RECORD_CREATED_ON", onlineSpray.getCreatedOn());
        sprayRecValues.put("SPRAYING_RECORD_MODIFIED_BY", onlineSpray.getModifiedby());
        sprayRecValues.put("SPRAYING_RECORD_MODIFIED_ON", onlineSpray.getModifiedOn());
        // Nested crop and product lists are flattened into a single text column by
        // Util.convertObjectToString. Reading them back needs the matching conversion.
        sprayRecValues.put("SPRAYING_RECORD_CROPS", Util.convertObjectToString(onlineSpray.getCrops()));
        sprayRecValues.put("SPRAYING_RECORD_PRODUCTS", Util.convertObjectToString(onlineSpray.getSprayingRecords()));
        sprayRecValues.put("SPRAYING_RECORD_SYNC_STATUS", syncType);
        sprayRecValues.put("SPRAYING_RECORD_ERRORMSG", onlineSpray.getErrorMessage());
        return sprayRecValues;
    }

    /**
     * Holds only the sync status and the error message. An update built from it changes those two
     * columns and leaves the rest of the spraying row as it was. The second argument goes into the
     * status column, not the message column.
     */
    private ContentValues createContentValuesForSprayingRecTableErrorMsg(BatchSpraying onlineSpray, String errorMSg) {
        ContentValues sprayRecValues = new ContentValues();
        sprayRecValues.put("SPRAYING_RECORD_SYNC_STATUS", errorMSg);
        sprayRecValues.put("SPRAYING_RECORD_ERRORMSG", onlineSpray.getErrorMessage());
        return sprayRecValues;
    }

    /**
     * Builds the full planting row. Its columns parallel the spraying row one for one.
     */
    private ContentValues createContentValuesForPlantingRecTable(BatchPlanting onlinePlant, String syncType) {
        ContentValues plantRecValues = new ContentValues();
        // Same rule as spraying: an empty id falls back to the planting mapping id, and a null id
        // throws.
        plantRecValues.put("PLANTING_RECORD_ID", onlinePlant.getId().equalsIgnoreCase("") ? onlinePlant.getPlantingMappingId() : onlinePlant.getId());
        plantRecValues.put("PLANTING_RECORD_FARM_ID", onlinePlant.getFarmId());
        plantRecValues.put("PLANTING_RECORD_CROP_GROUP_ID", onlinePlant.getCropGroupId());
        plantRecValues.put("PLANTING_RECORD_CROP_VARIETY_ID", onlinePlant.getCropVarietyId());
        plantRecValues.put("PLANTING_RECORD_APPLICATION_DATE", onlinePlant.getApplicationDate());
        plantRecValues.put("PLANTING_RECORD_CREATED_BY", onlinePlant.getCreatedby());
        plantRecValues.put("PLANTING_RECORD_CREATED_ON", onlinePlant.getCreatedOn());
        plantRecValues.put("PLANTING_RECORD_MODIFIED_BY", onlinePlant.getModifiedby());
        plantRecValues.put("PLANTING_RECORD_MODIFIED_ON", onlinePlant.getModifiedOn());
        plantRecValues.put("PLANTING_RECORD_CROPS", Util.convertObjectToString(onlinePlant.getCrops()));
        plantRecValues.put("PLANTING_RECORD_PRODUCTS", Util.convertObjectToString(onlinePlant.getPlantingRecords()));
        plantRecValues.put("PLANTING_RECORD_SYNC_STATUS", syncType);
        plantRecValues.put("PLANTING_RECORD_ERRORMSG", onlinePlant.getErrorMessage());
        return plantRecValues;
    }

    /**
     * Status-and-message-only values for a planting row. The other planting columns are absent, so
     * an update leaves them untouched.
     */
    private ContentValues createContentValuesForPlantingRecTableErrorMsg(BatchPlanting onlinePlanting, String errorMessage) {
        ContentValues plantRecValues = new ContentValues();
        plantRecValues.put("PLANTING_RECORD_SYNC_STATUS", errorMessage);
        plantRecValues.put("PLANTING_RECORD_ERRORMSG", onlinePlanting.getErrorMessage());
        return plantRecValues;
    }

    /**
     * Builds the full fertilization row. The application date column is filled from
     * getFertilizationDate(), and the crops from getFertilizationCrops().
     */
    private ContentValues createContentValuesForFertilizationRecTable(BatchFertilization onlineFert, String syncType) {
        ContentValues fertRecValues = new ContentValues();
        // Same rule as spraying: an empty id falls back to the fertilization mapping id, and a
        // null id throws.
        fertRecValues.put("FERTILIZER_RECORD_ID", onlineFert.getId().equalsIgnoreCase("") ? onlineFert.getFertilizationMappingId() : onlineFert.getId());
        fertRecValues.put("FERTILIZER_RECORD_FARM_ID", onlineFert.getFarmId());
        fertRecValues.put("FERTILIZER_RECORD_CROP_GROUP_ID", onlineFert.getCropGroupId());
        fertRecValues.put("FERTILIZER_RECORD_CROP_VARIETY_ID", onlineFert.getCropVarietyId());
        fertRecValues.put("FERTILIZER_RECORD_APPLICATION_DATE", onlineFert.getFertilizationDate());
        fertRecValues.put("FERTILIZER_RECORD_CREATED_BY", onlineFert.getCreatedby());
        fertRecValues.put("FERTILIZER_RECORD_CREATED_ON", onlineFert.getCreatedOn());
        fertRecValues.put("FERTILIZER_RECORD_MODIFIED_BY", onlineFert.getModifiedby());
        fertRecValues.put("FERTILIZER_RECORD_MODIFIED_ON", onlineFert.getModifiedOn());
        fertRecValues.put("FERTILIZER_RECORD_CROPS", Util.convertObjectToString(onlineFert.getFertilizationCrops()));
        fertRecValues.put("FERTILIZER_RECORD_PRODUCTS", Util.convertObjectToString(onlineFert.getFertilizationRecords()));
        fertRecValues.put("FERTILIZER_RECORD_SYNC_STATUS", syncType);
        fertRecValues.put("SPRAYING_RECORD_ERRORMSG", onlineFert.getErrorMessage());
        return fertRecValues;
    }

    /**
     * Status-and-message-only values for a fertilization row. The message is put under the same
     * key that createContentValuesForFertilizationRecTable uses, so both builders write the
     * message to one column.
     */
    private ContentValues createContentValuesForFertilizationRecTableErrorMsg(BatchFertilization onlineFert, String errorMsgType) {
        ContentValues fertRecValues = new ContentValues();
        fertRecValues.put("FERTILIZER_RECORD_SYNC_STATUS", errorMsgType);
        fertRecValues.put("SPRAYING_RECORD_ERRORMSG", onlineFert.getErrorMessage());
        return fertRecValues;
    }

    /**
     * Maps a server animal into one row of animal record columns. The second argument is stored as
     * the transaction status, and the row is returned as a one-element array.
     */
    private ContentValues[] createContentValuesForAnimalRecTable(BatchAnimal batchAnimal, String type) {
        ContentValues animalRecValues = new ContentValues();
        animalRecValues.put("ANIMAL_RECORD_ID", batchAnimal.getRecordId());
        animalRecValues.put("ANIMAL_RECORD_ANIMAL_ID", batchAnimal.getAnimalId());
        // getArchived() must not be null, since toString() is called on it. Only a value reading
        // "True" in any case is stored as returned; every other value, such as "false", "0" or an
        // empty string, is stored as the string "False", so the column never holds anything but a
        // true value or "False".
        if (batchAnimal.getArchived().toString().equalsIgnoreCase("True")) {
            animalRecValues.put("ANIMAL_RECORD_ARCHIVED", batchAnimal.getArchived());
        } else {
            animalRecValues.put("ANIMAL_RECORD_ARCHIVED", "False");
        }
        animalRecValues.put("ANIMAL_RECORD_OFFICIAL_TAG", batchAnimal.getTag());
        animalRecValues.put("ANIMAL_RECORD_DOB", batchAnimal.getDOB());
        animalRecValues.put("ANIMAL_RECORD_AGE", batchAnimal.getAge());
        animalRecValues.put("ANIMAL_RECORD_EBI", batchAnimal.getEBI());
        animalRecValues.put("ANIMAL_RECORD_LACTATION", batchAnimal.getLactation());
        animalRecValues.put("ANIMAL_RECORD_DATE_ON_FARM", batchAnimal.getDateOnFarm());
        animalRecValues.put("ANIMAL_RECORD_EID", batchAnimal.getEID());
        animalRecValues.put("ANIMAL_RECORD_TB_TEST", batchAnimal.getTBTest());
        animalRecValues.put("ANIMAL_RECORD_BURCELLOSIS_TEST", batchAnimal.getBurcellosisTest());
        animalRecValues.put("ANIMAL_RECORD_STATUS", batchAnimal.getStatus());
        animalRecValues.put("ANIMAL_RECORD_FARM_REASON", batchAnimal.getFarmReason());
        animalRecValues.put("ANIMAL_RECORD_FARM_ID", batchAnimal.getFarmId());
        animalRecValues.put("ANIMAL_RECORD_CREATED_BY", batchAnimal.getCreatedBy());
        animalRecValues.put("ANIMAL_RECORD_CREATED_ON", batchAnimal.getCreatedOn());
        animalRecValues.put("ANIMAL_RECORD_MODIFIED_BY", batchAnimal.getModifiedBy());
        animalRecValues.put("ANIMAL_RECORD_MODIFIED_ON", batchAnimal.getModifiedOn());
        animalRecValues.put("ANIMAL_RECORD_SEX", batchAnimal.getSex());
        animalRecValues.put("ANIMAL_RECORD_BREED", batchAnimal.getBreed());
        animalRecValues.put("ANIMAL_RECORD_PRICE", batchAnimal.getPrice());
        animalRecValues.put("ANIMAL_RECORD_WEIGHT", batchAnimal.getWeight());
        animalRecValues.put("ANIMAL_RECORD_DATE_MOVED_IN", batchAnimal.getDateMovedIn());
        animalRecValues.put("ANIMAL_RECORD_DEATH", batchAnimal.getDeath());
        animalRecValues.put("ANIMAL_RECORD_TWINS", batchAnimal.getTwins());
        animalRecValues.put("ANIMAL_RECORD_ANIMAL_COLOR", batchAnimal.getAnimalColor());
        animalRecValues.put("ANIMAL_RECORD_GRADE", batchAnimal.getGrade());
        animalRecValues.put("ANIMAL_RECORD_FAT_CLASS", batchAnimal.getFatClass());
        animalRecValues.put("ANIMAL_RECORD_PROFILE_TYPE", batchAnimal.getProfileType());
        animalRecValues.put("ANIMAL_RECORD_IS_FROM_CALVING_DETAILS", batchAnimal.getIsFormCalvingDetails());
        animalRecValues.put("ANIMAL_RECORD_NOT_IN_HERD", batchAnimal.getNotInHerd());
        animalRecValues.put("ANIMAL_RECORD_PRICE_OUT", batchAnimal.getPriceOut());
        animalRecValues.put("ANIMAL_RECORD_WEIGHT_OUT", batchAnimal.getWeightOut());
        animalRecValues.put("ANIMAL_RECORD_GENERIC_DAM_TAG", batchAnimal.getGenericDamTag());
        animalRecValues.put("ANIMAL_RECORD_DAM", batchAnimal.getDam());
        animalRecValues.put("ANIMAL_RECORD_SIRE", batchAnimal.getSire());
        animalRecValues.put("ANIMAL_RECORD_DAM_TEXT", batchAnimal.getDamText());
        animalRecValues.put("ANIMAL_RECORD_SIRE_TEXT", batchAnimal.getSireText());
        // The group list is stored as one serialized string, not as separate rows.
        animalRecValues.put("ANIMAL_RECORD_GROUP_LIST", Util.convertObjectToString(batchAnimal.getDiaryAnimalGroupList()));
        animalRecValues.put("ANIMAL_RECORD_MAPPING_ID", batchAnimal.getRecordMappingId());
        // The caller's type decides the transaction status; nothing in the record itself overrides
        // it.
        animalRecValues.put("ANIMAL_RECORD_TRANSECTION_STATUS", type);
        animalRecValues.put("ANIMAL_RECORD_ERROR_MSG", batchAnimal.getErrorMessage());
        ContentValues[] contentValues = {animalRecValues};
        return contentValues;
    }

    /**
     * Maps a treatment into one row of treatment record columns. The caller's type becomes the
     * transaction status.
     */
    private ContentValues[] createContentValuesForTreatmentRecTable(BatchTreatment batchTreatment, String type) {
        ContentValues treatmentRecValues = new ContentValues();
        treatmentRecValues.put("TREATMENT_RECORD_ID", batchTreatment.getTreatmentRecordId());
        treatmentRecValues.put("TREATMENT_RECORD_ADMINISTERED_BY", batchTreatment.getAdministeredBy());
        treatmentRecValues.put("TREATMENT_RECORD_TREATEMNT_DATE", batchTreatment.getTreatmentDate());
        treatmentRecValues.put("TREATMENT_RECORD_TREATMENT_NAME", batchTreatment.getTreatmentName());
        treatmentRecValues.put("TREATMENT_RECORD_NOTES", batchTreatment.getNotes());
        treatmentRecValues.put("TREATMENT_RECORD_MILKING_PERIOD", batchTreatment.getMilkingPeriod());
        treatmentRecValues.put("TREATMENT_RECORD_TREATMENT", batchTreatment.getTreatment());
        treatmentRecValues.put("TREATMENT_RECORD_RECURRING_TREATMENT", batchTreatment.getRecurringTreatment());
        treatmentRecValues.put("TREATMENT_RECORD_TREATMENT_COURSE", batchTreatment.getTreatmentCourse());
        treatmentRecValues.put("TREATMENT_RECORD_CURRENT_COURSE", batchTreatment.getCurrentCourse());
        treatmentRecValues.put("TREATMENT_RECORD_TREATMENT_PERIOD", batchTreatment.getTreatmentPeriod());
        treatmentRecValues.put("TREATMENT_RECORD_LAST_TREATMENT", batchTreatment.getLastTreatment());
        treatmentRecValues.put("TREATMENT_RECORD_REMINDER", batchTreatment.getReminder());
        treatmentRecValues.put("TREATMENT_RECORD_TREATMENT_STATUS", batchTreatment.getTreatmentStatus());
        treatmentRecValues.put("TREATMENT_RECORD_WITHDRAWAL_DAYS", batchTreatment.getWithdrawalDays());
        treatmentRecValues.put("TREATMENT_RECORD_RECURRING_ID", batchTreatment.getRecurringTreatmentId());
        // A missing, empty or all-zero mapping id gets a fresh UUID
        if (batchTreatment.getTreatmentRecordMappingId() != null && !batchTreatment.getTreatmentRecordMappingId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && !batchTreatment.getTreatmentRecordMappingId().equalsIgnoreCase("")) {
            treatmentRecValues.put("TREATMENT_RECORD_MAPPING_ID", batchTreatment.getTreatmentRecordMappingId());
        } else {
            // A new UUID is drawn on every call, so building values twice for the same record with
            // no usable mapping id gives two different mapping ids.
            treatmentRecValues.put("TREATMENT_RECORD_MAPPING_ID", Util.generateRandomUUID());
        }
        treatmentRecValues.put("TREATMENT_RECORD_CREATED_ON", batchTreatment.getCreatedOn());
        treatmentRecValues.put("TREATMENT_RECORD_MODIFIED_ON", batchTreatment.getModifiedOn());
        treatmentRecValues.put("TREATMENT_RECORD_CREATED_BY", batchTreatment.getCreatedBy());
        treatmentRecValues.put("TREATMENT_RECORD_MODIFIED_BY", batchTreatment.getModifiedBy());
        treatmentRecValues.put("TREATMENT_RECORD_TRANSECTION_STATUS", type);
        treatmentRecValues.put("TREATMENT_RECORD_ERROR_MESSAGE", batchTreatment.getErrorMessage());
        // Products and animals are serialized into text columns, so the row holds the whole
        // treatment in one place.
        treatmentRecValues.put("TREATMENT_RECORD_PRODUCTS", Util.convertObjectToString(batchTreatment.getInventoryList()));
        treatmentRecValues.put("TREATMENT_RECORD_ANIMALS", Util.convertObjectToString(batchTreatment.getAnimals()));
        ContentValues[] contentValues = {treatmentRecValues};
        return contentValues;
    }

    /**
     * Maps a movement into one row of movement record columns, with the caller's type as the
     * transaction status. A usable mapping id is kept; otherwise a new one is generated.
     */
    private ContentValues[] createContentValuesForMovementRecTable(BatchMovement batchMovement, String type) {
        ContentValues movementRecValues = new ContentValues();

        movementRecValues.put("MOVEMENT_RECORD_ID", batchMovement.getMovementRecordId());
        movementRecValues.put("MOVEMENT_RECORD_PURCHASE_CONTACT_ID", batchMovement.getPurchaseContactId());
        movementRecValues.put("MOVEMENT_RECORD_PURCHASE_DATE", batchMovement.getPurchaseDate());
        movementRecValues.put("MOVEMENT_RECORD_HERD_NUMBER", batchMovement.getHerdNumber());
        movementRecValues.put("MOVEMENT_RECORD_LOCATION_ID", batchMovement.getLocationId());
        movementRecValues.put("MOVEMENT_RECORD_CONTACT_ID", batchMovement.getContactId());
        movementRecValues.put("MOVEMENT_RECORD_VECHILE_REG_NO", batchMovement.getVehicalRegNo());
        movementRecValues.put("MOVEMENT_RECORD_ARCHIVED", batchMovement.getArchived());
        movementRecValues.put("MOVEMENT_RECORD_MOVEMENT_TYPE", batchMovement.getMovementType());
        movementRecValues.put("MOVEMENT_RECORD_MOVEMENT_TYPE_GROUP", batchMovement.getMovementTypeGroup());
        movementRecValues.put("MOVEMENT_RECORD_REASON", batchMovement.getReason());
        movementRecValues.put("MOVEMENT_RECORD_SALE_DATE", batchMovement.getSaleDate());
        movementRecValues.put("MOVEMENT_RECORD_SOLD_TO", batchMovement.getSoldTo());
        // The animal id column is always written as an empty string. The animals travel only as
        // the serialized objects in the next column.
        movementRecValues.put("MOVEMENT_RECORD_ANIMAL_IDS", "");
        movementRecValues.put("MOVEMENT_RECORD_ANIMAL_OBJECTS", Util.convertObjectToString(batchMovement.getAnimals()));
        // A missing, empty or all-zero mapping id gets a fresh UUID
        if (batchMovement.getMovementRecordMappingId() != null && !batchMovement.getMovementRecordMappingId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && !batchMovement.getMovementRecordMappingId().equalsIgnoreCase("")) {
            movementRecValues.put("MOVEMENT_RECORD_MAPPING_ID", batchMovement.getMovementRecordMappingId());
        } else {
            // As with treatments, each call draws a fresh UUID, so repeated builds of one record
            // without a usable mapping id do not agree on the id.
            movementRecValues.put("MOVEMENT_RECORD_MAPPING_ID", Util.generateRandomUUID());
        }
        movementRecValues.put("MOVEMENT_RECORD_CREATED_ON", batchMovement.getCreatedOn());
        movementRecValues.put("MOVEMENT_RECORD_MODIFIED_ON", batchMovement.getModifiedOn());
        movementRecValues.put("MOVEMENT_RECORD_CREATED_BY", batchMovement.getCreatedBy());
        movementRecValues.put("MOVEMENT_RECORD_MODIFIED_BY", batchMovement.getModifiedBy());
        movementRecValues.put("MOVEMENT_RECORD_TRANSECTION_STATUS", type);
        movementRecValues.put("MOVEMENT_RECORD_ERROR_MESSAGE", batchMovement.getErrorMessage());
        ContentValues[] contentValues = {movementRecValues};
        return contentValues;
    }

    /**
     * This overload trusts the record more than the one above. The transaction status comes from
     * the record's own getTransectionStatus() instead of a caller-supplied type. The mapping id is
     * copied as is, without the UUID substitution, so a null or empty mapping id is stored
     * unchanged.
     */
    private ContentValues[] createContentValuesForMovementRecTable(BatchMovement batchMovement) {
        ContentValues movementRecValues = new ContentValues();

        movementRecValues.put("MOVEMENT_RECORD_ID", batchMovement.getMovementRecordId());
        movementRecValues.put("MOVEMENT_RECORD_PURCHASE_CONTACT_ID", batchMovement.getPurchaseContactId());
        movementRecValues.put("MOVEMENT_RECORD_PURCHASE_DATE", batchMovement.getPurchaseDate());
        movementRecValues.put("MOVEMENT_RECORD_HERD_NUMBER", batchMovement.getHerdNumber());
        movementRecValues.put("MOVEMENT_RECORD_LOCATION_ID", batchMovement.getLocationId());
        movementRecValues.put("MOVEMENT_RECORD_CONTACT_ID", batchMovement.getContactId());
        movementRecValues.put("MOVEMENT_RECORD_VECHILE_REG_NO", batchMovement.getVehicalRegNo());
        movementRecValues.put("MOVEMENT_RECORD_ARCHIVED", batchMovement.getArchived());
        movementRecValues.put("MOVEMENT_RECORD_MOVEMENT_TYPE", batchMovement.getMovementType());
        movementRecValues.put("MOVEMENT_RECORD_MOVEMENT_TYPE_GROUP", batchMovement.getMovementTypeGroup());
        movementRecValues.put("MOVEMENT_RECORD_REASON", batchMovement.getReason());
        movementRecValues.put("MOVEMENT_RECORD_SALE_DATE", batchMovement.getSaleDate());
        movementRecValues.put("MOVEMENT_RECORD_SOLD_TO", batchMovement.getSoldTo());
        // Always empty here too; the animals are kept only in the serialized objects column.
        movementRecValues.put("MOVEMENT_RECORD_ANIMAL_IDS", "");
        movementRecValues.put("MOVEMENT_RECORD_ANIMAL_OBJECTS", Util.convertObjectToString(batchMovement.getAnimals()));
        // Unlike the typed overload, a null or empty mapping id is stored exactly as received
        // here.
        movementRecValues.put("MOVEMENT_RECORD_MAPPING_ID", batchMovement.getMovementRecordMappingId());
        movementRecValues.put("MOVEMENT_RECORD_CREATED_ON", batchMovement.getCreatedOn());
        movementRecValues.put("MOVEMENT_RECORD_MODIFIED_ON", batchMovement.getModifiedOn());
        movementRecValues.put("MOVEMENT_RECORD_CREATED_BY", batchMovement.getCreatedBy());
        movementRecValues.put("MOVEMENT_RECORD_MODIFIED_BY", batchMovement.getModifiedBy());
        movementRecValues.put("MOVEMENT_RECORD_TRANSECTION_STATUS", batchMovement.getTransectionStatus());
        movementRecValues.put("MOVEMENT_RECORD_ERROR_MESSAGE", batchMovement.getErrorMessage());
        ContentValues[] contentValues = {movementRecValues};
        return contentValues;
    }
}
