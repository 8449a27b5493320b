/*
 * Holds one crop entry of the kind BatchSpraying keeps in its crop list: crop id, work area,
 * location id, season and mapping id, all strings with plain accessors.
 */
package com.jalravo.jalravo_touch.entity;

public class Crop {

    private String CropId;
    /**
     * Exposed as getCropWorkArea/setCropWorkArea. It is kept as a string, so any area arithmetic
     * needs the caller to parse it first.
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
