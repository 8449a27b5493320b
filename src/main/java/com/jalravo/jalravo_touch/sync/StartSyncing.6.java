package com.jalravo.jalravo_touch.sync;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.util.Log;
import com.jalravo.jalravo_touch.db.HelperClassForPlantingRecordsTable;
import com.jalravo.jalravo_touch.db.HelperClassForSprayingRecordsTable;
import com.jalravo.jalravo_touch.entity.BatchInventoryOrder;
import com.jalravo.jalravo_touch.entity.BatchPlanting;
import com.jalravo.jalravo_touch.entity.BatchPlantingList;
import com.jalravo.jalravo_touch.entity.BatchService;
import com.jalravo.jalravo_touch.entity.BatchSpraying;
import com.jalravo.jalravo_touch.entity.BatchSprayingList;
import com.jalravo.jalravo_touch.entity.MilkingPriceModel;
import com.jalravo.jalravo_touch.entity.MilkingReportModel;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

/**
 * This class has the functionality to call all the web services of Sync module
 * of JalraVo.
 * 
 */
public class StartSyncing implements MasterDataCallbackInterface {
	private StartMasterDataDownload startMasterDataDownload;
	private Context context;
	private ProgressDialog dlg;
	private SharedPreferences sharedPreFile;
	private SharedPreferences.Editor mEdit;
	private Constants.ApiSelector apiSelector;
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
		// The supplier object is flattened into a single text column by
		// Util.convertObjectToString.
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
		// Null is tested first so equalsIgnoreCase never runs on a null id. A null, all-zero or
		// empty mapping id counts as none, and the row gets a value from Util.generateRandomUUID
		// instead, so this column is never stored null or empty.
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
		// The whole purchase model list is stored as one string in one column, not as separate
		// rows.
		mContentValues.put(
				"INVENTORY_RECORD_PURCHASE_MODELS",
				Util.convertObjectToString(batchInventoryOrder
						.getInventoryPurchaseModelList()));
		// The sync status is stored exactly as the caller passed it.
		mContentValues.put("INVENTORY_RECORD_TRANSECTION_STATUS",
				syncStatus);
		mContentValues.put("INVENTORY_RECORD_ERROR_MESSAGE",
				batchInventoryOrder.getErrorMessage());
		// The result is always a one-element array holding the single row built above.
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
		// The dairy animal object is stored as one converted string.
		mContentValues.put("SERVICE_RECORD_DAIRY_ANIMAL",
				Util.convertObjectToString(batchService.getDairyAnimal()));
		mContentValues.put("SERVICE_RECORD_SERVICE_DATE",
				batchService.getServiceDate());
		// A null, all-zero or empty service mapping id is replaced by a generated one, as for
		// inventory orders. The null test must stay first.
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
		// This follows the same mapping id rule. A null, all-zero or empty id gets a generated
		// value.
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
		String dateFieldForSorting = "";
		// The sorting date is fixed to day 01 at midnight, and a one-character month gets a
		// leading zero. Month "3" with year Y gives "03/01/Y 00:00:00", and month "11" gives
		// "11/01/Y 00:00:00". getMonth must not be null. A month of any other length is used as it
		// is.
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
		// This follows the same mapping id rule, with the null check ahead of the string
		// comparisons.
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
		ContentValues mContentValues = new ContentValues();
		// 0 sets the report column and 1 sets the price column. Any other value returns an empty
		// ContentValues.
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
		// Only a non-null, empty time stamp takes this first path. A null time stamp falls through
		// to the status-based path below.
		if (bpList.getDatetimestamp() != null
				&& bpList.getDatetimestamp().equalsIgnoreCase("")) {
			// Datetimestamp is empty: update successful records, insert all
			// others
			for (int nCount = 0; nCount < bpList.getBatchPlantingList().size(); nCount++) {
				// getSyncStatus must not be null here. A "success" record, matched
				// case-insensitively, updates the existing row with status "0". Any other record
				// is inserted as a new row, with status "1" only when it is "failed".
				if (bpList.getBatchPlantingList().get(nCount).getSyncStatus()
						.equalsIgnoreCase("success")) {
					// The where clause compares the PLANTING_RECORD_ID column with the record's
					// planting mapping id.
					whereClause = mappingIdClause("PLANTING_RECORD_ID",
							bpList.getBatchPlantingList().get(nCount)
									.getPlantingMappingId());
					// The row is matched by mapping id, so a record whose id is absent locally
					// updates nothing.
					rowsAffected = HelperClassForPlantingRecordsTable
							.updateInPlantingRecordsTable(context
									.getApplicationContext(),
									createContentValuesForPlantingRecTable(
											bpList.getBatchPlantingList()
													.get(nCount), "0"),
									whereClause);
					// The time stamp is saved and committed after every row whose helper result is
					// not -1, not once per batch. A failure on a later row therefore leaves the
					// time of the last write that succeeded.
					if (rowsAffected != -1L) {
						mEdit.putString(
								"Last_Planting_Sync_Time_Stamp",
								Util.convertDateToStringIn24HrFormat(System
										.currentTimeMillis()));
						mEdit.commit();
					}
				} else {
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
				// A status other than "n/a", "success", "" or "failed" matches no branch, so that
				// record writes nothing and leaves the time stamp unchanged.
				for (int nCount = 0; nCount < bpList.getBatchPlantingList()
						.size(); nCount++) {
					if (bpList.getBatchPlantingList().get(nCount)
							.getSyncStatus().equalsIgnoreCase("n/a")) {
						// Condition for inserting new planting records
						// received
						// from callback result
						Log.e("StartSyncing", "INSIDE N/A");
						// "n/a" records do not exist locally yet, so they are inserted rather than
						// updated.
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
						// Empty and "failed" records update the existing row through the ErrorMsg
						// builder with status "1". They are never inserted on this path.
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
		// This runs once after all rows, whichever path was taken and even for an empty list. This
		// object is passed as the callback, with false as the second argument.
		if (sharedPreFile.getBoolean(
				"isAnyCropAddedOnMobile", false)) {
			// A new downloader is created on each call and replaces the one held in the field.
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
		// These are the same rules as for planting records, applied to the spraying table and the
		// Last_Spraying_Sync_Time_Stamp key.
		long rowsAffected;
		String whereClause = "";
		// Only a non-null, empty time stamp takes this path. A null time stamp is handled by
		// status below.
		if (bsList.getDatetimestamp() != null
				&& bsList.getDatetimestamp().equalsIgnoreCase("")) {
			// Datetimestamp is empty: update successful spraying records,
			// insert all others
			for (int nCount = 0; nCount < bsList.getBatchSprayingList().size(); nCount++) {
				// "success" updates the row matched on SPRAYING_RECORD_ID with status "0".
				// Everything else is inserted, with "1" only for "failed". getSyncStatus must not
				// be null.
				if (bsList.getBatchSprayingList().get(nCount).getSyncStatus()
						.equalsIgnoreCase("success")) {
					whereClause = mappingIdClause("SPRAYING_RECORD_ID",
							bsList.getBatchSprayingList().get(nCount)
									.getSprayingMappingId());
					rowsAffected = HelperClassForSprayingRecordsTable
							.updateInSprayingRecordsTable(context
									.getApplicationContext(),
									createContentValuesForSprayingRecTable(
											bsList.getBatchSprayingList().get(
													nCount), "0"), whereClause);
					// The time stamp is committed per row whenever the helper result is not -1.
					if (rowsAffected != -1L) {
						mEdit.putString(
								"Last_Spraying_Sync_Time_Stamp",
								Util.convertDateToStringIn24HrFormat(System
										.currentTimeMillis()));
						mEdit.commit();
					}
				} else {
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
				// Statuses outside "n/a", "success", "" and "failed" are skipped without any
				// write.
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
						// The update is matched by spraying mapping id against the
						// SPRAYING_RECORD_ID column.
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
						// Empty or "failed" records update the existing row with error-message
						// values and status "1".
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

		// The crop master data download starts after the loop whenever the preference flag is set,
		// even if no row was written.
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
		// String.valueOf turns a null id into the text "null", which is then compared as a quoted
		// literal, never as SQL NULL. sqlEscapeString wraps the value in single quotes and doubles
		// any quote inside, so column PLANTING_RECORD_ID with id ab'c gives
		// PLANTING_RECORD_ID='ab''c'.
		return column + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(mappingId));
	}

}
