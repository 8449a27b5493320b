/*
 * Callback that delivers a chosen month and year as strings.
 */
package com.jalravo.jalravo_touch.utility;

public interface MonthSelectionInterface {
	
	void onMonthSelected(String month, String year);

}
