/*
 * Holds one milking report row entirely as strings, covering the readings, a mapping id, audit
 * fields and a transaction status with error message; accessors store and return values unchanged.
 */
package com.jalravo.jalravo_touch.entity;

public class MilkingReportModel {

    /**
     * Id and Year are exposed as getReportId/setReportId and getReportYear/setReportYear, so
     * bean-style tools see properties named reportId and reportYear, not id and year.
     */
    private String Id;
    /**
     * Year is kept apart from MilkingDate; nothing here derives one from the other or checks they
     * agree, so setting MilkingDate leaves Year as it was.
     */
    private String Year;
    private String MilkingDate;
    /**
     * The readings from CowsMilking through Temperature are text, so empty or non-numeric values
     * pass through; any parsing and its failure handling belong to the caller.
     */
    private String CowsMilking;
    private String Volume;
    private String Protein;
    private String ButterFat;
    private String Lactose;
    private String MilkSolids;
    /**
     * scc and tbc are lower case but reached through getSCC/setSCC and getTBC/setTBC.
     */
    private String scc;
    private String tbc;
    private String Temperature;
    private String MilkingReportMappingId;
    /**
     * CreatedOn and ModifiedOn impose no date format, so a reader must know the format the writer
     * used.
     */
    private String CreatedOn;
    /**
     * Unlike the other fields this one is public, so it can be changed directly as well as through
     * setCreatedBy; both paths write the same field.
     */
    public String CreatedBy;
    private String ModifiedOn;
    private String ModifiedBy;
    private String TransectionStatus;
    private String ErrorMessage;

    public String getReportId() {
        return Id;
    }

    public void setReportId(String Id) {
        this.Id = Id;
    }

    public String getReportYear() {
        return Year;
    }

    public void setReportYear(String Year) {
        this.Year = Year;
    }

    public String getMilkingDate() {
        return MilkingDate;
    }

    public void setMilkingDate(String MilkingDate) {
        this.MilkingDate = MilkingDate;
    }

    public String getCowsMilking() {
        return CowsMilking;
    }

    public void setCowsMilking(String CowsMilking) {
        this.CowsMilking = CowsMilking;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String Volume) {
        this.Volume = Volume;
    }

    public String getProtein() {
        return Protein;
    }

    public void setProtein(String Protein) {
        this.Protein = Protein;
    }

    public String getButterFat() {
        return ButterFat;
    }

    public void setButterFat(String ButterFat) {
        this.ButterFat = ButterFat;
    }

    public String getLactose() {
        return Lactose;
    }

    public void setLactose(String Lactose) {
        this.Lactose = Lactose;
    }

    public String getMilkSolids() {
        return MilkSolids;
    }

    public void setMilkSolids(String MilkSolids) {
        this.MilkSolids = MilkSolids;
    }

    public String getSCC() {
        return scc;
    }

    public void setSCC(String scc) {
        this.scc = scc;
    }

    public String getTBC() {
        return tbc;
    }

    public void setTBC(String tbc) {
        this.tbc = tbc;
    }

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String Temperature) {
        this.Temperature = Temperature;
    }

    public String getMilkingReportMappingId() {
        return MilkingReportMappingId;
    }

    public void setMilkingReportMappingId(String MilkingReportMappingId) {
        this.MilkingReportMappingId = MilkingReportMappingId;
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
