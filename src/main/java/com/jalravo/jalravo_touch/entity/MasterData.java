/*
 * Groups several lists of reference models behind one object; each list is a public field with no
 * accessor or defensive copy, and stays null until something assigns it.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class MasterData {

    public List<UnitofMeasureModel> UnitofMeasureModels;

    public List<LocationModel> LocationModels;
    public List<CropModel> CropModels;

    public List<CropVarietyModel> CropVarietyModels;
    public List<CropGroupModel> CropGroupModels;
    public List<DiseaseProgramModel> DiseaseProgramModels;

    public List<InventoryItemModel> InventoryItemModels;
}
