/*
 * Holds one inventory item as seven strings: its own id and name, the ids of its group, unit of
 * measure and chemical, a piece number and a mapping id. Plain getters and setters are the only
 * code that reads or writes them.
 */
package com.jalravo.jalravo_touch.entity;

/**
 * Item of a purchase line (PurchaseInventoryItem); stored as JSON with the order.
 */
public class InventoryItem {

    private String Id;
    private String Name;
    /**
     * GroupId, UnitOfMeasureId and ChemicalId hold only ids; the item carries no names for the
     * group, unit or chemical.
     */
    private String GroupId;
    private String UnitOfMeasureId;
    private String ChemicalId;
    private String PcsNumber;
    /**
     * Held separately from Id, so an item can be matched either by its server id or by its mapping
     * id.
     */
    private String InventoryItemMappingId;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public String getUnitOfMeasureId() {
        return UnitOfMeasureId;
    }

    public void setUnitOfMeasureId(String UnitOfMeasureId) {
        this.UnitOfMeasureId = UnitOfMeasureId;
    }

    public String getChemicalId() {
        return ChemicalId;
    }

    public void setChemicalId(String ChemicalId) {
        this.ChemicalId = ChemicalId;
    }

    public String getPcsNumber() {
        return PcsNumber;
    }

    public void setPcsNumber(String PcsNumber) {
        this.PcsNumber = PcsNumber;
    }

    public String getInventoryItemMappingId() {
        return InventoryItemMappingId;
    }

    public void setInventoryItemMappingId(String InventoryItemMappingId) {
        this.InventoryItemMappingId = InventoryItemMappingId;
    }

}
