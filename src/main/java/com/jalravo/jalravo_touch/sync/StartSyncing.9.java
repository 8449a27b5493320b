package com.jalravo.jalravo_touch.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.Log;
import com.jalravo.jalravo_touch.db.FarmFlowContentProvider;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.AnimalWeightList;
import com.jalravo.jalravo_touch.entity.BatchMilkingPrice;
import com.jalravo.jalravo_touch.entity.BatchMilkingReport;
import com.jalravo.jalravo_touch.entity.BatchWeighing;
import com.jalravo.jalravo_touch.entity.MilkingPriceModel;
import com.jalravo.jalravo_touch.entity.MilkingReportModel;
import com.jalravo.jalravo_touch.entity.WeightModel;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import java.util.List;

/**
 * Writes server sync batches for milk prices, milk reports and weighings into the local tables
 * through the content provider, and records per-year sync times in the sync date-time table.
 */
public class StartSyncing implements MasterDataCallbackInterface {

    /**
     * Every method here reaches the content resolver through this field, so it must be set before
     * any batch is stored.
     */
    private Context context;

    // Stores the milking price records from the server response; the price sync time
    // is written once the last record of the batch has been stored.
    private void insertMilkingPriceRecordsInDB(BatchMilkingPrice _response) {

        if (_response != null) {

            // The size is read once for the loop. An empty list stores nothing and leaves the
            // price sync time unchanged. A null list throws before anything is written.
            int size = _response.getMilkingPriceModelList().size();
            Log.e("StartSyncing", "Got " + size + " MilkPrice models in response");

            for (int position = 0; position < size; position++) {
                // Status matching ignores case, so "SUCCESS" and "success" take the same branch. A
                // null status throws. Statuses other than success, n/a, failed or empty are
                // skipped without any write.
                if (_response.getMilkingPriceModelList().get(position).getTransectionStatus().equalsIgnoreCase("success")) {

                    // Success records are matched on the mapping id. The n/a branch matches on the
                    // price id, and the failed branch matches on both.
                    String where = "MILK_PRICE_MAPPING_ID=?";
                    String[] whereArgs = {String.valueOf(_response.getMilkingPriceModelList().get(position).getMilkingPriceMappingId())};
                    Cursor dbMilkPriceRecCursor = context.getContentResolver().query(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI,
                            null, where, whereArgs, null);

                    // A null cursor counts as "no existing row", so the record is inserted instead
                    // of updated.
                    if (null == dbMilkPriceRecCursor || dbMilkPriceRecCursor.getCount() == 0) {
                        Log.e("StartSyncing", "Inserting Milk Price record in DB for success " + position);
                        // The flag "0" is passed for success and n/a records, and "1" only for
                        // empty or failed ones. Only the first element of the returned array is
                        // stored.
                        Uri inserted = context.getContentResolver().insert(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI,
                                createContentValuesForMilkPriceRecTable(_response.getMilkingPriceModelList().get(position), "0")[0]);

                        // Path segment 1 of the returned Uri is read as the new row id. The value
                        // "-1" is taken as a failed insert, and the sync time is then left as it
                        // was.
                        if (inserted.getPathSegments() != null) {
                            if (!inserted.getPathSegments().get(1).equalsIgnoreCase("-1")) {
                                // The sync time moves only when the last record in the list is
                                // stored. For size 3 that is position 2. If the last record fails
                                // or falls through every status check, no sync time is written,
                                // even when earlier records were stored.
                                if (position == size - 1) {
                                    // One sync time row is kept per year, and the year comes from
                                    // the response.
                                    String where1 = "SELECTED_YEAR=?";
                                    String[] where1Args = {String.valueOf(_response.getYear())};
                                    String toBeUpdatedSyncTime;
                                    // An empty server timestamp falls back to the device clock in
                                    // 24-hour form. A null timestamp throws here.
                                    if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                        toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                                    } else {
                                        toBeUpdatedSyncTime = _response.getDateTimeStamp();
                                    }
                                    // The flag 1 is passed for the price batch and 0 for the
                                    // report batch. Swapping them writes the time under the other
                                    // batch.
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
                        long value = context.getContentResolver().update(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, createContentValuesForMilkPriceRecTable(_response.
                                        getMilkingPriceModelList().get(position), "0")[0],
                                where, whereArgs);
                        // Update returns a row count. A count of 0 still passes this check, so the
                        // sync time can move even when no row matched.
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

                    // n/a records are matched on the price id, not the mapping id. Changing the
                    // key can create duplicates for records first stored under the other key.
                    String where = "MILK_PRICE_ID=?";
                    String[] whereArgs = {String.valueOf(_response.getMilkingPriceModelList().get(position).getPriceId())};
                    Cursor dbMilkPriceRecCursor = context.getContentResolver().query(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI,
                            null, where, whereArgs, null);
                    // As in the success branch, a null cursor leads to an insert.
                    if (null == dbMilkPriceRecCursor || dbMilkPriceRecCursor.getCount() == 0) {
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
                    // Both ids must match, so a local row with the same price id but a different
                    // mapping id is not marked.
                    String where = "MILK_PRICE_ID=? AND MILK_PRICE_MAPPING_ID=?";
                    String[] whereArgs = {String.valueOf(_response.getMilkingPriceModelList().get(position).getPriceId()),
                            String.valueOf(_response.getMilkingPriceModelList().get(position).getMilkingPriceMappingId())};
                    // The flag "1" is passed only in this branch. Success and n/a records pass
                    // "0".
                    long value = context.getContentResolver().update(FarmFlowContentProvider.MILK_PRICE_CONTENT_URI, createContentValuesForMilkPriceRecTable(_response.
                                    getMilkingPriceModelList().get(position), "1")[0],
                            where, whereArgs);
                    // The sync time still moves at the last position here, even though the record
                    // was reported as failed.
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

            int size = _response.getMilkingReportModelList().size();
            Log.e("StartSyncing", "Got " + size + " MilkReport models in response");

            for (int position = 0; position < size; position++) {

                // Same status rules as the price batch: success is matched by mapping id, n/a by
                // report id, and empty or failed by both.
                if (_response.getMilkingReportModelList().get(position).getTransectionStatus().equalsIgnoreCase("success")) {
                    String where = "MILK_REPORT_MAPPING_ID=?";
                    String[] whereArgs = {String.valueOf(_response.getMilkingReportModelList().get(position).getMilkingReportMappingId())};
                    Cursor dbMilkReportRecCursor = context.getContentResolver().query(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI,
                            null, where, whereArgs, null);

                    // A null cursor is treated as no match, and the report is inserted.
                    if (null == dbMilkReportRecCursor || dbMilkReportRecCursor.getCount() == 0) {
                        Log.e("StartSyncing", "Inserting Milking Report record in DB for success " + position);
                        Uri inserted = context.getContentResolver().insert(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI,
                                createContentValuesForMilkReportRecTable(_response.getMilkingReportModelList().get(position), "0")[0]);
                        // Segment 1 of the returned Uri is read as the row id. "-1" leaves the
                        // report sync time unchanged.
                        if (inserted.getPathSegments() != null) {
                            if (!inserted.getPathSegments().get(1).equalsIgnoreCase("-1")) {
                                // Only the last position writes the report sync time. An empty
                                // list never writes it.
                                if (position == size - 1) {
                                    String where1 = "SELECTED_YEAR=?";
                                    String[] where1Args = {String.valueOf(_response.getYear())};
                                    String toBeUpdatedSyncTime;
                                    if (_response.getDateTimeStamp().equalsIgnoreCase("")) {
                                        toBeUpdatedSyncTime = Util.convertDateToStringIn24HrFormat(System.currentTimeMillis());
                                    } else {
                                        toBeUpdatedSyncTime = _response.getDateTimeStamp();
                                    }
                                    // The flag 0 is passed for the report batch. The price batch
                                    // passes 1.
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
                        // A count of 0 passes this check, so the sync time moves at the last
                        // position even if nothing was updated.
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
                    // The report id is quoted with sqlEscapeString because this selection inlines
                    // the id instead of binding it as an argument.
                    HelperClassForAllDBTables.getDataListFromDBTable(context.getApplicationContext(), "MilkReportTable", Constants.DBTableSelector.MILKING_REPORT_TABLE,
                            HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MILKING_REPORT_TABLE),
                            "MILK_REPORT_ID=" + DatabaseUtils.sqlEscapeString(reportId), null, null, null, null);
                    // The existence check uses a bound argument on the same report id.
                    Cursor dbMilkReportRecCursor = context.getContentResolver().query(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI,
                            null, where, whereArgs, null);
                    if (null == dbMilkReportRecCursor || dbMilkReportRecCursor.getCount() == 0) {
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
                    // Both the report id and the mapping id must match before the row is marked
                    // with flag "1".
                    String where = "MILK_REPORT_ID=? AND MILK_REPORT_MAPPING_ID=?";
                    String[] whereArgs = {String.valueOf(_response.getMilkingReportModelList().get(position).getReportId()),
                            String.valueOf(_response.getMilkingReportModelList().get(position).getMilkingReportMappingId())};
                    long value = context.getContentResolver().update(FarmFlowContentProvider.MILK_REPORT_CONTENT_URI, createContentValuesForMilkReportRecTable(_response.
                                    getMilkingReportModelList().get(position), "1")[0],
                            where, whereArgs);
                    // As in the other branches, a zero-row update still lets the last position
                    // move the sync time.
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
     * There is no null check on the batch, unlike the milking methods, so a null batch or a null
     * model list throws. Each weighing row is written before its animal rows, which are keyed by
     * that weighing's mapping id.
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
     * This uses the device's current time in the local DB format, not a server timestamp, for the
     * given year's row. A null batch writes nothing.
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
        // The same values are used for the update and for the fallback insert, so both paths store
        // identical columns.
        ContentValues values = weightModel.toContentValues();
        String where = "WEIGHING_MAPPING_ID=?";
        String[] whereArgs = {String.valueOf(weightModel.getWeightMappingId())};
        // Every row sharing this mapping id is overwritten. The insert below runs only when none
        // matched.
        int updatedRows = context.getContentResolver().update(FarmFlowContentProvider.WEIGHING_CONTENT_URI, values, where, whereArgs);
        // A count of zero or less means no existing row, so a new one is inserted.
        if (updatedRows <= 0) {
            context.getContentResolver().insert(FarmFlowContentProvider.WEIGHING_CONTENT_URI, values);
        }
    }

    /**
     * A null list throws. An empty list writes nothing.
     */
    private void insertOrUpdateWeighingAnimalRecord(List<AnimalWeightList> animalWeightLists) {
        for (int i = 0; i < animalWeightLists.size(); i++) {
            AnimalWeightList animalWeightList = animalWeightLists.get(i);
            ContentValues values = animalWeightList.toContentValues();
            // Animal rows are keyed by the pair of weighing mapping id and animal key, so one
            // animal can appear under several weighings. A null animal on an entry throws here.
            String where = "WEIGHING_ANIMAL_WEIGHING_MAPPING_ID =? AND WEIGHING_ANIMAL_ANIMAL_KEY =?";
            String[] whereArgs = {String.valueOf(animalWeightList.getWeightMappingId()),
                    String.valueOf(animalWeightList.getAnimal().getAnimalKey())};

            int updatedRows = context.getContentResolver().update(FarmFlowContentProvider.WEIGHING_ANIMAL_CONTENT_URI, values, where, whereArgs);
            // The insert runs only when no row with this pair was updated, which keeps one row per
            // pair when starting from none.
            if (updatedRows <= 0) {
                context.getContentResolver().insert(FarmFlowContentProvider.WEIGHING_ANIMAL_CONTENT_URI, values);
            }
        }
    }

}
