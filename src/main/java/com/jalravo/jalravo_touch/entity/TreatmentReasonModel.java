/*
 * Holds a treatment reason's id and display name as strings; the name is stored in a field called
 * TreatmentName but is reached through getReasonName and setReasonName, with no checks.
 */
package com.jalravo.jalravo_touch.entity;

public class TreatmentReasonModel {

    private String Id;
    public String getReasonId() {
        return Id;
    }

    public void setReasonId(String treatmentReasonList_Id) {

        this.Id = treatmentReasonList_Id;
    }

    private String TreatmentName;
    public String getReasonName() {
        return TreatmentName;
    }

    public void setReasonName(String treatmentReasonList_name) {

        this.TreatmentName = treatmentReasonList_name;
    }



}
