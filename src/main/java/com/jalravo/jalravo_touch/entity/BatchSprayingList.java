/*
 * Wraps a list of BatchSpraying objects with a farm id and a timestamp string; the accessors only
 * read or assign.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class BatchSprayingList {

    private String datetimestamp;
    private String farmid;
    /**
     * Named like its element type and exposed as getBatchSprayingList/setBatchSprayingList; null
     * until set.
     */
    private List<BatchSpraying> BatchSpraying;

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

    public List<BatchSpraying> getBatchSprayingList() {
        return BatchSpraying;
    }

    public void setBatchSprayingList(List<BatchSpraying> batchSprayingList) {
        this.BatchSpraying = batchSprayingList;
    }
}
