package com.jalravo.jalravo_touch.entity;

/**
 * CropActivity of an inventory group (Name is e.g. "Planting", "Spraying", "Fertilizer").
 */
public class InventoryGroupCropActivity {

    private String Id;
    private String Name;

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

}
