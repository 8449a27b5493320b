package com.jalravo.jalravo_touch.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.BatchMovement;
import com.jalravo.jalravo_touch.entity.BatchTreatment;
import com.jalravo.jalravo_touch.entity.TreatmentAnimal;
import com.jalravo.jalravo_touch.entity.TreatmentProduct;
import com.jalravo.jalravo_touch.utility.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON request bodies used to sync locally changed animal, treatment and movement
 * records. context and sharedPreFile must be set before any builder runs, because every builder
 * reads both.
 */
public class StartSyncing implements MasterDataCallbackInterface {
    private Context context;
    private SharedPreferences sharedPreFile;
    private int toBeCheckedAnimalRecordCount = -1;

    /**
     * Returns the animal request body. Each selected animal record is sent in full, along with its
     * diary group ids. The method returns "" if building the JSON fails.
     */
    private String createAnimalSyncURLDataSting() {
        //1st check--check the animal data in local db exists or not . If yes 2nd get all animal data for last sync from local db and start preparing req string for sync,
        String animalSyncUrlData = "";
        //getting data from local db
        List<BatchAnimal> animalList = null;
        // Only rows whose transaction status is '1' or '2' are sent. Rows with any other status
        // are left out of the request.
        String selection = "ANIMAL_RECORD_TRANSECTION_STATUS='1' OR ANIMAL_RECORD_TRANSECTION_STATUS='2'";
        animalList = (List<BatchAnimal>) HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(), "AnimalRecordTable", Constants.DBTableSelector.ANIMAL_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE), selection, null, null, null, null);
        JSONObject objBatchAnimalData = new JSONObject();
        try {
            JSONArray arrBatchAnimals = new JSONArray();
            // Slashes are swapped for the marker "@#@#" before going into the JSON and swapped
            // back after toString(), because Android's JSONObject.toString() escapes every '/' as
            // "\/". For a stored date "12/05/2020" the object holds "12@#@#05@#@#2020", and the
            // final string carries "12/05/2020" rather than "12\/05\/2020". The timestamp defaults
            // to "", so replaceAll never runs on null here.
            objBatchAnimalData.put("datetimestamp", sharedPreFile.getString("Last_Animal_Sync_Time_Stamp", "").replaceAll("/", "@#@#"));
            objBatchAnimalData.put("farmid", sharedPreFile.getString("authUserFarmId", ""));
            // With no matching rows, the request still goes out with the timestamp, the farm id
            // and an empty DairyAnimalModels array.
            if (animalList != null && animalList.size() > 0) {
                // This is set only when there are rows to send. On an empty result the field keeps
                // its earlier value, which is -1 until the first non-empty build.
                toBeCheckedAnimalRecordCount = animalList.size();

                for (int i = 0, animalListSize = animalList.size(); i < animalListSize; i++) {
                    JSONObject objAnimal = new JSONObject();
                    BatchAnimal animalObj = animalList.get(i);
                    objAnimal.put("Id", animalObj.getRecordId());
                    objAnimal.put("AnimalMappingId", animalObj.getRecordMappingId());
                    objAnimal.put("AnimalId", animalObj.getAnimalId());
                    // getArchived() must not return null. An empty value is sent as "False", and
                    // anything else is passed through as stored.
                    if (animalObj.getArchived().equalsIgnoreCase("")) {
                        objAnimal.put("Archived", "False");
                    } else {
                        objAnimal.put("Archived", animalObj.getArchived());
                    }

                    objAnimal.put("OfficialTag", animalObj.getTag());
                    // This date getter and the ones below are dereferenced with no null check, so
                    // each must return a non-null string. An empty string goes through as "".
                    objAnimal.put("DOB", animalObj.getDOB().replaceAll("/", "@#@#"));
                    objAnimal.put("Age", animalObj.getAge());
                    objAnimal.put("EBI", animalObj.getEBI());
                    objAnimal.put("Lactation", animalObj.getLactation());
                    objAnimal.put("DateOnFarm", animalObj.getDateOnFarm().replaceAll("/", "@#@#"));
                    objAnimal.put("EID", animalObj.getEID());
                    objAnimal.put("TBTest", animalObj.getTBTest().replaceAll("/", "@#@#"));
                    objAnimal.put("BurcellosisTest", animalObj.getBurcellosisTest().replaceAll("/", "@#@#"));
                    objAnimal.put("Status", animalObj.getStatus());
                    objAnimal.put("FarmReason", animalObj.getFarmReason());
                    objAnimal.put("FarmId", animalObj.getFarmId());
                    objAnimal.put("CreatedOn", animalObj.getCreatedOn().replaceAll("/", "@#@#"));
                    objAnimal.put("ModifiedOn", animalObj.getModifiedOn().replaceAll("/", "@#@#"));
                    objAnimal.put("CreatedBy", animalObj.getCreatedBy());
                    objAnimal.put("ModifiedBy", animalObj.getModifiedBy());

                    objAnimal.put("Sex", animalObj.getSex());
                    objAnimal.put("Breed", animalObj.getBreed());
                    objAnimal.put("Price", animalObj.getPrice());
                    objAnimal.put("Weight", animalObj.getWeight());
                    objAnimal.put("DateMovedIn", animalObj.getDateMovedIn().replaceAll("/", "@#@#"));
                    objAnimal.put("Death", animalObj.getDeath());
                    objAnimal.put("Twins", animalObj.getTwins());
                    objAnimal.put("AnimalColor", animalObj.getAnimalColor());
                    objAnimal.put("Grade", animalObj.getGrade());
                    objAnimal.put("FatClass", animalObj.getFatClass());
                    objAnimal.put("ProfileType", animalObj.getProfileType());
                    objAnimal.put("IsFormCalvingDetails", animalObj.getIsFormCalvingDetails());
                    objAnimal.put("NotInHerd", animalObj.getNotInHerd());
                    objAnimal.put("PriceOut", animalObj.getPriceOut());
                    objAnimal.put("WeightOut", animalObj.getWeightOut());
                    objAnimal.put("GenericDamTag", animalObj.getGenericDamTag());
                    objAnimal.put("Dam", animalObj.getDam());
                    objAnimal.put("Sire", animalObj.getSire());
                    objAnimal.put("SireText", animalObj.getSireText());
                    objAnimal.put("DamText", animalObj.getDamText());

                    // A null group list is sent as an empty array, so the DiaryAnimalGroupList key
                    // is always present.
                    JSONArray arrDiaryGroupIdsArray = new JSONArray();
                    if (animalObj.getDiaryAnimalGroupList() != null) {
                        for (int j = 0, diaryGroupIdListSize = animalObj.getDiaryAnimalGroupList().size(); j < diaryGroupIdListSize; j++) {
                            arrDiaryGroupIdsArray.put(animalObj.getDiaryAnimalGroupList().get(j));
                        }
                        objAnimal.put("DiaryAnimalGroupList", arrDiaryGroupIdsArray);
                    } else {
                        objAnimal.put("DiaryAnimalGroupList", arrDiaryGroupIdsArray);
                    }
                    // TransectionStatus is always sent blank. The stored status is used only to
                    // select the rows.
                    objAnimal.put("TransectionStatus", "");
                    objAnimal.put("ErrorMessage", animalObj.getErrorMessage());
                    arrBatchAnimals.put(objAnimal);
                }
                objBatchAnimalData.put("DairyAnimalModels", arrBatchAnimals);
                // On Android, JSONObject.toString() returns null instead of throwing when
                // serialisation fails. In that case this branch is skipped and the method returns
                // "".
                if (objBatchAnimalData.toString() != null) {
                    // The marker is replaced across the whole serialised string, so any stored
                    // value that itself contains "@#@#" also comes out as "/". Fields that were
                    // not swapped beforehand keep the escaped "\/" form.
                    animalSyncUrlData = objBatchAnimalData.toString().replaceAll("@#@#", "/");
                }
            } else {
                objBatchAnimalData.put("DairyAnimalModels", arrBatchAnimals);
                animalSyncUrlData = objBatchAnimalData.toString().replaceAll("@#@#", "/");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("StartSyncing", "Animal Req str for sync---->" + animalSyncUrlData);
        return animalSyncUrlData;
    }

    /**
     * Returns the treatment request body. Each treatment nests its linked animals, with only the
     * id and mapping id for each, plus its product lines. The method returns "" on failure.
     */
    private String createTreatmentSyncURLDataSting() {
        //1st check--check the treatment data in local db exists or not . If yes 2nd get all treatment data for last sync from local db and start preparing req string for sync,
        String treatmentSyncUrlData = "";
        //getting data from local db
        List<BatchTreatment> treatmentList = null;
        String selection = "TREATMENT_RECORD_TRANSECTION_STATUS='1' OR TREATMENT_RECORD_TRANSECTION_STATUS='2'";
        treatmentList = (ArrayList) HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(), "TreatmentRecordTable", Constants.DBTableSelector.TREATMENT_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.TREATMENT_TABLE), selection, null, null, null, null);
        JSONObject objBatchTreatmentData = new JSONObject();
        try {
            JSONArray arrBatchTreatments = new JSONArray();
            // Each record kind reads its own last-sync timestamp key, while all three share the
            // farm id key.
            objBatchTreatmentData.put("datetimestamp", sharedPreFile.getString("Last_Treatment_Sync_Time_Stamp", "").replaceAll("/", "@#@#"));
            objBatchTreatmentData.put("farmid", sharedPreFile.getString("authUserFarmId", ""));
            if (treatmentList != null && treatmentList.size() > 0) {
                for (int i = 0, treatmentListSize = treatmentList.size(); i < treatmentListSize; i++) {
                    JSONObject objTreatment = new JSONObject();
                    BatchTreatment treatmentObj = treatmentList.get(i);
                    objTreatment.put("AnimalTreatmentId", treatmentObj.getTreatmentRecordId());
                    objTreatment.put("AnimalTreatmentMappingId", treatmentObj.getTreatmentRecordMappingId());
                    objTreatment.put("AdministeredBy", treatmentObj.getAdministeredBy());
                    objTreatment.put("TreatmentDate", treatmentObj.getTreatmentDate().replaceAll("/", "@#@#"));
                    objTreatment.put("TreatmentName", treatmentObj.getTreatmentName());
                    objTreatment.put("Notes", treatmentObj.getNotes());
                    objTreatment.put("MilkingPeriod", treatmentObj.getMilkingPeriod());
                    objTreatment.put("Treatment", treatmentObj.getTreatment());
                    objTreatment.put("RecurringTreatment", treatmentObj.getRecurringTreatment());
                    objTreatment.put("TreatmentCourse", treatmentObj.getTreatmentCourse());
                    objTreatment.put("CurrentCourse", treatmentObj.getCurrentCourse());
                    objTreatment.put("TreatmentPeriod", treatmentObj.getTreatmentPeriod());
                    objTreatment.put("LastTreatment", treatmentObj.getLastTreatment());
                    objTreatment.put("Reminder", treatmentObj.getReminder());
                    objTreatment.put("CreatedOn", treatmentObj.getCreatedOn().replaceAll("/", "@#@#"));
                    objTreatment.put("ModifiedOn", treatmentObj.getModifiedOn().replaceAll("/", "@#@#"));
                    objTreatment.put("CreatedBy", treatmentObj.getCreatedBy());
                    objTreatment.put("ModifiedBy", treatmentObj.getModifiedBy());
                    objTreatment.put("TreatmentStatus", treatmentObj.getTreatmentStatus());
                    objTreatment.put("WithdrawalDays", treatmentObj.getWithdrawalDays());
                    // The treatment's own "Id" is always sent empty. The record goes out
                    // identified by AnimalTreatmentId and AnimalTreatmentMappingId.
                    objTreatment.put("Id", "");
                    JSONArray arrAnimalIds = new JSONArray();
                    // getAnimals() and getInventoryList() are used with no null check, unlike the
                    // animal group list, so both must be non-null. Each element is cast, so a list
                    // holding any other type throws ClassCastException.
                    for (int j = 0, animalIdListSize = treatmentObj.getAnimals().size(); j < animalIdListSize; j++) {
                        JSONObject objTreatmentAnimal = new JSONObject();
                        TreatmentAnimal treatmentAnimalObj = (TreatmentAnimal) treatmentObj.getAnimals().get(j);
                        objTreatmentAnimal.put("Id", treatmentAnimalObj.getAnimalRecordId());
                        objTreatmentAnimal.put("AnimalMappingId", treatmentAnimalObj.getAnimalRecordMappingId());
                        arrAnimalIds.put(objTreatmentAnimal);
                    }

                    objTreatment.put("TreatmentDairyAnimal", arrAnimalIds);
                    JSONArray arrProductArray = new JSONArray();
                    // Each product line sends only ids and a quantity. Names and reasons go out as
                    // ids to be resolved by the receiver.
                    for (int j = 0, arrProductArraySize = treatmentObj.getInventoryList().size(); j < arrProductArraySize; j++) {
                        JSONObject objTreatmentProduct = new JSONObject();
                        TreatmentProduct treatmentProductObj = (TreatmentProduct) treatmentObj.getInventoryList().get(j);
                        objTreatmentProduct.put("AdministeredId", treatmentProductObj.getProductAdminId());
                        objTreatmentProduct.put("QuarterId", treatmentProductObj.getProductQuarterId());
                        objTreatmentProduct.put("Quantity", treatmentProductObj.getProductQuantity());
                        objTreatmentProduct.put("InventoryItemId", treatmentProductObj.getProductNameId());
                        objTreatmentProduct.put("InventoryItemMappingId", treatmentProductObj.getProductNameMappingId());
                        objTreatmentProduct.put("TreatmentReasonId", treatmentProductObj.getProductReasonId());

                        arrProductArray.put(objTreatmentProduct);
                    }
                    objTreatment.put("AnimalTreatmentInventoryList", arrProductArray);
                    objTreatment.put("TransectionStatus", "");
                    objTreatment.put("ErrorMessage", treatmentObj.getErrorMessage());
                    arrBatchTreatments.put(objTreatment);
                }
                objBatchTreatmentData.put("AnimalTreatmentModels", arrBatchTreatments);
                if (objBatchTreatmentData.toString() != null) {
                    treatmentSyncUrlData = objBatchTreatmentData.toString().replaceAll("@#@#", "/");
                }
            } else {
                // The empty case still sends the timestamp and farm id, with an empty
                // AnimalTreatmentModels array.
                objBatchTreatmentData.put("AnimalTreatmentModels", arrBatchTreatments);
                treatmentSyncUrlData = objBatchTreatmentData.toString().replaceAll("@#@#", "/");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("StartSyncing", "Treatment Req str for sync---->" + treatmentSyncUrlData);
        return treatmentSyncUrlData;
    }

    /**
     * Returns the movement request body. Each movement nests full animal objects whose Archived
     * and Status are forced by the movement type. The method returns "" on failure.
     */
    private String createMovementSyncURLDataSting() {
        //1st check--check the movement data in local db exists or not . If yes 2nd get all movement data for last sync from local db and start preparing req string for sync,
        String movementSyncUrlData = "";
        //getting data from local db
        List<BatchMovement> movementList = null;
        //Set selection based on status
        String selection = "MOVEMENT_RECORD_TRANSECTION_STATUS='1' OR MOVEMENT_RECORD_TRANSECTION_STATUS='2'";
        movementList = (ArrayList) HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(), "MovementRecordTable", Constants.DBTableSelector.MOVEMENT_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_TABLE), selection, null, null, null, null);
        JSONObject objBatchMovementData = new JSONObject();
        try {
            JSONArray arrBatchMovements = new JSONArray();
            objBatchMovementData.put("datetimestamp", sharedPreFile.getString("Last_Moment_In_Out_Sync_Time_Stamp", "").replaceAll("/", "@#@#"));
            objBatchMovementData.put("farmid", sharedPreFile.getString("authUserFarmId", ""));
            if (movementList != null && movementList.size() > 0) {
                for (int i = 0, movementListSize = movementList.size(); i < movementListSize; i++) {
                    JSONObject objMovement = new JSONObject();
                    BatchMovement movementObj = movementList.get(i);
                    objMovement.put("Id", movementObj.getMovementRecordId());
                    objMovement.put("MovementMappingId", movementObj.getMovementRecordMappingId());
                    objMovement.put("PurchaseDate", movementObj.getPurchaseDate().replaceAll("/", "@#@#"));
                    objMovement.put("PurchaseContactId", movementObj.getPurchaseContactId());
                    objMovement.put("HerdNumber", movementObj.getHerdNumber());
                    objMovement.put("LocationId", movementObj.getLocationId());
                    objMovement.put("ContactId", movementObj.getContactId());
                    objMovement.put("VehicalRegNo", movementObj.getVehicalRegNo());
                    objMovement.put("Archived", movementObj.getArchived());
                    objMovement.put("MovementType", movementObj.getMovementType());
                    objMovement.put("MovementTypeGroup", movementObj.getMovementTypeGroup());
                    objMovement.put("Reason", movementObj.getReason());
                    // SaleDate goes in without the marker swap, so any slash in it is serialised
                    // as "\/".
                    objMovement.put("SaleDate", movementObj.getSaleDate());
                    objMovement.put("SoldTo", movementObj.getSoldTo());
                    objMovement.put("CreatedOn", movementObj.getCreatedOn().replaceAll("/", "@#@#"));
                    objMovement.put("ModifiedOn", movementObj.getModifiedOn().replaceAll("/", "@#@#"));
                    objMovement.put("CreatedBy", movementObj.getCreatedBy());
                    objMovement.put("ModifiedBy", movementObj.getModifiedBy());
                    JSONArray arrAnimals = new JSONArray();
                    // getAnimals() must be non-null here too. Each element is cast to BatchAnimal,
                    // so the movement's list must hold only that type.
                    for (int j = 0, animalsListSize = movementObj.getAnimals().size(); j < animalsListSize; j++) {
                        JSONObject objMovementAnimal = new JSONObject();
                        BatchAnimal movementAnimalObj = (BatchAnimal) movementObj.getAnimals().get(j);
                        objMovementAnimal.put("Id", movementAnimalObj.getRecordId());
                        objMovementAnimal.put("AnimalMappingId", movementAnimalObj.getRecordMappingId());
                        objMovementAnimal.put("AnimalId", movementAnimalObj.getAnimalId());
                        //Movement type "1" => Archived:True , Status:2 ; otherwise => Archived:False , Status:1
                        if (movementObj.getMovementType().toString().equalsIgnoreCase("1")) {
                            objMovementAnimal.put("Archived", "True");
                            objMovementAnimal.put("Status", "2");
                        } else {
                            objMovementAnimal.put("Archived", "False");
                            objMovementAnimal.put("Status", "1");
                        }

                        objMovementAnimal.put("OfficialTag", movementAnimalObj.getTag());
                        objMovementAnimal.put("DOB", movementAnimalObj.getDOB().replaceAll("/", "@#@#"));
                        objMovementAnimal.put("Age", movementAnimalObj.getAge());
                        objMovementAnimal.put("EBI", movementAnimalObj.getEBI());
                        objMovementAnimal.put("Lactation", movementAnimalObj.getLactation());
                        objMovementAnimal.put("DateOnFarm", movementAnimalObj.getDateOnFarm().replaceAll("/", "@#@#"));
                        objMovementAnimal.put("EID", movementAnimalObj.getEID());
                        objMovementAnimal.put("TBTest", movementAnimalObj.getTBTest().replaceAll("/", "@#@#"));
                        objMovementAnimal.put("BurcellosisTest", movementAnimalObj.getBurcellosisTest().replaceAll("/", "@#@#"));
                        objMovementAnimal.put("FarmReason", movementAnimalObj.getFarmReason());
                        objMovementAnimal.put("FarmId", movementAnimalObj.getFarmId());
                        objMovementAnimal.put("CreatedOn", movementAnimalObj.getCreatedOn().replaceAll("/", "@#@#"));
                        objMovementAnimal.put("ModifiedOn", movementAnimalObj.getModifiedOn().replaceAll("/", "@#@#"));
                        objMovementAnimal.put("CreatedBy", movementAnimalObj.getCreatedBy());
                        objMovementAnimal.put("ModifiedBy", movementAnimalObj.getModifiedBy());

                        objMovementAnimal.put("Sex", movementAnimalObj.getSex());
                        objMovementAnimal.put("Breed", movementAnimalObj.getBreed());
                        objMovementAnimal.put("Price", movementAnimalObj.getPrice());
                        objMovementAnimal.put("Weight", movementAnimalObj.getWeight());
                        objMovementAnimal.put("DateMovedIn", movementAnimalObj.getDateMovedIn().replaceAll("/", "@#@#"));
                        objMovementAnimal.put("Death", movementAnimalObj.getDeath());
                        objMovementAnimal.put("Twins", movementAnimalObj.getTwins());
                        objMovementAnimal.put("AnimalColor", movementAnimalObj.getAnimalColor());
                        objMovementAnimal.put("Grade", movementAnimalObj.getGrade());
                        objMovementAnimal.put("FatClass", movementAnimalObj.getFatClass());
                        objMovementAnimal.put("ProfileType", movementAnimalObj.getProfileType());
                        objMovementAnimal.put("IsFormCalvingDetails", movementAnimalObj.getIsFormCalvingDetails());
                        objMovementAnimal.put("NotInHerd", movementAnimalObj.getNotInHerd());
                        objMovementAnimal.put("PriceOut", movementAnimalObj.getPriceOut());
                        objMovementAnimal.put("WeightOut", movementAnimalObj.getWeightOut());
                        objMovementAnimal.put("GenericDamTag", movementAnimalObj.getGenericDamTag());
                        objMovementAnimal.put("Dam", movementAnimalObj.getDam());
                        objMovementAnimal.put("Sire", movementAnimalObj.getSire());
                        objMovementAnimal.put("SireText", movementAnimalObj.getSireText());
                        objMovementAnimal.put("DamText", movementAnimalObj.getDamText());

                        JSONArray arrDiaryGroupIdsArray = new JSONArray();
                        if (movementAnimalObj.getDiaryAnimalGroupList() != null) {
                            for (int k = 0, diaryGroupIdListSize = movementAnimalObj.getDiaryAnimalGroupList().size(); k < diaryGroupIdListSize; k++) {
                                arrDiaryGroupIdsArray.put(movementAnimalObj.getDiaryAnimalGroupList().get(k));
                            }
                            objMovementAnimal.put("DiaryAnimalGroupList", arrDiaryGroupIdsArray);
                        } else {
                            objMovementAnimal.put("DiaryAnimalGroupList", arrDiaryGroupIdsArray);
                        }


                        objMovementAnimal.put("TransectionStatus", "");
                        // Animals nested in a movement always carry an empty ErrorMessage, whereas
                        // the animal sync sends the stored message.
                        objMovementAnimal.put("ErrorMessage", "");
                        arrAnimals.put(objMovementAnimal);
                    }
                    objMovement.put("DairyAnimals", arrAnimals);
                    objMovement.put("TransectionStatus", "");
                    // The movement-level TransectionStatus and ErrorMessage are always sent blank.
                    // No stored values are read for them.
                    objMovement.put("ErrorMessage", "");
                    arrBatchMovements.put(objMovement);
                }
                objBatchMovementData.put("MovementModels", arrBatchMovements);
                if (objBatchMovementData.toString() != null) {
                    movementSyncUrlData = objBatchMovementData.toString().replaceAll("@#@#", "/");
                }
            } else {
                // The empty case still sends the timestamp and farm id, with an empty
                // MovementModels array.
                objBatchMovementData.put("MovementModels", arrBatchMovements);
                movementSyncUrlData = objBatchMovementData.toString().replaceAll("@#@#", "/");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("StartSyncing", "Movement Req str for sync---->" + movementSyncUrlData);
        return movementSyncUrlData;
    }


}
