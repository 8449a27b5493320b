/*
 * Bundles BatchMovement records with a farmid and datetimestamp string as one batch, using plain
 * field accessors with no validation.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class BatchMovementList{
	private String datetimestamp;
	private String farmid;
	private List<BatchMovement> MovementModels ;
	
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
	 * Hands back the stored list itself, which is null until set.
	 */
	public List<BatchMovement> getBatchMovementModels() {
		return MovementModels;
	}
	public void setBatchMovementModels(List<BatchMovement> movementModels) {
		MovementModels = movementModels;
	}
}
