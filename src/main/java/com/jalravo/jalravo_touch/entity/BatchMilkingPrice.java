package com.jalravo.jalravo_touch.entity;

import java.util.List;

/**
 * Groups milking price models for one farm and year under a timestamp. Year and DateTimeStamp are
 * strings, so no date parsing or range check happens here.
 */
public class BatchMilkingPrice {
	private String FarmId;
	private String Year;
	private String DateTimeStamp;

	/**
	 * Stored by reference and null until set. The getter hands out that same list, not a copy.
	 */
	private List<MilkingPriceModel> MilkingPriceModelList;

	/**
	 * @return the dateTimeStamp
	 */
	public String getDateTimeStamp() {
		return DateTimeStamp;
	}

	/**
	 * @param dateTimeStamp
	 *            the dateTimeStamp to set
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
	 * @param farmId
	 *            the farmId to set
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
	 * @param year
	 *            the year to set
	 */
	public void setYear(String year) {
		Year = year;
	}

	/**
	 * @return the milkingPriceModelList
	 */
	public List<MilkingPriceModel> getMilkingPriceModelList() {
		return MilkingPriceModelList;
	}

	/**
	 * @param milkingPriceModelList
	 *            the milkingPriceModelList to set
	 */
	public void setMilkingPriceModelList(
			List<MilkingPriceModel> milkingPriceModelList) {
		MilkingPriceModelList = milkingPriceModelList;
	}

}
