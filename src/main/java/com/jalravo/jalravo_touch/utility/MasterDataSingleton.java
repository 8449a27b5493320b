/*
 * Keeps the crop-module master data lists in static fields and also writes each list, as a string,
 * into the private preferences file "FramFloSharedPreFile". The first getMasterInstance call with
 * a response builds the instance, commits six strings under fixed keys, and then points the static
 * lists at the response's own lists. The getters and setters read and replace those static lists
 * without touching the preferences. removeMasterData empties the lists, drops the instance and
 * blanks the six keys, so the next call starts over. Nothing here reads the stored strings back.
 */
package com.jalravo.jalravo_touch.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalravo.jalravo_touch.entity.CropGroupModel;
import com.jalravo.jalravo_touch.entity.CropModel;
import com.jalravo.jalravo_touch.entity.CropVarietyModel;
import com.jalravo.jalravo_touch.entity.DiseaseProgramModel;
import com.jalravo.jalravo_touch.entity.InventoryItemModel;
import com.jalravo.jalravo_touch.entity.MasterDataForCropModule;
import com.jalravo.jalravo_touch.entity.UnitofMeasureModel;

import java.util.ArrayList;
import java.util.List;

public class MasterDataSingleton {

	private final static String TAG = "MasterDataSingleton";
	
	/**
	 * Set by the constructor or by the null-response branch of the two-argument getMasterInstance.
	 * The no-argument getMasterInstance leaves both fields null, and then removeMasterData skips
	 * blanking the keys.
	 */
	private static SharedPreferences sharedPreFile = null;
	private static SharedPreferences.Editor mEdit = null;
	
	private static MasterDataSingleton masterInstance = null;

	private static List<CropModel> CropModels = null;
	private static List<InventoryItemModel> InventoryItemModels = null;
	private static List<DiseaseProgramModel> DiseaseProgramModels = null;
	private static List<UnitofMeasureModel> UnitofMeasureModels = null;
	private static List<CropGroupModel> CropGroupModels = null;
	private static List<CropVarietyModel> CropVarietyModels = null;

	private MasterDataSingleton() {
	}

	private MasterDataSingleton(Context _con, MasterDataForCropModule _response) {
		sharedPreFile = _con.getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
		mEdit = sharedPreFile.edit();
		
		saveMasterDataInSP(_response);
	}

	// API to get single Instance
	public static synchronized MasterDataSingleton getMasterInstance(Context con, MasterDataForCropModule response) {

		// Only the first call acts. Later calls return the existing instance and ignore both
		// arguments, so a new response is saved only after removeMasterData has cleared the
		// instance.
		if (masterInstance == null) {

			// A null response still opens the preferences handle, so a later removeMasterData can
			// blank the keys.
			if (response == null) {
				masterInstance = new MasterDataSingleton();
				
				sharedPreFile = con.getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
				mEdit = sharedPreFile.edit();
			} else {
				masterInstance = new MasterDataSingleton(con, response);
			}
		}

		return masterInstance;
	}

	// init master data from the responses
	private void saveMasterDataInSP(MasterDataForCropModule response) {

		if (response != null) {

			mEdit.putString("MASTER_DATA_CROP_MODELS", Util.convertObjectToString(response.CropModels));
			mEdit.putString("MASTER_DATA_DISEASE_PROG_MODELS", Util.convertObjectToString(response.DiseaseProgramModels));
			mEdit.putString("MASTER_DATA_INVENTORY_ITEM_MODELS", Util.convertObjectToString(response.InventoryItemModels));
			mEdit.putString("MASTER_DATA_UNIT_MEASUREMENT_MODELS", Util.convertObjectToString(response.UnitofMeasureModels));
			mEdit.putString("MASTER_DATA_CROP_GROUP_MODELS", Util.convertObjectToString(response.CropGroupModels));
			mEdit.putString("MASTER_DATA_CROP_VARIETY_MODELS", Util.convertObjectToString(response.CropVarietyModels));
			// commit stores the six strings synchronously. The static lists are assigned only
			// after that.
			mEdit.commit();

			initMasterDataRefs(response);
		}
	}

	/**
	 * Each field is filled only while it is null, so lists loaded earlier or set through a setter
	 * are kept. The new ArrayList is replaced at once by the response's list. The field therefore
	 * holds that same list object, or null when the response's list is null.
	 */
	private synchronized static void initMasterDataRefs(MasterDataForCropModule response) {

		if (CropModels == null) {
			CropModels = new ArrayList<CropModel>();
			CropModels = response.CropModels;
		}

		if (InventoryItemModels == null) {
			InventoryItemModels = new ArrayList<InventoryItemModel>();
			InventoryItemModels = response.InventoryItemModels;
		}

		if (DiseaseProgramModels == null) {
			DiseaseProgramModels = new ArrayList<DiseaseProgramModel>();
			DiseaseProgramModels = response.DiseaseProgramModels;
		}

		if (UnitofMeasureModels == null) {
			UnitofMeasureModels = new ArrayList<UnitofMeasureModel>();
			UnitofMeasureModels = response.UnitofMeasureModels;
		}

		if (CropGroupModels == null) {
			CropGroupModels = new ArrayList<CropGroupModel>();
			CropGroupModels = response.CropGroupModels;
		}
		
		if (CropVarietyModels == null) {
			CropVarietyModels = new ArrayList<CropVarietyModel>();
			CropVarietyModels = response.CropVarietyModels;
		}

	}
	
	/**
	 * Not synchronized and opens no preferences. It only makes sure an instance exists and loads
	 * no data.
	 */
	public static MasterDataSingleton getMasterInstance() {
		
		if (masterInstance == null) {
			masterInstance = new MasterDataSingleton();
		}
		
		return masterInstance;
	}
	
	/**
	 * clear() empties each list object in place, so a response or caller still holding that list
	 * sees it empty too. The keys are overwritten with empty strings, not removed, and only when
	 * an editor was opened earlier.
	 */
	public static void removeMasterData() {
		
		if (CropModels != null) {
			CropModels.clear();
			CropModels = null;
		}

		if (InventoryItemModels != null) {
			InventoryItemModels.clear();
			InventoryItemModels = null;
		}

		if (DiseaseProgramModels != null) {
			DiseaseProgramModels.clear();
			DiseaseProgramModels = null;
		}

		if (UnitofMeasureModels != null) {
			UnitofMeasureModels.clear();
			UnitofMeasureModels = null;
		}

		if (CropGroupModels != null) {
			CropGroupModels.clear();
			CropGroupModels = null;
		}
		
		if (CropVarietyModels != null) {
			CropVarietyModels.clear();
			CropVarietyModels = null;
		}
		
		if (masterInstance != null) {
			masterInstance = null;
		}
		
		if (mEdit != null) {
			
			mEdit.putString("MASTER_DATA_CROP_MODELS", "");
			mEdit.putString("MASTER_DATA_DISEASE_PROG_MODELS", "");
			mEdit.putString("MASTER_DATA_INVENTORY_ITEM_MODELS", "");
			mEdit.putString("MASTER_DATA_UNIT_MEASUREMENT_MODELS", "");
			mEdit.putString("MASTER_DATA_CROP_GROUP_MODELS", "");
			mEdit.putString("MASTER_DATA_CROP_VARIETY_MODELS", "");
			
			mEdit.commit();
		}
	}

	/**
	 * Passing null lets the next getMasterInstance call build and save again. The lists and
	 * preferences are left untouched.
	 */
	public static void setMasterInstance(MasterDataSingleton masterInstance) {
		MasterDataSingleton.masterInstance = masterInstance;
	}

	/**
	 * Returns the shared list itself, or null before any load and after removeMasterData.
	 */
	public static List<CropModel> getCropModels() {
		return CropModels;
	}

	public static List<InventoryItemModel> getInventoryItemModels() {
		return InventoryItemModels;
	}

	public static List<DiseaseProgramModel> getDiseaseProgramModels() {
		return DiseaseProgramModels;
	}

	public static List<UnitofMeasureModel> getUnitofMeasureModels() {
		return UnitofMeasureModels;
	}

	public static List<CropGroupModel> getCropGroupModels() {
		return CropGroupModels;
	}

	public static List<CropVarietyModel> getCropVarietyModels() {
		return CropVarietyModels;
	}

	/**
	 * These setters change only the in-memory list; the preferences keep the last committed value.
	 */
	public static void setCropModels(List<CropModel> cropModels) {
		CropModels = cropModels;
	}

	public static void setInventoryItemModels(
			List<InventoryItemModel> inventoryItemModels) {
		InventoryItemModels = inventoryItemModels;
	}

	public static void setDiseaseProgramModels(
			List<DiseaseProgramModel> diseaseProgramModels) {
		DiseaseProgramModels = diseaseProgramModels;
	}

	public static void setUnitofMeasureModels(
			List<UnitofMeasureModel> unitofMeasureModels) {
		UnitofMeasureModels = unitofMeasureModels;
	}

	public static void setCropGroupModels(List<CropGroupModel> cropGroupModels) {
		CropGroupModels = cropGroupModels;
	}
	
	public static void setCropVarietyModels(List<CropVarietyModel> cropVarietyModels) {
		CropVarietyModels = cropVarietyModels;
	}
}
