/*
 * Describes one movement location by id, name and two area values, all strings; the id field is
 * exposed as getLocationId and setLocationId.
 */
package com.jalravo.jalravo_touch.entity;

public class MovementLocationModel {

    private String Id;
    private String LocationName;
    /**
     * WorkArea and TotalArea are stored separately, with no check that one fits within the other.
     */
    private String WorkArea;
    private String TotalArea;

    public String getLocationId() {
        return Id;
    }

    public void setLocationId(String Id) {
        this.Id = Id;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String LocationName) {
        this.LocationName = LocationName;
    }

    public String getTotalArea() {
        return TotalArea;
    }

    public void setTotalArea(String TotalArea) {
        this.TotalArea = TotalArea;
    }

    public String getWorkArea() {
        return WorkArea;
    }

    public void setWorkArea(String WorkArea) {
        this.WorkArea = WorkArea;
    }
}
