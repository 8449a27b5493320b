/*
 * Holds one crop with variety id, group id, name, location name and id, area, mapping id, its own
 * id and season, all strings with plain accessors that neither check nor convert. Several
 * accessors go by other names than their fields: LocId is set through a parameter named LocTypeId,
 * and Season is reached as getCropSeason/setCropSeason.
 */
package com.jalravo.jalravo_touch.entity;

public class CropModel {

    /**
     * A separate field from CropTypeId, so a crop carries both a variety id and a group id at
     * once.
     */
    private String CropVarietyId;
    private String CropTypeId;
    private String CropName;
    private String LocationName;
    private String CropArea;
    private String LocId;
    private String CropMappingId;
    private String Id;
    private String Season;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCropName() {
        return CropName;
    }

    public void setCropName(String CropName) {
        this.CropName = CropName;
    }

    public String getCropArea() {
        return CropArea;
    }

    public void setCropArea(String CropArea) {
        this.CropArea = CropArea;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String LocationName) {
        this.LocationName = LocationName;
    }

    public String getLocId() {
        return LocId;
    }

    /**
     * The parameter is named LocTypeId but is stored as LocId, the value getLocId returns.
     */
    public void setLocId(String LocTypeId) {
        this.LocId = LocTypeId;
    }

    public String getCropVarietyId() {
        return CropVarietyId;
    }

    public void setCropVarietyId(String CropVarietyId) {
        this.CropVarietyId = CropVarietyId;
    }

    // The crop group is kept in the CropTypeId field
    public String getCropGroupId() {
        return CropTypeId;
    }

    /**
     * Overwrites CropTypeId; no other method here writes that field.
     */
    public void setCropGroupId(String CropGroupID) {
        this.CropTypeId = CropGroupID;
    }

    public String getCropMappingId() {
        return CropMappingId;
    }

    public void setCropMappingId(String CropMappingId) {
        this.CropMappingId = CropMappingId;
    }

    /**
     * Named getCropSeason, while Crop and FertilizationCrop expose the same kind of value as
     * getSeason.
     */
    public String getCropSeason() {
        return Season;
    }

    public void setCropSeason(String Season) {
        this.Season = Season;
    }
}
