/*
 * Holds one animal service record: strings for ids, dates, sire and audit fields, one
 * TreatmentAnimal object, and a transaction status and error message. Each accessor only reads or
 * assigns one field, with no checks or conversion, so dates go in and come out as whatever strings
 * the caller supplies. The Id field is reached through getServiceId/setServiceId, and animalId is
 * public with no accessor.
 */
package com.jalravo.jalravo_touch.entity;

public class BatchService {

    private String Id;
    private String RecordedById;
    private String SireUsed;
    private String ProjectedCalvingDate;
    /**
     * A single TreatmentAnimal, unlike BatchTreatment, which keeps a list of them. The setter
     * stores the reference as given.
     */
    private TreatmentAnimal DairyAnimal;
    /**
     * Public and without getter or setter, so it is read and written directly. It is separate from
     * the animal held in DairyAnimal, and nothing here keeps the two in step.
     */
    public String animalId;
    private String ServiceDate;
    private String CreatedOn;
    private String ModifiedOn;
    private String CreatedBy;
    private String ModifiedBy;
    private String ServiceMappingId;
    /**
     * Spelled as it stands, and getTransectionStatus/setTransectionStatus use the same spelling,
     * so renaming one means renaming all three.
     */
    private String TransectionStatus;
    private String ErrorMessage;

    public String getServiceId() {
        return Id;
    }

    public void setServiceId(String ServiceId) {
        this.Id = ServiceId;
    }

    public String getRecordedById() {
        return RecordedById;
    }

    public void setRecordedById(String RecordedById) {
        this.RecordedById = RecordedById;
    }

    public String getSireUsed() {
        return SireUsed;
    }

    public void setSireUsed(String SireUsed) {
        this.SireUsed = SireUsed;
    }

    public String getProjectedCalvingDate() {
        return ProjectedCalvingDate;
    }

    public void setProjectedCalvingDate(String ProjectedCalvingDate) {
        this.ProjectedCalvingDate = ProjectedCalvingDate;
    }

    public TreatmentAnimal getDairyAnimal() {
        return DairyAnimal;
    }

    public void setDairyAnimal(TreatmentAnimal DairyAnimal) {
        this.DairyAnimal = DairyAnimal;
    }

    public String getServiceDate() {
        return ServiceDate;
    }

    public void setServiceDate(String ServiceDate) {
        this.ServiceDate = ServiceDate;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String ModifiedOn) {
        this.ModifiedOn = ModifiedOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }

    public String getServiceMappingId() {
        return ServiceMappingId;
    }

    public void setServiceMappingId(String ServiceMappingId) {
        this.ServiceMappingId = ServiceMappingId;
    }

    public String getTransectionStatus() {
        return TransectionStatus;
    }

    public void setTransectionStatus(String TransectionStatus) {
        this.TransectionStatus = TransectionStatus;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }
}
