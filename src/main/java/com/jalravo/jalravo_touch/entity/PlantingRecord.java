/*
 * Holds one planting entry as strings, ids and measured values alike; setters store values
 * unchanged and getters return them with no parsing.
 */
package com.jalravo.jalravo_touch.entity;

public class PlantingRecord {

    /**
     * Fields start null and stay null until set, so a record filled field by field can reach a
     * caller with gaps; check before converting Quantity or Rate to numbers.
     */
    private String Id;
    private String InventoryItemId;
    private String InventoryItemMappingId;
    private String WorkArea;
    /**
     * Quantity and Rate are held apart; nothing here computes one from the other or from WorkArea.
     */
    private String Quantity;
    private String Rate;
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

    public String getUnitofMeasurementId() {
        return UnitofMeasurementId;
    }

    public void setUnitofMeasurementId(String UnitofMeasurementId) {
        this.UnitofMeasurementId = UnitofMeasurementId;
    }

}
