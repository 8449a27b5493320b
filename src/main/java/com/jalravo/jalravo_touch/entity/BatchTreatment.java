/*
 * Holds one animal treatment batch: string fields for the treatment, its course, period,
 * withdrawal days, reminder and audit data, plus a list of TreatmentAnimal objects, a list of
 * TreatmentProduct objects and a public isChecked flag. Every accessor reads or assigns a single
 * field with no parsing, so numeric-looking values such as WithdrawalDays or TreatmentCourse stay
 * strings. Three id fields go by other names: Id as RecurringTreatmentId, AnimalTreatmentId as
 * TreatmentRecordId and AnimalTreatmentMappingId as TreatmentRecordMappingId.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class BatchTreatment {

    private String LastTreatment;
    private String AdministeredBy;
    /**
     * Reached only through getRecurringTreatmentId/setRecurringTreatmentId. It is a separate slot
     * from AnimalTreatmentId, so one record can carry both ids.
     */
    private String Id;
    private String Treatment;
    private String MilkingPeriod;
    private String RecurringTreatment;
    private String Notes;
    private String CurrentCourse;
    private String TreatmentCourse;
    private String TreatmentPeriod;
    private String Reminder;
    private String TreatmentDate;
    private String TreatmentName;
    private String TreatmentStatus;
    /**
     * Kept as a string, so code that adds these days to a date must parse it and handle null or
     * non-numeric text itself.
     */
    private String WithdrawalDays;
    private String ModifiedOn;
    private String CreatedOn;
    private String ModifiedBy;
    private String CreatedBy;
    private String AnimalTreatmentId;
    private String AnimalTreatmentMappingId;
    /**
     * Public with no accessors and false by default, so it is set by direct field access; no
     * method here reads it.
     */
    public boolean isChecked;
    /**
     * Exposed as getAnimals/setAnimals. The setter's parameter is named animalIds, but it stores
     * TreatmentAnimal objects, not id strings.
     */
    private List<TreatmentAnimal> TreatmentDairyAnimal;
    /**
     * Reached through getInventoryList/setInventoryList. The list reference is stored as given, so
     * the caller and this object share it.
     */
    private List<TreatmentProduct> AnimalTreatmentInventoryList;
    /**
     * Spelled as it stands, matching getTransectionStatus/setTransectionStatus and the same field
     * in BatchService.
     */
    private String TransectionStatus;
    private String ErrorMessage;

    /**
     * Returns AnimalTreatmentId, not Id; the Id field is read by getRecurringTreatmentId.
     */
    public String getTreatmentRecordId() {
        return AnimalTreatmentId;
    }

    public void setTreatmentRecordId(String TreatmentId) {
        this.AnimalTreatmentId = TreatmentId;
    }

    public String getAdministeredBy() {
        return AdministeredBy;
    }

    public void setAdministeredBy(String AdministeredBy) {
        this.AdministeredBy = AdministeredBy;
    }

    public String getTreatmentDate() {
        return TreatmentDate;
    }

    public void setTreatmentDate(String TreatmentDate) {
        this.TreatmentDate = TreatmentDate;
    }

    public String getTreatmentName() {
        return TreatmentName;
    }

    public void setTreatmentName(String TreatmentName) {
        this.TreatmentName = TreatmentName;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public String getTreatment() {
        return Treatment;
    }

    public void setTreatment(String Treatment) {
        this.Treatment = Treatment;
    }

    public String getMilkingPeriod() {
        return MilkingPeriod;
    }

    public void setMilkingPeriod(String MilkingPeriod) {
        this.MilkingPeriod = MilkingPeriod;
    }

    public String getRecurringTreatment() {
        return RecurringTreatment;
    }

    public void setRecurringTreatment(String RecurringTreatment) {
        this.RecurringTreatment = RecurringTreatment;
    }

    public String getTreatmentCourse() {
        return TreatmentCourse;
    }

    public void setTreatmentCourse(String TreatmentCourse) {
        this.TreatmentCourse = TreatmentCourse;
    }

    /**
     * CurrentCourse and TreatmentCourse are independent strings; nothing here compares them or
     * moves one toward the other.
     */
    public String getCurrentCourse() {
        return CurrentCourse;
    }

    public void setCurrentCourse(String CurrentCourse) {
        this.CurrentCourse = CurrentCourse;
    }

    public String getTreatmentPeriod() {
        return TreatmentPeriod;
    }

    public void setTreatmentPeriod(String TreatmentPeriod) {
        this.TreatmentPeriod = TreatmentPeriod;
    }

    public String getLastTreatment() {
        return LastTreatment;
    }

    public void setLastTreatment(String LastTreatment) {
        this.LastTreatment = LastTreatment;
    }

    public String getReminder() {
        return Reminder;
    }

    public void setReminder(String Reminder) {
        this.Reminder = Reminder;
    }

    public String getTreatmentStatus() {
        return TreatmentStatus;
    }

    public void setTreatmentStatus(String TreatmentStatus) {
        this.TreatmentStatus = TreatmentStatus;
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

    public String getWithdrawalDays() {
        return WithdrawalDays;
    }

    public void setWithdrawalDays(String WithdrawalDays) {
        this.WithdrawalDays = WithdrawalDays;
    }

    public String getRecurringTreatmentId() {
        return Id;
    }

    public void setRecurringTreatmentId(String RecurringTreatmentId) {
        this.Id = RecurringTreatmentId;
    }

    /**
     * Pairs with getTreatmentRecordId, since both read the AnimalTreatment fields, while
     * getRecurringTreatmentId reads the plain Id.
     */
    public String getTreatmentRecordMappingId() {
        return AnimalTreatmentMappingId;
    }

    public void setTreatmentRecordMappingId(String TreatmentIdMappingId) {
        this.AnimalTreatmentMappingId = TreatmentIdMappingId;
    }

    public List<TreatmentProduct> getInventoryList() {
        return AnimalTreatmentInventoryList;
    }

    public void setInventoryList(List<TreatmentProduct> inventoryList) {
        this.AnimalTreatmentInventoryList = inventoryList;
    }

    public List<TreatmentAnimal> getAnimals() {
        return TreatmentDairyAnimal;
    }

    public void setAnimals(List<TreatmentAnimal> animalIds) {
        this.TreatmentDairyAnimal = animalIds;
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
