/*
 * Holds the name, inventory group and unit of measurement of one item as plain strings, each read
 * and written through its own getter and setter with no checks.
 */
package com.jalravo.jalravo_touch.entity;

public class AddInventryListItemModel {

	String name,inventoryGroup,unitOfMeasurement;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInventoryGroup() {
		return inventoryGroup;
	}

	public void setInventoryGroup(String inventoryGroup) {
		this.inventoryGroup = inventoryGroup;
	}

	public String getUnitOfMeasurement() {
		return unitOfMeasurement;
	}

	public void setUnitOfMeasurement(String unitOfMeasurement) {
		this.unitOfMeasurement = unitOfMeasurement;
	}
}
