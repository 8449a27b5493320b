/*
 * Bundles the herd module's reference lists, covering movement, breeding, users, contacts and
 * treatment lookups, as public fields with no accessors; each list is null until something assigns
 * it, so readers must check before iterating.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class MasterDataForHerdModule {

    public List<AnimalDiaryGroupModel> AnimalDiaryGroupList;
    public List<MovementLocationModel> MovementLocationList;
    public List<AnimalBreedModel> BreedList;
    public List<AnimalBullModel> BullList;
    public List<MovementTypeModel> MovementTypeList;
    public List<MovementReasonModel> ReasonMovementList;
    public List<FarmUserModel> FarmUserList;

    public List<ContactModel> ContactModels;

    public List<TreatmentMedicineModel> MedicineList;
    public List<TreatmentReasonModel> TreatmentReasonList;
    public List<TreatmentMilkingPeriodModel> MilkingPeriodList;
    public List<TreatmentAdministerModel> AdministerList;
    public List<TreatmentQuarterModel> QuarterList;

}
