/*
 * Holds one month's milk price as twelve strings: the server id, month and year, a base and an
 * achieved price, the mapping id, created and modified stamps, TransectionStatus and an error
 * message. Two accessor pairs use names that differ from their fields, so the field names and the
 * Java accessor names do not line up one to one.
 */
package com.jalravo.jalravo_touch.entity;

/**
 * One milk price row (Month is "1".."12"). The field names are the JSON keys; the mapping id
 * travels as MilkingMappingId, the key the request builder writes.
 */
public class MilkingPriceModel {

    /**
     * Id is reached as getPriceId and setPriceId; there is no getId.
     */
    private String Id;
    private String Month;
    private String Year;
    /**
     * Prices are text, so a value such as "0.35" is kept exactly as set, and any sum or comparison
     * needs it parsed first.
     */
    private String BasePrice;
    private String AchievedPrice;
    private String MilkingMappingId;
    private String CreatedOn;
    private String CreatedBy;
    private String ModifiedOn;
    private String ModifiedBy;
    /**
     * TransectionStatus and ErrorMessage are set and read like the price data; no code in this
     * class checks or interprets them.
     */
    private String TransectionStatus;
    private String ErrorMessage;

    public String getPriceId() {
        return Id;
    }

    public void setPriceId(String Id) {
        this.Id = Id;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String Month) {
        this.Month = Month;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }

    public String getBasePrice() {
        return BasePrice;
    }

    public void setBasePrice(String BasePrice) {
        this.BasePrice = BasePrice;
    }

    public String getAchievedPrice() {
        return AchievedPrice;
    }

    public void setAchievedPrice(String AchievedPrice) {
        this.AchievedPrice = AchievedPrice;
    }

    public String getMilkingPriceMappingId() {
        return MilkingMappingId;
    }

    public void setMilkingPriceMappingId(String MilkingMappingId) {
        this.MilkingMappingId = MilkingMappingId;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String ModifiedOn) {
        this.ModifiedOn = ModifiedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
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
