package com.jalravo.jalravo_touch.utility;

/**
 * One record row of a crop record list (planting, spraying, fertilizer) before it is turned into a
 * Composer by the list data creators.
 */
public class SpecialityList {

	private String specialityName;
	private String recordID;
	private String recordDetails;
	private int syncStatus;
	private String errorMsg;

	public String getSpecialityName() {
		return specialityName;
	}

	public void setSpecialityName(String specialityName) {
		this.specialityName = specialityName;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public String getRecordDetails() {
		return recordDetails;
	}

	public void setRecordDetails(String recordDetails) {
		this.recordDetails = recordDetails;
	}

	public int getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
