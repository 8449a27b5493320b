/*
 * Callback through which a selection dialog reports the chosen row's position, name, id, source
 * table and any extra values in a Bundle.
 */
package com.jalravo.jalravo_touch.ui;

import android.os.Bundle;

import com.jalravo.jalravo_touch.utility.Constants;

public interface CustomDialogItemSelectionInterface {
	public void onCustomDialogItemSelected(int position, String itemName, String itemId, Constants.DBTableSelector dbTableType, Bundle otherNecessaryData);
}
