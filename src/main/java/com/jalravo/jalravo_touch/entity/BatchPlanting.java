/*
 * Holds one planting batch as string fields plus a list of PlantingCrop objects and a list of
 * PlantingRecord objects, each with a getter and setter that neither validates, converts nor
 * copies. Several accessor names differ from the fields they reach: getCropVarietyId reads
 * CropTypeId, getCrops reads PlantingCrops and getSyncStatus reads status. When tracing a value,
 * search by both the accessor name and the field name. Every field stays null until its setter is
 * called.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class BatchPlanting {

    private String Id;
    private String PlantingMappingId;
    private String FarmId;
    private String CropTypeId;
    private String CropGroupId;
    private String ApplicationDate;
    private String Createdby;
    private String CreatedOn;
    private String Modifiedby;
    private String ModifiedOn;
    /**
     * Exposed as getCrops/setCrops rather than under its own name. The setter stores the caller's
     * list reference, so later edits to that list show through this object.
     */
    private List<PlantingCrop> PlantingCrops;
    private List<PlantingRecord> PlantingRecords;
    /**
     * Lower-case unlike the other fields, and reached only through getSyncStatus and
     * setSyncStatus.
     */
    private String status;
    private String ErrorMessage;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getPlantingMappingId() {
        return PlantingMappingId;
    }

    public void setPlantingMappingId(String PlantingMappingId) {
        this.PlantingMappingId = PlantingMappingId;
    }

    public String getFarmId() {
        return FarmId;
    }

    public void setFarmId(String FarmId) {
        this.FarmId = FarmId;
    }

    // The crop variety is kept in the CropTypeId field
    public String getCropVarietyId() {
        return CropTypeId;
    }

    /**
     * Writes the CropTypeId field, so this class has no separate slot for a crop type id. Setting
     * a variety replaces whatever was held there.
     */
    public void setCropVarietyId(String CropTypeId) {
        this.CropTypeId = CropTypeId;
    }

    public String getCropGroupId() {
        return CropGroupId;
    }

    public void setCropGroupId(String CropGroupId) {
        this.CropGroupId = CropGroupId;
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

    public List<PlantingCrop> getCrops() {
        return PlantingCrops;
    }

    public void setCrops(List<PlantingCrop> crops) {
        this.PlantingCrops = crops;
    }

    public List<PlantingRecord> getPlantingRecords() { return PlantingRecords; }

    public void setPlantingRecords(List<PlantingRecord> plantingRecords) {
        this.PlantingRecords = plantingRecords;
    }

    public String getSyncStatus() {
        return status;
    }

    public void setSyncStatus(String status) { this.status = status; }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }
}
