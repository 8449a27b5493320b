/*
 * Holds a quarter's id and name as two strings behind Quarter-prefixed getters and setters;
 * neither is checked, so each stays null until set.
 */
package com.jalravo.jalravo_touch.entity;

public class TreatmentQuarterModel {

    private String Id;
    public String getQuarterId() {
        return Id;
    }

    public void setQuarterId(String quarterList_Id) {

        this.Id = quarterList_Id;
    }

    private String Name;
    public String getQuarterName() {
        return Name;
    }

    public void setQuarterName(String quarterList_Name) {

        this.Name = quarterList_Name;
    }


}
