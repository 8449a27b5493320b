/*
 * Groups BatchTreatment records under a farm id and a timestamp string.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class BatchTreatmentList {

    /**
     * All three fields are public, so they can be set directly as well as through the accessors,
     * and both paths reach the same values.
     */
    public String datetimestamp;
    public String farmid;
    /**
     * Exposed as getBatchTreatmentModels/setBatchTreatmentModels; null until set.
     */
    public List<BatchTreatment> AnimalTreatmentModels;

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

    public List<BatchTreatment> getBatchTreatmentModels() {
        return AnimalTreatmentModels;
    }

    public void setBatchTreatmentModels(List<BatchTreatment> batchTreatmentModels) {
        AnimalTreatmentModels = batchTreatmentModels;
    }
}
