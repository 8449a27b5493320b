package com.jalravo.jalravo_touch.utility;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * App-wide constants: which sync API to call, which master/record table to read, date locale and
 * the e-mail check used by the login and forgot-password screens.
 */
public class Constants {

	/** Which sync request(s) a StartSyncing run sends. */
	public enum ApiSelector {
		PLANTING, SPRAYING, FERTILIZER, ALL_THREE_FOR_CROP,
		ANIMAL, TREATMENT, MOVEMENT_IN, MOVEMENT_OUT, SERVICE, ALL_FOR_HERD,
		MILKING_REPORT, MILKING_PRICE, WEIGHING, INVENTORY
	}

	/** Which table HelperClassForAllDBTables and the selection dialogs work on. */
	public enum DBTableSelector {
		PLANTING_TABLE, SPRAYING_TABLE, FERTILIZER_TABLE, CROP_GROUP_TABLE, CROP_TABLE,
		CROP_VARIETY_TABLE, DISEASE_TABLE, INVENTORY_TABLE, LOCATION_TABLE, SEASON_TABLE, UNIT_TABLE,
		ANIMAL_TABLE, FARM_USER_TABLE, BREED_TABLE, BULL_TABLE, DIARY_GROUP_TABLE, MEDICINE_TABLE,
		REASON_TABLE, ADMINISTER_TABLE, QUARTER_TABLE, MILKING_PERIOD_TABLE, TREATMENT_TABLE,
		CONTACT_TABLE, MOVEMENT_TYPE_TABLE, MOVEMENT_REASON_TABLE, MOVEMENT_LOCATION_TABLE,
		MOVEMENT_TABLE, INVENTORY_GROUP_TABLE, TAX_RATE_TABLE, INVENTORY_PURCHASE_TABLE, SERVICE_TABLE,
		APPROVED_CHEMICAL_TABLE, MILKING_REPORT_TABLE, MILKING_PRICE_TABLE
	}

	public static class DateFormats {
		/** Locale of every date pattern in Util (English month names). */
		public static final Locale LOCALE = Locale.US;
	}

	/** Same rule as android.util.Patterns.EMAIL_ADDRESS. */
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
			"\\@" +
			"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
			"(" +
			"\\." +
			"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
			")+");
}
