/*
 * Callback through which a season picker reports the chosen season's position, id and name.
 */
package com.jalravo.jalravo_touch.ui;

public  interface SeasonSelectionInterface {

	public int selectedItemPosition = -1;
	public String selectedItemName = null;

	public void seasonSelected(int pos, String seasonId, String name);
}
