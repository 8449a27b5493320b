/*
 * Holds one inventory group: a string id and name, two boolean flags and a nested crop activity
 * object, each reached through its own getter and setter.
 */
package com.jalravo.jalravo_touch.entity;

/**
 * Element of InventoryGroupModels in the crop master data. The crop activity is stored as JSON.
 */
public class InventoryGroupModel {

    private String Id;
    private String Name;
    /**
     * The boolean getters are named isIsDefault and isIsAvailable, formed by putting is before the
     * field name as it stands.
     */
    private boolean IsDefault;
    private boolean IsAvailable;
    /**
     * Held as an object rather than an id, so the group carries both the activity's id and its
     * name with it.
     */
    private InventoryGroupCropActivity CropActivity;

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

    public boolean isIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean IsDefault) {
        this.IsDefault = IsDefault;
    }

    public boolean isIsAvailable() {
        return IsAvailable;
    }

    public void setIsAvailable(boolean IsAvailable) {
        this.IsAvailable = IsAvailable;
    }

    public InventoryGroupCropActivity getCropActivity() {
        return CropActivity;
    }

    public void setCropActivity(InventoryGroupCropActivity CropActivity) {
        this.CropActivity = CropActivity;
    }

}
