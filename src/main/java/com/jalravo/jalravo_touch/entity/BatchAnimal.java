package com.jalravo.jalravo_touch.entity;

import java.util.List;

/**
 * Holds one animal record in a batch as plain strings. This class does no parsing, range checks or
 * defaulting. Every field is null until set, and dates, ages, weights, prices and yes/no values
 * keep whatever text the caller supplied.
 */
public class BatchAnimal {

	/**
	 * Id is read and written only through getRecordId and setRecordId. There is no getId or setId,
	 * so code that looks up an Id property by accessor name finds nothing.
	 */
	private String Id;// RecordId
	private String AnimalId;
	/**
	 * OfficialTag is exposed as getTag and setTag rather than under its own name.
	 */
	private String OfficialTag;
	private String DOB;
	private String DateOnFarm;
	private String DateMovedIn;
	private String Age;
	private String Sex;
	private String Sire;
	private String SireText;
	private String Dam;
	private String DamText;
	private String GenericDamTag;
	private String Breed;
	private String Grade;
	private String TBTest;
	private String BurcellosisTest;
	private String FatClass;
	private String Status;
	private String FarmReason;
	private String Weight;
	private String WeightOut;
	private String ProfileType;
	private String IsFormCalvingDetails;
	private String NotInHerd;
	private String Price;
	private String PriceOut;
	private String FarmId;
	private String CreatedOn;
	private String ModifiedOn;
	private String CreatedBy;
	private String ModifiedBy;
	private String EBI;
	private String Lactation;
	private String EID;
	private String AnimalColor;
	private String Twins;
	private String Death;
	private String Archived;
	/**
	 * The setter stores the caller's list reference and the getter hands back that same list.
	 * Later edits by any holder are shared, and the list stays null until set, which differs from
	 * an empty list.
	 */
	private List<String> DiaryAnimalGroupList;

	/**
	 * This is a public field with no accessor, so it is read and written directly. Being a
	 * boolean, it starts false rather than null.
	 */
	public boolean isChecked;

	/**
	 * Read through getRecordMappingId but written through setAnimalMappingId. Both methods touch
	 * only this field, so renaming one side must keep the pair in step.
	 */
	private String AnimalMappingId;
	/**
	 * TransectionStatus and ErrorMessage sit on each animal rather than on the batch, so every
	 * record carries its own status and message.
	 */
	private String TransectionStatus;
	private String ErrorMessage;

	/**
	 * @return the recordId
	 */
	public String getRecordId() {
		return Id;
	}

	/**
	 * @param recordId
	 *            the recordId to set
	 */
	public void setRecordId(String recordId) {
		Id = recordId;
	}

	/**
	 * @return the animalId
	 */
	public String getAnimalId() {
		return AnimalId;
	}

	/**
	 * @param animalId
	 *            the animalId to set
	 */
	public void setAnimalId(String animalId) {
		AnimalId = animalId;
	}

	/**
	 * @return the archived
	 */
	public String getArchived() {
		return Archived;
	}

	/**
	 * @param archived
	 *            the archived to set
	 */
	public void setArchived(String archived) {
		Archived = archived;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return OfficialTag;
	}

	/**
	 * @param officialTag
	 *            the tag to set
	 */
	public void setTag(String officialTag) {
		OfficialTag = officialTag;
	}

	/**
	 * @return the dOB
	 */
	public String getDOB() {
		return DOB;
	}

	/**
	 * @param dOB
	 *            the dOB to set
	 */
	public void setDOB(String dOB) {
		DOB = dOB;
	}

	/**
	 * @return the age
	 */
	public String getAge() {
		return Age;
	}

	/**
	 * @param age
	 *            the age to set
	 */
	public void setAge(String age) {
		Age = age;
	}

	/**
	 * @return the eBI
	 */
	public String getEBI() {
		return EBI;
	}

	/**
	 * @param eBI
	 *            the eBI to set
	 */
	public void setEBI(String eBI) {
		EBI = eBI;
	}

	/**
	 * @return the lactation
	 */
	public String getLactation() {
		return Lactation;
	}

	/**
	 * @param lactation
	 *            the lactation to set
	 */
	public void setLactation(String lactation) {
		Lactation = lactation;
	}

	/**
	 * @return the dateOnFarm
	 */
	public String getDateOnFarm() {
		return DateOnFarm;
	}

	/**
	 * @param dateOnFarm
	 *            the dateOnFarm to set
	 */
	public void setDateOnFarm(String dateOnFarm) {
		DateOnFarm = dateOnFarm;
	}

	/**
	 * @return the eID
	 */
	public String getEID() {
		return EID;
	}

	/**
	 * @param eID
	 *            the eID to set
	 */
	public void setEID(String eID) {
		EID = eID;
	}

	/**
	 * @return the tBTest
	 */
	public String getTBTest() {
		return TBTest;
	}

	/**
	 * @param tBTest
	 *            the tBTest to set
	 */
	public void setTBTest(String tBTest) {
		TBTest = tBTest;
	}

	/**
	 * @return the burcellosisTest
	 */
	public String getBurcellosisTest() {
		return BurcellosisTest;
	}

	/**
	 * @param burcellosisTest
	 *            the burcellosisTest to set
	 */
	public void setBurcellosisTest(String burcellosisTest) {
		BurcellosisTest = burcellosisTest;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return Status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * @return the farmReason
	 */
	public String getFarmReason() {
		return FarmReason;
	}

	/**
	 * @param farmReason
	 *            the farmReason to set
	 */
	public void setFarmReason(String farmReason) {
		FarmReason = farmReason;
	}

	/**
	 * @return the farmId
	 */
	public String getFarmId() {
		return FarmId;
	}

	/**
	 * @param farmId
	 *            the farmId to set
	 */
	public void setFarmId(String farmId) {
		FarmId = farmId;
	}

	/**
	 * @return the createdOn
	 */
	public String getCreatedOn() {
		return CreatedOn;
	}

	/**
	 * @param createdOn
	 *            the createdOn to set
	 */
	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	/**
	 * @return the modifiedOn
	 */
	public String getModifiedOn() {
		return ModifiedOn;
	}

	/**
	 * @param modifiedOn
	 *            the modifiedOn to set
	 */
	public void setModifiedOn(String modifiedOn) {
		ModifiedOn = modifiedOn;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return CreatedBy;
	}

	/**
	 * @param createdBy
	 *            the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	/**
	 * @return the modifiedBy
	 */
	public String getModifiedBy() {
		return ModifiedBy;
	}

	/**
	 * @param modifiedBy
	 *            the modifiedBy to set
	 */
	public void setModifiedBy(String modifiedBy) {
		ModifiedBy = modifiedBy;
	}

	/**
	 * @return the sex
	 */
	public String getSex() {
		return Sex;
	}

	/**
	 * @param sex
	 *            the sex to set
	 */
	public void setSex(String sex) {
		Sex = sex;
	}

	/**
	 * @return the breed
	 */
	public String getBreed() {
		return Breed;
	}

	/**
	 * @param breed
	 *            the breed to set
	 */
	public void setBreed(String breed) {
		Breed = breed;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return Price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		Price = price;
	}

	/**
	 * @return the weight
	 */
	public String getWeight() {
		return Weight;
	}

	/**
	 * @param weight
	 *            the weight to set
	 */
	public void setWeight(String weight) {
		Weight = weight;
	}

	/**
	 * @return the dateMovedIn
	 */
	public String getDateMovedIn() {
		return DateMovedIn;
	}

	/**
	 * @param dateMovedIn
	 *            the dateMovedIn to set
	 */
	public void setDateMovedIn(String dateMovedIn) {
		DateMovedIn = dateMovedIn;
	}

	/**
	 * @return the death
	 */
	public String getDeath() {
		return Death;
	}

	/**
	 * @param death
	 *            the death to set
	 */
	public void setDeath(String death) {
		Death = death;
	}

	/**
	 * @return the twins
	 */
	public String getTwins() {
		return Twins;
	}

	/**
	 * @param twins
	 *            the twins to set
	 */
	public void setTwins(String twins) {
		Twins = twins;
	}

	/**
	 * @return the animal Color
	 */
	public String getAnimalColor() {
		return AnimalColor;
	}

	/**
	 * @param animalColor
	 *            the AnimalColor to set
	 */
	public void setAnimalColor(String animalColor) {
		AnimalColor = animalColor;
	}

	/**
	 * @return the grade
	 */
	public String getGrade() {
		return Grade;
	}

	/**
	 * @param grade
	 *            the grade to set
	 */
	public void setGrade(String grade) {
		Grade = grade;
	}

	/**
	 * @return the fatClass
	 */
	public String getFatClass() {
		return FatClass;
	}

	/**
	 * @param fatClass
	 *            the fatClass to set
	 */
	public void setFatClass(String fatClass) {
		FatClass = fatClass;
	}

	/**
	 * @return the profileType
	 */
	public String getProfileType() {
		return ProfileType;
	}

	/**
	 * @param profileType
	 *            the profileType to set
	 */
	public void setProfileType(String profileType) {
		ProfileType = profileType;
	}

	/**
	 * @return the isFormCalvingDetails
	 */
	public String getIsFormCalvingDetails() {
		return IsFormCalvingDetails;
	}

	/**
	 * @param isFormCalvingDetails
	 *            the isFormCalvingDetails to set
	 */
	public void setIsFormCalvingDetails(String isFormCalvingDetails) {
		IsFormCalvingDetails = isFormCalvingDetails;
	}

	/**
	 * @return the notInHerd
	 */
	public String getNotInHerd() {
		return NotInHerd;
	}

	/**
	 * @param notInHerd
	 *            the notInHerd to set
	 */
	public void setNotInHerd(String notInHerd) {
		NotInHerd = notInHerd;
	}

	/**
	 * @return the priceOut
	 */
	public String getPriceOut() {
		return PriceOut;
	}

	/**
	 * @param priceOut
	 *            the priceOut to set
	 */
	public void setPriceOut(String priceOut) {
		PriceOut = priceOut;
	}

	/**
	 * @return the weightOut
	 */
	public String getWeightOut() {
		return WeightOut;
	}

	/**
	 * @param weightOut
	 *            the weightOut to set
	 */
	public void setWeightOut(String weightOut) {
		WeightOut = weightOut;
	}

	/**
	 * @return the genericDamTag
	 */
	public String getGenericDamTag() {
		return GenericDamTag;
	}

	/**
	 * @param genericDamTag
	 *            the genericDamTag to set
	 */
	public void setGenericDamTag(String genericDamTag) {
		GenericDamTag = genericDamTag;
	}

	/**
	 * @return the dam
	 */
	public String getDam() {
		return Dam;
	}

	/**
	 * @param dam
	 *            the dam to set
	 */
	public void setDam(String dam) {
		Dam = dam;
	}

	/**
	 * @return the sire
	 */
	public String getSire() {
		return Sire;
	}

	/**
	 * @param sire
	 *            the sire to set
	 */
	public void setSire(String sire) {
		Sire = sire;
	}

	/**
	 * @return the sireText
	 */
	public String getSireText() {
		return SireText;
	}

	/**
	 * @param sireText
	 *            the sireText to set
	 */
	public void setSireText(String sireText) {
		SireText = sireText;
	}

	/**
	 * @return the damText
	 */
	public String getDamText() {
		return DamText;
	}

	/**
	 * @param damText
	 *            the damText to set
	 */
	public void setDamText(String damText) {
		DamText = damText;
	}

	/**
	 * @return the diaryAnimalGroupList
	 */
	public List<String> getDiaryAnimalGroupList() {
		return DiaryAnimalGroupList;
	}

	/**
	 * @param diaryAnimalGroupList
	 *            the diaryAnimalGroupList to set
	 */
	public void setDiaryAnimalGroupList(List<String> diaryAnimalGroupList) {
		DiaryAnimalGroupList = diaryAnimalGroupList;
	}

	/**
	 * Returns AnimalMappingId, not Id, so it is not a companion to getRecordId.
	 */
	public String getRecordMappingId() {
		return AnimalMappingId;
	}

	/**
	 * The setter name differs from its getter, getRecordMappingId, even though both use
	 * AnimalMappingId.
	 */
	public void setAnimalMappingId(String animalMappingId) {
		AnimalMappingId = animalMappingId;
	}

	public String getTransectionStatus() {
		return TransectionStatus;
	}

	public void setTransectionStatus(String transectionStatus) {
		TransectionStatus = transectionStatus;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

}
