/*
 * Groups a farmid and datetimestamp string with a list of BatchFertilization entries as one batch.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class BatchFertilizationList {
	
	private String datetimestamp;
	private String farmid;
	private List<BatchFertilization> BatchFertilization;
	
	public String getDatetimestamp() {
		return datetimestamp;
	}
	public void setDatetimestamp(String datetimestamp) {
		this.datetimestamp = datetimestamp;
	}
	public String getFarmid() {
		return farmid;
	}
	public void setFarmid(String farmid) {
		this.farmid = farmid;
	}
	
	/**
	 * The getter and setter names differ, but both use the same field, which holds the list
	 * reference uncopied and is null until set.
	 */
	public List<BatchFertilization> getBatchFertilizationList() {
		return BatchFertilization;
	}
	public void setBatchFertilization(
			List<BatchFertilization> batchFertilization) {
		BatchFertilization = batchFertilization;
	}
	

}
