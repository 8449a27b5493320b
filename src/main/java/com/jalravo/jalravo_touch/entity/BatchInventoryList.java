/*
 * Wraps a list of BatchInventoryOrder objects with a farmid and datetimestamp string; every
 * accessor simply reads or writes one field.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class BatchInventoryList {
	
	private String datetimestamp;
	private String farmid;
	private List<BatchInventoryOrder> InventoryOrderModels ;
	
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
	 * Returns the stored list reference directly; it is null until setBatchInventoryOrderModels is
	 * called.
	 */
	public List<BatchInventoryOrder> getBatchInventoryOrderModels() {
		return InventoryOrderModels;
	}
	public void setBatchInventoryOrderModels(
			List<BatchInventoryOrder> inventoryOrderModels) {
		InventoryOrderModels = inventoryOrderModels;
	}
	

}
