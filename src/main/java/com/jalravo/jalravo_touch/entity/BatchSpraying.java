/*
 * Holds one spraying batch as string fields plus a list of Crop objects and a list of
 * SprayingRecord objects, each with a plain getter and setter. Its shape follows BatchPlanting,
 * with two differences: crop variety has its own CropVarietyId field instead of sharing
 * CropTypeId, and the crop list holds Crop rather than PlantingCrop. Fields are null until set.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class BatchSpraying {

    private String Id;
    private String SprayingMappingId;
    private String FarmId;
    private String CropVarietyId;
    private String CropGroupId;
    /**
     * Stored as an unparsed string, so the date format is whatever the caller of the setter
     * supplies.
     */
    private String ApplicationDate;
    private String Createdby;
    private String CreatedOn;
    private String Modifiedby;
    private String ModifiedOn;
    /**
     * The setter keeps the caller's list reference, so changes made to that list afterwards are
     * seen through getCrops.
     */
    private List<Crop> Crops;
    private List<SprayingRecord> SprayingRecords;
    /**
     * Reached only through getSyncStatus/setSyncStatus, as in BatchPlanting.
     */
    private String status;
    private String ErrorMessage;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSprayingMappingId() {
        return SprayingMappingId;
    }

    public void setSprayingMappingId(String SprayingMappingId) {
        this.SprayingMappingId = SprayingMappingId;
    }

    public String getFarmId() {
        return FarmId;
    }

    public void setFarmId(String FarmId) {
        this.FarmId = FarmId;
    }

    public String getApplicationDate() {
        return ApplicationDate;
    }

    public void setApplicationDate(String ApplicationDate) {
        this.ApplicationDate = ApplicationDate;
    }

    public String getCreatedby() {
        return Createdby;
    }

    public void setCreatedby(String Createdby) {
        this.Createdby = Createdby;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public String getModifiedby() {
        return Modifiedby;
    }

    public void setModifiedby(String Modifiedby) {
        this.Modifiedby = Modifiedby;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String ModifiedOn) {
        this.ModifiedOn = ModifiedOn;
    }

    public List<Crop> getCrops() {
        return Crops;
    }

    public void setCrops(List<Crop> Crops) {
        this.Crops = Crops;
    }

    public List<SprayingRecord> getSprayingRecords() {
        return SprayingRecords;
    }

    public void setSprayingRecords(List<SprayingRecord> sprayingRecords) {
        this.SprayingRecords = sprayingRecords;
    }

    public String getSyncStatus() {
        return status;
    }

    public void setSyncStatus(String status) {
        this.status = status;
    }

    public String getCropGroupId() {
        return CropGroupId;
    }

    public void setCropGroupId(String CropGroupId) {
        this.CropGroupId = CropGroupId;
    }

    /**
     * Reads its own field, unlike BatchPlanting, where the same getter returns CropTypeId. Code
     * moving values between the two classes must map the fields accordingly.
     */
    public String getCropVarietyId() {
        return CropVarietyId;
    }

    public void setCropVarietyId(String CropVarietyId) {
        this.CropVarietyId = CropVarietyId;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) { this.ErrorMessage = ErrorMessage; }
}
