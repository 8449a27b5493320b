/*
 * Holds a milking period's display name and id as plain strings behind MilkingPeriod-prefixed
 * getters and setters, with no checks, so both stay null until set.
 */
package com.jalravo.jalravo_touch.entity;

public class TreatmentMilkingPeriodModel {

    private String Name;
    public String getMilkingPeriodName() {
        return Name;
    }

    public void setMilkingPeriodName(String milkingPeriodList_Name) {

        this.Name = milkingPeriodList_Name;
    }

    private String Id;
    public String getMilkingPeriodId() {
        return Id;
    }

    public void setMilkingPeriodId(String milkingPeriodList_Id) {

        this.Id = milkingPeriodList_Id;
    }


}
