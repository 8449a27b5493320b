/*
 * Carries one weighing record between the server and the local database. Gson reads and writes the
 * @Expose fields, and toContentValues turns the weighing's own fields into a ContentValues row
 * keyed by WEIGHING_ column names. Server date strings are converted through Util on their way
 * into that row. The animal list and the group name travel with the model but are not written to
 * the row.
 */
package com.jalravo.jalravo_touch.entity;

import android.content.ContentValues;

import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class WeightModel {

    public String getAnimalGroupId() {
        return AnimalGroupId;
    }
    public void setAnimalGroupId(String AnimalGroupId) {
        this.AnimalGroupId = AnimalGroupId;
    }
    @Expose
    private String AnimalGroupId;

    public String getAnimalGroup() {
        return AnimalGroup;
    }

    public void setAnimalGroup(String AnimalGroup) {
        this.AnimalGroup = AnimalGroup;
    }
    @Expose
    private String AnimalGroup;

    public String getWeightDate() {
        return WeightDate;
    }
    public void setWeightDate(String WeightDate) {
        this.WeightDate = WeightDate;
    }
    @Expose
    private String WeightDate;

    public Boolean getArchived() {
        return Archived;
    }
    public void setArchived(Boolean Archived) {
        this.Archived = Archived;
    }
    @Expose
    private Boolean Archived;

    public String getWeightMappingId() {
        return WeightMappingId;
    }
    public void setWeightMappingId(String WeightMappingId) {
        this.WeightMappingId = WeightMappingId;
    }
    @Expose
    private String WeightMappingId;


    public List<AnimalWeightList> getAnimalWeightList() {
        return AnimalWeightList;
    }
    public void setAnimalWeightList(List<AnimalWeightList> AnimalWeightList) {
        this.AnimalWeightList = AnimalWeightList;
    }
    /**
     * Starts as an empty list, so the getter returns a non-null list unless null is passed to the
     * setter.
     */
    @Expose
    private List<AnimalWeightList> AnimalWeightList = new ArrayList<AnimalWeightList>();


    public String getId() {
        return Id;
    }
    public void setId(String Id) {
        this.Id = Id;
    }
    @Expose
    private String Id;


    public String getCreatedOn() {
        return CreatedOn;
    }
    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }
    @Expose
    private String CreatedOn;

    public String getCreatedBy() {
        return CreatedBy;
    }
    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }
    @Expose
    private String CreatedBy;


    public String getModifiedOn() {
        return ModifiedOn;
    }
    public void setModifiedOn(String ModifiedOn) {
        this.ModifiedOn = ModifiedOn;
    }
    @Expose
    private String ModifiedOn;
    public String getModifiedBy() {
        return ModifiedBy;
    }
    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }

    @Expose
    private String ModifiedBy;
    // Transaction Status
    public String getTransectionStatus() {
        return TransectionStatus;
    }
    public void setTransectionStatus(String TransectionStatus) {
        this.TransectionStatus = TransectionStatus;
    }
    @Expose
    private String TransectionStatus;
    // Error Message
    public String getErrorMessage() {
        return ErrorMessage;
    }
    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }
    @Expose
    private String ErrorMessage;



    /**
     * Builds a fresh ContentValues on each call without changing the model; each key names the
     * column its value is written to.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // A null Archived is stored as 0, the same as false.
        values.put("WEIGHING_ARCHIVED", Boolean.TRUE.equals(getArchived()) ? 1 : 0);
        values.put("WEIGHING_CREATED_BY", getCreatedBy());
        // The created and modified times use serverToLocalDb, while the weighing date uses
        // serverToLocalDbWithoutTimeZone, so the date column is converted differently from these
        // two timestamp columns.
        values.put("WEIGHING_CREATED_ON", Util.serverToLocalDb(getCreatedOn()));
        values.put("WEIGHING_DATE", Util.serverToLocalDbWithoutTimeZone(getWeightDate()));
        values.put("WEIGHING_ERROR_MESSAGE", getErrorMessage());
        values.put("WEIGHING_GROUP_ID", getAnimalGroupId());
        values.put("WEIGHING_ID", getId());
        values.put("WEIGHING_MAPPING_ID", getWeightMappingId());
        values.put("WEIGHING_MODIFIED_BY", getModifiedBy());
        values.put("WEIGHING_MODIFIED_ON", Util.serverToLocalDb(getModifiedOn()));
        // Maps the status text to a flag: "1" when it is non-null and either equals "failed"
        // ignoring case or is empty, else "0". For example, "FAILED" or "" gives "1", while
        // "Success" or null gives "0". The null check comes first, so equalsIgnoreCase is never
        // called on null.
        values.put("WEIGHING_TRANSECTION_STATUS", getTransectionStatus() != null && (getTransectionStatus().equalsIgnoreCase("failed") || getTransectionStatus().isEmpty()) ? "1" : "0");

        return values;
    }


}
