/*
 * Holds a bull's id, code, name and farm id behind Bull-prefixed accessors, plus a public
 * isChecked flag that has no accessor.
 */
package com.jalravo.jalravo_touch.entity;

public class AnimalBullModel {

    /**
     * Read and set directly as a field; a new instance starts unchecked.
     */
    public boolean isChecked;
    private String Id;
    private String BullCode;
    private String BullName;
    private String FarmId;

    public String getBullId() {
        return Id;
    }

    public void setBullId(String id) {
        Id = id;
    }

    public String getBullCode() {
        return BullCode;
    }

    public void setBullCode(String bullCode) {
        BullCode = bullCode;
    }

    public String getBullName() {
        return BullName;
    }

    public void setBullName(String bullName) {
        BullName = bullName;
    }

    public String getBullFarmId() {
        return FarmId;
    }

    public void setBullFarmId(String farmId) {
        FarmId = farmId;
    }
}
