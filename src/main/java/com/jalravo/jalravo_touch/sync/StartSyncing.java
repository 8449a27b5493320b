package com.jalravo.jalravo_touch.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import com.jalravo.jalravo_touch.JalraVoApplication;
import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.FarmFlowContentProvider;
import com.jalravo.jalravo_touch.entity.Animal;
import com.jalravo.jalravo_touch.entity.AnimalWeightList;
import com.jalravo.jalravo_touch.entity.BatchAnimalList;
import com.jalravo.jalravo_touch.entity.BatchFertilizationList;
import com.jalravo.jalravo_touch.entity.BatchPlantingList;
import com.jalravo.jalravo_touch.entity.BatchSprayingList;
import com.jalravo.jalravo_touch.entity.BatchWeighing;
import com.jalravo.jalravo_touch.entity.WeightModel;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import com.jalravo.jalravo_touch.volley.GsonRequest;
import com.jalravo.jalravo_touch.volley.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.BatchMovement;
import com.jalravo.jalravo_touch.entity.BatchTreatment;
import com.jalravo.jalravo_touch.entity.TreatmentAnimal;
import com.jalravo.jalravo_touch.entity.TreatmentProduct;
import java.util.ArrayList;
import com.android.volley.Response;
import com.jalravo.jalravo_touch.entity.BatchInventoryOrder;
import com.jalravo.jalravo_touch.entity.BatchService;
import com.jalravo.jalravo_touch.entity.InventoryItem;
import com.jalravo.jalravo_touch.entity.InventoryPurchaseModel;
import com.jalravo.jalravo_touch.entity.InventorySupplier;
import com.jalravo.jalravo_touch.entity.MilkingPriceModel;
import com.jalravo.jalravo_touch.entity.MilkingReportModel;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import android.net.Uri;
import com.android.volley.VolleyError;
import android.os.AsyncTask;

/**
 * One instance drives one sync run: it keeps the callback, the progress dialog and the step
 * counter as the run moves from request to reply to the next request. syncSuccessCount is never
 * reset, so reusing an instance for a second TREATMENT or SERVICE run starts from the old count,
 * and the first reply then goes straight to reporting done without starting the second upload. The
 * MasterDataCallbackInterface methods are how StartMasterDataDownload hands control back to this
 * object after each download.
 */
public class StartSyncing implements MasterDataCallbackInterface{

	private final static String TAG = "StartSyncing";
	/**
	 * Becomes true when insertAnimalRecordsInDB reaches the last animal of a reply, or gets an
	 * empty list, while the run is ALL_FOR_HERD. onPostExecute waits for it before reporting done
	 * for that run. Movement replies also store their animals through insertAnimalRecordsInDB, so
	 * a movement reply can set it as well.
	 */
	private boolean isAnimalDbInsertionCompleted;
	/**
	 * Replaced with a new downloader each time a master-data download starts; the downloader
	 * reports back to this object through GettingMasterDataDone, GettingMasterDataForInventoryDone
	 * or GettingMasterDataError.
	 */
	private StartMasterDataDownload startMasterDataDownload;

    /**
     * Callback of the current run. Every public start method overwrites it with its argument, and
     * onPostExecute sets it to null after reporting done on the herd and weighing paths, so any
     * reply or error arriving afterwards is not reported.
     */
    private SyncCallbackInterface syncInterface;
	private int toBeCheckedAnimalRecordCount = -1;
	/**
	 * Steps finished in the TREATMENT and SERVICE chains: the animal reply, or the skipped animal
	 * upload, brings it to 1 and the following treatment or service reply brings it to 2.
	 */
	private int syncSuccessCount = 0;

    /**
     * Used for the content resolver, string resources and preferences, and as the owner of any
     * progress dialog this class shows.
     */
    private Context context;

    /**
     * May be null, in which case no progress dialog is shown at all. When it is set but hidden,
     * the start methods replace it with a freshly shown dialog, so after a start call this field
     * can point to a different dialog than the one the caller passed in.
     */
    private ProgressDialog dlg;
    /**
     * Fixed for the life of the instance; it chooses the start path and, in the callbacks and
     * onPostExecute, whether to chain another upload, resume a module or report done.
     */
    private Constants.ApiSelector apiSelector;

	/**
	 * Holds the year chosen for weighing and milking uploads under SELECTED_WEIGHING_YEAR_FOR_SYNC
	 * and SELECTED_MILKING_YEAR_FOR_SYNC. Those paths read it without a null check, so it must be
	 * non-null whenever they run.
	 */
	private Bundle otherDataBundle;

    /** shared preferences file */
    private SharedPreferences sharedPreFile;
    /** editor for shared preferences editor */
    private SharedPreferences.Editor mEdit;

	/**
	 * Opens the private preferences file once; the same editor mEdit is reused by every insert
	 * method, and each write there is committed at once with commit(), so the stored time stamps
	 * are on disk before the next record is handled.
	 */
	public StartSyncing(Context context, ProgressDialog dlg, Constants.ApiSelector apiSelector, Bundle otherDataBundle){
		this.context = context;
		this.dlg = dlg;
		this.apiSelector = apiSelector;
		this.otherDataBundle = otherDataBundle;

		sharedPreFile = context.getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
		mEdit = sharedPreFile.edit();
	}

	public void startCropModuleSync(SyncCallbackInterface syncInterface) {
		this.syncInterface = syncInterface;
		// The selector stored by the constructor decides the path; the argument only replaces the
		// stored callback. PLANTING, SPRAYING and FERTILIZER go through their own start methods,
		// which check isAnyCropAddedOnMobile, and selectors outside the crop group do nothing.
		switch (apiSelector) {
		case PLANTING:
			startPlantingSyncProcess(syncInterface);
			break;
		case SPRAYING:
			startSprayingSyncProcess(syncInterface);
			break;
		case FERTILIZER:
			startFertilizerSyncProcess(syncInterface);
			break;
		case ALL_THREE_FOR_CROP:
			// ALL_THREE_FOR_CROP always downloads first. The boolean passed to
			// startCropMasterDataDownloadProcess is true only on the inventory paths of this
			// class; here it is false, and the three crop uploads are queued later from
			// GettingMasterDataDone once the download reports back.
			startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
			startMasterDataDownload.startCropMasterDataDownloadProcess(this,false);
			break;
		default:
			break;
		}
	}

	/**
	 * Herd entry point, also called by the inventory callbacks to resume a herd run after
	 * inventory. Five selectors start with a herd master-data download and have their uploads
	 * queued later from GettingMasterDataDone; milking report, milking price and weighing upload
	 * at once with no download around them. Any other selector is ignored.
	 */
	public void startHerdModuleSync(SyncCallbackInterface syncInterface) {
		this.syncInterface = syncInterface;
		switch (apiSelector) {
			case ANIMAL:
				Log.e(TAG,"Starting individusal sync for animal");
				// ANIMAL, TREATMENT, MOVEMENT_IN, ALL_FOR_HERD and SERVICE all run the same
				// download here; which upload follows is decided in GettingMasterDataDone from the
				// selector the downloader passes back.
				startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
				startMasterDataDownload.startHerdMasterDataDownloadProcess(this);
				break;
			case TREATMENT:
				Log.e(TAG,"Starting individusal sync for treatment");
				startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
				startMasterDataDownload.startHerdMasterDataDownloadProcess(this);
				break;
			case MOVEMENT_IN:
				startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
				startMasterDataDownload.startHerdMasterDataDownloadProcess(this);
				break;
			case ALL_FOR_HERD:
				Log.e(TAG,"Starting herd sync of all 3");
				startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
				startMasterDataDownload.startHerdMasterDataDownloadProcess(this);
				break;
			case SERVICE:
				startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
				startMasterDataDownload.startHerdMasterDataDownloadProcess(this);
				break;
			case MILKING_REPORT:
				startMilkingReportSyncProcess(syncInterface);
				break;
			case MILKING_PRICE:
				startMilkingPriceSyncProcess(syncInterface);
				break;
			case WEIGHING:
				startWeighingSyncProcess(syncInterface);
				break;
			default:
				break;
		}
	}

	/**
	 * Weighing has no master-data step: the body is built from the weighing tables and queued
	 * straight away, and its reply goes through SyncAllRecordsAysnTask like the other herd
	 * replies.
	 */
	private void startWeighingSyncProcess(SyncCallbackInterface syncInterface){
		this.syncInterface = syncInterface;
		// A dialog is shown only when one was passed in and is not visible yet; with a null dialog
		// the whole sync runs without any progress dialog.
		if(dlg != null && !dlg.isShowing()) {
			dlg = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
		}
		try {
			// Building and queueing sit together inside the try, so if building the request
			// throws, nothing is queued; the catch blocks close the dialog and report syncError
			// instead.
			JalraVoApplication.getInstance().addToRequestQueue(getWeighingReq(), "TAG_WEIGHING_SYNC_API");
		} catch (NoSuchAlgorithmException e) {
			dismissDialog();
			syncInterface.syncError();
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			dismissDialog();
			syncInterface.syncError();
			e.printStackTrace();
		}
	}

	/**
	 * Builds the weighing body with Gson instead of the hand-built org.json used by the other
	 * modules. serializeNulls keeps fields whose value is null in the output as JSON null instead
	 * of dropping them, so every field of BatchWeighing and WeightModel appears in the body. The
	 * ALL_FOR_HERD batch in GettingMasterDataDone uses this method too.
	 */
	private GsonRequest<BatchWeighing> getWeighingReq() throws NoSuchAlgorithmException, UnsupportedEncodingException {
		BatchWeighing batchWeighing = prepareBatchWeighing();
		Gson gson = new GsonBuilder().serializeNulls().create();
		String req = gson.toJson(batchWeighing);
		Log.e(TAG," Weighing API REQ -> "+req);
		// The Gson string becomes the POST body; a success reply goes to the weighing listener and
		// any failure to the shared errorListener.
		return RequestBuilder.POSTForBatchWeighingSyncApi(successListenerForWeighingSyncApi(), errorListener(), req);
	}

	/**
	 * Collects every weighing row whose transaction status is '1' or '2', together with the
	 * animals weighed in each, into one BatchWeighing for the farm. The year is the one passed in
	 * otherDataBundle, or the current year when none was chosen, and the time stamp is the last
	 * weighing sync time stored for that year, converted to the server format.
	 */
	private BatchWeighing prepareBatchWeighing() {

		String[] projection = {"WeighingTable._id AS _id","WEIGHING_ID","WEIGHING_DATE","DIARY_GROUP_NAME","WEIGHING_GROUP_ID","WEIGHING_MAPPING_ID"
				,"WEIGHING_ARCHIVED","WEIGHING_CREATED_BY","WEIGHING_CREATED_ON","WEIGHING_MODIFIED_BY","WEIGHING_MODIFIED_ON"};

		// Weighings that are new or updated on the device
		String selection = "WEIGHING_TRANSECTION_STATUS='1' OR WEIGHING_TRANSECTION_STATUS='2'";

		// A null or empty cursor still produces a batch with farm, year and time stamp set and an
		// empty weight list, and that batch is sent.
		Cursor weighingCursor = context.getContentResolver().query(FarmFlowContentProvider.WEIGHING_CONTENT_URI,projection,selection,null,null);

		// An empty string means no year was chosen; the next lines then fall back to
		// Util.getCurrentYear(), and getWeighingLastSyncTimeOnYear repeats the same fallback, so
		// the Year field and the time stamp refer to the same year.
		String selectedYear = otherDataBundle.getString("SELECTED_WEIGHING_YEAR_FOR_SYNC","");

		BatchWeighing batchWeighing = new BatchWeighing();
		// The farm id comes from AppSharedPreferences here, while most JSON builders below read
		// authUserFarmId from sharedPreFile.
		batchWeighing.setFarmId(AppSharedPreferences.getInstance(context).getStringFromSP("authUserFarmId",""));
		batchWeighing.setYear(selectedYear.equalsIgnoreCase("") ? Util.getCurrentYear() : selectedYear);
		batchWeighing.setDateTimeStamp(getWeighingLastSyncTimeOnYear(selectedYear));

		if(weighingCursor != null){
			if(weighingCursor.getCount() > 0){
				while(weighingCursor.moveToNext()){
					WeightModel weightModel = new WeightModel();
					weightModel.setAnimalGroup(weighingCursor.getString(weighingCursor.getColumnIndex("DIARY_GROUP_NAME")));
					weightModel.setAnimalGroupId(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_GROUP_ID")));
					// The archived column is read as an integer and only the value 1 maps to true;
					// 0 or any other number is sent as false.
					weightModel.setArchived(weighingCursor.getInt(weighingCursor.getColumnIndex("WEIGHING_ARCHIVED")) == 1);
					weightModel.setCreatedBy(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_CREATED_BY")));
					// Created and modified stamps are converted with Util.localDbToServer, while
					// the weighing date further down uses localDbToServerWithoutTimeZone.
					weightModel.setCreatedOn(Util.localDbToServer(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_CREATED_ON"))));
					// ErrorMessage and TransectionStatus always go out blank from the device,
					// whatever the row holds.
					weightModel.setErrorMessage("");
					weightModel.setId(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_ID")));
					weightModel.setModifiedBy(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_MODIFIED_BY")));
					weightModel.setModifiedOn(Util.localDbToServer(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_MODIFIED_ON"))));
					weightModel.setTransectionStatus("");
					weightModel.setWeightDate(Util.localDbToServerWithoutTimeZone(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_DATE"))));
					weightModel.setWeightMappingId(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_MAPPING_ID")));
					batchWeighing.getWeightModel().add(weightModel);

					// Animals are gathered per weighing, by its mapping id, and appended to the
					// list returned by getAnimalWeightList() on the model that was just added to
					// the batch.
					prepareWeighingAnimals(weightModel.getWeightMappingId(),weightModel.getAnimalWeightList());
				}
			}
			// Closed only when non-null; both the empty and the filled cursor reach this line.
			weighingCursor.close();
		}
		return batchWeighing;
	}

	/**
	 * Reads WEIGHING_SYNC_DATE_TIME from the sync-time row of the year and converts it to the
	 * server format; returns an empty string when no row exists for that year. The year is placed
	 * unquoted in the clause, e.g. SELECTED_YEAR=2024 for a chosen year of 2024, and only the
	 * first matching row is read.
	 */
	private String getWeighingLastSyncTimeOnYear(String selectedYear) {
		String lastSyncTimeForSelectedYear = "";
		String whereClause = "SELECTED_YEAR="+(selectedYear.equalsIgnoreCase("") ? Util.getCurrentYear() : selectedYear);
		Cursor cursor = context.getContentResolver().query(FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,null,whereClause,null,null);
		if(cursor != null){
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				lastSyncTimeForSelectedYear = Util.localDbToServer(cursor.getString(cursor.getColumnIndex("WEIGHING_SYNC_DATE_TIME")));
			}
			cursor.close();
		}
		return lastSyncTimeForSelectedYear;
	}

	/**
	 * Appends one AnimalWeightList per animal weighed in the given weighing. Each entry carries
	 * the weighing-animal id, the weight as text, the weighing id and mapping id, and a small
	 * Animal holding only the record id, mapping id and official tag of the matching animal
	 * record.
	 */
	private void prepareWeighingAnimals(String weihingMappingId,List<AnimalWeightList> animalWeightLists){

		String projection = " SELECT WEIGHING_ANIMAL_LATEST_WEIGHT,WEIGHING_ANIMAL_ID,WEIGHING_ANIMAL_WEIGHING_MAPPING_ID,WEIGHING_ANIMAL_WEIGHING_ID,"
				+"ANIMAL_RECORD_ID,ANIMAL_RECORD_MAPPING_ID,ANIMAL_RECORD_OFFICIAL_TAG";

		// The inner join links a weighing animal to an animal record by comparing the record's
		// official tag with the weighing animal's key, and limits rows to the quoted weighing
		// mapping id; a weighing animal whose key matches no official tag is left out of the list.
		String table=" FROM AnimalRecordTable INNER JOIN WeighingAnimalTable ON ("
				+"ANIMAL_RECORD_OFFICIAL_TAG = WEIGHING_ANIMAL_ANIMAL_KEY AND "
				+"WEIGHING_ANIMAL_WEIGHING_MAPPING_ID ='"+weihingMappingId+"')";

		// The full SELECT statement is passed in the selection slot of the raw-query URI, with
		// projection and selection args left null.
		Cursor cursor = context.getContentResolver().query(FarmFlowContentProvider.RAW_QUERY_CONTENT_URI,null,projection+table,null,null);

		if(cursor != null){
			if(cursor.getCount() > 0){
				while(cursor.moveToNext()){
					AnimalWeightList animalWeight = new AnimalWeightList();
					animalWeight.setId(cursor.getString(cursor.getColumnIndex("WEIGHING_ANIMAL_ID")));
					// The weight is read as a double and turned into text, so a stored 420 is sent
					// as "420.0" and 420.5 as "420.5".
					animalWeight.setWeightAmount(cursor.getDouble(cursor.getColumnIndex("WEIGHING_ANIMAL_LATEST_WEIGHT"))+"");
					animalWeight.setWeightId(cursor.getString(cursor.getColumnIndex("WEIGHING_ANIMAL_WEIGHING_ID")));
					animalWeight.setWeightMappingId(cursor.getString(cursor.getColumnIndex("WEIGHING_ANIMAL_WEIGHING_MAPPING_ID")));

					Animal animal = new Animal();
					animal.setId(cursor.getString(cursor.getColumnIndex("ANIMAL_RECORD_ID")));
					animal.setAnimalMappingId(cursor.getString(cursor.getColumnIndex("ANIMAL_RECORD_MAPPING_ID")));
					animal.setOfficialTag(cursor.getString(cursor.getColumnIndex("ANIMAL_RECORD_OFFICIAL_TAG")));

					animalWeight.setAnimal(animal);
					animalWeightLists.add(animalWeight);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Inventory runs in one of two orders depending on isAnyPOAddedOnMobile. With the flag false
	 * the inventory master data is downloaded first and the upload follows from the download
	 * callback; with it true the upload goes first and insertInventoryRecordsInDB starts the
	 * download afterwards. The default branch does the same for runs built for another module, so
	 * inventory is synced before that module continues through the inventory callbacks.
	 */
	public void startInventorySync(SyncCallbackInterface syncInterface){
		this.syncInterface = syncInterface;
		switch (apiSelector) {
			case INVENTORY:
				Log.e(TAG,"Starting inventory sync for inventory  individusal");
				if(!AppSharedPreferences.getInstance(context).getBooleanFromSP("isAnyPOAddedOnMobile",false)){
					startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
					startMasterDataDownload.startCropMasterDataDownloadProcess(this,true);
				}else{
					// Upload first: the reply is stored by insertInventoryRecordsInDB, which then
					// starts the inventory master-data download because the flag is still set; the
					// download callback clears the flag.
					startInventorySyncProcess(syncInterface);
				}
				break;
			default:
				Log.e(TAG,"Starting inventory sync first for other module");
				if(!AppSharedPreferences.getInstance(context).getBooleanFromSP("isAnyPOAddedOnMobile",false)){
					startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
					startMasterDataDownload.startCropMasterDataDownloadProcess(this,true);
				}else{
					startInventorySyncProcess(syncInterface);
				}
				break;
		}
	}

	/**
	 * Picks the order of download and upload from isAnyCropAddedOnMobile. With the flag false, the
	 * crop master data is downloaded and GettingMasterDataDone then queues the planting upload.
	 * With it true, the upload goes now, insertPlantingRecordsInDB starts the download after
	 * storing the reply, and GettingMasterDataDone then clears the flag and reports done.
	 */
	public void startPlantingSyncProcess(SyncCallbackInterface syncInterface){
		this.syncInterface = syncInterface;
		if(dlg != null && !dlg.isShowing()) {
			dlg = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
		}
		// Nothing added locally: only download master data
		if(!sharedPreFile.getBoolean("isAnyCropAddedOnMobile",false)){
			startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
			startMasterDataDownload.startCropMasterDataDownloadProcess(this,false);
		}else{
			GsonRequest<BatchPlantingList> requestPlantingSyncApi = null;
			try {
				// The body is built synchronously on the calling thread, reading every planting
				// row with sync status '1' before the request is queued.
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
			JalraVoApplication.getInstance().addToRequestQueue(requestPlantingSyncApi, "PLANTING_SYNC_API");
		}
	}

	/**
	 * Same order rule as planting, driven by the same isAnyCropAddedOnMobile flag, so a crop added
	 * on the device makes any of the three crop modules upload before downloading.
	 */
	public void startSprayingSyncProcess(SyncCallbackInterface syncInterface){
		this.syncInterface = syncInterface;
		if(dlg != null && !dlg.isShowing()) {
			dlg = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
		}
		if(!sharedPreFile.getBoolean("isAnyCropAddedOnMobile",false)){
			startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
			startMasterDataDownload.startCropMasterDataDownloadProcess(this,false);
		}else{
			GsonRequest<BatchSprayingList> requestSprayingSyncApi = null;
			try {
				// createSprayingSyncURLDataSting runs here, before queueing, and reads every
				// spraying row with sync status '1'.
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
			JalraVoApplication.getInstance().addToRequestQueue(requestSprayingSyncApi, "SPRAYING_SYNC_API");
		}
	}

	/**
	 * Same order rule as planting and spraying; the flag is shared, so whichever crop module runs
	 * first with the flag set also clears it in GettingMasterDataDone.
	 */
	public void startFertilizerSyncProcess(SyncCallbackInterface syncInterface){
		this.syncInterface = syncInterface;
		if(dlg != null && !dlg.isShowing()) {
			dlg = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
		}
		if(!sharedPreFile.getBoolean("isAnyCropAddedOnMobile",false)){
			startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
			startMasterDataDownload.startCropMasterDataDownloadProcess(this,false);
		}else{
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
			JalraVoApplication.getInstance().addToRequestQueue(requestFertilizerSyncApi, "FERTILIZER_SYNC_API");
		}
	}

	/**
	 * Animal upload, used for a whole ANIMAL run and as the first step of the TREATMENT, SERVICE
	 * and MILKING_PRICE paths. It sends animal rows with transaction status '1' or '2'; the reply
	 * is stored by insertAnimalRecordsInDB and onPostExecute then reports done or, for TREATMENT
	 * and SERVICE, starts the second upload.
	 */
	public void startAnimalSyncProcess(SyncCallbackInterface syncInterface){
		this.syncInterface = syncInterface;
		if(dlg != null && !dlg.isShowing()) {
			dlg = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
		}
		GsonRequest<BatchAnimalList> requestAnimalSyncApi = null;
		try {
			// createAnimalSyncURLDataSting returns a JSON object even when no rows are pending; it
			// returns an empty string only when building the JSON threw a JSONException.
			String apiDataString = createAnimalSyncURLDataSting();
			// No animal records to send: count it as done and go on with treatments
			if(apiDataString == null || apiDataString.equalsIgnoreCase("")){
				Log.e("Animal sync for Treatment->","No animal records to sync. Returning back.");
				syncSuccessCount++;
				Log.e(TAG,"syncSuccessCount :"+syncSuccessCount);
				// Returning here queues no animal request; in a TREATMENT run the treatment reply
				// then brings the count from 1 to 2 and onPostExecute reports done.
				startTreatmentSyncProcess(syncInterface);
				return;
			}
			Log.e(TAG,"Adding only animal sync in req");
			requestAnimalSyncApi = RequestBuilder.POSTForBatchAnimalSyncApi(successListenerForAnimalSyncApi(), errorListener(), apiDataString);
		} catch (NoSuchAlgorithmException e) {
			dismissDialog();
			syncInterface.syncError();
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			dismissDialog();
			syncInterface.syncError();
			e.printStackTrace();
		}
		JalraVoApplication.getInstance().addToRequestQueue(requestAnimalSyncApi, "ANIMAL_SYNC_API");
	}
    /**
     * Treatment upload of rows with status '1' or '2'. It is the second step of a TREATMENT run,
     * started from onPostExecute after the animal reply is stored, or straight from
     * startAnimalSyncProcess when the animal body comes back empty.
     */
    public void startTreatmentSyncProcess(SyncCallbackInterface syncInterface)
    {
        this.syncInterface = syncInterface;
        if(dlg != null && !dlg.isShowing() )
            dlg = ProgressDialog.show(context, "",
                    context.getString(R.string.please_wait));

        // Adding only Treatment sync in req and sending to server
        Log.e("StartSyncing","Adding only Treatment sync in req");
        GsonRequest<BatchTreatmentList> requestTreatmentSyncApi = null;
        try {
            // The body is read from the treatment table at call time, so when it follows the
            // animal step the animal reply has already been written locally.
            requestTreatmentSyncApi = RequestBuilder.POSTForBatchTreatmentSyncApi(successListenerForTreatmentSyncApi(), errorListener(), createTreatmentSyncURLDataSting());
        } catch (NoSuchAlgorithmException e1) {
            dismissDialog();
            syncInterface.syncError();
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            dismissDialog();
            syncInterface.syncError();;
            e1.printStackTrace();
        }
        JalraVoApplication.getInstance().addToRequestQueue(requestTreatmentSyncApi, "TREATMENT_SYNC_API");

    }
    /**
     * Movement upload of rows with status '1' or '2', each carrying its full animal objects. The
     * reply is stored by insertMovementRecordsInDB, which also writes the animals of accepted
     * movements into the animal table; a MOVEMENT_IN run then ends in onPostExecute.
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
     * Purchase order upload of rows with status '1' or '2'. Its reply goes to
     * SyncInventoryRecordsAysnTask instead of the shared task, so the inventory onPostExecute can
     * end an INVENTORY run or resume the crop or herd module this instance was built for.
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
    /**
     * Service upload; in a SERVICE run it is the second step, started by onPostExecute when the
     * animal reply brings syncSuccessCount to 1.
     */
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
     * Milking price upload for the year in otherDataBundle. Started directly for a MILKING_PRICE
     * herd run, without a master-data download; the reply is stored per year by
     * insertMilkingPriceRecordsInDB.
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
    /**
     * Milking report upload for the year in otherDataBundle, started directly for a MILKING_REPORT
     * herd run; insertMilkingReportRecordsInDB stores the reply and updates that year's report
     * sync time.
     */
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
        String plantingSyncUrlData = "";
        // Only records with sync status '1' are selected
        String selection = "PLANTING_RECORD_SYNC_STATUS='" + 1 + "'";
        // Crop tables mark pending rows with '1' only; the insert methods store rejected rows with
        // '1' too, so a row the server refused is picked up again here on the next run.
        List<BatchPlanting> plantingsList = HelperClassForPlantingRecordsTable.getFromPlantingRecordsTable(context.getApplicationContext(), HelperClassForPlantingRecordsTable.getColoumnsArrToBeFetched(),
                selection, null, null, null, null);

        JSONObject objBatchPlantingData = new JSONObject();
        try {
            JSONArray arrBatchPlantings = new JSONArray();
            // Slashes are swapped for the @#@# token before values go into the JSONObject and
            // swapped back after toString(), because Android's org.json writes a slash as \/. The
            // body therefore carries plain slashes, so a value formatted dd/MM/yyyy arrives as
            // typed. Any field text that already contains the token also comes out as a slash.
            objBatchPlantingData.put("datetimestamp", sharedPreFile.getString("Last_Planting_Sync_Time_Stamp", "").replaceAll("/", "@#@#"));
            // The farm id is read from the same preferences file as the time stamp.
            objBatchPlantingData.put("farmid", sharedPreFile.getString("authUserFarmId", ""));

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
                    // insertPlantingRecordsInDB later finds the local row by comparing
                    // PLANTING_RECORD_ID with the PlantingMappingId of the reply, which is the id
                    // sent here.
                    objBatchPlanting.put("Id", "");
                    objBatchPlanting.put("PlantingMappingId", plantingObj.getId());
                    objBatchPlanting.put("FarmId", plantingObj.getFarmId());
                    objBatchPlanting.put("CropGroupId", plantingObj.getCropGroupId());
                    objBatchPlanting.put("CropTypeId", plantingObj.getCropVarietyId());
                    objBatchPlanting.put("ApplicationDate", plantingObj.getApplicationDate().replaceAll("/", "@#@#"));
                    objBatchPlanting.put("Createdby", plantingObj.getCreatedby());
                    objBatchPlanting.put("CreatedOn", plantingObj.getCreatedOn().replaceAll("/", "@#@#"));
                    objBatchPlanting.put("Modifiedby", plantingObj.getModifiedby());
                    objBatchPlanting.put("ModifiedOn", plantingObj.getModifiedOn().replaceAll("/", "@#@#"));

                    // Crops and product records are copied field by field from raw lists; an entry
                    // of another type would throw ClassCastException at the cast.
                    arrCrops = new JSONArray();
                    int plantCropListSize = plantingObj.getCrops().size();
                    for(int j = 0; j < plantCropListSize; j++)
                    {
                        objCrop = new JSONObject();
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
                    // status goes out blank; ErrorMessage carries the message last stored on the
                    // row, so a row rejected before resends its old error text.
                    objBatchPlanting.put("status", "");
                    objBatchPlanting.put("ErrorMessage", plantingObj.getErrorMessage());

                    arrBatchPlantings.put(objBatchPlanting);

                }

                // The array is attached only after every planting has been added, and the token
                // swap is applied to the whole string at once.
                objBatchPlantingData.put("BatchPlanting", arrBatchPlantings);

                if(objBatchPlantingData.toString() != null)
                    plantingSyncUrlData = objBatchPlantingData.toString().replaceAll("@#@#", "/");
            }
            else
            {
                // No pending rows: the empty array is still attached, so the server receives the
                // stamp and farm id with nothing to store.
                objBatchPlantingData.put("BatchPlanting", arrBatchPlantings);
                plantingSyncUrlData =  objBatchPlantingData.toString().replaceAll("@#@#", "/");
            }

        } catch (JSONException e) {
            // A JSONException leaves plantingSyncUrlData as the empty string it started with, and
            // that is what the method returns.
            e.printStackTrace();
        }

        Log.e("Planting Req str for sync-->", plantingSyncUrlData);
        return plantingSyncUrlData;
    }

    /**
     * Same layout as the planting body with spraying keys: rows with sync status '1', Crops and
     * SprayingRecords arrays, and per product also Waterperhect and DiseaseProgrammeId.
     */
    private String createSprayingSyncURLDataSting()
    {
        String sprayingSyncUrlData = "";
        // Only records with sync status '1' are selected
        String selection = "SPRAYING_RECORD_SYNC_STATUS='" + 1 + "'";
        List<BatchSpraying> sprayingsList = HelperClassForSprayingRecordsTable.getFromSprayingRecordsTable(context.getApplicationContext(), HelperClassForSprayingRecordsTable.getColoumnsArrToBeFetched(),
                selection, null, null, null, null);

        JSONObject objBatchSprayingData = new JSONObject();
        try {
            JSONArray arrBatchSprayings = new JSONArray();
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
                    // As with planting, Id is blank and the local id travels as SprayingMappingId,
                    // which insertSprayingRecordsInDB matches against SPRAYING_RECORD_ID.
                    objBatchSpraying.put("Id", "");
                    objBatchSpraying.put("SprayingMappingId", sprayingObj.getId());
                    objBatchSpraying.put("FarmId", sprayingObj.getFarmId());
                    objBatchSpraying.put("CropGroupId", sprayingObj.getCropGroupId());
                    objBatchSpraying.put("CropVarietyId", sprayingObj.getCropVarietyId());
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
                        // Each crop entry is cast to Crop; an entry of another type in the raw
                        // list throws ClassCastException here.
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

    /**
     * Same layout again for fertilizer rows with sync status '1'; the date key is
     * FertilizationDate and the nested arrays are FertilizationCrops and FertilizationRecords.
     */
    private String createFertilizerSyncURLDataSting()
    {
        String fertilizeSyncUrlData = "";
        // Only records with sync status '1' are selected
        String selection = "FERTILIZER_RECORD_SYNC_STATUS='" + 1 + "'";
        List<BatchFertilization> fertilizerList = HelperClassForFertilizerRecordsTable.getFromFertilizerRecordsTable(context.getApplicationContext(), HelperClassForFertilizerRecordsTable.getColoumnsArrToBeFetched(),
                selection, null, null, null, null);

        JSONObject objBatchFertilizerData = new JSONObject();
        try {
            JSONArray arrBatchFertilization = new JSONArray();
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
                    // Id is blank and the local id travels as FertilizationMappingId;
                    // insertFertilizationRecordsInDB compares the returned value with
                    // FERTILIZER_RECORD_ID.
                    objBatchFertilizer.put("FertilizationMappingId", fertilizerObj.getId());
                    objBatchFertilizer.put("FarmId", fertilizerObj.getFarmId());
                    objBatchFertilizer.put("CropTypeId", fertilizerObj.getCropGroupId());
                    objBatchFertilizer.put("CropVarietyId", fertilizerObj.getCropVarietyId());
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
                objBatchFertilizerData.put("BatchFertilization", arrBatchFertilization);
                fertilizeSyncUrlData =  objBatchFertilizerData.toString().replaceAll("@#@#", "/");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Fertilizer Req str for sync-->", fertilizeSyncUrlData);
        return fertilizeSyncUrlData;
    }

    /**
     * Builds the animal upload body from AnimalRecordTable rows with transaction status '1' or
     * '2', listed under DairyAnimalModels with the last animal sync stamp and the farm id.
     * TransectionStatus goes out blank and ErrorMessage as stored.
     */
    private String createAnimalSyncURLDataSting() {
        //1st check--check the animal data in local db exists or not . If yes 2nd get all animal data for last sync from local db and start preparing req string for sync,
        String animalSyncUrlData = "";
        //getting data from local db
        List<BatchAnimal> animalList = null;
        String selection = "ANIMAL_RECORD_TRANSECTION_STATUS='1' OR ANIMAL_RECORD_TRANSECTION_STATUS='2'";
        animalList = (List<BatchAnimal>) HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(), "AnimalRecordTable", Constants.DBTableSelector.ANIMAL_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE), selection, null, null, null, null);
        JSONObject objBatchAnimalData = new JSONObject();
        try {
            JSONArray arrBatchAnimals = new JSONArray();
            // The stamp is the time of the last animal row written by insertAnimalRecordsInDB,
            // stored with a slash format and swapped through the token like every date here.
            objBatchAnimalData.put("datetimestamp", sharedPreFile.getString("Last_Animal_Sync_Time_Stamp", "").replaceAll("/", "@#@#"));
            objBatchAnimalData.put("farmid", sharedPreFile.getString("authUserFarmId", ""));
            if (animalList != null && animalList.size() > 0) {
                toBeCheckedAnimalRecordCount = animalList.size();

                for (int i = 0, animalListSize = animalList.size(); i < animalListSize; i++) {
                    JSONObject objAnimal = new JSONObject();
                    BatchAnimal animalObj = animalList.get(i);
                    // Id and AnimalMappingId are the local record id and mapping id; in the reply,
                    // success rows are found again by the mapping id and n/a rows by the record
                    // id.
                    objAnimal.put("Id", animalObj.getRecordId());
                    objAnimal.put("AnimalMappingId", animalObj.getRecordMappingId());
                    objAnimal.put("AnimalId", animalObj.getAnimalId());
                    // An empty Archived value is sent as the string "False"; any other value goes
                    // unchanged, so "True" or "False" already in the row pass straight through.
                    if (animalObj.getArchived().equalsIgnoreCase("")) {
                        objAnimal.put("Archived", "False");
                    } else {
                        objAnimal.put("Archived", animalObj.getArchived());
                    }

                    objAnimal.put("OfficialTag", animalObj.getTag());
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

                    // DiaryAnimalGroupList is always present in the body: a null group list on the
                    // row is sent as an empty array instead of leaving the key out.
                    JSONArray arrDiaryGroupIdsArray = new JSONArray();
                    if (animalObj.getDiaryAnimalGroupList() != null) {
                        for (int j = 0, diaryGroupIdListSize = animalObj.getDiaryAnimalGroupList().size(); j < diaryGroupIdListSize; j++) {
                            arrDiaryGroupIdsArray.put(animalObj.getDiaryAnimalGroupList().get(j));
                        }
                        objAnimal.put("DiaryAnimalGroupList", arrDiaryGroupIdsArray);
                    } else {
                        objAnimal.put("DiaryAnimalGroupList", arrDiaryGroupIdsArray);
                    }
                    objAnimal.put("TransectionStatus", "");
                    objAnimal.put("ErrorMessage", animalObj.getErrorMessage());
                    arrBatchAnimals.put(objAnimal);
                }
                // The animal array is attached under DairyAnimalModels only after the loop; the
                // empty-list branch below attaches an empty array under the same key.
                objBatchAnimalData.put("DairyAnimalModels", arrBatchAnimals);
                if (objBatchAnimalData.toString() != null) {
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
     * Builds AnimalTreatmentModels from treatment rows with status '1' or '2'. Each treatment
     * carries its animals as id and mapping-id pairs and its products under
     * AnimalTreatmentInventoryList. Id is blank while the local record id travels as
     * AnimalTreatmentId.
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
                    objTreatment.put("Id", "");
                    JSONArray arrAnimalIds = new JSONArray();
                    // Only Id and AnimalMappingId are sent for each treated animal; the full
                    // animal records go in the animal upload, which a TREATMENT run sends and
                    // stores before this body is built.
                    for (int j = 0, animalIdListSize = treatmentObj.getAnimals().size(); j < animalIdListSize; j++) {
                        JSONObject objTreatmentAnimal = new JSONObject();
                        TreatmentAnimal treatmentAnimalObj = (TreatmentAnimal) treatmentObj.getAnimals().get(j);
                        objTreatmentAnimal.put("Id", treatmentAnimalObj.getAnimalRecordId());
                        objTreatmentAnimal.put("AnimalMappingId", treatmentAnimalObj.getAnimalRecordMappingId());
                        arrAnimalIds.put(objTreatmentAnimal);
                    }

                    objTreatment.put("TreatmentDairyAnimal", arrAnimalIds);
                    JSONArray arrProductArray = new JSONArray();
                    // Each product sends both InventoryItemId and InventoryItemMappingId, along
                    // with AdministeredId, QuarterId, Quantity and TreatmentReasonId.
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
     * Builds MovementModels from movement rows with status '1' or '2'. Unlike treatments, each
     * movement carries full animal objects under DairyAnimals, and their Archived and Status
     * values are set from the movement type rather than copied from the stored animal.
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
                    objMovement.put("SaleDate", movementObj.getSaleDate());
                    objMovement.put("SoldTo", movementObj.getSoldTo());
                    objMovement.put("CreatedOn", movementObj.getCreatedOn().replaceAll("/", "@#@#"));
                    objMovement.put("ModifiedOn", movementObj.getModifiedOn().replaceAll("/", "@#@#"));
                    objMovement.put("CreatedBy", movementObj.getCreatedBy());
                    objMovement.put("ModifiedBy", movementObj.getModifiedBy());
                    JSONArray arrAnimals = new JSONArray();
                    // The animals come from the objects serialised into the movement row, not from
                    // AnimalRecordTable, so they reflect the animal as last written into the
                    // movement, including ids patched by
                    // updateSameAnimalOccuranceInMovementDBRecords.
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

                        // Same null-to-empty rule for DiaryAnimalGroupList as in the animal body.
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
                        // Per-animal ErrorMessage is sent blank here, whereas the animal body
                        // sends the stored message.
                        objMovementAnimal.put("ErrorMessage", "");
                        arrAnimals.put(objMovementAnimal);
                    }
                    // The movement-level TransectionStatus and ErrorMessage also go out blank.
                    objMovement.put("DairyAnimals", arrAnimals);
                    objMovement.put("TransectionStatus", "");
                    objMovement.put("ErrorMessage", "");
                    arrBatchMovements.put(objMovement);
                }
                objBatchMovementData.put("MovementModels", arrBatchMovements);
                if (objBatchMovementData.toString() != null) {
                    movementSyncUrlData = objBatchMovementData.toString().replaceAll("@#@#", "/");
                }
            } else {
                objBatchMovementData.put("MovementModels", arrBatchMovements);
                movementSyncUrlData = objBatchMovementData.toString().replaceAll("@#@#", "/");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("StartSyncing", "Movement Req str for sync---->" + movementSyncUrlData);
        return movementSyncUrlData;
    }

    /**
     * Builds InventoryOrderModels from purchase orders with status '1' or '2'. Each order nests
     * its supplier as an object and its purchase lines under InventoryPurchaseModelList, and each
     * line nests the purchased InventoryItem with its group, unit, chemical and mapping id.
     */
    private String createInventorySyncURLDataSting() {


        String inventorySyncUrlData = "";
        String selection = "INVENTORY_RECORD_TRANSECTION_STATUS='1' OR INVENTORY_RECORD_TRANSECTION_STATUS='2'";

        List<BatchInventoryOrder> inventoryList;
        // The cast through List<?> turns the helper's untyped list into a list of orders without a
        // compile error; an element of another type fails only when it is read in the loop.
        inventoryList = (ArrayList<BatchInventoryOrder>) (List<?>)HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(),"InventoryRecordTable",
                Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE,
                HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.INVENTORY_PURCHASE_TABLE),selection,null,null,null,null);


        JSONObject objBatchInventoryData =  new JSONObject();
        try {

            JSONArray arrBatchInventory = new JSONArray();

            objBatchInventoryData.put("datetimestamp", sharedPreFile.getString("Last_Inventory_Sync_Time_Stamp","").replaceAll("/","@#@#"));
            objBatchInventoryData.put("farmid", sharedPreFile.getString("authUserFarmId",""));
            if (inventoryList != null && inventoryList.size() > 0) {

                int inventoryListSize = inventoryList.size();

                for (int i=0 ; i<inventoryListSize; i++) {

                    JSONObject objInventory = new JSONObject();

                    BatchInventoryOrder inventoryObj = inventoryList.get(i);

                    objInventory.put("OrderId", inventoryObj.getOrderId());
                    objInventory.put("OrderMappingId", inventoryObj.getOrderMappingId());
                    // The supplier is sent as a nested object with Id, Name, PhoneNumber and
                    // ContactMappingId rather than as a single id field.
                    JSONObject objInventorySupplier =  new JSONObject();
                    InventorySupplier inventorySupplierObj = inventoryObj.getSupplier();
                    objInventorySupplier.put("Id",inventorySupplierObj.getId());
                    objInventorySupplier.put("Name",inventorySupplierObj.getName());
                    objInventorySupplier.put("PhoneNumber",inventorySupplierObj.getPhoneNumber());
                    objInventorySupplier.put("ContactMappingId",inventorySupplierObj.getContactMappingId());
                    objInventory.put("Supplier", objInventorySupplier);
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
                    // Purchase lines are cast one by one from a raw list, like the crop and
                    // product lists of the crop bodies.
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
                    objInventory.put("TransectionStatus", "");
                    objInventory.put("ErrorMessage", inventoryObj.getErrorMessage());

                    arrBatchInventory.put(objInventory);

                }

                objBatchInventoryData.put("InventoryOrderModels", arrBatchInventory);

                if (objBatchInventoryData.toString() != null) {
                    inventorySyncUrlData = objBatchInventoryData.toString().replaceAll("@#@#", "/");
                }

            }
            else {
                objBatchInventoryData.put("InventoryOrderModels", arrBatchInventory);
                inventorySyncUrlData = objBatchInventoryData.toString().replaceAll("@#@#","/");
            }

        }

        catch(JSONException e) {

            e.printStackTrace();
        }

        Log.e("StartSyncing", "Inventory Req str for sync---->" +inventorySyncUrlData);

        return inventorySyncUrlData;

    }

    /**
     * Builds ServicesModels from service rows with status '1' or '2'. Each service names its
     * animal only by Id and AnimalMappingId, taken from the TreatmentAnimal kept on the row,
     * together with the recorder, sire and calving and service dates.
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
                    // The service's animal is a TreatmentAnimal, the same id and mapping-id pair
                    // that treatments use, so only those two fields go into DairyAnimal.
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
     * Builds the milking price body for one year. DateTimeStamp is the MILK_PRICE_SYNC_DATE_TIME
     * stored for that year, empty when no row exists. The keys here are DateTimeStamp, FarmId and
     * Year rather than the datetimestamp and farmid of the other bodies, and FarmId comes from
     * AppSharedPreferences.
     */
    private String createMilkingPriceSyncURLDataSting() {


        String milkPriceSyncUrlData = "";
        // The selection is not limited to the chosen year: every price row with status '1' or '2'
        // is sent, whatever its own Year.
        String selection = "MILK_PRICE_TRANSECTION_STATUS='1' OR MILK_PRICE_TRANSECTION_STATUS='2'";

        List<MilkingPriceModel> milkPriceList ;
        milkPriceList = (ArrayList<MilkingPriceModel>) (List<?>)HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(),"MilkPriceTable",
                Constants.DBTableSelector.MILKING_PRICE_TABLE,
                HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MILKING_PRICE_TABLE),selection,null,null,null,null);


        JSONObject objBatchMilkPriceData =  new JSONObject();
        try {

            JSONArray arrBatchMilkPrice = new JSONArray();
            String lastSyncTimeForSelectedYear = "";
            // The same bundle key is read by the milking report body, so one chosen year drives
            // both milking uploads.
            String otherDataStr = otherDataBundle.getString("SELECTED_MILKING_YEAR_FOR_SYNC", "");
            // The year goes unquoted into the sync-time clause; with no year chosen the fixed
            // fallback string "2015" is used, giving SELECTED_YEAR=2015.
            String selectedYearStr = "SELECTED_YEAR="+ (otherDataStr.equalsIgnoreCase("")?"2015":otherDataStr);

            Cursor cursor = context.getContentResolver().query(FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,null,selectedYearStr,null,null);

            // The first row is read only when the cursor is non-null and has rows; the cursor is
            // closed on every path just below.
            if (cursor != null && cursor.getCount()> 0 && cursor.moveToFirst()){

                // Get the data from Cursor
                lastSyncTimeForSelectedYear = cursor.getString(cursor.getColumnIndex("MILK_PRICE_SYNC_DATE_TIME"));
            }
            if (cursor != null) {
                cursor.close();
            }

            // The stored time is sent as read, with only the slash swap and no localDbToServer
            // conversion.
            objBatchMilkPriceData.put("DateTimeStamp",lastSyncTimeForSelectedYear.replaceAll("/","@#@#"));
            objBatchMilkPriceData.put("FarmId", AppSharedPreferences.getInstance(context).getStringFromSP("authUserFarmId",""));
            // Year repeats the same fallback, so the body's Year always matches the sync-time row
            // that was read.
            objBatchMilkPriceData.put("Year", (otherDataStr.equalsIgnoreCase("")?"2015":otherDataStr));
            if (milkPriceList != null && milkPriceList.size() > 0) {

                int milkReportListSize = milkPriceList.size();

                for (int i=0 ; i<milkReportListSize; i++) {

                    JSONObject objMilkPrice = new JSONObject();

                    MilkingPriceModel milkPriceObj = milkPriceList.get(i);

                    objMilkPrice.put("Id",milkPriceObj.getPriceId());
                    objMilkPrice.put("MilkingMappingId",milkPriceObj.getMilkingPriceMappingId());
                    objMilkPrice.put("Month",milkPriceObj.getMonth());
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
     * Same shape as the price body for milking reports: year from otherDataBundle with the same
     * fallback, DateTimeStamp from MILK_REPORT_SYNC_DATE_TIME, and every report row with status
     * '1' or '2' under MilkingReportModelList.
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

            // Only the first sync-time row of the year is read; a missing row leaves
            // lastSyncTimeForSelectedYear empty.
            if (cursor != null && cursor.getCount()> 0 && cursor.moveToFirst()){

                // Get the data from Cursor
                lastSyncTimeForSelectedYear = cursor.getString(cursor.getColumnIndex("MILK_REPORT_SYNC_DATE_TIME"));
            }
            if (cursor != null) {
                cursor.close();
            }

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
                    // The keys scc and tbc are lower-case while every other key in the report
                    // object is capitalised.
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
     * Volley calls this listener with the parsed reply; the database writes are handed to
     * SyncAllRecordsAysnTask together with the selector that picks the insert method, in that
     * order, because doInBackground reads the reply at index 0 and the selector at index 1.
     */
    private Response.Listener<BatchPlantingList> successListenerForPlantingSyncApi() {

        return new Response.Listener<BatchPlantingList>() {

            @Override
            public void onResponse(BatchPlantingList response) {
                Log.e("PLANTING_SYNC_API","Planting Sync api resp--->: " + response.toString());
                // execute() runs tasks on AsyncTask's serial executor, so stores from replies that
                // arrive close together run one after another rather than overlapping.
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.PLANTING);
            }
        };
    }

    /**
     * Same hand-off for spraying replies, with SPRAYING choosing insertSprayingRecordsInDB.
     */
    private Response.Listener<BatchSprayingList> successListenerForSprayingSyncApi() {

        return new Response.Listener<BatchSprayingList>() {

            @Override
            public void onResponse(BatchSprayingList response) {
                Log.e("SPRAYING_SYNC_API","Spraying Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.SPRAYING);
            }
        };
    }

    /**
     * Same hand-off for fertilizer replies, with FERTILIZER choosing
     * insertFertilizationRecordsInDB.
     */
    private Response.Listener<BatchFertilizationList> successListenerForFertilizerSyncApi() {

        return new Response.Listener<BatchFertilizationList>() {

            @Override
            public void onResponse(BatchFertilizationList response) {
                Log.e("FERTILIZER_SYNC_API","Fertilizer Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.FERTILIZER);
            }
        };
    }

    /**
     * Animal replies are stored by insertAnimalRecordsInDB; for TREATMENT and SERVICE runs
     * onPostExecute then starts the second upload.
     */
    private Response.Listener<BatchAnimalList> successListenerForAnimalSyncApi() {

        return new Response.Listener<BatchAnimalList>() {

            @Override
            public void onResponse(BatchAnimalList response) {
                Log.e("ANIMAL_SYNC_API","Animal Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.ANIMAL);
            }
        };
    }

    /**
     * Treatment replies go through the shared task; in a TREATMENT run this is the reply that
     * brings syncSuccessCount to 2.
     */
    private Response.Listener<BatchTreatmentList> successListenerForTreatmentSyncApi() {

        return new Response.Listener<BatchTreatmentList>() {

            @Override
            public void onResponse(BatchTreatmentList response) {
                Log.e("TREATMENT_SYNC_API","Treatment Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.TREATMENT);
            }
        };
    }

    /**
     * Service replies go through the shared task; in a SERVICE run this reply brings
     * syncSuccessCount to 2.
     */
    private Response.Listener<BatchServiceList> successListenerForServiceSyncApi() {
        return new Response.Listener<BatchServiceList>() {
            @Override
            public void onResponse(BatchServiceList response) {
                Log.e("SERVICE_SYNC_API", "Service Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.SERVICE);
            }
        };
    }

    /**
     * Movement replies are passed with MOVEMENT_IN as their selector, the case that doInBackground
     * maps to insertMovementRecordsInDB.
     */
    private Response.Listener<BatchMovementList> successListenerForMovementSyncApi() {
        return new Response.Listener<BatchMovementList>() {
            @Override
            public void onResponse(BatchMovementList response) {
                Log.e("MOMENT_IN_OUT_SYNC_API", "Movement Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.MOVEMENT_IN);

            }
        };
    }

    /**
     * Inventory replies use SyncInventoryRecordsAysnTask, whose onPostExecute decides whether to
     * end the run or resume another module.
     */
    private Response.Listener<BatchInventoryList> successListenerForInventorySyncApi() {
        return new Response.Listener<BatchInventoryList>() {
            @Override
            public void onResponse(BatchInventoryList response) {
                Log.e("INVENTORY_SYNC_API", "Inventory Sync api resp--->: " + response.toString());
                new SyncInventoryRecordsAysnTask().execute(response, Constants.ApiSelector.INVENTORY);

            }
        };
    }

    /**
     * Milking price replies go through the shared task with MILKING_PRICE.
     */
    private Response.Listener<BatchMilkingPrice> successListenerForMilkingPriceSyncApi() {
        return new Response.Listener<BatchMilkingPrice>() {
            @Override
            public void onResponse(BatchMilkingPrice response) {
                Log.e("TAG_MILK_PRICE_SYNC_API", "Milking Price Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.MILKING_PRICE);
            }
        };
    }

    /**
     * Milking report replies go through the shared task with MILKING_REPORT.
     */
    private Response.Listener<BatchMilkingReport> successListenerForMilkingReportSyncApi() {
        return new Response.Listener<BatchMilkingReport>() {
            @Override
            public void onResponse(BatchMilkingReport response) {
                Log.e("TAG_MILK_REPORT_SYNC_API", "Milking Report Sync api resp--->: " + response.toString());
                new SyncAllRecordsAysnTask().execute(response, Constants.ApiSelector.MILKING_REPORT);
            }
        };
    }

    /**
     * Weighing replies go through the shared task with WEIGHING; doInBackground skips the store
     * when the reply holds no weighings.
     */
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
     * Maps a spraying from the reply to a full row. SPRAYING_RECORD_ID is the server id, or the
     * mapping id when the server id is empty, so id "" with mapping id "m1" stores "m1". Crops and
     * products are serialised into single text columns with Util.convertObjectToString. syncType
     * is the status stored with the row, "0" or "1" in the insert methods.
     */
    private ContentValues createContentValuesForSprayingRecTable(BatchSpraying onlineSpray, String syncType) {
        ContentValues sprayRecValues = new ContentValues();
        sprayRecValues.put("SPRAYING_RECORD_ID", onlineSpray.getId().equalsIgnoreCase("") ? onlineSpray.getSprayingMappingId() : onlineSpray.getId());
        sprayRecValues.put("SPRAYING_RECORD_FARM_ID", onlineSpray.getFarmId());
        sprayRecValues.put("SPRAYING_RECORD_CROP_GROUP_ID", onlineSpray.getCropGroupId());
        sprayRecValues.put("SPRAYING_RECORD_CROP_VARIETY_ID", onlineSpray.getCropVarietyId());
        sprayRecValues.put("SPRAYING_RECORD_APPLICATION_DATE", onlineSpray.getApplicationDate());
        sprayRecValues.put("SPRAYING_RECORD_CREATED_BY", onlineSpray.getCreatedby());
        sprayRecValues.put("SPRAYING_RECORD_CREATED_ON", onlineSpray.getCreatedOn());
        sprayRecValues.put("SPRAYING_RECORD_MODIFIED_BY", onlineSpray.getModifiedby());
        sprayRecValues.put("SPRAYING_RECORD_MODIFIED_ON", onlineSpray.getModifiedOn());
        sprayRecValues.put("SPRAYING_RECORD_CROPS", Util.convertObjectToString(onlineSpray.getCrops()));
        sprayRecValues.put("SPRAYING_RECORD_PRODUCTS", Util.convertObjectToString(onlineSpray.getSprayingRecords()));
        sprayRecValues.put("SPRAYING_RECORD_SYNC_STATUS", syncType);
        sprayRecValues.put("SPRAYING_RECORD_ERRORMSG", onlineSpray.getErrorMessage());
        return sprayRecValues;
    }

    /**
     * For a rejected spraying only the status and the error message change, so the rest of the
     * local row stays as entered on the device; the parameter named errorMSg receives the status
     * value "1".
     */
    private ContentValues createContentValuesForSprayingRecTableErrorMsg(BatchSpraying onlineSpray, String errorMSg) {
        ContentValues sprayRecValues = new ContentValues();
        sprayRecValues.put("SPRAYING_RECORD_SYNC_STATUS", errorMSg);
        sprayRecValues.put("SPRAYING_RECORD_ERRORMSG", onlineSpray.getErrorMessage());
        return sprayRecValues;
    }

    /**
     * Same full-row mapping for planting: PLANTING_RECORD_ID is the server id or, when that is
     * empty, the planting mapping id; crops and planting records are serialised into text columns.
     */
    private ContentValues createContentValuesForPlantingRecTable(BatchPlanting onlinePlant, String syncType) {
        ContentValues plantRecValues = new ContentValues();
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
     * Status and error message only, for rejected plantings; the parameter named errorMessage
     * receives the status value "1".
     */
    private ContentValues createContentValuesForPlantingRecTableErrorMsg(BatchPlanting onlinePlanting, String errorMessage) {
        ContentValues plantRecValues = new ContentValues();
        plantRecValues.put("PLANTING_RECORD_SYNC_STATUS", errorMessage);
        plantRecValues.put("PLANTING_RECORD_ERRORMSG", onlinePlanting.getErrorMessage());
        return plantRecValues;
    }

    /**
     * Same full-row mapping for fertilizer; the application date column receives the fertilization
     * date of the reply.
     */
    private ContentValues createContentValuesForFertilizationRecTable(BatchFertilization onlineFert, String syncType) {
        ContentValues fertRecValues = new ContentValues();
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
     * Status and error message only, for rejected fertilizer rows; errorMsgType receives the
     * status value "1".
     */
    private ContentValues createContentValuesForFertilizationRecTableErrorMsg(BatchFertilization onlineFert, String errorMsgType) {
        ContentValues fertRecValues = new ContentValues();
        fertRecValues.put("FERTILIZER_RECORD_SYNC_STATUS", errorMsgType);
        fertRecValues.put("SPRAYING_RECORD_ERRORMSG", onlineFert.getErrorMessage());
        return fertRecValues;
    }

    /**
     * Builds one animal row from a server animal, wrapped in a one-element array because the table
     * helpers take ContentValues[]. Archived is normalised: a value equal to "True" in any case is
     * stored as given and anything else as "False", so "TRUE" stays "TRUE" while "" becomes
     * "False". The group list is serialised into one text column.
     */
    private ContentValues[] createContentValuesForAnimalRecTable(BatchAnimal batchAnimal, String type) {
        ContentValues animalRecValues = new ContentValues();
        animalRecValues.put("ANIMAL_RECORD_ID", batchAnimal.getRecordId());
        animalRecValues.put("ANIMAL_RECORD_ANIMAL_ID", batchAnimal.getAnimalId());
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
        animalRecValues.put("ANIMAL_RECORD_GROUP_LIST", Util.convertObjectToString(batchAnimal.getDiaryAnimalGroupList()));
        animalRecValues.put("ANIMAL_RECORD_MAPPING_ID", batchAnimal.getRecordMappingId());
        // type is the stored transaction status: "0" for success, empty and n/a replies, "1" for
        // failed ones.
        animalRecValues.put("ANIMAL_RECORD_TRANSECTION_STATUS", type);
        animalRecValues.put("ANIMAL_RECORD_ERROR_MSG", batchAnimal.getErrorMessage());
        ContentValues[] contentValues = {animalRecValues};
        return contentValues;
    }

    /**
     * Builds one treatment row with products and animals serialised into text columns, wrapped in
     * a one-element array for the table helpers; type is the status stored, "0" or "1".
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
            treatmentRecValues.put("TREATMENT_RECORD_MAPPING_ID", Util.generateRandomUUID());
        }
        treatmentRecValues.put("TREATMENT_RECORD_CREATED_ON", batchTreatment.getCreatedOn());
        treatmentRecValues.put("TREATMENT_RECORD_MODIFIED_ON", batchTreatment.getModifiedOn());
        treatmentRecValues.put("TREATMENT_RECORD_CREATED_BY", batchTreatment.getCreatedBy());
        treatmentRecValues.put("TREATMENT_RECORD_MODIFIED_BY", batchTreatment.getModifiedBy());
        treatmentRecValues.put("TREATMENT_RECORD_TRANSECTION_STATUS", type);
        treatmentRecValues.put("TREATMENT_RECORD_ERROR_MESSAGE", batchTreatment.getErrorMessage());
        treatmentRecValues.put("TREATMENT_RECORD_PRODUCTS", Util.convertObjectToString(batchTreatment.getInventoryList()));
        treatmentRecValues.put("TREATMENT_RECORD_ANIMALS", Util.convertObjectToString(batchTreatment.getAnimals()));
        ContentValues[] contentValues = {treatmentRecValues};
        return contentValues;
    }

    /**
     * Two-argument form, used for server replies: it stores type as the status and applies the
     * mapping-id rule below. MOVEMENT_RECORD_ANIMAL_IDS is always written empty; the animals live
     * only in the serialised MOVEMENT_RECORD_ANIMAL_OBJECTS column, which
     * updateSameAnimalOccuranceInMovementDBRecords searches with LIKE.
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
        movementRecValues.put("MOVEMENT_RECORD_ANIMAL_IDS", "");
        movementRecValues.put("MOVEMENT_RECORD_ANIMAL_OBJECTS", Util.convertObjectToString(batchMovement.getAnimals()));
        // A missing, empty or all-zero mapping id gets a fresh UUID
        if (batchMovement.getMovementRecordMappingId() != null && !batchMovement.getMovementRecordMappingId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && !batchMovement.getMovementRecordMappingId().equalsIgnoreCase("")) {
            movementRecValues.put("MOVEMENT_RECORD_MAPPING_ID", batchMovement.getMovementRecordMappingId());
        } else {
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
     * One-argument form, used to rewrite a movement already in the table: it keeps the movement's
     * own mapping id and transaction status, so patching the animals inside it does not change the
     * movement's sync state.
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
        movementRecValues.put("MOVEMENT_RECORD_ANIMAL_IDS", "");
        movementRecValues.put("MOVEMENT_RECORD_ANIMAL_OBJECTS", Util.convertObjectToString(batchMovement.getAnimals()));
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
	/**
	 * This method is used to create content values for inserting a record in
	 * Inventory records table
	 * 
	 * @param batchInventoryOrder
	 *            batchInventoryOrder object with the records
	 * @param syncStatus
	 *            sync status value
	 * @return ContentValues[] an array of Content values
	 */
	private ContentValues[] createContentValuesForInventoryRecTable(
			BatchInventoryOrder batchInventoryOrder, String syncStatus) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("INVENTORY_RECORD_ORDER_ID",
				batchInventoryOrder.getOrderId());
		// The supplier object is serialised into a single text column, and the purchase lines
		// below are stored the same way.
		mContentValues.put("INVENTORY_RECORD_SUPPLIER",
				Util.convertObjectToString(batchInventoryOrder.getSupplier()));
		mContentValues.put("INVENTORY_RECORD_PURCHASE_DATE",
				batchInventoryOrder.getPurchasedDate());
		mContentValues.put("INVENTORY_RECORD_DUE_DATE",
				batchInventoryOrder.getDueDate());
		mContentValues.put("INVENTORY_RECORD_INVOICE_NO",
				batchInventoryOrder.getInvoiceNo());
		mContentValues.put("INVENTORY_RECORD_STATUS",
				batchInventoryOrder.getStatus());
		mContentValues.put("INVENTORY_RECORD_TYPE",
				batchInventoryOrder.getType());
		// A null, empty or fixed-constant mapping id is replaced by Util.generateRandomUUID(), the
		// same rule the treatment and movement builders apply; the null test comes first so
		// equalsIgnoreCase is never called on null.
		if (batchInventoryOrder.getOrderMappingId() == null
				|| batchInventoryOrder
						.getOrderMappingId()
						.equalsIgnoreCase(
								"00000000-0000-0000-0000-000000000000")
				|| batchInventoryOrder.getOrderMappingId().equalsIgnoreCase("")) {
			mContentValues.put("INVENTORY_RECORD_MAPPING_ID",
					Util.generateRandomUUID());
		} else {
			mContentValues.put("INVENTORY_RECORD_MAPPING_ID",
					batchInventoryOrder.getOrderMappingId());
		}
		mContentValues.put("INVENTORY_RECORD_CREATED_ON",
				batchInventoryOrder.getCreatedOn());
		mContentValues.put("INVENTORY_RECORD_MODIFIED_ON",
				batchInventoryOrder.getModifiedOn());
		mContentValues.put("INVENTORY_RECORD_CREATED_BY",
				batchInventoryOrder.getCreatedBy());
		mContentValues.put("INVENTORY_RECORD_MODIFIED_BY",
				batchInventoryOrder.getModifiedBy());
		mContentValues.put(
				"INVENTORY_RECORD_PURCHASE_MODELS",
				Util.convertObjectToString(batchInventoryOrder
						.getInventoryPurchaseModelList()));
		// syncStatus is "0" for success, empty and n/a replies and "1" for failed ones.
		mContentValues.put("INVENTORY_RECORD_TRANSECTION_STATUS",
				syncStatus);
		mContentValues.put("INVENTORY_RECORD_ERROR_MESSAGE",
				batchInventoryOrder.getErrorMessage());
		ContentValues[] values = { mContentValues };
		return values;
	}

	/**
	 * This method is used to create content values for inserting a record in
	 * Service records table.
	 * 
	 * @param batchService
	 *            batchService object with the records
	 * @param syncStatus
	 *            sync status value
	 * @return ContentValues[] an array of ContentValues
	 */
	private ContentValues[] createContentValuesForServiceRecTable(
			BatchService batchService, String syncStatus) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("SERVICE_RECORD_ID",
				batchService.getServiceId());
		mContentValues.put("SERVICE_RECORD_RECORDED_BY_ID",
				batchService.getRecordedById());
		mContentValues.put("SERVICE_RECORD_SIRE_USED",
				batchService.getSireUsed());
		mContentValues.put("SERVICE_RECORD_PROJECTED_CALVING_DATE",
				batchService.getProjectedCalvingDate());
		// The service's animal is serialised into one column, matching the TreatmentAnimal the
		// service body reads its Id and AnimalMappingId from.
		mContentValues.put("SERVICE_RECORD_DAIRY_ANIMAL",
				Util.convertObjectToString(batchService.getDairyAnimal()));
		mContentValues.put("SERVICE_RECORD_SERVICE_DATE",
				batchService.getServiceDate());
		// Same mapping-id rule as the other herd builders: null, empty or the fixed constant gets
		// a generated UUID.
		if (batchService.getServiceMappingId() == null
				|| batchService.getServiceMappingId().equalsIgnoreCase(
						"00000000-0000-0000-0000-000000000000")
				|| batchService.getServiceMappingId().equalsIgnoreCase("")) {
			mContentValues.put("SERVICE_RECORD_MAPPING_ID",
					Util.generateRandomUUID());
		} else {
			mContentValues.put("SERVICE_RECORD_MAPPING_ID",
					batchService.getServiceMappingId());
		}
		mContentValues.put("SERVICE_RECORD_CREATED_ON",
				batchService.getCreatedOn());
		mContentValues.put("SERVICE_RECORD_MODIFIED_ON",
				batchService.getModifiedOn());
		mContentValues.put("SERVICE_RECORD_CREATED_BY",
				batchService.getCreatedBy());
		mContentValues.put("SERVICE_RECORD_MODIFIED_BY",
				batchService.getModifiedBy());
		mContentValues.put("SERVICE_RECORD_TRANSECTION_STATUS",
				syncStatus);
		mContentValues.put("SERVICE_RECORD_ERROR_MESSAGE",
				batchService.getErrorMessage());
		ContentValues[] values = { mContentValues };
		return values;
	}

	/**
	 * This method is used to create content values for inserting a record in
	 * Milk price records table.
	 * 
	 * @param milkingPriceModel
	 *            milkingPriceModel object with the values
	 * @param syncStatus
	 *            sync status value
	 * @return ContentValues[] an array of ContentValues
	 */

	private ContentValues[] createContentValuesForMilkPriceRecTable(
			MilkingPriceModel milkingPriceModel, String syncStatus) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("MILK_PRICE_ID",
				milkingPriceModel.getPriceId());
		mContentValues.put("MILK_PRICE_MONTH",
				milkingPriceModel.getMonth());
		mContentValues.put("MILK_PRICE_YEAR",
				milkingPriceModel.getYear());
		mContentValues.put("MILK_PRICE_BASE_PRICE",
				milkingPriceModel.getBasePrice());
		mContentValues.put("MILK_PRICE_ACHIEVED_PRICE",
				milkingPriceModel.getAchievedPrice());
		// Same mapping-id rule for milking prices, checked null first.
		if (milkingPriceModel.getMilkingPriceMappingId() == null
				|| milkingPriceModel.getMilkingPriceMappingId()
						.equalsIgnoreCase(
								"00000000-0000-0000-0000-000000000000")
				|| milkingPriceModel.getMilkingPriceMappingId()
						.equalsIgnoreCase("")) {
			mContentValues.put("MILK_PRICE_MAPPING_ID",
					Util.generateRandomUUID());
		} else {
			mContentValues.put("MILK_PRICE_MAPPING_ID",
					milkingPriceModel.getMilkingPriceMappingId());
		}
		// Builds a MM/01/yyyy 00:00:00 text for MILK_PRICE_SORTING_DATE: month "3" of a year Y
		// becomes "03/01/Y 00:00:00" and month "11" becomes "11/01/Y 00:00:00", so every month has
		// two digits.
		String dateFieldForSorting = "";
		if (milkingPriceModel.getMonth().length() == 1) {
			dateFieldForSorting = "0" + milkingPriceModel.getMonth() + "/"
					+ "01" + "/" + milkingPriceModel.getYear() + " "
					+ "00" + ":" + "00" + ":" + "00";
		} else {
			dateFieldForSorting = milkingPriceModel.getMonth() + "/" + "01"
					+ "/" + milkingPriceModel.getYear() + " " + "00"
					+ ":" + "00" + ":" + "00";
		}
		Log.e("StartSyncing", "Sorting Date " + dateFieldForSorting);
		mContentValues.put("MILK_PRICE_SORTING_DATE",
				dateFieldForSorting);
		mContentValues.put("MILK_PRICE_CREATED_ON",
				milkingPriceModel.getCreatedOn());
		mContentValues.put("MILK_PRICE_CREATED_BY",
				milkingPriceModel.getCreatedBy());
		mContentValues.put("MILK_PRICE_MODIFIED_ON",
				milkingPriceModel.getModifiedOn());
		mContentValues.put("MILK_PRICE_MODIFIED_BY",
				milkingPriceModel.getModifiedBy());
		mContentValues.put("MILK_PRICE_TRANSECTION_STATUS",
				syncStatus);
		mContentValues.put("MILK_PRICE_ERROR_MESSAGE",
				milkingPriceModel.getErrorMessage());
		ContentValues[] values = { mContentValues };
		return values;
	}

	/**
	 * This method is used to create content values for inserting a record in
	 * Milk Report records table
	 * 
	 * @param milkingReportModel
	 *            milkingReportModel object with the records
	 * @param syncStatus
	 *            sync status value
	 * @return ContentValues[] an array of Content values
	 */
	private ContentValues[] createContentValuesForMilkReportRecTable(
			MilkingReportModel milkingReportModel, String syncStatus) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("MILK_REPORT_ID",
				milkingReportModel.getReportId());
		mContentValues.put("MILK_REPORT_MILKING_DATE",
				milkingReportModel.getMilkingDate());
		mContentValues.put("MILK_REPORT_YEAR",
				milkingReportModel.getReportYear());
		mContentValues.put("MILK_REPORT_COWS_MILKING",
				milkingReportModel.getCowsMilking());
		mContentValues.put("MILK_REPORT_VOLUME",
				milkingReportModel.getVolume());
		mContentValues.put("MILK_REPORT_PROTEIN",
				milkingReportModel.getProtein());
		mContentValues.put("MILK_REPORT_BUTTER_FAT",
				milkingReportModel.getButterFat());
		mContentValues.put("MILK_REPORT_LUCTOSE",
				milkingReportModel.getLactose());
		mContentValues.put("MILK_REPORT_MILK_SOLIDS",
				milkingReportModel.getMilkSolids());
		mContentValues.put("MILK_REPORT_SCC",
				milkingReportModel.getSCC());
		mContentValues.put("MILK_REPORT_TBC",
				milkingReportModel.getTBC());
		mContentValues.put("MILK_REPORT_TEMPERATURE",
				milkingReportModel.getTemperature());
		// Same mapping-id rule for milking reports, checked null first.
		if (milkingReportModel.getMilkingReportMappingId() == null
				|| milkingReportModel.getMilkingReportMappingId()
						.equalsIgnoreCase(
								"00000000-0000-0000-0000-000000000000")
				|| milkingReportModel.getMilkingReportMappingId()
						.equalsIgnoreCase("")) {
			mContentValues.put("MILK_REPORT_MAPPING_ID",
					Util.generateRandomUUID());
		} else {
			mContentValues.put("MILK_REPORT_MAPPING_ID",
					milkingReportModel.getMilkingReportMappingId());
		}
		mContentValues.put("MILK_REPORT_CREATED_ON",
				milkingReportModel.getCreatedOn());
		mContentValues.put("MILK_REPORT_CREATED_BY",
				milkingReportModel.getCreatedBy());
		mContentValues.put("MILK_REPORT_MODIFIED_ON",
				milkingReportModel.getModifiedOn());
		mContentValues.put("MILK_REPORT_MODIFIED_BY",
				milkingReportModel.getModifiedBy());
		mContentValues.put("MILK_REPORT_TRANSECTION_STATUS",
				syncStatus);
		mContentValues.put("MILK_REPORT_ERROR_MESSAGE",
				milkingReportModel.getErrorMessage());
		ContentValues[] values = { mContentValues };
		return values;

	}

	/**
	 * This method is used to update last sync date time field of milk report or
	 * price module.
	 * 
	 * @param toBeSavedReportSyncTime
	 *            sync date time
	 * @param reportOrPrice
	 *            an integer indicating which field to be updated: 0 for
	 *            Report, 1 for Price
	 * @return ContentValues
	 */
	private ContentValues createContentValuesForMilkingSyncTime(
			String toBeSavedReportSyncTime, int reportOrPrice) {
		// reportOrPrice 0 fills the report column and 1 the price column; any other value leaves
		// the ContentValues empty.
		ContentValues mContentValues = new ContentValues();
		if (reportOrPrice == 0) {
			mContentValues.put("MILK_REPORT_SYNC_DATE_TIME",
					toBeSavedReportSyncTime);
		} else if (reportOrPrice == 1) {
			mContentValues.put("MILK_PRICE_SYNC_DATE_TIME",
					toBeSavedReportSyncTime);
		}
		return mContentValues;
	}

	/**
	 * This method is used to insert/update planting records received from
	 * callback result.
	 * 
	 * @param bpList
	 *            BatchPlantingList object with all the planting records
	 */
	private void insertPlantingRecordsInDB(BatchPlantingList bpList) {
		long rowsAffected;
		String whereClause = "";
		// The test needs a non-null stamp that is empty; a null datetimestamp goes to the
		// status-by-status branch. In this first branch a non-success row is stored as a new row
		// with status "1" when it is failed and "0" otherwise.
		if (bpList.getDatetimestamp() != null
				&& bpList.getDatetimestamp().equalsIgnoreCase("")) {
			// Datetimestamp is empty: update successful records, insert all
			// others
			for (int nCount = 0; nCount < bpList.getBatchPlantingList().size(); nCount++) {
				if (bpList.getBatchPlantingList().get(nCount).getSyncStatus()
						.equalsIgnoreCase("success")) {
					// Success rows are found by PLANTING_RECORD_ID equal to the mapping id in the
					// reply, which is the local row id the upload sent as PlantingMappingId.
					whereClause = mappingIdClause("PLANTING_RECORD_ID",
							bpList.getBatchPlantingList().get(nCount)
									.getPlantingMappingId());
					rowsAffected = HelperClassForPlantingRecordsTable
							.updateInPlantingRecordsTable(context
									.getApplicationContext(),
									createContentValuesForPlantingRecTable(
											bpList.getBatchPlantingList()
													.get(nCount), "0"),
									whereClause);
					// Every write that does not return -1 moves Last_Planting_Sync_Time_Stamp to
					// the current device time; the next upload sends this stamp, so it records
					// when a planting row was last stored here.
					if (rowsAffected != -1L) {
						mEdit.putString(
								"Last_Planting_Sync_Time_Stamp",
								Util.convertDateToStringIn24HrFormat(System
										.currentTimeMillis()));
						// commit() writes the preference synchronously; this method runs inside
						// doInBackground, off the main thread.
						mEdit.commit();
					}
				} else {
					// The status is derived per row: "failed" stores "1", so the row is uploaded
					// again, while any other status such as "n/a" or "" stores "0".
					rowsAffected = HelperClassForPlantingRecordsTable
							.insertInPlantingRecordsTable(
									context.getApplicationContext(),
									createContentValuesForPlantingRecTable(
											bpList.getBatchPlantingList()
													.get(nCount),
											bpList.getBatchPlantingList()
													.get(nCount)
													.getSyncStatus()
													.equalsIgnoreCase("failed") ? "1"
													: "0"));
					if (rowsAffected != -1L) {
						mEdit.putString(
								"Last_Planting_Sync_Time_Stamp",
								Util.convertDateToStringIn24HrFormat(System
										.currentTimeMillis()));
						mEdit.commit();
					}
				}
			}
		} else {
			// Otherwise handle planting records by their sync status:
			// "n/a", "success" and "failed"
			if (bpList.getBatchPlantingList().size() > 0) {
				for (int nCount = 0; nCount < bpList.getBatchPlantingList()
						.size(); nCount++) {
					if (bpList.getBatchPlantingList().get(nCount)
							.getSyncStatus().equalsIgnoreCase("n/a")) {
						// Condition for inserting new planting records
						// received
						// from callback result
						Log.e("StartSyncing", "INSIDE N/A");
						// n/a rows are inserted with status "0" without first checking whether a
						// row with that id already exists.
						rowsAffected = HelperClassForPlantingRecordsTable
								.insertInPlantingRecordsTable(
										context.getApplicationContext(),
										createContentValuesForPlantingRecTable(
												bpList.getBatchPlantingList()
														.get(nCount), "0"));
						if (rowsAffected != -1L) {
							mEdit.putString(
									"Last_Planting_Sync_Time_Stamp",
									Util.convertDateToStringIn24HrFormat(System
											.currentTimeMillis()));
							mEdit.commit();
						}
					} else if (bpList.getBatchPlantingList().get(nCount)
							.getSyncStatus().equalsIgnoreCase("success")) {
						// Condition for updating planting records if Sync
						// status
						// is
						// SUCCESS
						Log.e("StartSyncing", "INSIDE SUCCESS");
						// Success rows are updated in place with the full server values and status
						// "0", found through the escaped mapping-id clause.
						whereClause = mappingIdClause("PLANTING_RECORD_ID",
								bpList.getBatchPlantingList().get(nCount)
										.getPlantingMappingId());
						rowsAffected = HelperClassForPlantingRecordsTable
								.updateInPlantingRecordsTable(
										context.getApplicationContext(),
										createContentValuesForPlantingRecTable(
												bpList.getBatchPlantingList()
														.get(nCount), "0"),
										whereClause);
						if (rowsAffected != -1L) {
							mEdit.putString(
									"Last_Planting_Sync_Time_Stamp",
									Util.convertDateToStringIn24HrFormat(System
											.currentTimeMillis()));
							mEdit.commit();
						}
					} else if (bpList.getBatchPlantingList().get(nCount)
							.getSyncStatus().equalsIgnoreCase("")
							|| bpList.getBatchPlantingList().get(nCount)
									.getSyncStatus()
									.equalsIgnoreCase("failed")) {
						// Condition for updating planting records if Sync
						// status
						// is
						// FAILED
						Log.e("StartSyncing", "INSIDE FAILED");
						// An empty status is treated like failed: only the status and error
						// message change, and the row keeps status "1", so the next upload selects
						// it again.
						whereClause = mappingIdClause("PLANTING_RECORD_ID",
								bpList.getBatchPlantingList().get(nCount)
										.getPlantingMappingId());
						rowsAffected = HelperClassForPlantingRecordsTable
								.updateInPlantingRecordsTable(
										context.getApplicationContext(),
										createContentValuesForPlantingRecTableErrorMsg(
												bpList.getBatchPlantingList()
														.get(nCount), "1"),
										whereClause);
						if (rowsAffected != -1L) {
							mEdit.putString(
									"Last_Planting_Sync_Time_Stamp",
									Util.convertDateToStringIn24HrFormat(System
											.currentTimeMillis()));
							mEdit.commit();
						}
					}
				}
			}
		}
		// A run that uploaded first still has the flag set, so the crop master-data download
		// starts now; GettingMasterDataDone then clears the flag and reports done.
		if (sharedPreFile.getBoolean(
				"isAnyCropAddedOnMobile", false)) {
			startMasterDataDownload = new StartMasterDataDownload(context, dlg,
					apiSelector);
			startMasterDataDownload
					.startCropMasterDataDownloadProcess(this, false);
		}
	}

	/**
	 * This method is used to insert spraying records received from callback
	 * result in DB.
	 * 
	 * @param bsList
	 *            BatchSprayingList object with all the spraying records
	 */
	private void insertSprayingRecordsInDB(BatchSprayingList bsList) {
		// Same rules as insertPlantingRecordsInDB, keyed on SPRAYING_RECORD_ID and moving
		// Last_Spraying_Sync_Time_Stamp after each stored row.
		long rowsAffected;
		String whereClause = "";
		if (bsList.getDatetimestamp() != null
				&& bsList.getDatetimestamp().equalsIgnoreCase("")) {
			// Datetimestamp is empty: update successful spraying records,
			// insert all others
			for (int nCount = 0; nCount < bsList.getBatchSprayingList().size(); nCount++) {
				if (bsList.getBatchSprayingList().get(nCount).getSyncStatus()
						.equalsIgnoreCase("success")) {
					// Success rows are matched by SPRAYING_RECORD_ID against the mapping id the
					// reply returns.
					whereClause = mappingIdClause("SPRAYING_RECORD_ID",
							bsList.getBatchSprayingList().get(nCount)
									.getSprayingMappingId());
					rowsAffected = HelperClassForSprayingRecordsTable
							.updateInSprayingRecordsTable(context
									.getApplicationContext(),
									createContentValuesForSprayingRecTable(
											bsList.getBatchSprayingList().get(
													nCount), "0"), whereClause);
					if (rowsAffected != -1L) {
						mEdit.putString(
								"Last_Spraying_Sync_Time_Stamp",
								Util.convertDateToStringIn24HrFormat(System
										.currentTimeMillis()));
						mEdit.commit();
					}
				} else {
					// Non-success rows in the empty-stamp branch are inserted as new rows,
					// "failed" with status "1" and every other status with "0".
					rowsAffected = HelperClassForSprayingRecordsTable
							.insertInSprayingRecordsTable(
									context.getApplicationContext(),
									createContentValuesForSprayingRecTable(bsList
											.getBatchSprayingList().get(nCount),
											bsList.getBatchSprayingList()
													.get(nCount).getSyncStatus()
													.equalsIgnoreCase("failed") ? "1"
													: "0"));
					if (rowsAffected != -1L) {
						mEdit.putString(
								"Last_Spraying_Sync_Time_Stamp",
								Util.convertDateToStringIn24HrFormat(System
										.currentTimeMillis()));
						mEdit.commit();
					}
				}
			}
		} else {
			// Otherwise handle spraying records by their sync status:
			// "n/a", "success" and "failed"
			if (bsList.getBatchSprayingList().size() > 0) {
				for (int nCount = 0; nCount < bsList.getBatchSprayingList()
						.size(); nCount++) {
					if (bsList.getBatchSprayingList().get(nCount)
							.getSyncStatus().equalsIgnoreCase("n/a")) {
						// Condition for inserting new spraying records
						// received
						// from callback result
						rowsAffected = HelperClassForSprayingRecordsTable
								.insertInSprayingRecordsTable(
										context.getApplicationContext(),
										createContentValuesForSprayingRecTable(
												bsList.getBatchSprayingList()
														.get(nCount), "0"));

						if (rowsAffected != -1L) {
							mEdit.putString(
									"Last_Spraying_Sync_Time_Stamp",
									Util.convertDateToStringIn24HrFormat(System
											.currentTimeMillis()));
							mEdit.commit();
						}
					} else if (bsList.getBatchSprayingList().get(nCount)
							.getSyncStatus().equalsIgnoreCase("success")) {
						// Success rows are updated with full server values and status "0".
						whereClause = mappingIdClause("SPRAYING_RECORD_ID",
								bsList.getBatchSprayingList().get(nCount)
										.getSprayingMappingId());
						rowsAffected = HelperClassForSprayingRecordsTable
								.updateInSprayingRecordsTable(
										context.getApplicationContext(),
										createContentValuesForSprayingRecTable(
												bsList.getBatchSprayingList()
														.get(nCount), "0"),
										whereClause);
						if (rowsAffected != -1L) {
							mEdit.putString(
									"Last_Spraying_Sync_Time_Stamp",
									Util.convertDateToStringIn24HrFormat(System
											.currentTimeMillis()));
							mEdit.commit();
						}
					} else if (bsList.getBatchSprayingList().get(nCount)
							.getSyncStatus().equalsIgnoreCase("")
							|| bsList.getBatchSprayingList().get(nCount)
									.getSyncStatus()
									.equalsIgnoreCase("failed")) {
						// Empty and failed statuses update only the status and error message,
						// keeping the rest of the device's row.
						whereClause = mappingIdClause("SPRAYING_RECORD_ID",
								bsList.getBatchSprayingList().get(nCount)
										.getSprayingMappingId());
						rowsAffected = HelperClassForSprayingRecordsTable
								.updateInSprayingRecordsTable(
										context.getApplicationContext(),
										createContentValuesForSprayingRecTableErrorMsg(
												bsList.getBatchSprayingList()
														.get(nCount), "1"),
										whereClause);
						if (rowsAffected != -1L) {
							mEdit.putString(
									"Last_Spraying_Sync_Time_Stamp",
									Util.convertDateToStringIn24HrFormat(System
											.currentTimeMillis()));
							mEdit.commit();
						}
					}
				}
			}
		}

		// Same closing step as planting: with the flag still set, the crop download starts after
		// the spraying reply is stored.
		if (sharedPreFile.getBoolean(
				"isAnyCropAddedOnMobile", false)) {
			startMasterDataDownload = new StartMasterDataDownload(context, dlg,
					apiSelector);
			startMasterDataDownload
					.startCropMasterDataDownloadProcess(this, false);
		}
	}

	/**
	 * Builds a where clause matching the given column against a mapping id,
	 * with the id written as an escaped SQL string literal.
	 */
	private static String mappingIdClause(String column, Object mappingId) {
		// sqlEscapeString wraps the text in single quotes and doubles any quote inside, so the id
		// ab'c gives SPRAYING_RECORD_ID='ab''c'; a null id becomes the text 'null' through
		// String.valueOf.
		return column + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(mappingId));
	}
	
	/**
	 * Same rules as planting and spraying, keyed on FERTILIZER_RECORD_ID and
	 * Last_Fertilizer_Sync_Time_Stamp, with the where clauses built by concatenating quotes around
	 * the mapping id.
	 */
	private void insertFertilizationRecordsInDB(BatchFertilizationList _response)
	{
		if(_response != null)
		{
			// An empty, non-null stamp takes this branch: success rows are updated and all others
			// inserted as new rows.
			if(_response.getDatetimestamp() != null && _response.getDatetimestamp().equalsIgnoreCase(""))
			{
				int listSize = _response.getBatchFertilizationList().size();
				for(int i=0;i<listSize;i++)
				{
					if(_response.getBatchFertilizationList().
							get(i).getSyncStatus().equalsIgnoreCase("success"))
					{
						String whereClause = "FERTILIZER_RECORD_ID='" +
								_response.getBatchFertilizationList().get(i).getFertilizationMappingId() + "'";
						
						long result = HelperClassForFertilizerRecordsTable.
							updateInFertilizerRecordsTable(context.getApplicationContext(), 
									createContentValuesForFertilizationRecTable(_response.getBatchFertilizationList().get(i), "0"), 
										whereClause);
						if(result != -1)
						{
							mEdit.putString("Last_Fertilizer_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
					else
					{
						long result;
						// A failed row is inserted with status "1" so the next upload sends it
						// again; any other status is inserted with "0".
						if(_response.getBatchFertilizationList().get(i).getSyncStatus().equalsIgnoreCase("failed"))
							result = HelperClassForFertilizerRecordsTable.
									insertInFertilizerRecordsTable(context.getApplicationContext(),
										createContentValuesForFertilizationRecTable(_response.getBatchFertilizationList().get(i), "1"));
						else
							result = HelperClassForFertilizerRecordsTable.
									insertInFertilizerRecordsTable(context.getApplicationContext(),
											createContentValuesForFertilizationRecTable(_response.getBatchFertilizationList().get(i), "0"));
						if(result != -1)
						{
							mEdit.putString("Last_Fertilizer_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
				}
			}	
			else if( _response != null && _response.getBatchFertilizationList().size() > 0)
			{
				int listSize = _response.getBatchFertilizationList().size();
				for(int i=0;i<listSize;i++)
				{
					if(_response.getBatchFertilizationList().
							get(i).getSyncStatus().equalsIgnoreCase("n/a"))
					{
						long result = HelperClassForFertilizerRecordsTable.
							insertInFertilizerRecordsTable(context.getApplicationContext(), 
									createContentValuesForFertilizationRecTable(_response.getBatchFertilizationList().get(i), "0"));
						
						if(result != -1)
						{
							mEdit.putString("Last_Fertilizer_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
					else if(_response.getBatchFertilizationList().
							get(i).getSyncStatus().equalsIgnoreCase("success"))
					{
						String whereClause = "FERTILIZER_RECORD_ID='" +
								_response.getBatchFertilizationList().get(i).getFertilizationMappingId() + "'";
						
						long result = HelperClassForFertilizerRecordsTable.
							updateInFertilizerRecordsTable(context.getApplicationContext(), 
									createContentValuesForFertilizationRecTable(_response.getBatchFertilizationList().get(i), "0"), 
										whereClause);
						if(result != -1)
						{
							mEdit.putString("Last_Fertilizer_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
					else if(_response.getBatchFertilizationList().
							get(i).getSyncStatus().equalsIgnoreCase("") ||
							_response.getBatchFertilizationList().
								get(i).getSyncStatus().equalsIgnoreCase("failed"))
					{
						// Empty and failed statuses update only the status and error message of
						// the existing fertilizer row.
						String whereClause = "FERTILIZER_RECORD_ID='" +
								_response.getBatchFertilizationList().get(i).getFertilizationMappingId() + "'";
						
						long result = HelperClassForFertilizerRecordsTable.
							updateInFertilizerRecordsTable(context.getApplicationContext(), 
									createContentValuesForFertilizationRecTableErrorMsg(_response.getBatchFertilizationList().get(i), "1"), 
										whereClause);
						if(result != -1)
						{
							mEdit.putString("Last_Fertilizer_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
							
							mEdit.commit();
						}
					}
				}
			}
		}
		
		// The flag check sits outside the null guard, so the crop download still starts after a
		// null reply when the flag is set.
		if(sharedPreFile.getBoolean("isAnyCropAddedOnMobile", false))
		{
			startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
			startMasterDataDownload.startCropMasterDataDownloadProcess(this, false);
		}
	}
	
	/**
	 * Stores a reply's animals one by one. Success and empty statuses are matched by
	 * ANIMAL_RECORD_MAPPING_ID and n/a by ANIMAL_RECORD_ID; in both cases the row is updated when
	 * found and inserted otherwise, with status "0". Failed rows are updated by both ids with
	 * status "1". Called for animal replies and, from insertMovementRecordsInDB, for the animals
	 * carried by a movement.
	 */
	private void insertAnimalRecordsInDB(BatchAnimalList _response)
	{
		if(_response != null)
		{
			int listSize = _response.getBatchDairyAnimalModels().size();
			
			Log.e("StartSyncing", "Got " + listSize + " Animal models in response");
			
			for(int i=0; i<listSize; i++)
			{
				if(_response.getBatchDairyAnimalModels().
						get(i).getTransectionStatus().equalsIgnoreCase("success") ||
						_response.getBatchDairyAnimalModels().
							get(i).getTransectionStatus().equalsIgnoreCase(""))
				{
					// An empty status is grouped with success here, unlike the treatment method,
					// where an empty status counts as failed.
					String whereClause = "ANIMAL_RECORD_MAPPING_ID='" +
							_response.getBatchDairyAnimalModels().get(i).getRecordMappingId() + "'";
					
					List<BatchAnimal> dbAnimalRecList = (List<BatchAnimal>)HelperClassForAllDBTables.
										getDataListFromDBTable(context.getApplicationContext(), 
												"AnimalRecordTable", 
												Constants.DBTableSelector.ANIMAL_TABLE,
												HelperClassForAllDBTables.
													getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE),
												whereClause, null, null, null, null);
					
					// The lookup decides between update and insert, so an animal the device
					// already has is updated in place rather than duplicated.
					if(dbAnimalRecList != null && dbAnimalRecList.size() != 0)
					{
						Log.e("StartSyncing", "Updating Animal record in DB for success " + i);
						
						long result = HelperClassForAllDBTables.
								updateInDBTable(context.getApplicationContext(), 
										"AnimalRecordTable", 
										createContentValuesForAnimalRecTable(_response.getBatchDairyAnimalModels().get(i), "0"), 
											whereClause);
						if(result != -1)
						{
							mEdit.putString("Last_Animal_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
					else
					{
						Log.e("StartSyncing", "Inserting Animal record in DB for success " + i);
						
						long result = HelperClassForAllDBTables.
								insertInDBTable(context.getApplicationContext(), 
										"AnimalRecordTable", 
										createContentValuesForAnimalRecTable(_response.getBatchDairyAnimalModels().get(i), "0"));
						if(result != -1)
						{
							mEdit.putString("Last_Animal_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
					
					// After a success or empty status, movements that embed this animal get the
					// server's record id and tag copied in, so the serialised animal objects stay
					// in step with the animal table.
					updateSameAnimalOccuranceInMovementDBRecords(_response.getBatchDairyAnimalModels().
							get(i));
				}
				else if(_response.getBatchDairyAnimalModels().
						get(i).getTransectionStatus().equalsIgnoreCase("n/a"))
				{
					// n/a rows are looked up by the server record id, since they are matched
					// without a mapping id from the device.
					String whereClause = "ANIMAL_RECORD_ID='" +
							_response.getBatchDairyAnimalModels().get(i).getRecordId() + "'";
					
					List<BatchAnimal> dbAnimalRecList = (List<BatchAnimal>)HelperClassForAllDBTables.
										getDataListFromDBTable(context.getApplicationContext(), 
												"AnimalRecordTable", 
												Constants.DBTableSelector.ANIMAL_TABLE,
												HelperClassForAllDBTables.
													getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE),
												whereClause, null, null, null, null);
					
					if(dbAnimalRecList != null && dbAnimalRecList.size() != 0)
					{
						Log.e("StartSyncing", "Updating Animal record in DB for n/a " + i);
						
						long result = HelperClassForAllDBTables.
								updateInDBTable(context.getApplicationContext(), 
										"AnimalRecordTable", 
										createContentValuesForAnimalRecTable(_response.getBatchDairyAnimalModels().get(i), "0"), 
											whereClause);
						if(result != -1)
						{
							mEdit.putString("Last_Animal_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
							mEdit.commit();
						}
					}
					else
					{
						Log.e("StartSyncing", "Inserting Animal record in DB for n/a " + i);
						long result = HelperClassForAllDBTables.
								insertInDBTable(context.getApplicationContext(), 
										"AnimalRecordTable", 
										createContentValuesForAnimalRecTable(_response.getBatchDairyAnimalModels().get(i), "0"));
						if(result != -1)
						{
							mEdit.putString("Last_Animal_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
							mEdit.commit();
						}
					}
				}
				else if(_response.getBatchDairyAnimalModels().
						get(i).getTransectionStatus().equalsIgnoreCase("failed"))
				{
					Log.e("StartSyncing", "Animal record in failed " + i);
					
					// Failed rows are matched by mapping id and record id together and written
					// with status "1", so they are selected by the next animal upload.
					String whereClause = "ANIMAL_RECORD_MAPPING_ID='" +
							_response.getBatchDairyAnimalModels().get(i).getRecordMappingId() + "' AND " + 
							"ANIMAL_RECORD_ID='" +
							_response.getBatchDairyAnimalModels().get(i).getRecordId() + "'";
					
					long result = HelperClassForAllDBTables.
							updateInDBTable(context.getApplicationContext(), 
									"AnimalRecordTable", 
									createContentValuesForAnimalRecTable(_response.getBatchDairyAnimalModels().get(i), "1"), 
										whereClause);
					if(result != -1)
					{
						mEdit.putString("Last_Animal_Sync_Time_Stamp", 
								Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
						mEdit.commit();
					}
				}
				
				// For ALL_FOR_HERD, reaching the last index marks animal storage done even when
				// some writes returned -1; onPostExecute waits on this flag before reporting done.
				if(apiSelector == Constants.ApiSelector.ALL_FOR_HERD 
						&& i == listSize - 1)
					isAnimalDbInsertionCompleted = true;
			}
			
			// An empty list also counts as done, because the loop above never runs and the
			// last-index check is never reached.
			if(apiSelector == Constants.ApiSelector.ALL_FOR_HERD && listSize == 0)
				isAnimalDbInsertionCompleted = true;
		}
	}
	
	/**
	 * Finds movements whose serialised animal objects contain the animal's mapping id as text,
	 * copies the server's record id and tag onto the first embedded animal with that exact mapping
	 * id, and writes each found movement back with the one-argument builder so its own sync status
	 * is kept. Every movement the LIKE matched is rewritten, including any where no embedded
	 * animal matched exactly.
	 */
	private void updateSameAnimalOccuranceInMovementDBRecords(BatchAnimal batchAnimal)
	{
		// A LIKE '%id%' search over the serialised objects column; the exact comparison on each
		// embedded animal below narrows the text match down.
		String whereClauseForMappingId = "MOVEMENT_RECORD_ANIMAL_OBJECTS" +
				" like " + "'%" + batchAnimal.getRecordMappingId() + "%'";
		
		List<BatchMovement> batchMovements = (List<BatchMovement>)HelperClassForAllDBTables.
				getDataListFromDBTable(context.getApplicationContext(), 
						"MovementRecordTable", 
						Constants.DBTableSelector.MOVEMENT_TABLE,
						HelperClassForAllDBTables.
							getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_TABLE),
						whereClauseForMappingId, null, null, null, null);
		
		if(batchMovements != null && batchMovements.size() > 0)
		{
			int movementListSize = batchMovements.size();
			
			Log.e("StartSyncing", "Found updated animal occurance in " + 
					movementListSize + " Movement DB records");
			
			for(int i=0; i<movementListSize; i++)
			{
				if((batchMovements.get(i).getAnimals() != null) &&
						batchMovements.get(i).getAnimals().size() > 0)
				{
					int movementAnimalListSize = batchMovements.get(i).getAnimals().size();
					
					for(int k=0; k<movementAnimalListSize; k++)
					{
						// The comparison ignores case, and break stops after the first match, so a
						// movement listing the same animal twice has only the first entry changed.
						if(batchMovements.get(i).getAnimals().get(k).getRecordMappingId().
								equalsIgnoreCase(batchAnimal.getRecordMappingId()))
						{
							if(DebugUtil.isInDebugMode)
							{
								Log.e("StartSyncing", "Changed animal record id from " + 
										batchMovements.get(i).getAnimals().get(k).getRecordId() + " to " +
										batchAnimal.getRecordId() + " in " + k);
								Log.e("StartSyncing", "Changed animal tag from " + 
										batchMovements.get(i).getAnimals().get(k).getTag() + " to " +
										batchAnimal.getTag() + " in " + k);
							}
							
							// The objects are changed in memory; nothing reaches the table until
							// the second loop writes each movement back.
							batchMovements.get(i).getAnimals().get(k).setRecordId(batchAnimal.getRecordId());
							batchMovements.get(i).getAnimals().get(k).setTag(batchAnimal.getTag());
							
							break;
						}
					}
				}
			}
			
			for(int i=0; i<movementListSize; i++)
			{
				if(DebugUtil.isInDebugMode)
					Log.e("StartSyncing", "Updating Animal record in Movement record for " + i);
				
				// Each movement is found again by its record id and mapping id, which the
				// one-argument builder writes back unchanged.
				String whereClause = "MOVEMENT_RECORD_ID='" +
						batchMovements.get(i).getMovementRecordId() + "' AND " +
						"MOVEMENT_RECORD_MAPPING_ID='" +
						batchMovements.get(i).getMovementRecordMappingId() + "'";
				
				long result = HelperClassForAllDBTables.
						updateInDBTable(context.getApplicationContext(), 
								"MovementRecordTable", 
								createContentValuesForMovementRecTable(batchMovements.get(i)), 
									whereClause);
				if(result != -1)
				{
					if(DebugUtil.isInDebugMode)
						Log.e("StartSyncing", batchAnimal.getTag() + 
							" Animal record updated in Movement record for " + i);
				}
			}
		}
		
		
		// Util.saveUpdatedAppDBToSDCard runs only in debug mode, once per call of this method,
		// labelled with the step name.
		if(DebugUtil.isInDebugMode)
			Util.saveUpdatedAppDBToSDCard(context.getApplicationContext(), "Animal in Mov ");
	}
	
	/**
	 * Stores treatment replies. Success rows are matched by TREATMENT_RECORD_MAPPING_ID and n/a
	 * rows by TREATMENT_RECORD_ID, updated when found and inserted otherwise, with status "0".
	 * Unlike the animal method, an empty status is grouped with failed: the row is updated by both
	 * ids with status "1".
	 */
	private void insertTreatmentRecordsInDB(BatchTreatmentList _response)
	{
		if(_response != null)
		{
			int listSize = _response.getBatchTreatmentModels().size();
			
			Log.e("StartSyncing", "Got " + listSize + " Treatment models in response");
			
			for(int i=0; i<listSize; i++)
			{
				if(_response.getBatchTreatmentModels().get(i).getTransectionStatus().
						equalsIgnoreCase("success"))
				{
					// The lookup uses the mapping id from the reply; if no row has it, the
					// treatment is inserted, and createContentValuesForTreatmentRecTable supplies
					// a mapping id when the reply carries none.
					String whereClause = "TREATMENT_RECORD_MAPPING_ID" + 
							"='" + _response.getBatchTreatmentModels().get(i).
									getTreatmentRecordMappingId() + "'";
					
					List<BatchTreatment> treatmentList = (List<BatchTreatment>) HelperClassForAllDBTables.
							getDataListFromDBTable(context.getApplicationContext(), 
									"TreatmentRecordTable", 
									Constants.DBTableSelector.TREATMENT_TABLE,
									HelperClassForAllDBTables.getColoumnsArrToBeFetched
											(Constants.DBTableSelector.TREATMENT_TABLE), 
											whereClause, null, null, null, null);
					if(treatmentList != null && treatmentList.size() != 0)
					{
						Log.e("StartSyncing", "Updating Treatment record in DB for success " + i);
						
						long result = HelperClassForAllDBTables.
								updateInDBTable(context.getApplicationContext(), 
										"TreatmentRecordTable", 
										createContentValuesForTreatmentRecTable(_response.getBatchTreatmentModels().get(i), "0"), 
										whereClause);
						
						if(result != -1)
						{
							mEdit.putString("Last_Treatment_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
					
							mEdit.commit();
						}
					}
					else
					{
						Log.e("StartSyncing", "Inserting Treatment record in DB for success " + i);
						
						long result = HelperClassForAllDBTables.
								insertInDBTable(context.getApplicationContext(), 
										"TreatmentRecordTable", 
										createContentValuesForTreatmentRecTable(_response.getBatchTreatmentModels().get(i), "0"));
						
						if(result != -1)
						{
							mEdit.putString("Last_Treatment_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
					
							mEdit.commit();
						}
					}
				}
				else if(_response.getBatchTreatmentModels().get(i).getTransectionStatus().
						equalsIgnoreCase("n/a"))
				{
					// n/a rows are looked up by the server record id.
					String whereClause = "TREATMENT_RECORD_ID" + 
							"='" + _response.getBatchTreatmentModels().get(i).
									getTreatmentRecordId() + "'";
					
					List<BatchTreatment> treatmentList = (List<BatchTreatment>) HelperClassForAllDBTables.
							getDataListFromDBTable(context.getApplicationContext(), 
									"TreatmentRecordTable", 
									Constants.DBTableSelector.TREATMENT_TABLE,
									HelperClassForAllDBTables.getColoumnsArrToBeFetched
											(Constants.DBTableSelector.TREATMENT_TABLE), 
											whereClause, null, null, null, null);
					if(treatmentList != null && treatmentList.size() != 0)
					{
						Log.e("StartSyncing", "Updating Treatment record in DB for n/a " + i);
						
						long result = HelperClassForAllDBTables.
								updateInDBTable(context.getApplicationContext(), 
										"TreatmentRecordTable", 
										createContentValuesForTreatmentRecTable(_response.getBatchTreatmentModels().get(i), "0"), 
										whereClause);
						
						if(result != -1)
						{
							mEdit.putString("Last_Treatment_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
					
							mEdit.commit();
						}
					}
					else
					{
						Log.e("StartSyncing", "Inserting Treatment record in DB for n/a " + i);
						
						long result = HelperClassForAllDBTables.
								insertInDBTable(context.getApplicationContext(), 
										"TreatmentRecordTable", 
										createContentValuesForTreatmentRecTable(_response.getBatchTreatmentModels().get(i), "0"));
						
						if(result != -1)
						{
							mEdit.putString("Last_Treatment_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
					
							mEdit.commit();
						}
					}
				}
				else if(_response.getBatchTreatmentModels().get(i).getTransectionStatus().
						equalsIgnoreCase("") ||
						_response.getBatchTreatmentModels().get(i).getTransectionStatus().
							equalsIgnoreCase("failed"))
				{
					Log.e("StartSyncing", "Treatment record in failed " + i);
					
					Log.e("StartSyncing", "failed " + 
							_response.getBatchTreatmentModels().get(i).getAdministeredBy() +
							" because of " + 
							_response.getBatchTreatmentModels().get(i).getErrorMessage());
					
					// Failed and empty-status rows are matched by record id and mapping id
					// together and rewritten with status "1", keeping them in the next treatment
					// upload.
					String whereClause = "TREATMENT_RECORD_ID='" +
							_response.getBatchTreatmentModels().get(i).getTreatmentRecordId() + "' AND " + 
							"TREATMENT_RECORD_MAPPING_ID='" +
							_response.getBatchTreatmentModels().get(i).getTreatmentRecordMappingId() + "'";
					
					long result = HelperClassForAllDBTables.
							updateInDBTable(context.getApplicationContext(), 
									"TreatmentRecordTable", 
									createContentValuesForTreatmentRecTable(_response.getBatchTreatmentModels().get(i), "1"), 
									whereClause);
					
					if(result != -1)
					{
						mEdit.putString("Last_Treatment_Sync_Time_Stamp", 
								Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
						
						mEdit.commit();
					}
				}
			}
		}
	}

    /**
     * Stores movement replies with the same success, n/a and failed rules as treatments, using
     * escaped where clauses. For a success row the embedded animals are also stored through
     * insertAnimalRecordsInDB: movement type "0" stores them as sent, type "1" first sets status
     * "2" and Archived "True", and other types store no animals.
     */
    private void insertMovementRecordsInDB(BatchMovementList _response) {
        if (_response == null)
            return;

        int listSize = _response.getBatchMovementModels().size();

        Log.e("StartSyncing", "Got " + listSize + " Movement models in response");

        for (int i = 0; i < listSize; i++) {

            if (_response.getBatchMovementModels().get(i).getTransectionStatus().equalsIgnoreCase("success")) {

                long result = 0;

                // sqlEscapeString quotes the mapping id, so an id holding a quote still forms a
                // valid clause.
                String whereClause = "MOVEMENT_RECORD_MAPPING_ID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(
                        _response.getBatchMovementModels().get(i).getMovementRecordMappingId()));

                List<BatchMovement> dbMovementRecList = (List<BatchMovement>) HelperClassForAllDBTables.getDataListFromDBTable
                        (context.getApplicationContext(), "MovementRecordTable", Constants.DBTableSelector.MOVEMENT_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_TABLE), whereClause, null, null, null, null);

                if (dbMovementRecList != null && dbMovementRecList.size() != 0) {
                    Log.e("StartSyncing", "Updating Movement record in DB for success " + i);

                    result = HelperClassForAllDBTables.updateInDBTable(context.getApplicationContext(),
                            "MovementRecordTable", createContentValuesForMovementRecTable
                                    (_response.getBatchMovementModels().get(i), "0"),
                            whereClause);

                    if (result != -1) {
                        mEdit.putString("Last_Moment_In_Out_Sync_Time_Stamp",
                                Util.convertDateToStringIn24HrFormat((System.currentTimeMillis())));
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

                // Animal storage happens only for success rows, after the movement row itself has
                // been written.
                if (_response.getBatchMovementModels().get(i).getMovementType().equalsIgnoreCase("0")) {
                    BatchAnimalList batchAnimal = new BatchAnimalList();

                    List<BatchAnimal> dairyAnimalModels = _response.getBatchMovementModels().get(i).getAnimals();

                    if (dairyAnimalModels != null) {
                        batchAnimal.setBatchDairyAnimalModels(dairyAnimalModels);
                        // This reuses the animal path, so for an ALL_FOR_HERD run it can also set
                        // isAnimalDbInsertionCompleted, and it lets
                        // updateSameAnimalOccuranceInMovementDBRecords patch movements, including
                        // the one just stored.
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

                // n/a rows are looked up by the escaped server record id.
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

                Log.e("StartSyncing", "Movement record in failed " + i);

                long result = 0;

                // Failed and empty-status rows are matched by both escaped ids and rewritten with
                // status "1".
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
     * Stores purchase order replies. Empty and success statuses share the first branch and are
     * matched by INVENTORY_RECORD_MAPPING_ID, n/a is matched by INVENTORY_RECORD_ORDER_ID, and
     * because an empty status is caught first the last branch handles only failed. Matching rows
     * are updated and others inserted with status "0"; failed rows get "1".
     */
    private void insertInventoryRecordsInDB(BatchInventoryList _response) {
        if (_response != null) {

            int listSize = _response.getBatchInventoryOrderModels().size();

            Log.e("StartSyncing", "Got " + listSize + " Inventory models in response");

            for (int i = 0; i < listSize; i++) {

                if (_response.getBatchInventoryOrderModels().get(i).getTransectionStatus().equalsIgnoreCase("") ||
                        _response.getBatchInventoryOrderModels().get(i).getTransectionStatus().
                                equalsIgnoreCase("success")) {

                    long result = 0;

                    // The escaped mapping id from the reply finds the device's row; with no match
                    // the order is inserted as new.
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

                    // n/a orders are looked up by the escaped server order id.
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

                    // Failed orders are matched by mapping id and order id together and written
                    // with status "1".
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
            // This completes the upload-first order: when the download reports back, the inventory
            // callbacks clear isAnyPOAddedOnMobile and end the run or resume the module.
            startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
            startMasterDataDownload.startCropMasterDataDownloadProcess(this, true);
        }
    }

    /**
     * Stores service replies with the same branch order as inventory: empty and success matched by
     * SERVICE_RECORD_MAPPING_ID, n/a by SERVICE_RECORD_ID, failed updated by both with status "1";
     * the last branch therefore acts only on failed.
     */
    private void insertServiceRecordsInDB(BatchServiceList _response) {
        if (_response == null)
            return;

        int listSize = _response.getBatchServiceModels().size();

        Log.e("StartSyncing", "Got " + listSize + " Service models in response");

        for (int i = 0; i < listSize; i++) {

            if (_response.getBatchServiceModels().get(i).getTransectionStatus().equalsIgnoreCase("") ||
                    _response.getBatchServiceModels().get(i).getTransectionStatus().equalsIgnoreCase("success")) {

                long result = 0;

                // The escaped mapping id from the reply decides between updating an existing
                // service and inserting a new one.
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

                // n/a services are looked up by the escaped server service id.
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

                // Failed services are matched by both ids and written with status "1".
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

    // Stores the milking price records from the server response; the price sync time
    // is written once the last record of the batch has been stored.
    private void insertMilkingPriceRecordsInDB(BatchMilkingPrice _response) {

        if (_response != null) {

            // size fixes which index counts as the last one; only the record at that index writes
            // the year's price sync time.
            int size = _response.getMilkingPriceModelList().size();
            Log.e("StartSyncing", "Got " + size + " MilkPrice models in response");

            for (int position = 0; position < size; position++) {
                // Success rows are looked up by MILK_PRICE_MAPPING_ID with bound selection args;
                // the cursor is only counted and closed, then the row is inserted when absent and
                // updated when present, with status "0".
                if (_response.getMilkingPriceModelList().get(position).getTransectionStatus().equalsIgnoreCase("success")) {

                    String where = "MILK_PRICE_MAPPING_ID=?";
                    String[] whereArgs = {String.valueOf(_response.getMilkingPriceModelList().get(position).getMilkingPriceMappingId())};
                    Cursor dbMilkPriceRecCursor = context.getContentResolver().query(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI,
                            null, where, whereArgs, null);

                    boolean noMilkPriceRec = null == dbMilkPriceRecCursor || dbMilkPriceRecCursor.getCount() == 0;
                    if (dbMilkPriceRecCursor != null) dbMilkPriceRecCursor.close();
                    if (noMilkPriceRec) {
                        Log.e("StartSyncing", "Inserting Milk Price record in DB for success " + position);
                        Uri inserted = context.getContentResolver().insert(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI,
                                createContentValuesForMilkPriceRecTable(_response.getMilkingPriceModelList().get(position), "0")[0]);

                        // Insert success is read from the returned URI: the second path segment
                        // must not be "-1". Only the last position then writes the year's sync
                        // time, e.g. with three prices only position 2 does; an empty list, or a
                        // failed write at the last position, leaves the stored time as it was.
                        if (inserted.getPathSegments() != null) {
                            if (!inserted.getPathSegments().get(1).equalsIgnoreCase("-1")) {
                                if (position == size - 1) {
                                    String where1 = "SELECTED_YEAR=?";
                                    String[] where1Args = {String.valueOf(_response.getYear())};
                                    String toBeUpdatedSyncTime;
                                    // The reply's DateTimeStamp is stored when it has text;
                                    // otherwise the current device time in 24-hour format is
                                    // stored.
                                    if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                        toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                                    } else {
                                        toBeUpdatedSyncTime = _response.getDateTimeStamp();
                                    }
                                    long result = context.
                                            getContentResolver().
                                            update(
                                                    FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,
                                                    createContentValuesForMilkingSyncTime(toBeUpdatedSyncTime, 1),
                                                    where1, where1Args);
                                    Log.e("StartSyncing", "Success-Insert Result-->" + result + " Price new last sync stamp-->" + toBeUpdatedSyncTime + " on position-->" + position);
                                }
                            }
                        }
                    } else {
                        Log.e("StartSyncing", "Updating Milk Price record in DB for success " + position);
                        // Existing rows are updated with the full server values through the same
                        // bound mapping-id clause used for the lookup.
                        long value = context.getContentResolver().update(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, createContentValuesForMilkPriceRecTable(_response.
                                        getMilkingPriceModelList().get(position), "0")[0],
                                where, whereArgs);
                        if (value != -1) {
                            if (position == size - 1) {
                                String where2 = "SELECTED_YEAR=?";
                                String[] where2Args = {String.valueOf(_response.getYear())};
                                String toBeUpdatedSyncTime;
                                if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                    toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                                } else {
                                    toBeUpdatedSyncTime = _response.getDateTimeStamp();
                                }
                                long result = context.
                                        getContentResolver().
                                        update(
                                                FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,
                                                createContentValuesForMilkingSyncTime(toBeUpdatedSyncTime, 1),
                                                where2, where2Args);
                                Log.e("StartSyncing", "Success-Update Result-->" + result + " Price new last sync stamp-->" + toBeUpdatedSyncTime + " on position-->" + position);
                            }
                        }
                    }
                } else if (_response.getMilkingPriceModelList().get(position).getTransectionStatus().equalsIgnoreCase("n/a")) {

                    // n/a rows are looked up by MILK_PRICE_ID, the server id.
                    String where = "MILK_PRICE_ID=?";
                    String[] whereArgs = {String.valueOf(_response.getMilkingPriceModelList().get(position).getPriceId())};
                    Cursor dbMilkPriceRecCursor = context.getContentResolver().query(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI,
                            null, where, whereArgs, null);
                    boolean noMilkPriceRec = null == dbMilkPriceRecCursor || dbMilkPriceRecCursor.getCount() == 0;
                    if (dbMilkPriceRecCursor != null) dbMilkPriceRecCursor.close();
                    if (noMilkPriceRec) {
                        Log.e("StartSyncing", "Inserting Milk Price record in DB for n/a " + position);
                        Uri inserted = context.getContentResolver().insert(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI,
                                createContentValuesForMilkPriceRecTable(_response.getMilkingPriceModelList().get(position), "0")[0]);
                        if (inserted.getPathSegments() != null) {
                            if (!inserted.getPathSegments().get(1).equalsIgnoreCase("-1")) {
                                if (position == size - 1) {
                                    String where1 = "SELECTED_YEAR=?";
                                    String[] where1Args = {String.valueOf(_response.getYear())};
                                    String toBeUpdatedSyncTime;
                                    if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                        toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                                    } else {
                                        toBeUpdatedSyncTime = _response.getDateTimeStamp();
                                    }
                                    long result = context.
                                            getContentResolver().
                                            update(
                                                    FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,
                                                    createContentValuesForMilkingSyncTime(toBeUpdatedSyncTime, 1),
                                                    where1, where1Args);
                                    Log.e("StartSyncing", "n/a-Insert Result-->" + result + " Price new last sync stamp-->" + toBeUpdatedSyncTime + " on position-->" + position);
                                }
                            }
                        }
                    } else {
                        Log.e("StartSyncing", "Updating Milk Price record in DB for n/a " + position);
                        long value = context.getContentResolver().update(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, createContentValuesForMilkPriceRecTable(_response.
                                        getMilkingPriceModelList().get(position), "0")[0],
                                where, whereArgs);
                        if (value != -1) {
                            if (position == size - 1) {
                                String where2 = "SELECTED_YEAR=?";
                                String[] where2Args = {String.valueOf(_response.getYear())};
                                String toBeUpdatedSyncTime;
                                if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                    toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                                } else {
                                    toBeUpdatedSyncTime = _response.getDateTimeStamp();
                                }
                                long result = context.
                                        getContentResolver().
                                        update(
                                                FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,
                                                createContentValuesForMilkingSyncTime(toBeUpdatedSyncTime, 1),
                                                where2, where2Args);
                                Log.e("StartSyncing", "n/a-Update Result-->" + result + " Price new last sync stamp-->" + toBeUpdatedSyncTime + " on position-->" + position);
                            }
                        }

                    }
                } else if (_response.getMilkingPriceModelList().get(position).getTransectionStatus().equalsIgnoreCase("") || _response.getMilkingPriceModelList().get(position).getTransectionStatus().equalsIgnoreCase("failed")) {

                    Log.e("StartSyncing", " Milk Price record in failed " + position);
                    // Failed and empty-status rows are matched by id and mapping id together and
                    // written with status "1"; the sync time is still moved when this is the last
                    // record.
                    String where = "MILK_PRICE_ID=? AND MILK_PRICE_MAPPING_ID=?";
                    String[] whereArgs = {String.valueOf(_response.getMilkingPriceModelList().get(position).getPriceId()),
                            String.valueOf(_response.getMilkingPriceModelList().get(position).getMilkingPriceMappingId())};
                    long value = context.getContentResolver().update(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, createContentValuesForMilkPriceRecTable(_response.
                                    getMilkingPriceModelList().get(position), "1")[0],
                            where, whereArgs);
                    if (value != -1) {
                        if (position == size - 1) {
                            String where2 = "SELECTED_YEAR=?";
                            String[] where2Args = {String.valueOf(_response.getYear())};
                            String toBeUpdatedSyncTime;
                            if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                            } else {
                                toBeUpdatedSyncTime = _response.getDateTimeStamp();
                            }
                            long result = context.
                                    getContentResolver().
                                    update(
                                            FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,
                                            createContentValuesForMilkingSyncTime(toBeUpdatedSyncTime, 1),
                                            where2, where2Args);
                            Log.e("StartSyncing", "Failed-Update Result-->" + result + " Price new last sync stamp-->" + toBeUpdatedSyncTime + " on position-->" + position);
                        }
                    }
                }
            }
        }
    }

    // Stores the milking report records from the server response; the report sync time
    // is written once the last record of the batch has been stored.
    private void insertMilkingReportRecordsInDB(BatchMilkingReport _response) {

        if (_response != null) {

            // As with prices, only the record at index size - 1 writes the report sync time for
            // the reply's year.
            int size = _response.getMilkingReportModelList().size();
            Log.e("StartSyncing", "Got " + size + " MilkReport models in response");

            for (int position = 0; position < size; position++) {

                // Success reports are looked up by MILK_REPORT_MAPPING_ID, inserted when absent
                // and updated when present, with status "0".
                if (_response.getMilkingReportModelList().get(position).getTransectionStatus().equalsIgnoreCase("success")) {
                    String where = "MILK_REPORT_MAPPING_ID=?";
                    String[] whereArgs = {String.valueOf(_response.getMilkingReportModelList().get(position).getMilkingReportMappingId())};
                    Cursor dbMilkReportRecCursor = context.getContentResolver().query(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI,
                            null, where, whereArgs, null);

                    boolean noMilkReportRec = null == dbMilkReportRecCursor || dbMilkReportRecCursor.getCount() == 0;
                    if (dbMilkReportRecCursor != null) dbMilkReportRecCursor.close();
                    if (noMilkReportRec) {
                        Log.e("StartSyncing", "Inserting Milking Report record in DB for success " + position);
                        Uri inserted = context.getContentResolver().insert(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI,
                                createContentValuesForMilkReportRecTable(_response.getMilkingReportModelList().get(position), "0")[0]);
                        if (inserted.getPathSegments() != null) {
                            if (!inserted.getPathSegments().get(1).equalsIgnoreCase("-1")) {
                                if (position == size - 1) {
                                    String where1 = "SELECTED_YEAR=?";
                                    String[] where1Args = {String.valueOf(_response.getYear())};
                                    String toBeUpdatedSyncTime;
                                    if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                        toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                                    } else {
                                        toBeUpdatedSyncTime = _response.getDateTimeStamp();
                                    }
                                    long result = context.
                                            getContentResolver().
                                            update(
                                                    FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,
                                                    createContentValuesForMilkingSyncTime(toBeUpdatedSyncTime, 0),
                                                    where1, where1Args);
                                    Log.e("StartSyncing", "Success-Insert Result-->" + result + " Report new last sync stamp-->" + toBeUpdatedSyncTime + " on position-->" + position);
                                }
                            }
                        }
                    } else {
                        Log.e("StartSyncing", "Updating Milking Report record in DB for success " + position);
                        long value = context.getContentResolver().update(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, createContentValuesForMilkReportRecTable(_response.
                                        getMilkingReportModelList().get(position), "0")[0], where, whereArgs);
                        if (value != -1) {
                            if (position == size - 1) {
                                String where2 = "SELECTED_YEAR=?";
                                String[] where2Args = {String.valueOf(_response.getYear())};
                                String toBeUpdatedSyncTime;
                                if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                    toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                                } else {
                                    toBeUpdatedSyncTime = _response.getDateTimeStamp();
                                }
                                long result = context.
                                        getContentResolver().
                                        update(
                                                FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,
                                                createContentValuesForMilkingSyncTime(toBeUpdatedSyncTime, 0),
                                                where2, where2Args);
                                Log.e("StartSyncing", "Success-Update Result-->" + result + " Report new last sync stamp-->" + toBeUpdatedSyncTime + " on position-->" + position);
                            }
                        }
                    }
                } else if (_response.getMilkingReportModelList().get(position).getTransectionStatus().equalsIgnoreCase("n/a")) {

                    String reportId = String.valueOf(_response.getMilkingReportModelList().get(position).getReportId());
                    String where = "MILK_REPORT_ID=?";
                    String[] whereArgs = {reportId};
                    HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(), "MilkReportTable", Constants.DBTableSelector.MILKING_REPORT_TABLE,
                            HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MILKING_REPORT_TABLE),
                            "MILK_REPORT_ID=" + DatabaseUtils.sqlEscapeString(reportId), null, null, null, null);
                    // n/a reports are looked up by MILK_REPORT_ID through bound selection args
                    // before choosing insert or update.
                    Cursor dbMilkReportRecCursor = context.getContentResolver().query(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI,
                            null, where, whereArgs, null);
                    boolean noMilkReportRec = null == dbMilkReportRecCursor || dbMilkReportRecCursor.getCount() == 0;
                    if (dbMilkReportRecCursor != null) dbMilkReportRecCursor.close();
                    if (noMilkReportRec) {
                        Log.e("StartSyncing", "Inserting Milking Report record in DB for n/a " + position);
                        Uri inserted = context.getContentResolver().insert(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI,
                                createContentValuesForMilkReportRecTable(_response.getMilkingReportModelList().get(position), "0")[0]);
                        if (inserted.getPathSegments() != null) {
                            if (!inserted.getPathSegments().get(1).equalsIgnoreCase("-1")) {
                                if (position == size - 1) {
                                    String where1 = "SELECTED_YEAR=?";
                                    String[] where1Args = {String.valueOf(_response.getYear())};
                                    String toBeUpdatedSyncTime;
                                    if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                        toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                                    } else {
                                        toBeUpdatedSyncTime = _response.getDateTimeStamp();
                                    }
                                    long result = context.
                                            getContentResolver().
                                            update(
                                                    FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,
                                                    createContentValuesForMilkingSyncTime(toBeUpdatedSyncTime, 0),
                                                    where1, where1Args);
                                    Log.e("StartSyncing", "n/a-Insert Result-->" + result + " Report new last sync stamp-->" + toBeUpdatedSyncTime + " on position-->" + position);
                                }
                            }
                        }
                    } else {
                        Log.e("StartSyncing", "Updating Milking Report record in DB for n/a " + position);
                        long value = context.getContentResolver().update(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, createContentValuesForMilkReportRecTable(_response.
                                        getMilkingReportModelList().get(position), "0")[0],
                                where, whereArgs);
                        if (value != -1) {
                            if (position == size - 1) {
                                String where2 = "SELECTED_YEAR=?";
                                String[] where2Args = {String.valueOf(_response.getYear())};
                                String toBeUpdatedSyncTime;
                                if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                    toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                                } else {
                                    toBeUpdatedSyncTime = _response.getDateTimeStamp();
                                }
                                long result = context.
                                        getContentResolver().
                                        update(
                                                FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,
                                                createContentValuesForMilkingSyncTime(toBeUpdatedSyncTime, 0),
                                                where2, where2Args);
                                Log.e("StartSyncing", "n/a-Update Result-->" + result + " Report new last sync stamp-->" + toBeUpdatedSyncTime + " on position-->" + position);
                            }
                        }
                    }
                } else if (_response.getMilkingReportModelList().get(position).getTransectionStatus().equalsIgnoreCase("") || _response.getMilkingReportModelList().get(position).getTransectionStatus().equalsIgnoreCase("failed")) {

                    Log.e("StartSyncing", " Milk Report record in failed " + position);
                    // Failed and empty-status reports are matched by id and mapping id together
                    // and written with status "1".
                    String where = "MILK_REPORT_ID=? AND MILK_REPORT_MAPPING_ID=?";
                    String[] whereArgs = {String.valueOf(_response.getMilkingReportModelList().get(position).getReportId()),
                            String.valueOf(_response.getMilkingReportModelList().get(position).getMilkingReportMappingId())};
                    long value = context.getContentResolver().update(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, createContentValuesForMilkReportRecTable(_response.
                                    getMilkingReportModelList().get(position), "1")[0],
                            where, whereArgs);
                    if (value != -1) {
                        if (position == size - 1) {
                            String where2 = "SELECTED_YEAR=?";
                            String[] where2Args = {String.valueOf(_response.getYear())};
                            String toBeUpdatedSyncTime;
                            if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                            } else {
                                toBeUpdatedSyncTime = _response.getDateTimeStamp();
                            }
                            long result = context.
                                    getContentResolver().
                                    update(
                                            FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,
                                            createContentValuesForMilkingSyncTime(toBeUpdatedSyncTime, 0),
                                            where2, where2Args);
                            Log.e("StartSyncing", "Failed-Update Result-->" + result + " Report new last sync stamp-->" + toBeUpdatedSyncTime + " on position-->" + position);
                        }
                    }
                }
            }
        }

    }


    /**
     * For each weighing in the reply, writes the weighing row and then its animal weights;
     * doInBackground has already checked that the list is non-empty.
     */
    private void insertWeighingRecordsInDB(BatchWeighing batchWeighing) {
        for (int i = 0; i < batchWeighing.getWeightModel().size(); i++) {
            WeightModel weightModel = batchWeighing.getWeightModel().get(i);
            insertOrUpdateWeighingRecord(weightModel);
            insertOrUpdateWeighingAnimalRecord(weightModel.getAnimalWeightList());
        }
    }

    private void updateWeighingAnimalRecord() {
    }

    /**
     * Stores the current time in local database format as WEIGHING_SYNC_DATE_TIME on the sync-time
     * row of the reply's year; getWeighingLastSyncTimeOnYear reads it back and converts it for the
     * next upload. If no row exists for that year, the update changes nothing and no row is
     * created.
     */
    private void updateWeighingLastSyncTime(BatchWeighing batchWeighing) {
        if (batchWeighing != null) {

            ContentValues contentValues = new ContentValues();
            String where = "SELECTED_YEAR=?";
            String[] whereArgs = {String.valueOf(batchWeighing.getYear())};
            String now = Util.getCurrentDateInLocalDbFormat();
            contentValues.put("WEIGHING_SYNC_DATE_TIME", now);

            long result = context.getContentResolver()
                    .update(FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI, contentValues, where, whereArgs);
        }
    }

    // Updates the weighing row with the same mapping id, or inserts it when none was updated.
    private void insertOrUpdateWeighingRecord(WeightModel weightModel) {
        ContentValues values = weightModel.toContentValues();
        String where = "WEIGHING_MAPPING_ID=?";
        String[] whereArgs = {String.valueOf(weightModel.getWeightMappingId())};
        // toContentValues() feeds both calls, so an update rewrites every column the model sets,
        // and a row count of zero makes the same values an insert.
        int updatedRows = context.getContentResolver().update(FarmFlowContentProvider.WEIGHING_CONTENT_URI, values, where, whereArgs);
        if (updatedRows <= 0) {
            context.getContentResolver().insert(FarmFlowContentProvider.WEIGHING_CONTENT_URI, values);
        }
    }

    /**
     * Each animal weight is matched by weighing mapping id and animal key together, so the same
     * animal in two weighings keeps two rows; when the update touches no row, the values are
     * inserted.
     */
    private void insertOrUpdateWeighingAnimalRecord(List<AnimalWeightList> animalWeightLists) {
        for (int i = 0; i < animalWeightLists.size(); i++) {
            AnimalWeightList animalWeightList = animalWeightLists.get(i);
            ContentValues values = animalWeightList.toContentValues();
            String where = "WEIGHING_ANIMAL_WEIGHING_MAPPING_ID =? AND WEIGHING_ANIMAL_ANIMAL_KEY =?";
            String[] whereArgs = {String.valueOf(animalWeightList.getWeightMappingId()),
                    String.valueOf(animalWeightList.getAnimal().getAnimalKey())};

            int updatedRows = context.getContentResolver().update(FarmFlowContentProvider.WEIGHING_ANIMAL_CONTENT_URI, values, where, whereArgs);
            if (updatedRows <= 0) {
                context.getContentResolver().insert(FarmFlowContentProvider.WEIGHING_ANIMAL_CONTENT_URI, values);
            }
        }
    }

    /**
     * One listener type serves every request and cannot tell which module failed. It closes the
     * dialog and reports syncError, so in a batch run each failing request reports its own error
     * until a done report clears the callback.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StartSyncing.class.getSimpleName(), "In volley sync data error: " + error.getLocalizedMessage());
                dismissDialog();
                // After a done report the callback is cleared; later failures report nothing.
                if (syncInterface != null) syncInterface.syncError();
            }


        };

    }

    /**
     * Does nothing when no dialog was given or it is already closed.
     */
    private void dismissDialog() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    /**
     * Forwards a master-data failure to the callback; unlike errorListener it leaves the dialog as
     * it is.
     */
    @Override
    public void GettingMasterDataError() {
        syncInterface.syncError();
    }

    /**
     * Called after an inventory master-data download. With the flag false the download came first,
     * so the inventory upload follows. With it true the upload already ran, so the flag is cleared
     * and the run ends for INVENTORY or resumes the crop or herd module this instance was built
     * for; other selectors, such as the milking ones, get no further call here.
     */
    @Override
    public void GettingMasterDataForInventoryDone(Constants.ApiSelector _apiSelector) {
        if (!AppSharedPreferences.getInstance(context).getBooleanFromSP("isAnyPOAddedOnMobile", false)) {
            startInventorySyncProcess(syncInterface);
        } else {
            // Reset shared pref
            AppSharedPreferences.getInstance(context).saveBooleanInSP("isAnyPOAddedOnMobile", false);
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

    /**
     * Handles master-data completion. For INVENTORY it repeats the inventory logic above, with
     * milking price and report added to the herd selectors that resume. For herd selectors it
     * queues their uploads. For crop selectors it uploads when isAnyCropAddedOnMobile is false, or
     * clears the flag and reports done, since with the flag set the upload ran before the
     * download.
     */
    @Override
    public void GettingMasterDataDone(Constants.ApiSelector _apiSelector) {
        if(_apiSelector == Constants.ApiSelector.INVENTORY){
            if (!AppSharedPreferences.getInstance(context).getBooleanFromSP("isAnyPOAddedOnMobile", false)) {
                startInventorySyncProcess(syncInterface);
            } else {
                // Reset shared pref
                AppSharedPreferences.getInstance(context).saveBooleanInSP("isAnyPOAddedOnMobile", false);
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
            if (_apiSelector == Constants.ApiSelector.ALL_FOR_HERD ||
                    _apiSelector == Constants.ApiSelector.ANIMAL ||
                    _apiSelector == Constants.ApiSelector.TREATMENT ||
                    _apiSelector == Constants.ApiSelector.MOVEMENT_IN ||
                    _apiSelector == Constants.ApiSelector.SERVICE||
                    apiSelector == Constants.ApiSelector.MILKING_PRICE||
                    apiSelector == Constants.ApiSelector.MILKING_REPORT) {
                // Only the cases listed below act. Any other herd selector matched above queues
                // nothing and fires no callback. SERVICE, like TREATMENT, uploads animals first.
                switch (_apiSelector) {
                    // All seven herd requests are built first and then queued together, with no
                    // ordering between their replies. Each reply goes through
                    // SyncAllRecordsAysnTask, and onPostExecute reports done only once animal
                    // storage is marked complete; weighing is built by getWeighingReq, which reads
                    // the year from otherDataBundle.
                    case ALL_FOR_HERD: {
                        Log.e(StartSyncing.class.getSimpleName(), "Adding all 3 api req in queue");
                        GsonRequest<BatchAnimalList> requestAnimalSyncApi = null;
                        GsonRequest<BatchTreatmentList> requestTreatmentSyncApi = null;
                        GsonRequest<BatchMovementList> requestMovementSyncApi = null;
                        GsonRequest<BatchServiceList> requestService = null;
                        GsonRequest<BatchMilkingPrice> requestMilkPrice = null;
                        GsonRequest<BatchMilkingReport> requestMilkReport = null;
                        GsonRequest<BatchWeighing> requestWeighingReport = null;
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
                        // Every request shares errorListener, so any one failing reports syncError
                        // even while the others are still running.
                        JalraVoApplication.getInstance().addToRequestQueue(requestTreatmentSyncApi, "TREATMENT_SYNC_API");
                        JalraVoApplication.getInstance().addToRequestQueue(requestMovementSyncApi, "MOMENT_IN_OUT_SYNC_API");
                        JalraVoApplication.getInstance().addToRequestQueue(requestService, "SERVICE_SYNC_API");
                        JalraVoApplication.getInstance().addToRequestQueue(requestMilkPrice, "TAG_MILK_PRICE_SYNC_API");
                        JalraVoApplication.getInstance().addToRequestQueue(requestMilkReport, "TAG_MILK_REPORT_SYNC_API");
                        JalraVoApplication.getInstance().addToRequestQueue(requestWeighingReport, "TAG_WEIGHING_SYNC_API");
                        break;
                    }

                    // ANIMAL uploads animals only; onPostExecute reports done after the reply and
                    // clears the callback.
                    case ANIMAL:
                        startAnimalSyncProcess(syncInterface);
                        break;
                    // TREATMENT starts with the animal upload; the treatment upload follows from
                    // onPostExecute when syncSuccessCount reaches 1.
                    case TREATMENT:
                        startAnimalSyncProcess(syncInterface);
                        break;
                    case MOVEMENT_IN:
                        startMovementSyncProcess(syncInterface);
                        break;
                    // SERVICE and MILKING_PRICE share the animal-first path. For SERVICE,
                    // onPostExecute then starts the service upload; for MILKING_PRICE the animal
                    // reply ends the run.
                    case SERVICE:
                    case MILKING_PRICE:
                        startAnimalSyncProcess(syncInterface);
                        break;
                    default:
                        break;
                }
            } else {
                // Example: a PLANTING run with the flag false downloads first, comes back here,
                // queues the planting upload, and SyncAllRecordsAysnTask reports done after
                // storing the reply.
                if (!sharedPreFile.getBoolean("isAnyCropAddedOnMobile", false)) {

                    switch (_apiSelector) {
                        // The three crop requests are queued together; each reply reports syncDone
                        // on its own in onPostExecute, so the callback hears done once per reply.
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
                        default:
                            break;
                    }
                } else {
                    // Clearing the flag here means the next crop run starts with a download again
                    // until a crop is added on the device.
                    mEdit.putBoolean("isAnyCropAddedOnMobile", false);
                    mEdit.commit();
                    syncInterface.syncDone(_apiSelector);
                }
            }
        }
    }



    /**
     * Moves the database writes of every non-inventory reply off the main thread. The params are
     * the parsed reply at index 0 and the selector at index 1, and the selector is returned so
     * onPostExecute, which runs on the main thread, knows which reply finished.
     */
    class SyncAllRecordsAysnTask extends AsyncTask<Object,Void, Constants.ApiSelector>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Constants.ApiSelector doInBackground(Object... responses) {
            // The reply is cast to the type that matches the selector; a selector with no case
            // stores nothing and is still returned.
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
                    // A null or empty weighing reply stores nothing and leaves the year's sync
                    // time unchanged.
                    if(batchWeighing!=null&&batchWeighing.getWeightModel()!=null
                            &&batchWeighing.getWeightModel().size()!=0){
                        insertWeighingRecordsInDB((BatchWeighing)responses[0]);
                        updateWeighingLastSyncTime((BatchWeighing)responses[0]);
                    }
                    break;

            }
            return (Constants.ApiSelector) responses[1];
        }

        /**
         * Chooses the next step from the instance's selector, not the reply's. INVENTORY reports
         * done; TREATMENT and SERVICE count finished steps, starting the second upload at 1 and
         * reporting done from 2 on; crop selectors report done for every reply; all others report
         * done once and clear the callback, ALL_FOR_HERD waiting until animal storage is marked
         * complete.
         */
        @Override
        protected void onPostExecute(Constants.ApiSelector apiSelector) {
            super.onPostExecute(apiSelector);
            Log.e("StartSyncing","syncSuccessCount :"+apiSelector);
            if(StartSyncing.this.apiSelector==Constants.ApiSelector.INVENTORY){
                syncInterface.syncDone(apiSelector);

            }
            else{
                // Example TREATMENT run: animal reply, count 1, treatment upload starts; treatment
                // reply, count 2, syncDone.
                if(StartSyncing.this.apiSelector==Constants.ApiSelector.TREATMENT){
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
                    // Example SERVICE run: animal reply, count 1, service upload starts; service
                    // reply, count 2, syncDone.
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
                    // The callback is not cleared on the crop path, which lets each of the three
                    // ALL_THREE_FOR_CROP replies report.
                    syncInterface.syncDone(apiSelector);
                }
                else{
                    // For ALL_FOR_HERD, replies handled before the animals are stored report
                    // nothing; the first one after, the animal reply included, reports done and
                    // clears the callback, so later replies and errors stay silent.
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
     * Stores inventory replies off the main thread; both switch cases call the same method. Its
     * onPostExecute moves on only when isAnyPOAddedOnMobile is false, meaning the download already
     * ran first; when the flag is still true, the download started by insertInventoryRecordsInDB
     * continues the run through the master-data callbacks.
     */
    class SyncInventoryRecordsAysnTask extends AsyncTask<Object,Void, Constants.ApiSelector>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Constants.ApiSelector doInBackground(Object... responses) {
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
                // INVENTORY ends here; crop or herd selectors resume their own module sync, which
                // then applies that module's own download and upload order.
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
                    // Milking and weighing selectors are not in this list, so a run built for them
                    // gets no further step from here.
                    startHerdModuleSync(syncInterface);
                }
            }
        }
    }

}
