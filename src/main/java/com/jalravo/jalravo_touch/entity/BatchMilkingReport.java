package com.jalravo.jalravo_touch.entity;

import java.util.List;

/**
 * Groups milking report models for one farm and year under a timestamp. Year and DateTimeStamp are
 * strings, and this class does not check them.
 */
public class BatchMilkingReport {
	
	private String FarmId;
	private String Year;
	private String DateTimeStamp;
	
	/**
	 * Stored by reference and null until set. The getter returns the same list the setter
	 * received.
	 */
	private List<MilkingReportModel> MilkingReportModelList;

	/**
	 * @return the dateTimeStamp
	 */
	public String getDateTimeStamp() {
		return DateTimeStamp;
	}

	/**
	 * @param dateTimeStamp the dateTimeStamp to set
	 */
	public void setDateTimeStamp(String dateTimeStamp) {
		DateTimeStamp = dateTimeStamp;
	}
	
	/**
	 * @return the farmId
	 */
	public String getFarmId() {
		return FarmId;
	}

	/**
	 * @param farmId the farmId to set
	 */
	public void setFarmId(String farmId) {
		FarmId = farmId;
	}

	/**
	 * @return the year
	 */
	public String getYear() {
		return Year;
	}

	/**
	 * @param year the year to set
	 */
	public void setYear(String year) {
		Year = year;
	}

	/**
	 * @return the milkingReportModelList
	 */
	public List<MilkingReportModel> getMilkingReportModelList() {
		return MilkingReportModelList;
	}

	/**
	 * @param milkingReportModelList the milkingReportModelList to set
	 */
	public void setMilkingReportModelList(
			List<MilkingReportModel> milkingReportModelList) {
		MilkingReportModelList = milkingReportModelList;
	}

}
