/*
 * Downloads the farm's crop or herd master data from the server with Volley, then replaces local
 * database tables with the lists it gets back, on a background AsyncTask. A caller builds an
 * instance with a context, an optional progress dialog and an API selector, then calls one of the
 * two start methods with a callback. Each request carries the stored farm id and the time of the
 * last clean sync for that module, both read from shared preferences. The success listener hands
 * the parsed response to an insertion task. For each non-empty list, that task deletes the table's
 * rows and bulk-inserts new rows built by the per-table mapper methods. If no insert returned -1,
 * it stores the current time as the new stamp, then on the main thread closes any dialog this
 * class opened and fires the completion callback; request-building and network failures fire the
 * error callback instead.
 */
package com.jalravo.jalravo_touch.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalravo.jalravo_touch.JalraVoApplication;
import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.db.HelperClassForCropGroupsTable;
import com.jalravo.jalravo_touch.db.HelperClassForCropVarietyTable;
import com.jalravo.jalravo_touch.db.HelperClassForCropsTable;
import com.jalravo.jalravo_touch.db.HelperClassForDiseasesTable;
import com.jalravo.jalravo_touch.db.HelperClassForInventoryTable;
import com.jalravo.jalravo_touch.db.HelperClassForLocationTable;
import com.jalravo.jalravo_touch.db.HelperClassForUnitsTable;
import com.jalravo.jalravo_touch.entity.AnimalBreedModel;
import com.jalravo.jalravo_touch.entity.AnimalBullModel;
import com.jalravo.jalravo_touch.entity.AnimalDiaryGroupModel;
import com.jalravo.jalravo_touch.entity.ApprovedChemicalModel;
import com.jalravo.jalravo_touch.entity.ContactModel;
import com.jalravo.jalravo_touch.entity.CropGroupModel;
import com.jalravo.jalravo_touch.entity.CropModel;
import com.jalravo.jalravo_touch.entity.CropVarietyModel;
import com.jalravo.jalravo_touch.entity.DiseaseProgramModel;
import com.jalravo.jalravo_touch.entity.FarmUserModel;
import com.jalravo.jalravo_touch.entity.InventoryGroupModel;
import com.jalravo.jalravo_touch.entity.InventoryItemModel;
import com.jalravo.jalravo_touch.entity.LocationModel;
import com.jalravo.jalravo_touch.entity.MasterDataForCropModule;
import com.jalravo.jalravo_touch.entity.MasterDataForHerdModule;
import com.jalravo.jalravo_touch.entity.MovementLocationModel;
import com.jalravo.jalravo_touch.entity.MovementReasonModel;
import com.jalravo.jalravo_touch.entity.MovementTypeModel;
import com.jalravo.jalravo_touch.entity.TaxRateModel;
import com.jalravo.jalravo_touch.entity.TreatmentAdministerModel;
import com.jalravo.jalravo_touch.entity.TreatmentMedicineModel;
import com.jalravo.jalravo_touch.entity.TreatmentMilkingPeriodModel;
import com.jalravo.jalravo_touch.entity.TreatmentQuarterModel;
import com.jalravo.jalravo_touch.entity.TreatmentReasonModel;
import com.jalravo.jalravo_touch.entity.UnitofMeasureModel;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import com.jalravo.jalravo_touch.volley.GsonRequest;
import com.jalravo.jalravo_touch.volley.RequestBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds one dialog, one callback and one selector, and both start methods write to
 * these same fields. If a second download starts on the same instance before the first finishes,
 * the results of both go to the callback set most recently.
 */
public class StartMasterDataDownload {

    private String TAG = StartMasterDataDownload.class.getSimpleName();
    private Context context;
    /**
     * The dialog tied to the current download. It starts as the caller's dialog and is replaced by
     * a newly shown one when the caller's is not showing; comparing it with callerDlg is how
     * onPostExecute tells the dialogs it opened apart from the caller's.
     */
    private ProgressDialog dlg;
    // The dialog handed in by the caller; only dialogs shown by this class are closed on success.
    private ProgressDialog callerDlg;
    /**
     * Handed back unchanged to each completion callback so the caller can tell which request
     * finished; this class never reads it otherwise.
     */
    private Constants.ApiSelector apiSelector;
    /**
     * Set by each start method before the request is queued. The Volley listeners and the
     * insertion tasks read this field when they run, not when they are created.
     */
    private MasterDataCallbackInterface masterDataInterface;
    /**
     * The editor and the file below come from the same private preferences file. The file supplies
     * the farm id and the last sync stamps sent with each request; the editor writes new stamps
     * after a clean insertion.
     */
    private android.content.SharedPreferences.Editor mEdit;
    private android.content.SharedPreferences sharedPreFile;
    /**
     * Only the crop task reads this: true makes it call GettingMasterDataForInventoryDone instead
     * of GettingMasterDataDone. The herd start method does not reset it, so it keeps whatever the
     * last crop call set.
     */
    private boolean shouldCallInventorySyncDone = false;

    /**
     * Puts the same dialog in dlg and callerDlg, so the two stay equal until a start method shows
     * a dialog of its own. The editor is created once here and reused for every commit this
     * instance makes, crop and herd alike.
     */
    public StartMasterDataDownload(Context context, ProgressDialog dlg, Constants.ApiSelector apiSelector) {

        this.context = context;
        this.dlg = dlg;
        this.callerDlg = dlg;
        this.apiSelector = apiSelector;
        this.sharedPreFile=context.getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
        this.mEdit=sharedPreFile.edit();
    }

    /**
     * Shows a wait dialog if needed, then builds the crop master-data GET from the stored farm id
     * and the last crop sync stamp and queues it. Both stored values fall back to an empty string
     * when the key is absent, as on a first sync. The result arrives later through
     * successListenerForGETCropMasterData or errorListener, not as a return value.
     */
    public void startCropMasterDataDownloadProcess(MasterDataCallbackInterface _masterDataInterface, boolean _shouldCallInventorySyncDone) {

        this.masterDataInterface = _masterDataInterface;
        this.shouldCallInventorySyncDone = _shouldCallInventorySyncDone;

        // A dialog is shown only when the caller passed one that is not already showing. With a
        // null dialog the download runs with no dialog at all, and a dialog that is already
        // showing is left to the caller. Example: the caller passes hidden dialog D, dlg becomes
        // new dialog N, and on success the task dismisses N because N differs from D.
        if (dlg != null && dlg.isShowing() == false) {
            try {
                dlg = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
            } catch (Exception e) {
                // Showing the dialog off the UI thread fails; retry on it
                if (context instanceof Activity) {
                    // The retry assigns dlg later, on the UI thread, so until it runs dlg still
                    // refers to the caller's dialog. If the context is not an Activity, no dialog
                    // is shown and dlg stays the caller's.
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dlg = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
                        }
                    });
                }
            }
        }

        // Building the request can throw either checked exception. Each catch path closes whatever
        // dialog dlg holds and reports GettingMasterDataError through the callback.
        GsonRequest<MasterDataForCropModule> requestMasterData = null;
        try {
            requestMasterData = RequestBuilder.GETForCropMasterData(successListenerForGETCropMasterData(), errorListener(), sharedPreFile.getString("authUserFarmId",""),sharedPreFile.getString("Last_Crop_Master_Data_Sync_Time_Stamp", ""));
        } catch (NoSuchAlgorithmException e) {
            dismissDialog();
            masterDataInterface.GettingMasterDataError();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            dismissDialog();
            masterDataInterface.GettingMasterDataError();
            e.printStackTrace();
        }
        // Queued on the application-wide Volley queue under a tag distinct from the herd request's
        // tag.
        JalraVoApplication.getInstance().addToRequestQueue(requestMasterData, "GET_CROP_MASTER_DATA");
    }

    /**
     * Herd counterpart of the crop start method. It follows the same dialog rule but calls
     * ProgressDialog.show directly, without the UI-thread retry, and sends the herd sync stamp
     * instead of the crop one.
     */
    public void startHerdMasterDataDownloadProcess(MasterDataCallbackInterface _masterDataInterface) {

        this.masterDataInterface = _masterDataInterface;

        if (dlg != null && dlg.isShowing() == false) {
            dlg = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
        }

        GsonRequest<MasterDataForHerdModule> requestMasterData = null;
        try {
            // Crop and herd use separate preference keys for their stamps, so a failed herd
            // insertion never holds back the crop stamp, or the reverse.
            requestMasterData = RequestBuilder.GETForHerdMasterData(successListenerForGETHerdMasterData(), errorListener(), sharedPreFile.getString("authUserFarmId",""),sharedPreFile.getString("Last_Herd_Master_Data_Sync_Time_Stamp", ""));
        } catch (NoSuchAlgorithmException e) {
            dismissDialog();
            masterDataInterface.GettingMasterDataError();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            dismissDialog();
            masterDataInterface.GettingMasterDataError();
            e.printStackTrace();
        }
        JalraVoApplication.getInstance().addToRequestQueue(requestMasterData, "GET_HERD_MASTER_DATA");
    }

    /**
     * This listener does no database work itself. It logs the response and starts a new insertion
     * task, so the table rewrites run off the thread that delivers the Volley response.
     */
    private Response.Listener<MasterDataForCropModule> successListenerForGETCropMasterData() {
        return new Response.Listener<MasterDataForCropModule>() {
            @Override
            public void onResponse(MasterDataForCropModule response) {
                Log.e(TAG, "Crop Master data--->: " + response.toString());
                // An AsyncTask instance can execute only once, so every response gets a fresh task
                // object.
                new CropMasterDataDBinsertionAysnTask().execute(response);
            }
        };
    }

    /**
     * Same hand-off as the crop listener, but to the herd insertion task; the two listener kinds
     * never share a task.
     */
    private Response.Listener<MasterDataForHerdModule> successListenerForGETHerdMasterData() {
        return new Response.Listener<MasterDataForHerdModule>() {
            @Override
            public void onResponse(MasterDataForHerdModule response) {
                Log.e(TAG, "Herd Master data--->: " + response.toString());

                new HerdMasterDataDBinsertionAysnTask().execute(response);
            }
        };
    }

    /**
     * Shared by both download kinds. On any Volley error it closes whatever dialog dlg holds,
     * including a dialog the caller passed in, unlike the success path. It then reports
     * GettingMasterDataError and leaves both sync stamps unchanged.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "In volley master data error: " + error.getMessage());
                dismissDialog();
                masterDataInterface.GettingMasterDataError();
            }
        };
    }

    // ------------------------------------------- //
    //      Crop masters insertion in DB methods
    // ------------------------------------------- //

    private ContentValues createContentValuesForCropsTable(CropModel cropModel) {

        // Each key is a column name of the crops table, so renaming a key needs the same change
        // where that table is defined. Values are copied from the model getters without
        // conversion.
        ContentValues values = new ContentValues();
        values.put("CROP_MODEL_ID", cropModel.getId());
        values.put("CROP_MODEL_NAME", cropModel.getCropName());
        values.put("CROP_MODEL_AREA", cropModel.getCropArea());
        values.put("CROP_MODEL_LOCATION_NAME", cropModel.getLocationName());
        values.put("CROP_MODEL_LOCATION_ID", cropModel.getLocId());
        values.put("CROP_MODEL_CROP_GROUP_ID", cropModel.getCropGroupId());
        values.put("CROP_MODEL_CROP_VARIETY_ID", cropModel.getCropVarietyId());
        values.put("CROP_MODEL_CROP_MAPPING_ID", cropModel.getCropMappingId());
        values.put("CROP_MODEL_CROP_SEASON", cropModel.getCropSeason());
        return values;
    }

    /**
     * Maps one inventory item to one row. The PCS number column is filled with a constant here,
     * not read from the model.
     */
    private ContentValues createContentValuesForInventoryTable(InventoryItemModel inventoryItemModel) {

        ContentValues values = new ContentValues();
        values.put("INVENTORY_ITEM_ID", inventoryItemModel.getId());
        values.put("INVENTORY_ITEM_NAME", inventoryItemModel.getItemName());
        values.put("INVENTORY_ITEM_UNIT_ID", inventoryItemModel.getUnitofMeasureId());
        values.put("INVENTORY_ITEM_UNIT", inventoryItemModel.getUnitOfMeasure());
        values.put("INVENTORY_ITEM_TYPE", inventoryItemModel.getInventoryType());
        values.put("INVENTORY_ITEM_GROUP_ID", inventoryItemModel.getInventoryGroupId());
        values.put("INVENTORY_ITEM_CHEMICAL_ID", inventoryItemModel.getInventoryChemicalId());
        values.put("INVENTORY_ITEM_PCS_NUMBER", "");
        values.put("INVENTORY_ITEM_MAPPING_ID", inventoryItemModel.getInventoryItemMappingId());

        return values;
    }

    /**
     * Disease programs keep only an id column and a name column.
     */
    private ContentValues createContentValuesForDiseasesTable(DiseaseProgramModel diseaseProgramModel) {

        ContentValues values = new ContentValues();
        values.put("DISEASE_PROG_ID", diseaseProgramModel.getId());
        values.put("DISEASE_PROG_NAME", diseaseProgramModel.getDiseaseName());

        return values;
    }

    /**
     * Units of measure keep only an id column and a text column.
     */
    private ContentValues createContentValuesForUnitsTable(UnitofMeasureModel unitofMeasureModel) {

        ContentValues values = new ContentValues();
        values.put("UNIT_MEASUREMENT_ID", unitofMeasureModel.getId());
        values.put("UNIT_MEASUREMENT_TEXT", unitofMeasureModel.getText());

        return values;
    }

    /**
     * Crop groups keep only an id column and a name column.
     */
    private ContentValues createContentValuesForCropGroupsTable(CropGroupModel cropGroupModel) {

        ContentValues values = new ContentValues();
        values.put("CROP_GROUP_ID", cropGroupModel.getId());
        values.put("CROP_GROUP_NAME", cropGroupModel.getCropGroupName());

        return values;
    }

    /**
     * Besides id and name, each variety row stores the crop type id returned by getCropTypeID.
     */
    private ContentValues createContentValuesForCropVarietyTable(CropVarietyModel cropVarietyModel) {

        ContentValues values = new ContentValues();
        values.put("CROP_VARIETY_ID", cropVarietyModel.getId());
        values.put("CROP_VARIETY_NAME", cropVarietyModel.getCropVarietyName());
        values.put("CROP_VARIETY_TYPE_ID", cropVarietyModel.getCropTypeID());

        return values;
    }

    /**
     * Location rows store the total area and the work area as two separate columns, copied from
     * the model as they are.
     */
    private ContentValues createContentValuesForLocationTable(LocationModel locationModel) {

        ContentValues values = new ContentValues();
        values.put("LOCATION_ID", locationModel.getId());
        values.put("LOCATION_NAME", locationModel.getLocationName());
        values.put("LOCATION_TOTAL_AREA", locationModel.getLocationTotalArea());
        values.put("LOCATION_WORK_AREA", locationModel.getLocationWorkArea());

        return values;
    }

    /**
     * Inventory groups are written to MasterInventoryGroupModelsTable through the generic helper,
     * by table name.
     */
    private ContentValues createContentValuesForInventoryGroupTable(InventoryGroupModel inventoryGroupModel) {

        ContentValues values = new ContentValues();
        values.put("INVENTORY_GROUP_ID", inventoryGroupModel.getId());
        values.put("INVENTORY_GROUP_NAME", inventoryGroupModel.getName());
        // ContentValues has a Boolean put, which Android's SQLite layer stores as 1 or 0; readers
        // must treat these two columns as integers.
        values.put("INVENTORY_GROUP_IS_DEFAULT", inventoryGroupModel.isIsDefault());
        values.put("INVENTORY_GROUP_IS_AVAILABLE", inventoryGroupModel.isIsAvailable());

        // The crop activity object is converted to a single string by Util.convertObjectToString,
        // so it occupies one text column rather than columns of its own.
        values.put("INVENTORY_GROUP_CROP_ACTIVITY", Util.convertObjectToString(inventoryGroupModel.getCropActivity()));

        return values;
    }

    /**
     * The effective rate, status and type are copied as they are; no rounding or checking happens
     * here.
     */
    private ContentValues createContentValuesForTaxRateTable(TaxRateModel taxRateModel) {

        ContentValues values = new ContentValues();
        values.put("TAX_RATE_ID", taxRateModel.getId());
        values.put("TAX_RATE_NAME", taxRateModel.getName());
        values.put("TAX_RATE_EFFECTIVE_RATE", taxRateModel.getEffectiveRate());
        values.put("TAX_RATE_TAX_STATUS", taxRateModel.getStatus());
        values.put("TAX_RATE_TYPE", taxRateModel.getTaxType());

        return values;
    }

    /**
     * Only the herd task calls this mapper, for FarmUserList, although it sits with the crop
     * mappers.
     */
    private ContentValues createContentValuesForFarmUserTable(FarmUserModel farmUserModel) {

        ContentValues values = new ContentValues();
        values.put("FARM_USER_ID", farmUserModel.getId());
        values.put("FARM_USER_NAME", farmUserModel.getName());

        return values;
    }

    // ------------------------------------------- //
    //      Herd masters insertion in DB methods
    // ------------------------------------------- //

    private ContentValues createContentValuesForBreedTable(AnimalBreedModel breedModel) {

        // Breed rows keep the breed's id, name and code.
        ContentValues values = new ContentValues();
        values.put("BREED_ID", breedModel.getBreedId());
        values.put("BREED_NAME", breedModel.getBreedName());
        values.put("BREED_CODE", breedModel.getBreedCode());

        return values;
    }

    /**
     * Bull rows also carry the bull's farm id next to its own id.
     */
    private ContentValues createContentValuesForBullTable(AnimalBullModel bullModel) {

        ContentValues values = new ContentValues();
        values.put("BULL_ID", bullModel.getBullId());
        values.put("BULL_NAME", bullModel.getBullName());
        values.put("BULL_CODE", bullModel.getBullCode());
        values.put("BULL_FARM_ID", bullModel.getBullFarmId());

        return values;
    }

    /**
     * The is-default value goes in exactly as getIsDiaryGroupDefault returns it, along with the
     * group's farm id.
     */
    private ContentValues createContentValuesForDiaryGroupTable(AnimalDiaryGroupModel animalDiaryGroupModel) {

        ContentValues values = new ContentValues();
        values.put("DIARY_GROUP_ID", animalDiaryGroupModel.getDiaryGroupId());
        values.put("DIARY_GROUP_NAME", animalDiaryGroupModel.getDiaryGroupName());
        values.put("DIARY_GROUP_IS_DEFAULT", animalDiaryGroupModel.getIsDiaryGroupDefault());
        values.put("DIARY_GROUP_FARM_ID", animalDiaryGroupModel.getDiaryGroupFarmId());

        return values;
    }

    /**
     * Keys must equal the medicine table's column names exactly, MEDICIME_ID included, because the
     * insert matches values to columns by key.
     */
    private ContentValues createContentValuesForMedicineTable(TreatmentMedicineModel medicineModel) {

        ContentValues values = new ContentValues();
        values.put("MEDICIME_ID", medicineModel.getMedicineId());
        values.put("MEDICINE_NAME", medicineModel.getMedicineName());
        values.put("MEDICINE_UNITOFMEASURE_ID", medicineModel.getMedicineUnitOfMeasureId());
        values.put("MEDICINE_UNITOFMEASURE", medicineModel.getMedicineUnitOfMeasure());
        values.put("MEDICINE_INVENTORY_TYPE", medicineModel.getMedicineInventoryType());

        return values;
    }

    /**
     * Treatment reasons map to an id and name pair, as do the administer, quarter and
     * milking-period mappers below.
     */
    private ContentValues createContentValuesForReasonTable(TreatmentReasonModel reasonModel) {

        ContentValues values = new ContentValues();
        values.put("REASON_ID", reasonModel.getReasonId());
        values.put("REASON_NAME", reasonModel.getReasonName());

        return values;
    }

    /**
     * Only the id and name of an administer option are kept.
     */
    private ContentValues createContentValuesForAdministerTable(TreatmentAdministerModel administerModel) {

        ContentValues values = new ContentValues();
        values.put("ADMINISTER_ID", administerModel.getAdministerId());
        values.put("ADMINISTER_NAME", administerModel.getAdministerName());

        return values;
    }

    /**
     * Only the id and name of a quarter are kept.
     */
    private ContentValues createContentValuesForQuarterTable(TreatmentQuarterModel quarterModel) {

        ContentValues values = new ContentValues();
        values.put("QUARTER_ID", quarterModel.getQuarterId());
        values.put("QUARTER_NAME", quarterModel.getQuarterName());

        return values;
    }

    /**
     * Only the id and name of a milking period are kept.
     */
    private ContentValues createContentValuesForMilkingPeriodTable(TreatmentMilkingPeriodModel milkingPeriodModel) {

        ContentValues values = new ContentValues();
        values.put("MILKING_PERIOD_ID", milkingPeriodModel.getMilkingPeriodId());
        values.put("MILKING_PERIOD_NAME", milkingPeriodModel.getMilkingPeriodName());

        return values;
    }

    /**
     * Both tasks call this mapper and write MasterContactModelsTable, so whichever download
     * inserts contacts last decides the contacts kept locally.
     */
    private ContentValues createContentValuesForContactTable(ContactModel contactModel) {

        ContentValues values = new ContentValues();
        values.put("CONTACT_ID", contactModel.getContactId());
        values.put("CONTACT_XERO_CONTACT_ID", contactModel.getXeroContactId());
        values.put("CONTACT_NAME", contactModel.getName());
        values.put("CONTACT_POSITION", contactModel.getPosition());
        values.put("CONTACT_TELEPHONE_NUMBER", contactModel.getTelephoneNumber());
        values.put("CONTACT_EMAIL", contactModel.getEmail());
        values.put("CONTACT_OFFICE_NUMBER", contactModel.getOfficeNumber());
        values.put("CONTACT_WEBSITE", contactModel.getWebsite());
        values.put("CONTACT_ADDRESS", contactModel.getAddress());
        values.put("CONTACT_CITY", contactModel.getCity());
        values.put("CONTACT_STATE", contactModel.getState());
        values.put("CONTACT_POSTCODE", contactModel.getPostCode());
        values.put("CONTACT_COUNTRY", contactModel.getCountry());
        values.put("CONTACT_CREATED_BY", contactModel.getCreatedBy());
        values.put("CONTACT_CREATED_ON", contactModel.getCreatedOn());
        values.put("CONTACT_MODIFIED_BY", contactModel.getModifiedBy());
        values.put("CONTACT_MODIFIED_ON", contactModel.getModifiedOn());

        // Contact groups are never read from the model; every row gets the string form of an empty
        // list.
        values.put("CONTACT_GROUPS", Util.convertObjectToString(new ArrayList<>()));

        values.put("CONTACT_MAPPING_ID", contactModel.getContactMappingId());

        return values;
    }

    /**
     * Only the crop task calls this mapper, for the response's ApprovedChemicalsModel list.
     */
    private ContentValues createContentValuesForApprovedChemicalTable(ApprovedChemicalModel approvedChemicalModel) {

        ContentValues values = new ContentValues();
        values.put("CHEMICAL_ID", approvedChemicalModel.getChemicalId());
        values.put("PRODUCT_NAME", approvedChemicalModel.getProductName());
        values.put("PCS_NUMBER", approvedChemicalModel.getPCSNumber());

        return values;
    }

    /**
     * Same columns in spirit as the crop location mapper, but with MOVEMENT_-prefixed keys and
     * different getter names.
     */
    private ContentValues createContentValuesForMovementLocationTable(MovementLocationModel locationModel) {

        ContentValues values = new ContentValues();
        values.put("MOVEMENT_LOCATION_ID", locationModel.getLocationId());
        values.put("MOVEMENT_LOCATION_NAME", locationModel.getLocationName());
        values.put("MOVEMENT_LOCATION_TOTAL_AREA", locationModel.getTotalArea());
        values.put("MOVEMENT_LOCATION_WORK_AREA", locationModel.getWorkArea());

        return values;
    }

    /**
     * Movement types keep only an id and a name.
     */
    private ContentValues createContentValuesForMovementTypeTable(MovementTypeModel typeModel) {

        ContentValues values = new ContentValues();
        values.put("MOVEMENT_TYPE_ID", typeModel.getTypeId());
        values.put("MOVEMENT_TYPE_NAME", typeModel.getTypeName());

        return values;
    }

    /**
     * Movement reasons store a type and a code alongside the id; there is no name column.
     */
    private ContentValues createContentValuesForMovementReasonTable(MovementReasonModel reasonModel) {

        ContentValues values = new ContentValues();
        values.put("MOVEMENT_REASON_ID", reasonModel.getReasonId());
        values.put("MOVEMENT_REASON_TYPE", reasonModel.getReasonType());
        values.put("MOVEMENT_REASON_CODE", reasonModel.getReasonCode());

        return values;
    }

    private List<ApprovedChemicalModel> hardcoreApprovedChemicalList(List<ApprovedChemicalModel> approvedChemicalList) {

        List<ApprovedChemicalModel> approvedChemicalList1 = new ArrayList<>();
        for(int i=0 ; i<20 ; i++) {
            ApprovedChemicalModel approvedChemicalModel = new ApprovedChemicalModel();
            approvedChemicalModel.setChemicalId("ChemicalId "+i);
            approvedChemicalModel.setProductName("ProductName "+i);
            approvedChemicalModel.setPCSNumber("PCSNumber " +i);

            approvedChemicalList1.add(approvedChemicalModel);
        }

        return approvedChemicalList1;
    }

    /**
     * Runs on a worker thread. It rewrites up to eleven crop-side tables from one response and
     * saves the crop sync stamp if no insert failed; it then reports back on the main thread.
     */
    class CropMasterDataDBinsertionAysnTask extends AsyncTask<MasterDataForCropModule, Void, Void> {

        /**
         * Scratch array reused across blocks. Each block allocates a new array sized to its list,
         * for example three crops give three ContentValues, and the next block replaces it.
         */
        private ContentValues[] values = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(MasterDataForCropModule... response) {

            // execute is always given exactly one response, so only index 0 is read.
            MasterDataForCropModule croppingMasterData = response[0];
            // Starts at -1, but every block assigns it before testing it, so a skipped block never
            // trips the flag; isDbError, not numInserted, carries failures from one block to the
            // next.
            long numInserted = -1l;
            boolean isDbError = false;

            // A null or empty list leaves the existing table as it is; only a list with at least
            // one entry replaces the table's rows. So a response whose lists are all empty still
            // counts as success and moves the sync stamp forward.
            if(croppingMasterData.CropModels!=null && croppingMasterData.CropModels.size()>0){

                // The delete result is not checked; only the insert result decides whether this
                // block failed.
                long numRowsDeleted = HelperClassForCropsTable.deleteFromCropModelsTable(context.getApplicationContext(), "1");
                int listSize = croppingMasterData.CropModels.size();
                Log.e("CropModels array size---->", "" + listSize);
                values = new ContentValues[listSize];
                for (int i = 0; i < listSize; i++) {
                    values[i] = createContentValuesForCropsTable(croppingMasterData.CropModels.get(i));
                }
                // Only -1 from the bulk insert counts as a failure; any other count passes, even
                // one smaller than listSize.
                numInserted = HelperClassForCropsTable.insertInCropModelsTable(context.getApplicationContext(), values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Inventory items go through their own table helper, like crops, rather than the
            // generic helper used from the inventory groups on.
            if(croppingMasterData.InventoryItemModels!=null && croppingMasterData.InventoryItemModels.size()>0){

                long numRowsDeleted = HelperClassForInventoryTable.deleteFromInventoryTable(context.getApplicationContext(), "1");
                int listSize = croppingMasterData.InventoryItemModels.size();
                Log.e("InventoryItemModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForInventoryTable(croppingMasterData.InventoryItemModels.get(i));
                }
                numInserted = HelperClassForInventoryTable.insertInInventoryTable(context.getApplicationContext(), values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Disease programs follow the same delete-then-insert pattern and feed the shared
            // error flag.
            if(croppingMasterData.DiseaseProgramModels!=null && croppingMasterData.DiseaseProgramModels.size()>0){

                long numRowsDeleted = HelperClassForDiseasesTable.deleteFromDiseasesTable(context.getApplicationContext(), "1");
                int listSize = croppingMasterData.DiseaseProgramModels.size();
                Log.e("DiseaseProgramModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForDiseasesTable(croppingMasterData.DiseaseProgramModels.get(i));
                }
                numInserted = HelperClassForDiseasesTable.insertInDiseasesTable(context.getApplicationContext(), values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Units of measure are refreshed in the same pass, with no dependency on the order of
            // the other blocks.
            if(croppingMasterData.UnitofMeasureModels!=null && croppingMasterData.UnitofMeasureModels.size()>0){

                long numRowsDeleted = HelperClassForUnitsTable.deleteFromUnitsTable(context.getApplicationContext(), "1");
                int listSize = croppingMasterData.UnitofMeasureModels.size();
                Log.e("UnitofMeasureModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForUnitsTable(croppingMasterData.UnitofMeasureModels.get(i));
                }
                numInserted = HelperClassForUnitsTable.insertInUnitsTable(context.getApplicationContext(), values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Crop groups are replaced only when the response carries at least one group.
            if(croppingMasterData.CropGroupModels!=null && croppingMasterData.CropGroupModels.size()>0){

                long numRowsDeleted = HelperClassForCropGroupsTable.deleteFromCropGroupsTable(context.getApplicationContext(), "1");
                int listSize = croppingMasterData.CropGroupModels.size();
                Log.e("CropGroupModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForCropGroupsTable(croppingMasterData.CropGroupModels.get(i));
                }
                numInserted = HelperClassForCropGroupsTable.insertInCropGroupsTable(context.getApplicationContext(), values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Crop varieties go through their own helper's delete and insert pair.
            if(croppingMasterData.CropVarietyModels!=null && croppingMasterData.CropVarietyModels.size()>0){

                long numRowsDeleted = HelperClassForCropVarietyTable.deleteFromCropVarietyTable(context.getApplicationContext(), "1");
                int listSize = croppingMasterData.CropVarietyModels.size();
                Log.e("CropVarietyModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForCropVarietyTable(croppingMasterData.CropVarietyModels.get(i));
                }
                numInserted = HelperClassForCropVarietyTable.insertInCropVarietyTable(context.getApplicationContext(), values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Locations are the last table handled by a dedicated helper class.
            if(croppingMasterData.LocationModels!=null && croppingMasterData.LocationModels.size()>0){

                long numRowsDeleted = HelperClassForLocationTable.deleteFromLocationTable(context.getApplicationContext(), "1");
                int listSize = croppingMasterData.LocationModels.size();
                Log.e("LocationModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForLocationTable(croppingMasterData.LocationModels.get(i));
                }
                numInserted = HelperClassForLocationTable.insertInLocationTable(context.getApplicationContext(), values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // From here on, tables go through HelperClassForAllDBTables with the table name as a
            // string, so each name must match the created table exactly and be the same in the
            // delete and the insert.
            if(croppingMasterData.InventoryGroupModels!=null && croppingMasterData.InventoryGroupModels.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context.getApplicationContext(), "MasterInventoryGroupModelsTable", "1");
                int listSize = croppingMasterData.InventoryGroupModels.size();
                Log.e("InventoryGroupModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForInventoryGroupTable(croppingMasterData.InventoryGroupModels.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context.getApplicationContext(), "MasterInventoryGroupModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Tax rates are written to MasterTaxRateModelsTable by name through the generic
            // helper.
            if(croppingMasterData.TaxRateModels!=null && croppingMasterData.TaxRateModels.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context.getApplicationContext(), "MasterTaxRateModelsTable", "1");
                int listSize = croppingMasterData.TaxRateModels.size();
                Log.e("TaxRateModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForTaxRateTable(croppingMasterData.TaxRateModels.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context.getApplicationContext(), "MasterTaxRateModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // The herd task writes this same contacts table, so this block replaces any contacts a
            // herd download stored.
            if(croppingMasterData.ContactModels!=null && croppingMasterData.ContactModels.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context.getApplicationContext(), "MasterContactModelsTable", "1");
                int listSize = croppingMasterData.ContactModels.size();
                Log.e("ContactModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForContactTable(croppingMasterData.ContactModels.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context.getApplicationContext(), "MasterContactModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // The list field is ApprovedChemicalsModel, and its rows go to
            // MasterApprovedChemicalModelsTable.
            if(croppingMasterData.ApprovedChemicalsModel!=null && croppingMasterData.ApprovedChemicalsModel.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context.getApplicationContext(), "MasterApprovedChemicalModelsTable", "1");
                int listSize = croppingMasterData.ApprovedChemicalsModel.size();
                Log.e("ApprovedChemicalModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForApprovedChemicalTable(croppingMasterData.ApprovedChemicalsModel.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context.getApplicationContext(), "MasterApprovedChemicalModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // The stamp is written only if every insert that was attempted succeeded. After a
            // failure the old stamp stays, so the next request sends the previous time again; for
            // example, if crops insert fine but tax rates return -1, the crop stamp is left
            // unchanged.
            if(!isDbError) {
                // The stamp is the device clock at the end of insertion, formatted by Util as a
                // 24-hour date string, not a time sent by the server.
                String lastMasterDataSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                mEdit.putString("Last_Crop_Master_Data_Sync_Time_Stamp", lastMasterDataSyncTime);
                Log.e("Last Crop Master Data Sync Time---->", ""+lastMasterDataSyncTime);
                // commit writes to disk synchronously, which this code does on the worker thread;
                // the same editor also commits the herd stamp.
                mEdit.commit();
            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, so it may touch the dialog and
         * call the UI-side callback.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismisses only a dialog this class showed. When the caller's dialog was used, or
            // none at all, dlg still equals callerDlg and the caller remains responsible for
            // closing it.
            if (dlg != callerDlg)
                dismissDialog();
            // Completion is reported the same way whether or not an insert failed; isDbError
            // affects only the stamp.
            if (shouldCallInventorySyncDone)
                masterDataInterface.GettingMasterDataForInventoryDone(apiSelector);
            else
                masterDataInterface.GettingMasterDataDone(apiSelector);
        }
    }

    /**
     * Herd counterpart of the crop task. It rewrites up to thirteen herd-side tables, all through
     * the generic helper by table name, and saves the herd stamp on a clean run.
     */
    class HerdMasterDataDBinsertionAysnTask extends AsyncTask<MasterDataForHerdModule, Void, Void> {

        private ContentValues[] values = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(MasterDataForHerdModule... response) {

            // As in the crop task, the single response is at index 0. The table helpers here
            // receive the context field itself rather than its application context.
            MasterDataForHerdModule herdMasterData = response[0];
            long numInserted = -1l;
            boolean isDbError = false;

            // Farm users come first, using the farm-user mapper defined among the crop mappers.
            if(herdMasterData.FarmUserList!=null && herdMasterData.FarmUserList.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterUserModelsTable", "1");
                int listSize = herdMasterData.FarmUserList.size();
                Log.e("FarmUserModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForFarmUserTable(herdMasterData.FarmUserList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterUserModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Breeds are replaced only when the list has entries; a null or empty list keeps the
            // stored breeds.
            if(herdMasterData.BreedList!=null && herdMasterData.BreedList.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterBreedModelsTable", "1");
                int listSize = herdMasterData.BreedList.size();
                Log.e("BreedModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForBreedTable(herdMasterData.BreedList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterBreedModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Bulls follow the same delete-then-insert pattern into MasterBullModelsTable.
            if(herdMasterData.BullList!=null && herdMasterData.BullList.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterBullModelsTable", "1");
                int listSize = herdMasterData.BullList.size();
                Log.e("BullModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForBullTable(herdMasterData.BullList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterBullModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Diary groups come from AnimalDiaryGroupList and go to MasterDiaryGroupModelsTable.
            if(herdMasterData.AnimalDiaryGroupList!=null && herdMasterData.AnimalDiaryGroupList.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterDiaryGroupModelsTable", "1");
                int listSize = herdMasterData.AnimalDiaryGroupList.size();
                Log.e("DiaryGroupModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForDiaryGroupTable(herdMasterData.AnimalDiaryGroupList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterDiaryGroupModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Medicines are written through the medicine mapper, whose keys must match this
            // table's columns.
            if(herdMasterData.MedicineList !=null && herdMasterData.MedicineList .size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterMedicineModelsTable", "1");
                int listSize = herdMasterData.MedicineList.size();
                Log.e("MedicineModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForMedicineTable(herdMasterData.MedicineList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterMedicineModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Treatment reasons go to MasterReasonModelsTable, a table separate from the movement
            // reasons below.
            if(herdMasterData.TreatmentReasonList!=null && herdMasterData.TreatmentReasonList.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterReasonModelsTable", "1");
                int listSize = herdMasterData.TreatmentReasonList.size();
                Log.e("ReasonModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForReasonTable(herdMasterData.TreatmentReasonList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterReasonModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Administer options are replaced as one unit, just like every other list.
            if(herdMasterData.AdministerList!=null && herdMasterData.AdministerList.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterAdministerModelsTable", "1");
                int listSize = herdMasterData.AdministerList.size();
                Log.e("AdministerModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForAdministerTable(herdMasterData.AdministerList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterAdministerModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Quarters follow the same pattern and feed the shared error flag.
            if(herdMasterData.QuarterList!=null && herdMasterData.QuarterList.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterQuarterModelsTable", "1");
                int listSize = herdMasterData.QuarterList.size();
                Log.e("QuarterModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForQuarterTable(herdMasterData.QuarterList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterQuarterModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Milking periods are the last treatment-related table refreshed.
            if(herdMasterData.MilkingPeriodList!=null && herdMasterData.MilkingPeriodList.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterMilkingPeriodModelsTable", "1");
                int listSize = herdMasterData.MilkingPeriodList.size();
                Log.e("MilkingPeriodModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForMilkingPeriodTable(herdMasterData.MilkingPeriodList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterMilkingPeriodModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Writes the same contacts table as the crop task, replacing whatever a crop download
            // stored there.
            if(herdMasterData.ContactModels!=null && herdMasterData.ContactModels.size()>0){
                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterContactModelsTable", "1");
                int listSize = herdMasterData.ContactModels.size();
                Log.e("MovementContactModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForContactTable(herdMasterData.ContactModels.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterContactModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Movement locations go to their own table, separate from the crop location table.
            if(herdMasterData.MovementLocationList!=null && herdMasterData.MovementLocationList.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterMovementLocationModelsTable", "1");
                int listSize = herdMasterData.MovementLocationList.size();
                Log.e("MovementLocationModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForMovementLocationTable(herdMasterData.MovementLocationList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterMovementLocationModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            if(herdMasterData.MovementTypeList!=null && herdMasterData.MovementTypeList.size()>0){

                // The table name MastertMovenentTypeModelsTable is used as it stands in both the
                // delete and the insert; both must stay identical to the created table's name.
                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MastertMovenentTypeModelsTable", "1");
                int listSize = herdMasterData.MovementTypeList.size();
                Log.e("MovementTypeModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForMovementTypeTable(herdMasterData.MovementTypeList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MastertMovenentTypeModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Movement reasons are read from ReasonMovementList and go to
            // MasterMovementReasonModelsTable.
            if(herdMasterData.ReasonMovementList!=null && herdMasterData.ReasonMovementList.size()>0){

                long numRowsDeleted = HelperClassForAllDBTables.deleteFromDBTable(context, "MasterMovementReasonModelsTable", "1");
                int listSize = herdMasterData.ReasonMovementList.size();
                Log.e("MovementReasonModels array size---->", "" + listSize);
                values=new ContentValues[listSize];
                for(int i=0 ; i<listSize ; i++){
                    values[i]=createContentValuesForMovementReasonTable(herdMasterData.ReasonMovementList.get(i));
                }
                numInserted = HelperClassForAllDBTables.insertInDBTable(context, "MasterMovementReasonModelsTable", values);

                if(numInserted==-1L) {
                    isDbError = true;
                }
            }

            // Same rule as the crop stamp: a single -1 insert keeps the previous herd stamp, so
            // the next herd request sends it again.
            if(!isDbError) {
                String lastMasterDataSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                mEdit.putString("Last_Herd_Master_Data_Sync_Time_Stamp", lastMasterDataSyncTime);
                Log.e("Last Herd Master Data Sync Time---->", ""+lastMasterDataSyncTime);
                mEdit.commit();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog rule matches the crop task: only a dialog opened by a start method is
            // closed here.
            if (dlg != callerDlg)
                dismissDialog();
            // Always fires GettingMasterDataDone; shouldCallInventorySyncDone is not consulted for
            // herd data.
            masterDataInterface.GettingMasterDataDone(apiSelector);
        }
    }

    /**
     * Does nothing when dlg is null or already hidden, so error paths can call it whether or not a
     * dialog was ever shown.
     */
    private void dismissDialog() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }
}
