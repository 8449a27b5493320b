/*
 * Turns SprayingFragment.allSprayingRecords, a map from section title to record lists, into titled
 * sections of Composer rows and into flat pages. getOneSection converts every map entry and
 * returns the one at the requested key position. getAllSprayingData places the sections by title
 * month, latest first, and sorts the rows in each by the BatchSpraying application date, latest
 * first. getFlattenedData and getRows use map order and unsorted rows instead.
 */
package com.jalravo.jalravo_touch.utility;

import android.util.Log;
import android.util.Pair;

import com.jalravo.jalravo_touch.entity.BatchSpraying;
import com.jalravo.jalravo_touch.ui.SprayingFragment;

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

public class SprayingListDataCreator {

	public static final String TAG = SprayingListDataCreator.class.getSimpleName();
	
	/**
	 * Reused across calls: each getAllSprayingData call clears it, so earlier results are
	 * overwritten.
	 */
	static List<Pair<String, List<Composer>>> res = new ArrayList<Pair<String, List<Composer>>>();
	
	/* Implemented comparator method for sorting as per dates */
	final static Comparator<Composer> byDate = new Comparator<Composer>() {
		// Only the part before the first space of the application date is parsed, in MM/dd/yyyy
		// form. "07/04/2017 08:00" yields "07/04/2017".
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		@Override
		public int compare(Composer lhs, Composer rhs) {
			Date dLHS = null;
			Date dRHS = null;
			try
			{
				BatchSpraying batchLHS = (BatchSpraying) Util.convertStringToObject(lhs.getRecordDetailsData(), (Type) BatchSpraying.class);
	            String strDateLHS = batchLHS.getApplicationDate().split(" ")[0];

                BatchSpraying batchRHS = (BatchSpraying) Util.convertStringToObject(rhs.getRecordDetailsData(), (Type) BatchSpraying.class);
                String strDateRHS = batchRHS.getApplicationDate().split(" ")[0];

				dLHS = sdf.parse (strDateLHS);
				dRHS = sdf.parse (strDateRHS);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
				Log.e("Sort ParseException-->", e.getMessage());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("Sort Exception-->", String.valueOf(e));
			}
			// An unreadable record gets a null date and goes after all dated records, and two
			// unreadable ones tie. Otherwise the later time sorts first.
			if(dLHS == null || dRHS == null)
				return dLHS == dRHS ? 0 : (dLHS == null ? 1 : -1);
			if(dLHS.getTime() != dRHS.getTime())
				return (dLHS.getTime() > dRHS.getTime() ? -1 : 1);
			else
				return 0;
		}
	};
	

	public static List<Pair<String, List<Composer>>> getAllSprayingData() {

		res.clear();
		if(SprayingFragment.allSprayingRecords != null)
		{
			int mapSize = SprayingFragment.allSprayingRecords.size();
			for (int i = 0; i < mapSize; i++) {
				/*Generate one section at a time; this is one Title+List object             */
				Pair<String, List<Composer>> tempSectionRef = SprayingListDataCreator.getOneSection(i);
				if(res.size()!=0){
					boolean flag = false;
					for(int j=0; j<res.size(); j++){
						// Strictly later months only. A section whose month matches an existing
						// one is placed after it.
						if(SprayingListDataCreator.compare(tempSectionRef, res.get(j))){
							/*Insert section before the first existing month it is later than; this keeps months in descending order */
							res.add(j,tempSectionRef);
							flag = true;
							break;
						}
					}
					if(!flag){
						res.add(tempSectionRef);
					}
				}else{
					/*initialize the list with the first item*/
					res.add(tempSectionRef);
				}
			}
		}
		
		/* Sort the List as per dates with respect to individual sections */
		int size = res.size();
		for(int i = 0; i<size; i++){
			List<Composer> toBeSortedListAsPerDates = new ArrayList<Composer>();
			// Sorting this list reorders the rows held inside the Pair in res.
			toBeSortedListAsPerDates = (List<Composer>) res.get(i).second;
			try
            {
                Collections.sort(toBeSortedListAsPerDates, byDate);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("Sort Exception-->", e.getMessage());
            }
		}
		return res;
	}

	/**
	 * Returns true only if lhs's month is strictly after rhs's. Each title must carry, after "- ",
	 * a month abbreviation and a year separated by a space. For example, "Spraying- Jan 2017" is
	 * parsed as "01-Jan-2017". Both titles must parse for the comparison to run.
	 */
	public static boolean compare(Pair<String, List<Composer>> lhs, Pair<String, List<Composer>> rhs){
		Date current = null;
		Date another = null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		
		/*Format the current object */
		try {
			String headerTitle = (String) lhs.first.split("- ")[1];
			String dateFormat = "01-"+headerTitle.split(" ")[0]+"-"+headerTitle.split(" ")[1];
			current = sdf.parse(dateFormat);
		}catch(ParseException e){
			e.printStackTrace();
		}

		
		/*Format the another object */
		try {
			String headerTitle = (String) rhs.first.split("- ")[1];
			String dateFormat = "01-"+headerTitle.split(" ")[0]+"-"+headerTitle.split(" ")[1];
			another = sdf.parse(dateFormat);
		}catch(ParseException e){
			e.printStackTrace();
		}
		
		if(current.after(another))
			return true;
		else if(current.before(another))
			return false;
		else if(current.before(another) && current.after(another))
			return false;
		else return false;
	}
	
	/**
	 * Joins all rows in map key order from freshly built Composers, unaffected by
	 * getAllSprayingData's sorting. The result is an empty list when the map is null.
	 */
	public static List<Composer> getFlattenedData() {
		List<Composer> res = new ArrayList<Composer>();
		if(SprayingFragment.allSprayingRecords != null)
		{
			int mapSize = SprayingFragment.allSprayingRecords.size();
			for (int i = 0; i < mapSize; i++) {
				res.addAll(getOneSection(i).second);
			}
			return res;
		}
		return res;
	}

	/**
	 * Rows per page equal the map's entry count. With 2 entries and 5 rows, page 2 returns rows
	 * 2–3 with true, since 4 is below 5. Page 3 returns row 4 with false. Pages start at 1, and
	 * null comes back when the map is null.
	 */
	public static Pair<Boolean, List<Composer>> getRows(int page) {

		List<Composer> flattenedData = getFlattenedData();

		if (page == 1) {
			if(SprayingFragment.allSprayingRecords != null){
				return new Pair<Boolean, List<Composer>>(SprayingFragment.allSprayingRecords.size() < flattenedData.size(),
														flattenedData.subList(0, Math.min(SprayingFragment.allSprayingRecords.size(), flattenedData.size())));
			}
		}
		else{
			if(SprayingFragment.allSprayingRecords != null){
				return new Pair<Boolean, List<Composer>>(SprayingFragment.allSprayingRecords.size() * page < flattenedData.size(),
														flattenedData.subList((page - 1) * SprayingFragment.allSprayingRecords.size(), Math.min(SprayingFragment.allSprayingRecords.size() * page, flattenedData.size())));
			}
		}
		return null;
	}

	public static Pair<String, List<Composer>>  getOneSection(int index) {
		if(SprayingFragment.allSprayingRecords != null)
		{
			// Title positions come from the map's key iteration order, via a comma join and split.
			// Keys must contain no comma for titles to match entries.
			String[] titles = new String[SprayingFragment.allSprayingRecords.size()];
			
			String temp = "";
			for(String key : SprayingFragment.allSprayingRecords.keySet())
			{
				temp = temp + key + ",";
			}
			if(temp.length() != 0) {
				temp = temp.substring(0,temp.length()-1);
			}
			titles = temp.split(",");
			
			Composer profData[][] = new Composer[SprayingFragment.allSprayingRecords.size()][];
			List<SpecialityList> tempSpeci = new ArrayList<SpecialityList>();
			
			int tempSize = 0;
			int mapSize = SprayingFragment.allSprayingRecords.size();
			
			// Each call rebuilds rows for every entry before returning only the one at index.
			// index must be below the entry count.
			for(int i = 1; i <= mapSize; i++)
			{
				tempSpeci = SprayingFragment.allSprayingRecords.get(titles[i-1]);
				tempSize = tempSpeci.size();
				profData[i-1] = new Composer[tempSize];
				for(int j =1; j <= tempSize; j++)
				{
					profData[i-1][j-1] = new Composer(tempSpeci.get(j-1).getSpecialityName(),tempSpeci.get(j-1).getSyncStatus(),tempSpeci.get(j-1).getRecordID(),tempSpeci.get(j-1).getRecordDetails(),tempSpeci.get(j-1).getErrorMsg()); 
				}
			}
			// The Arrays.asList view cannot grow or shrink but can be sorted in place.
			return new Pair<String,  List<Composer>>(titles[index] , Arrays.asList(profData[index]));
		}
		else 
			return null;

	}
}
