/*
 * Holds one fertilization entry as string fields plus two nested lists, FertilizationCrops and
 * FertilizationRecords, with status and ErrorMessage fields alongside the record data. Every
 * accessor reads or writes one field with no checks or conversion, so dates and ids stay in
 * whatever string form the caller supplies.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class BatchFertilization {

	private String Id;
	private String FertilizationMappingId;
	private String FarmId;
	private String CropTypeId;
	private String CropVarietyId;
	private String FertilizationDate;
	private String Createdby;
	private String CreatedOn;
	private String Modifiedby;
	private String ModifiedOn;

	/**
	 * Neither list is initialized, so both are null until their setters run and callers must
	 * null-check before iterating.
	 */
	private List<FertilizationCrop> FertilizationCrops;
	private List<FertilizationRecord> FertilizationRecords;

	private String status;
	private String ErrorMessage;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getFertilizationMappingId() {
		return FertilizationMappingId;
	}

	public void setFertilizationMappingId(String fertilizationMappingId) {
		FertilizationMappingId = fertilizationMappingId;
	}

	public String getFarmId() {
		return FarmId;
	}

	public void setFarmId(String farmId) {
		FarmId = farmId;
	}

	/**
	 * This getter and setter pair reads and writes the CropTypeId field; the class has no separate
	 * crop group field.
	 */
	public String getCropGroupId() {
		return CropTypeId;
	}

	public void setCropGroupId(String cropTypeId) {
		CropTypeId = cropTypeId;
	}

	public String getCropVarietyId() {
		return CropVarietyId;
	}

	public void setCropVarietyId(String cropVarietyId) {
		CropVarietyId = cropVarietyId;
	}

	public String getFertilizationDate() {
		return FertilizationDate;
	}

	public void setFertilizationDate(String fertilizationDate) {
		FertilizationDate = fertilizationDate;
	}

	public String getCreatedby() {
		return Createdby;
	}

	public void setCreatedby(String createdby) {
		Createdby = createdby;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getModifiedby() {
		return Modifiedby;
	}

	public void setModifiedby(String modifiedby) {
		Modifiedby = modifiedby;
	}

	public String getModifiedOn() {
		return ModifiedOn;
	}

	public void setModifiedOn(String modifiedOn) {
		ModifiedOn = modifiedOn;
	}

	/**
	 * The list reference itself is returned and stored without copying, so changes a caller makes
	 * to it show up in this object.
	 */
	public List<FertilizationCrop> getFertilizationCrops() {
		return FertilizationCrops;
	}

	public void setFertilizationCrops(List<FertilizationCrop> fertilizationCrops) {
		FertilizationCrops = fertilizationCrops;
	}

	public List<FertilizationRecord> getFertilizationRecords() {
		return FertilizationRecords;
	}

	public void setFertilizationRecords(
			List<FertilizationRecord> fertilizationRecords) {
		FertilizationRecords = fertilizationRecords;
	}

	/**
	 * Backed by the lowercase status field, so trace that field name rather than the accessor name
	 * when following sync status.
	 */
	public String getSyncStatus() {
		return status;
	}

	public void setSyncStatus(String status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

}
