/*
 * Global static feature switches, read elsewhere at run time. Because they are mutable, other code
 * can change them while the app runs.
 */
package com.jalravo.jalravo_touch.utility;

public class DebugUtil {
	
	public static boolean shouldSaveDbFileToSDCard = false;
	public static boolean shouldUseNewDashboard = true;
	public static boolean isInDebugMode = false;
	public static boolean shouldIntegrateInventoryNewChanges = false;
	public static boolean enableIntercom = true;
	public static boolean shouldHideInventory = true;

}
