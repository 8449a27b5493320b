/*
 * Callback that reports a chosen crop variety's list position, name and id.
 */
package com.jalravo.jalravo_touch.ui;

public interface CropVarietySelectionInterface {
	int selectedItemPosition = -1;
	String selectedItemName = null;
	
	public void cropVarietySelected(int position, String itemName, String cropVarietyId);
}
