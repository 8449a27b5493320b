/*
 * Plain data holder for one record row: a speciality name, a sync status, a record id, the
 * serialized record details and an error message. FertilizationListDataCreator builds these from
 * SpecialityList entries and sorts them by the date inside recordDetailsData.
 */
package com.jalravo.jalravo_touch.utility;

public class Composer {

	/** Tag Constant */
	public static final String TAG = Composer.class.getSimpleName();

	private String specialityName;
	/**
	 * The five-argument constructor does not set this field, so it stays 0 unless setSpecialityID
	 * is called.
	 */
	private int specialityID;
	private String recordID;
	private String recordDetailsData;
	private String errorMsg;

	/**
	 * Copied as-is from the source record. This class does not interpret it.
	 */
	private int syncStatus;

	public int getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}

	public Composer(String specialityName, int syncStatus, String recordID,
			String recordDetailsData, String errorMsg) {
		super();
		this.specialityName = specialityName;
		this.syncStatus = syncStatus;
		this.recordID = recordID;
		this.recordDetailsData = recordDetailsData;
		this.errorMsg = errorMsg;
	}

	public Composer() {
		super();
	}

	public String getSpecialityName() {
		return specialityName;
	}

	public void setSpecialityName(String specialityName) {
		this.specialityName = specialityName;
	}

	public int getSpecialityID() {
		return specialityID;
	}

	public void setSpecialityID(int specialityID) {
		this.specialityID = specialityID;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public String getRecordDetailsData() {
		return recordDetailsData;
	}

	public void setRecordDetailsData(String recordDetailsData) {
		this.recordDetailsData = recordDetailsData;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
