/*
 * Holds a diary group's id, name, default flag and farm id behind DiaryGroup-prefixed accessors;
 * the id field alone is lowercase.
 */
package com.jalravo.jalravo_touch.entity;

public class AnimalDiaryGroupModel {

    private String id;
    private String Name;
    /**
     * Stays false until setIsDiaryGroupDefault is called.
     */
    private boolean IsDefault;
    private String FarmId;
    /**
     * Public selection flag with no accessor, false on a new instance.
     */
    public boolean isChecked;

    public String getDiaryGroupId() {
        return id;
    }

    public void setDiaryGroupId(String _id) {
        this.id = _id;
    }

    public String getDiaryGroupName() {
        return Name;
    }

    public void setDiaryGroupName(String name) {
        this.Name = name;
    }

    public boolean getIsDiaryGroupDefault() {
        return IsDefault;
    }

    public void setIsDiaryGroupDefault(boolean isDefault) {
        this.IsDefault = isDefault;
    }

    public String getDiaryGroupFarmId() {
        return FarmId;
    }

    public void setDiaryGroupFarmId(String farmId) {
        this.FarmId = farmId;
    }
}
