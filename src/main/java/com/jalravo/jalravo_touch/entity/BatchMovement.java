package com.jalravo.jalravo_touch.entity;

import java.util.List;

/**
 * One movement record in a batch, carrying the animals moved as BatchAnimal objects. Every other
 * value is a string with no parsing or checks here, and each starts null.
 */
public class BatchMovement{
	
	/**
	 * Id is reached only through getMovementRecordId and setMovementRecordId.
	 */
	private String Id; // RecordId
	/**
	 * Purchase and sale fields sit side by side. Nothing in this class requires either group to be
	 * filled or ties either group to MovementType.
	 */
	private String PurchaseDate;
	private String PurchaseContactId;
	private String HerdNumber;
	private String LocationId;
	private String ContactId;
	private String VehicalRegNo;
	private String Reason;
	private String MovementType;
	private String MovementTypeGroup;
	private String SaleDate;
	private String SoldTo;
	private String CreatedOn;
	private String ModifiedOn;
	private String CreatedBy;
	private String ModifiedBy;
	private String Archived;
	/**
	 * MovementMappingId is exposed as MovementRecordMappingId and is a different field from Id.
	 */
	private String MovementMappingId;
	
	/**
	 * DairyAnimals is exposed as getAnimals and setAnimals. The list is stored and returned by
	 * reference, so edits by any holder are shared, and it stays null until set.
	 */
	private List<BatchAnimal> DairyAnimals;
	
	/**
	 * This status and message belong to the movement as a whole. Each animal inside carries its
	 * own separate TransectionStatus and ErrorMessage.
	 */
	private String TransectionStatus;
	private String ErrorMessage;

	public String getMovementRecordId(){
		return Id;
	}
	
	public void setMovementRecordId(String id){
		this.Id = id;
	}
	
	/**
	 * @return the purchaseDate
	 */
	public String getPurchaseDate() {
		return PurchaseDate;
	}

	/**
	 * @param purchaseDate the purchaseDate to set
	 */
	public void setPurchaseDate(String purchaseDate) {
		PurchaseDate = purchaseDate;
	}

	/**
	 * @return the purchaseContactId
	 */
	public String getPurchaseContactId() {
		return PurchaseContactId;
	}

	/**
	 * @param purchaseContactId the purchaseContactId to set
	 */
	public void setPurchaseContactId(String purchaseContactId) {
		PurchaseContactId = purchaseContactId;
	}

	/**
	 * @return the herdNumber
	 */
	public String getHerdNumber() {
		return HerdNumber;
	}

	/**
	 * @param herdNumber the herdNumber to set
	 */
	public void setHerdNumber(String herdNumber) {
		HerdNumber = herdNumber;
	}

	/**
	 * @return the locationId
	 */
	public String getLocationId() {
		return LocationId;
	}

	/**
	 * @param locationId the locationId to set
	 */
	public void setLocationId(String locationId) {
		LocationId = locationId;
	}

	/**
	 * @return the contactId
	 */
	public String getContactId() {
		return ContactId;
	}

	/**
	 * @param contactId the contactId to set
	 */
	public void setContactId(String contactId) {
		ContactId = contactId;
	}

	/**
	 * @return the vehicalRegNo
	 */
	public String getVehicalRegNo() {
		return VehicalRegNo;
	}

	/**
	 * @param vehicalRegNo the vehicalRegNo to set
	 */
	public void setVehicalRegNo(String vehicalRegNo) {
		VehicalRegNo = vehicalRegNo;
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
	 * @return the movementType
	 */
	public String getMovementType() {
		return MovementType;
	}

	/**
	 * @param movementType
	 *            the movementType to set
	 */
	public void setMovementType(String movementType) {
		MovementType = movementType;
	}
	
	/**
	 * @return the movementTypeGroup
	 */
	public String getMovementTypeGroup() {
		return MovementTypeGroup;
	}

	/**
	 * @param movementTypeGroup
	 *            the movementTypeGroup to set
	 */
	public void setMovementTypeGroup(String movementTypeGroup) {
		MovementTypeGroup = movementTypeGroup;
	}

	/**
	 * @return the reason
	 */
	public String getReason() {
		return Reason;
	}

	/**
	 * @param reason
	 *            the reason to set
	 */
	public void setReason(String reason) {
		Reason = reason;
	}

	/**
	 * @return the saleDate
	 */
	public String getSaleDate() {
		return SaleDate;
	}

	/**
	 * @param saleDate the saleDate to set
	 */
	public void setSaleDate(String saleDate) {
		SaleDate = saleDate;
	}

	/**
	 * @return the soldTo
	 */
	public String getSoldTo() {
		return SoldTo;
	}

	/**
	 * @param soldTo the soldTo to set
	 */
	public void setSoldTo(String soldTo) {
		SoldTo = soldTo;
	}
	
	/**
	 * @return the createdOn
	 */
	public String getCreatedOn() {
		return CreatedOn;
	}
	/**
	 * @param createdOn the createdOn to set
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
	 * @param modifiedOn the modifiedOn to set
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
	 * @param createdBy the createdBy to set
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
	 * @param modifiedBy the modifiedBy to set
	 */
	public void setModifiedBy(String modifiedBy) {
		ModifiedBy = modifiedBy;
	}
	
	/**
	* @return the movementRecordMappingId
	* */
	public String getMovementRecordMappingId(){
		return MovementMappingId;
	}
	
	public void setMovementRecordMappingId(String movementMappingId){
		this.MovementMappingId = movementMappingId;
	}
	
	public List<BatchAnimal> getAnimals(){
		return DairyAnimals;
	}
	
	public void setAnimals(List<BatchAnimal> animals){
		this.DairyAnimals = animals;
	}
	
	public String getTransectionStatus(){
		return TransectionStatus;
	}
	
	public void setTransectionStatus(String transectionStatus){
		this.TransectionStatus = transectionStatus;
	}
	
	public String getErrorMessage(){
		return ErrorMessage;
	}
	
	public void setErrorMessage(String errorMessage){
		this.ErrorMessage = errorMessage;
	}
}
