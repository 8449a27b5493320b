/*
 * Bundles reference lists for the crop module as public fields, adding tax rates, inventory
 * groups, approved chemicals and contacts beyond what MasterData carries; every list is null until
 * assigned, so readers must check before iterating.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class MasterDataForCropModule {

    public List<UnitofMeasureModel> UnitofMeasureModels;
    public List<TaxRateModel> TaxRateModels;
    public List<LocationModel> LocationModels;
    public List<CropModel> CropModels;
    public List<CropVarietyModel> CropVarietyModels;
    public List<CropGroupModel> CropGroupModels;
    public List<InventoryGroupModel> InventoryGroupModels;
    public List<InventoryItemModel> InventoryItemModels;
    public List<ApprovedChemicalModel> ApprovedChemicalsModel;
    public List<DiseaseProgramModel> DiseaseProgramModels;
    public List<ContactModel> ContactModels;
}
