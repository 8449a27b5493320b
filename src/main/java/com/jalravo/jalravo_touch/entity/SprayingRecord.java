/*
 * Holds one spraying entry as strings, ids and measured values alike, each stored and returned
 * unchanged.
 */
package com.jalravo.jalravo_touch.entity;

public class SprayingRecord {

    /**
     * All fields start null until set; numeric values are text, so parsing and its failure cases
     * rest with the caller.
     */
    private String Id;
    private String InventoryItemId;
    private String InventoryItemMappingId;
    private String Quantity;
    /**
     * Beyond the fields PlantingRecord and FertilizationRecord also carry, this record adds
     * Waterperhect and DiseaseProgrammeId.
     */
    private String Waterperhect;
    private String Rate;
    private String WorkArea;
    private String DiseaseProgrammeId;
    /**
     * One unit id sits beside Quantity, Rate and Waterperhect; nothing here ties it to any one of
     * them.
     */
    private String UnitofMeasurementId;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getInventoryItemId() {
        return InventoryItemId;
    }

    public void setInventoryItemId(String InventoryItemId) {
        this.InventoryItemId = InventoryItemId;
    }

    public String getInventoryItemMappingId() {
        return InventoryItemMappingId;
    }

    public void setInventoryItemMappingId(String InventoryItemMappingId) {
        this.InventoryItemMappingId = InventoryItemMappingId;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String Rate) {
        this.Rate = Rate;
    }

    public String getWorkArea() {
        return WorkArea;
    }

    public void setWorkArea(String WorkArea) {
        this.WorkArea = WorkArea;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String Quantity) {
        this.Quantity = Quantity;
    }

    public String getWaterperhect() {
        return Waterperhect;
    }

    public void setWaterperhect(String Waterperhect) {
        this.Waterperhect = Waterperhect;
    }

    public String getDiseaseProgrammeId() {
        return DiseaseProgrammeId;
    }

    public void setDiseaseProgrammeId(String DiseaseProgrammeId) {
        this.DiseaseProgrammeId = DiseaseProgrammeId;
    }

    public String getUnitofMeasurementId() {
        return UnitofMeasurementId;
    }

    public void setUnitofMeasurementId(String UnitofMeasurementId) {
        this.UnitofMeasurementId = UnitofMeasurementId;
    }


}
