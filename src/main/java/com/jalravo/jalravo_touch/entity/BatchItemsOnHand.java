/*
 * Holds one on-hand item as three public string fields, each null by default.
 */
package com.jalravo.jalravo_touch.entity;

public class BatchItemsOnHand {
	
	public String itemName =null;
	
	public String itemQuantity =null;
	
	public String InventoryGroup =null;

}
