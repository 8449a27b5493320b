/*
 * Holds one medicine entry as five string fields (id, name, unit-of-measure id, unit-of-measure
 * text and inventory type). Each field is read and written through a getter/setter pair whose name
 * carries a Medicine prefix that the field itself lacks. Nothing is validated or defaulted, so
 * every field stays null until it is set.
 */
package com.jalravo.jalravo_touch.entity;

public class TreatmentMedicineModel {

    private String Id;
    public String getMedicineId() {
        return Id;
    }

    public void setMedicineId(String medicineList_Id) {

        this.Id = medicineList_Id;
    }

    private String Name;
    public String getMedicineName() {
        return Name;
    }

    public void setMedicineName(String medicineList_Name) {

        this.Name = medicineList_Name;
    }

    /**
     * The unit id and its display text are separate, unlinked fields, so setting one leaves the
     * other unchanged.
     */
    private String UnitOfMeasureId;
    public String getMedicineUnitOfMeasureId() {
        return UnitOfMeasureId;
    }

    public void setMedicineUnitOfMeasureId(String medicineList_UnitOfMeasureId) {

        this.UnitOfMeasureId = medicineList_UnitOfMeasureId;
    }

    private String UnitOfMeasure;
    public String getMedicineUnitOfMeasure() {
        return UnitOfMeasure;
    }

    public void setMedicineUnitOfMeasure(String medicineList_UnitOfMeasure) {

        this.UnitOfMeasure = medicineList_UnitOfMeasure;
    }

    private String InventoryType;
    public String getMedicineInventoryType() {
        return InventoryType;
    }

    public void setMedicineInventoryType(String medicineList_InventoryType) {

        this.InventoryType = medicineList_InventoryType;
    }
}
