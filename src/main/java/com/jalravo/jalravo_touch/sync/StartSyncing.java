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

/**
 * Starts a sync for the module picked by apiSelector. Modules that need master data first go
 * through StartMasterDataDownload, which reports back to this object through
 * MasterDataCallbackInterface.
 */
public class StartSyncing implements MasterDataCallbackInterface{

	private final static String TAG = "StartSyncing";
	private boolean isAnimalDbInsertionCompleted;
	private StartMasterDataDownload startMasterDataDownload;
	private SyncCallbackInterface syncInterface;
	private int toBeCheckedAnimalRecordCount = -1;
	private int syncSuccessCount = 0;
	private Context context;
	private ProgressDialog dlg;
	private Constants.ApiSelector apiSelector;

	private Bundle otherDataBundle;
	private SharedPreferences sharedPreFile;
	private SharedPreferences.Editor mEdit;

	public StartSyncing(Context context, ProgressDialog dlg, Constants.ApiSelector apiSelector, Bundle otherDataBundle){
		this.context = context;
		this.dlg = dlg;
		this.apiSelector = apiSelector;
		this.otherDataBundle = otherDataBundle;

		// The crop flag isAnyCropAddedOnMobile is read from this file, while the farm id and
		// isAnyPOAddedOnMobile come from AppSharedPreferences.
		sharedPreFile = context.getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
		mEdit = sharedPreFile.edit();
	}

	public void startCropModuleSync(SyncCallbackInterface syncInterface) {
		this.syncInterface = syncInterface;
		// A single crop module uploads first only when crop data was added on the device;
		// ALL_THREE_FOR_CROP always begins with the master data download, passing false.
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
			startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
			startMasterDataDownload.startCropMasterDataDownloadProcess(this,false);
			break;
		default:
			break;
		}
	}

	public void startHerdModuleSync(SyncCallbackInterface syncInterface) {
		this.syncInterface = syncInterface;
		// Every herd selector except milking report, milking price and weighing begins with the
		// herd master data download. Those three post their own requests straight away.
		switch (apiSelector) {
			case ANIMAL:
				Log.e(TAG,"Starting individusal sync for animal");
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

	private void startWeighingSyncProcess(SyncCallbackInterface syncInterface){
		this.syncInterface = syncInterface;
		// A new dialog is shown only when one was passed in but is hidden. A null dialog means the
		// sync runs without one.
		if(dlg != null && !dlg.isShowing()) {
			dlg = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
		}
		// Building the request can throw either checked exception. Both cases dismiss the dialog
		// and report syncError.
		try {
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

	private GsonRequest<BatchWeighing> getWeighingReq() throws NoSuchAlgorithmException, UnsupportedEncodingException {
		BatchWeighing batchWeighing = prepareBatchWeighing();
		// serializeNulls writes null fields as JSON null instead of dropping them, so every key is
		// present in the request.
		Gson gson = new GsonBuilder().serializeNulls().create();
		String req = gson.toJson(batchWeighing);
		Log.e(TAG," Weighing API REQ -> "+req);
		return RequestBuilder.POSTForBatchWeighingSyncApi(successListenerForWeighingSyncApi(), errorListener(), req);
	}

	/**
	 * Collects the weighings with status 1 or 2, together with their animals, into one batch for
	 * the selected year.
	 */
	private BatchWeighing prepareBatchWeighing() {

		String[] projection = {"WeighingTable._id AS _id","WEIGHING_ID","WEIGHING_DATE","DIARY_GROUP_NAME","WEIGHING_GROUP_ID","WEIGHING_MAPPING_ID"
				,"WEIGHING_ARCHIVED","WEIGHING_CREATED_BY","WEIGHING_CREATED_ON","WEIGHING_MODIFIED_BY","WEIGHING_MODIFIED_ON"};

		// Weighings that are new or updated on the device
		String selection = "WEIGHING_TRANSECTION_STATUS='1' OR WEIGHING_TRANSECTION_STATUS='2'";

		Cursor weighingCursor = context.getContentResolver().query(FarmFlowContentProvider.WEIGHING_CONTENT_URI,projection,selection,null,null);

		// An empty or missing SELECTED_WEIGHING_YEAR_FOR_SYNC means the current year, both here
		// and in getWeighingLastSyncTimeOnYear.
		String selectedYear = otherDataBundle.getString("SELECTED_WEIGHING_YEAR_FOR_SYNC","");

		BatchWeighing batchWeighing = new BatchWeighing();
		batchWeighing.setFarmId(AppSharedPreferences.getInstance(context).getStringFromSP("authUserFarmId",""));
		batchWeighing.setYear(selectedYear.equalsIgnoreCase("") ? Util.getCurrentYear() : selectedYear);
		// This is an empty string when no sync time is stored for that year.
		batchWeighing.setDateTimeStamp(getWeighingLastSyncTimeOnYear(selectedYear));

		// With a null cursor or no changed rows, the batch still goes out, carrying only the farm
		// id, year and time stamp.
		if(weighingCursor != null){
			if(weighingCursor.getCount() > 0){
				while(weighingCursor.moveToNext()){
					WeightModel weightModel = new WeightModel();
					weightModel.setAnimalGroup(weighingCursor.getString(weighingCursor.getColumnIndex("DIARY_GROUP_NAME")));
					weightModel.setAnimalGroupId(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_GROUP_ID")));
					// Only a stored 1 counts as archived; any other value is sent as false.
					weightModel.setArchived(weighingCursor.getInt(weighingCursor.getColumnIndex("WEIGHING_ARCHIVED")) == 1);
					weightModel.setCreatedBy(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_CREATED_BY")));
					// Timestamps are converted to server format, while the weighing date below
					// uses the variant without time zone.
					weightModel.setCreatedOn(Util.localDbToServer(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_CREATED_ON"))));
					// Error message and transaction status are always sent empty.
					weightModel.setErrorMessage("");
					weightModel.setId(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_ID")));
					weightModel.setModifiedBy(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_MODIFIED_BY")));
					weightModel.setModifiedOn(Util.localDbToServer(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_MODIFIED_ON"))));
					weightModel.setTransectionStatus("");
					weightModel.setWeightDate(Util.localDbToServerWithoutTimeZone(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_DATE"))));
					weightModel.setWeightMappingId(weighingCursor.getString(weighingCursor.getColumnIndex("WEIGHING_MAPPING_ID")));
					batchWeighing.getWeightModel().add(weightModel);

					// This runs after the model fields are set, because it reads the mapping id
					// back from the model and fills that model's own animal list.
					prepareWeighingAnimals(weightModel.getWeightMappingId(),weightModel.getAnimalWeightList());
				}
			}
			weighingCursor.close();
		}
		return batchWeighing;
	}

	private String getWeighingLastSyncTimeOnYear(String selectedYear) {
		String lastSyncTimeForSelectedYear = "";
		// This applies the same empty-year rule as prepareBatchWeighing, so the stamp is looked up
		// for the same year that is sent in the request.
		String whereClause = "SELECTED_YEAR="+(selectedYear.equalsIgnoreCase("") ? Util.getCurrentYear() : selectedYear);
		Cursor cursor = context.getContentResolver().query(FarmFlowContentProvider.SYNC_DATETIME_CONTENT_URI,null,whereClause,null,null);
		if(cursor != null){
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				// Only the first matching row is read. With no row, the stamp stays an empty
				// string.
				lastSyncTimeForSelectedYear = Util.localDbToServer(cursor.getString(cursor.getColumnIndex("WEIGHING_SYNC_DATE_TIME")));
			}
			cursor.close();
		}
		return lastSyncTimeForSelectedYear;
	}

	/**
	 * Appends to the given list one entry per weighed animal of the weighing, each with its linked
	 * animal record.
	 */
	private void prepareWeighingAnimals(String weihingMappingId,List<AnimalWeightList> animalWeightLists){

		String projection = " SELECT WEIGHING_ANIMAL_LATEST_WEIGHT,WEIGHING_ANIMAL_ID,WEIGHING_ANIMAL_WEIGHING_MAPPING_ID,WEIGHING_ANIMAL_WEIGHING_ID,"
				+"ANIMAL_RECORD_ID,ANIMAL_RECORD_MAPPING_ID,ANIMAL_RECORD_OFFICIAL_TAG";

		// Inner join on the official tag: a weighing animal whose key matches no official tag in
		// AnimalRecordTable is left out of the payload. Only rows for the given weighing mapping
		// id are read.
		String table=" FROM AnimalRecordTable INNER JOIN WeighingAnimalTable ON ("
				+"ANIMAL_RECORD_OFFICIAL_TAG = WEIGHING_ANIMAL_ANIMAL_KEY AND "
				+"WEIGHING_ANIMAL_WEIGHING_MAPPING_ID ='"+weihingMappingId+"')";

		Cursor cursor = context.getContentResolver().query(FarmFlowContentProvider.RAW_QUERY_CONTENT_URI,null,projection+table,null,null);

		if(cursor != null){
			if(cursor.getCount() > 0){
				while(cursor.moveToNext()){
					AnimalWeightList animalWeight = new AnimalWeightList();
					animalWeight.setId(cursor.getString(cursor.getColumnIndex("WEIGHING_ANIMAL_ID")));
					// The weight is sent as the text of a double, so a stored 250 becomes "250.0".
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

	public void startInventorySync(SyncCallbackInterface syncInterface){
		this.syncInterface = syncInterface;
		// Both branches apply the same rule, for INVENTORY and for any other selector alike.
		switch (apiSelector) {
			case INVENTORY:
				Log.e(TAG,"Starting inventory sync for inventory  individusal");
				// With no purchase orders added on the device, only the download runs, passing
				// true. Otherwise inventory is uploaded first.
				if(!AppSharedPreferences.getInstance(context).getBooleanFromSP("isAnyPOAddedOnMobile",false)){
					startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
					startMasterDataDownload.startCropMasterDataDownloadProcess(this,true);
				}else{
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

	public void startPlantingSyncProcess(SyncCallbackInterface syncInterface){
		this.syncInterface = syncInterface;
		// Under the same rule, whichever dialog dlg holds at this point is the one handed to
		// StartMasterDataDownload.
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

	public void startAnimalSyncProcess(SyncCallbackInterface syncInterface){
		this.syncInterface = syncInterface;
		if(dlg != null && !dlg.isShowing()) {
			dlg = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
		}
		GsonRequest<BatchAnimalList> requestAnimalSyncApi = null;
		try {
			String apiDataString = createAnimalSyncURLDataSting();
			// No animal records to send: count it as done and go on with treatments
			if(apiDataString == null || apiDataString.equalsIgnoreCase("")){
				Log.e("Animal sync for Treatment->","No animal records to sync. Returning back.");
				// The skipped animal step is still counted in syncSuccessCount before treatments
				// start.
				syncSuccessCount++;
				Log.e(TAG,"syncSuccessCount :"+syncSuccessCount);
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

}
