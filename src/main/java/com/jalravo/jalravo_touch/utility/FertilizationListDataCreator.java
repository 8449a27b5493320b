/*
 * Turns FertilizerFragment.allFertilizationRecords into titled sections of Composer rows. Each map
 * key becomes a section header and each SpecialityList becomes one Composer.
 * getAllFertilizationData orders the sections by the month and year parsed from their headers,
 * newest first, and then sorts the rows inside each section by fertilization date, also newest
 * first. getFlattenedData and getRows join all sections into one list and cut it into pages. Every
 * method reads the fragment's static map directly and returns null or an empty list when that map
 * is null.
 */
package com.jalravo.jalravo_touch.utility;

import android.util.Log;
import android.util.Pair;

import com.jalravo.jalravo_touch.entity.BatchFertilization;
import com.jalravo.jalravo_touch.ui.FertilizerFragment;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FertilizationListDataCreator {
	
	/** Tag Constant */
	public final static String TAG = SprayingListDataCreator.class.getSimpleName();


	/**
	 * Shared static result list. Each call to getAllFertilizationData clears and refills this same
	 * list and returns it, so a list from an earlier call changes when the method is called again.
	 */
	static List<Pair<String, List<Composer>>> res = new ArrayList<Pair<String, List<Composer>>>();

	public static List<Pair<String, List<Composer>>> getAllFertilizationData() {
		res.clear();
		if (FertilizerFragment.allFertilizationRecords != null) {
			int mapSize = FertilizerFragment.allFertilizationRecords.size();

			for (int i = 0; i < mapSize; i++) {
				Pair<String, List<Composer>> tempSectionRef = getOneSection(i);

				// Insertion sort on the section headers. Each new section goes before the first
				// existing section whose month it is later than, and goes at the end if there is
				// none, which keeps the sections in newest-first order.
				if (res.size() != 0) {
					boolean flag = false; // to know when data was set
					for (int j = 0; j < res.size(); j++) {

						if (compare(tempSectionRef, res.get(j))) {
							res.add(j, tempSectionRef);
							flag = true;
							break;
						}

					} // innner FOR
					if (!flag) {
						res.add(tempSectionRef);
					}
				} // IF
				else {
					res.add(tempSectionRef);
				}
			} // OUTER FOR
		}

		// Sort as per individual dates
		List<Composer> toBeSortedListAsPerDates;
		// Collections.sort sorts each section's list in place. Any exception is logged and
		// swallowed, so that section keeps its current order.
		int size = res.size();
		for (int i = 0; i < size; i++) {
			toBeSortedListAsPerDates = new ArrayList<Composer>();
			toBeSortedListAsPerDates = res.get(i).second;
			try {
				Collections.sort(toBeSortedListAsPerDates, byDate);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Sort Exception-->", e.getMessage());
			}
		}

		return res;

	}// FUNCTION

	/**
	 * Returns true only when the header month of lhs is strictly later than that of rhs. The same
	 * month, or an earlier one, returns false.
	 */
	public static boolean compare(Pair<String, List<Composer>> lhs,
			Pair<String, List<Composer>> rhs) {
		String headerTitle;
		String dateFormat;
		Date current = null, another = null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

		try {
			// The header must contain "- " followed by a month and a year separated by a space.
			// For example, "Plot - Mar 2015" becomes "01-Mar-2015" and parses to the first day of
			// that month in the US locale.
			headerTitle = lhs.first.split("- ")[1];
			dateFormat = "01-" + headerTitle.split(" ")[0] + "-"
					+ headerTitle.split(" ")[1];
			current = sdf.parse(dateFormat);

			headerTitle = rhs.first.split("- ")[1];
			dateFormat = "01-" + headerTitle.split(" ")[0] + "-"
					+ headerTitle.split(" ")[1];
			another = sdf.parse(dateFormat);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		if (current.after(another))
			return true;
		else if (current.before(another))
			return false;
		else if (current.before(another) && current.after(another)) {
			// Do nothing return false;
		}
		return false;
	}
	
	/**
	 * Concatenates every section's rows in key order. getOneSection is called once per key, and
	 * each call rebuilds every section.
	 */
	public static List<Composer> getFlattenedData() {
		List<Composer> res = new ArrayList<Composer>();
		if(FertilizerFragment.allFertilizationRecords != null) {
		int mapSize = FertilizerFragment.allFertilizationRecords.size();
		for (int i = 0; i < mapSize; i++) {
			res.addAll(getOneSection(i).second);
		}
		}
		return res;
	}
	
	/**
	 * The page size equals the number of map keys. With 3 keys and 10 rows, page 2 returns rows 3
	 * to 5 with true, because 6 is less than 10, while page 4 returns only row 9 with false,
	 * because 12 is at least 10. Page 1 always returns true.
	 */
	public static Pair<Boolean, List<Composer>> getRows(int page) {
		List<Composer> flattenedData = getFlattenedData();
		if (page == 1) {
			if(FertilizerFragment.allFertilizationRecords != null) {
			return new Pair<Boolean, List<Composer>>(true, flattenedData.subList(0, FertilizerFragment.allFertilizationRecords.size()));
			}
			return null;
		} else {
			if(FertilizerFragment.allFertilizationRecords != null) {
					return new Pair<Boolean, List<Composer>>(FertilizerFragment.allFertilizationRecords.size() * page >= flattenedData.size() ? false : true,
							flattenedData.subList((page - 1) * FertilizerFragment.allFertilizationRecords.size(), Math.min(FertilizerFragment.allFertilizationRecords.size() * page, flattenedData.size())));
			}
			return null;
		}
	}

	public static Pair<String, List<Composer>> getOneSection(int index) {
		String[] titles;
		String[] ss;
		if(FertilizerFragment.allFertilizationRecords != null) {
			ss = new String[FertilizerFragment.allFertilizationRecords.size()];
			int i = 0;
			String temp = "";
			// Joins the keys with commas and splits them again, so the titles keep the iteration
			// order of the map's keySet.
			for (String s : FertilizerFragment.allFertilizationRecords.keySet()) {
				temp += s + ",";
			}
			if (temp.length() != 0)
				temp = temp.substring(0, temp.length() - 1);

			titles = temp.split(",");

			int profSize = FertilizerFragment.allFertilizationRecords.size();

			Composer[][] composerss = new Composer[profSize][];

			List<SpecialityList> tempSpeci;
			List<Composer> composerList = new ArrayList<Composer>();

			int mapSize = FertilizerFragment.allFertilizationRecords.size();
			// Counts from 1 and subtracts 1 when indexing. Every SpecialityList is converted to
			// Composer rows even though only the section at index is returned.
			for (i = 1; i <= mapSize; i++) {
				tempSpeci = FertilizerFragment.allFertilizationRecords.get(titles[i - 1]);

				int tempSize = tempSpeci.size();

				composerss[i - 1] = new Composer[tempSize];

				for (int j = 1; j <= tempSize; j++) {
					composerss[i - 1][j - 1] = new Composer(
							 tempSpeci.get(j-1).getSpecialityName(), tempSpeci.get(j-1)
					  .getSyncStatus(), tempSpeci.get(j-1).getRecordID(),
					  tempSpeci.get(j-1).getRecordDetails(),
					  tempSpeci.get(j-1).getErrorMsg());

				}

			}

			// Arrays.asList wraps the array in a fixed-size list. Sorting it in place works, but
			// adding or removing elements throws.
			Pair<String, List<Composer>> one = new Pair<String, List<Composer>>(
					titles[index], Arrays.asList(composerss[index]));
			return one;

		}
		return null;
	}
	


	 /**
	  * Each Composer's details are deserialized into a BatchFertilization, and the part of its
	  * fertilization date before the first space is parsed as MM/dd/yyyy. The SimpleDateFormat is
	  * shared by every comparison made through this comparator.
	  */
	 static final Comparator<Composer> byDate = new Comparator<Composer>() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",
				Locale.US);

		@Override
		public int compare(Composer lhs, Composer rhs) {
			Date dLHS = null, dRHS = null;
			try {
				String strDateLHS, strDateRHS;

				BatchFertilization batchLHS = (BatchFertilization) Util
						.convertStringToObject(lhs.getRecordDetailsData(),
								(Type) BatchFertilization.class);
				strDateLHS = (batchLHS.getFertilizationDate().split(" "))[0];

				BatchFertilization batchRHS = (BatchFertilization) Util
						.convertStringToObject(rhs.getRecordDetailsData(),
								(Type) BatchFertilization.class);
				strDateRHS = (batchRHS.getFertilizationDate().split(" "))[0];

				dLHS = sdf.parse(strDateLHS);
				dRHS = sdf.parse(strDateRHS);

			} catch (ParseException e) {
				e.printStackTrace();
				Log.e("Sort ParseException-->", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Sort Exception-->", String.valueOf(e));
			}
			// A row whose date could not be read sorts after every row that has a date. Two such
			// rows compare as equal.
			if (dLHS == null || dRHS == null)
				return dLHS == dRHS ? 0 : (dLHS == null ? 1 : -1);
			// The signs are reversed, so later dates come first. For example, 05/02/2015 sorts
			// before 04/30/2015.
			return (dLHS.getTime() == dRHS.getTime() ? 0
					: dLHS.getTime() > dRHS.getTime() ? -1 : 1);
		}
	};

}// CLASS
