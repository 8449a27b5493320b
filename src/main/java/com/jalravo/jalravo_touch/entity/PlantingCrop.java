/*
 * Records which crop is planted where and when, along with a crop mapping id, all as strings
 * stored as given with no validation.
 */
package com.jalravo.jalravo_touch.entity;

public class PlantingCrop {

    private String CropId;
    private String LocationId;
    /**
     * Reached through getCropWorkArea and setCropWorkArea, so bean-style access names this
     * property cropWorkArea.
     */
    private String WorkArea;
    /**
     * Season is free text; nothing here limits it to a fixed set of values.
     */
    private String Season;
    private String CropMappingId;

    public String getCropId() {
        return CropId;
    }

    public void setCropId(String CropId) {
        this.CropId = CropId;
    }

    public String getCropWorkArea() {
        return WorkArea;
    }

    public void setCropWorkArea(String WorkArea) {
        this.WorkArea = WorkArea;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String LocationId) {
        this.LocationId = LocationId;
    }

    public String getSeason() {
        return Season;
    }

    public void setSeason(String Season) {
        this.Season = Season;
    }

    public String getCropMappingId() {
        return CropMappingId;
    }

    public void setCropMappingId(String CropMappingId) {
        this.CropMappingId = CropMappingId;
    }
}
