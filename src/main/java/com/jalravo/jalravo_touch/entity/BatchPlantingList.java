/*
 * Wraps a list of BatchPlanting objects with a farm id and a timestamp, both strings; each
 * accessor only reads or assigns its field.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class BatchPlantingList {

    private String datetimestamp;
    private String farmid;
    /**
     * Shares its name with its element type and is reached through
     * getBatchPlantingList/setBatchPlantingList; it stays null until set.
     */
    private List<BatchPlanting> BatchPlanting;

    public String getDatetimestamp() {
        return datetimestamp;
    }

    public void setDatetimestamp(String datetimestamp) {
        this.datetimestamp = datetimestamp;
    }

    public String getFarmid() {
        return farmid;
    }

    public void setFarmid(String farmid) {
        this.farmid = farmid;
    }

    public List<BatchPlanting> getBatchPlantingList() {
        return BatchPlanting;
    }

    public void setBatchPlantingList(List<BatchPlanting> batchPlantingList) {
        this.BatchPlanting = batchPlantingList;
    }
}
