/*
 * Callback that reports a chosen crop group's list position, name and id.
 */
package com.jalravo.jalravo_touch.ui;

public interface CropGroupSelectionInterface {
	int selectedItemPosition = -1;
	String selectedItemName = null;
	
	public void cropGroupSelected(int position, String itemName, String cropGroupId);
}
