/*
 * Holds one farm location: an id, a name and two areas, each with a plain getter and setter.
 */
package com.jalravo.jalravo_touch.entity;

/**
 * Element of LocationModels in the crop master data. Areas are Strings as the server sends them.
 */
public class LocationModel {

    private String Id;
    private String LocationName;
    /**
     * Both areas are text, so comparing or adding them needs parsing first; an empty or
     * non-numeric value is stored and returned unchanged.
     */
    private String LocationTotalArea;
    private String LocationWorkArea;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String LocationName) {
        this.LocationName = LocationName;
    }

    public String getLocationTotalArea() {
        return LocationTotalArea;
    }

    public void setLocationTotalArea(String LocationTotalArea) {
        this.LocationTotalArea = LocationTotalArea;
    }

    public String getLocationWorkArea() {
        return LocationWorkArea;
    }

    public void setLocationWorkArea(String LocationWorkArea) {
        this.LocationWorkArea = LocationWorkArea;
    }

}
