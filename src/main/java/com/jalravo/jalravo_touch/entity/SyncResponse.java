/*
 * Groups three batch lists, for planting, spraying and fertilization, in one object; each starts
 * null until its setter runs.
 */
package com.jalravo.jalravo_touch.entity;

public class SyncResponse {

    private BatchPlantingList BatchPlantingList;
    private BatchSprayingList BatchSprayingList;
    /**
     * Accessor names differ from field names: this field is reached through getBatchFertilizations
     * and setBatchFertilizationList, the other two through getBatchPlantings and
     * getBatchSprayings.
     */
    private BatchFertilizationList BatchFertilizerList;

    public BatchPlantingList getBatchPlantings() {
        return BatchPlantingList;
    }

    public void setBatchPlantings(BatchPlantingList BatchPlantings) {
        this.BatchPlantingList = BatchPlantings;
    }


    public BatchSprayingList getBatchSprayings() {
        return BatchSprayingList;
    }

    public void setBatchSprayings(BatchSprayingList BatchSprayings) {
        this.BatchSprayingList = BatchSprayings;
    }


    public BatchFertilizationList getBatchFertilizations() {
        return BatchFertilizerList;
    }

    public void setBatchFertilizationList(BatchFertilizationList BatchFertilizationList) {
        this.BatchFertilizerList = BatchFertilizationList;
    }


}
