package com.jalravo.jalravo_touch.entity;

import java.util.List;

/**
 * Wraps a batch of animals with a timestamp and a farm id, both kept as strings. The
 * DairyAnimalModels field is reached only through getBatchDairyAnimalModels and
 * setBatchDairyAnimalModels.
 */
public class BatchAnimalList {
	
	private String datetimestamp;

	private String farmid;
	
	private List<BatchAnimal> DairyAnimalModels;

	/**
	 * @return the datetimestamp
	 */
	public String getDatetimestamp() {
		return datetimestamp;
	}

	/**
	 * @param datetimestamp the datetimestamp to set
	 */
	public void setDatetimestamp(String datetimestamp) {
		this.datetimestamp = datetimestamp;
	}

	/**
	 * @return the farmid
	 */
	public String getFarmid() {
		return farmid;
	}

	/**
	 * @param farmid the farmid to set
	 */
	public void setFarmid(String farmid) {
		this.farmid = farmid;
	}

	/**
	 * @return the dairyAnimalModels
	 */
	public List<BatchAnimal> getBatchDairyAnimalModels() {
		// Returns the stored list itself, or null if it was never set.
		return DairyAnimalModels;
	}

	/**
	 * @param dairyAnimalModels the dairyAnimalModels to set
	 */
	public void setBatchDairyAnimalModels(List<BatchAnimal> dairyAnimalModels) {
		DairyAnimalModels = dairyAnimalModels;
	}
	
}
