/*
 * Carries one inventory item's descriptive data as strings plus a display flag; each field is read
 * and written through its own accessor pair with no conversion or validation.
 */
package com.jalravo.jalravo_touch.entity;

public class InventoryItemModel {

    private String Id;
    private String ItemName;
    /**
     * UnitofMeasureId and UnitOfMeasure are separate fields with separate accessors, and nothing
     * here keeps the id and the text in step when one is changed.
     */
    private String UnitofMeasureId;
    private String UnitOfMeasure;
    private String InventoryType;
    private String InventoryGroupId;
    /**
     * Reached through getInventoryChemicalId and setInventoryChemicalId, so code looking this up
     * by field name must use ChemicalId, while bean-style property access sees
     * inventoryChemicalId.
     */
    private String ChemicalId;
    /**
     * Likewise reached through getInventoryPCSNumber and setInventoryPCSNumber rather than an
     * accessor pair named after the field.
     */
    private String PCSNumber;
    private String InventoryItemMappingId;
    /**
     * A primitive, so it defaults to false rather than null; isDisplay() with setDisplay follows
     * the boolean bean pattern, giving a property named display.
     */
    private boolean isDisplay;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public String getUnitofMeasureId() {
        return UnitofMeasureId;
    }

    public void setUnitofMeasureId(String UnitofMeasureId) {
        this.UnitofMeasureId = UnitofMeasureId;
    }

    public String getUnitOfMeasure() {
        return UnitOfMeasure;
    }

    public void setUnitOfMeasure(String UnitOfMeasure) {
        this.UnitOfMeasure = UnitOfMeasure;
    }

    public String getInventoryType() {
        return InventoryType;
    }

    public void setInventoryType(String InventoryType) {
        this.InventoryType = InventoryType;
    }

    public String getInventoryGroupId() {
        return InventoryGroupId;
    }

    public void setInventoryGroupId(String InventoryGroupId) {
        this.InventoryGroupId = InventoryGroupId;
    }

    public String getInventoryChemicalId() {
        return ChemicalId;
    }

    public void setInventoryChemicalId(String ChemicalId) {
        this.ChemicalId = ChemicalId;
    }

    public String getInventoryPCSNumber() {
        return PCSNumber;
    }

    public void setInventoryPCSNumber(String PCSNumber) {
        this.PCSNumber = PCSNumber;
    }

    public String getInventoryItemMappingId() {
        return InventoryItemMappingId;
    }

    public void setInventoryItemMappingId(String InventoryItemMappingId) {
        this.InventoryItemMappingId = InventoryItemMappingId;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }

}
