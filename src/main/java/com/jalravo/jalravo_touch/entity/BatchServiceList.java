/*
 * Groups BatchService records under a farm id and a timestamp string, with plain accessors for
 * each.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class BatchServiceList {

    private String datetimestamp;
    private String farmid;
    /**
     * Reached through getBatchServiceModels/setBatchServiceModels, whose names differ from the
     * field. The list reference is stored as given and is null until set.
     */
    private List<BatchService> ServicesModels;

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

    public List<BatchService> getBatchServiceModels() {
        return ServicesModels;
    }

    public void setBatchServiceModels(List<BatchService> batchServiceModels) {
        this.ServicesModels = batchServiceModels;
    }
}
