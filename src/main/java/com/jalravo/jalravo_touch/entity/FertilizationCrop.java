/*
 * Holds one crop entry with crop id, work area, location id, season and mapping id as strings. Its
 * fields and accessor names match Crop exactly, but the two are separate classes, so one cannot be
 * passed where the other is expected.
 */
package com.jalravo.jalravo_touch.entity;

public class FertilizationCrop {

    private String CropId;
    /**
     * Reached through getCropWorkArea/setCropWorkArea and kept as an unparsed string.
     */
    private String WorkArea;
    private String LocationId;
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
