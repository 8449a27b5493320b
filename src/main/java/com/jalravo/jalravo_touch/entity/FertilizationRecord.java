/*
 * Holds one fertilization entry entirely as strings, ids and measured values alike; each setter
 * stores its argument unchanged and each getter returns it with no parsing or checks, so Rate and
 * Quantity stay text until a caller converts them.
 */
package com.jalravo.jalravo_touch.entity;

public class FertilizationRecord {

    /**
     * Every field starts as null and stays null until its setter runs, so a getter on an unset
     * field returns null and callers must check before parsing or comparing.
     */
    private String Id;
    private String InventoryItemId;
    private String InventoryItemMappingId;
    private String Rate;
    private String WorkArea;
    private String Quantity;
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
