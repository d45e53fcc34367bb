/*
 * Loads usage entries for a set of ids from SharedPreferences and turns them into HTML text
 * reports. The constructor fills entries, and filterEntries narrows them. The sum, duration and
 * day helpers group entries into StatRow lists or maps. barChart and monthCalendar render those as
 * monospaced HTML framed with box-drawing or plain characters, chosen by the BOX_CHARS setting
 * through toPlain and the rule methods.
 */
package com.meldatia.app.report;

import android.content.SharedPreferences;
import android.util.MonthDisplayHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import stats.StatRow;
import stats.UsageEntry;

public class StatsReport {

	public StatsReport(SharedPreferences prefs, int[] allPois) {

		for (int i=0; i<allPois.length; i++) {
			// Each id has its own key, STATS_ followed by the id, holding newline-separated lines.
			// Lines not shaped like digits=digits,digits are skipped, so malformed data is dropped
			// without an error.
			String es = prefs.getString("STATS_" + allPois[i], "");
			if (es.equals("")) continue;
			
			String[] entryArray = es.split("\n");
			for (int j=0; j<entryArray.length; j++) {
				if (entryArray[j].matches("\\d+=\\d+,\\d+")) {
					UsageEntry e = new UsageEntry(allPois[i], entryArray[j]);
					entries.add(e);
				}
			}
		}
		
		boxChars = prefs.getBoolean("BOX_CHARS", false);
	}
	
	/**
	 * Takes milliseconds and always returns hh:mm:ss with two-digit fields, with hours taken
	 * modulo 24. Example: 3725000 ms is 3725 s, or 1 h 2 min 5 s, which gives 01:02:05.
	 */
	public static String formatDuration(long du) {
	    long secondsSinceMidnight = du / 1000;
	    int minutes = (int) ((secondsSinceMidnight / 60) % 60);
	    int hours = (int) ((secondsSinceMidnight / 3600) % 24);
	    int seconds = (int) (secondsSinceMidnight % 60);
	    String tempString = (seconds > 9 ? "" : "0") + seconds;

	    if ((minutes > 0) || (hours > 0)) {
	        tempString = (minutes > 9 ? "" : "0") + minutes + ":" + tempString;
	    }
	    if (hours > 0) {
	        tempString = (hours > 9 ? "" : "0") + hours + ":" + tempString;
	    }
	    
	    tempString = (hours > 9 ? "" : "0") + hours + ":" +
	    		(minutes > 9 ? "" : "0") + minutes + ":" +
	    		(seconds > 9 ? "" : "0") + seconds;
	        
	    return tempString;
	}

	/**
	 * Field initializers run before the constructor body even though they are declared below it,
	 * so entries already exists when the constructor adds to it.
	 */
	ArrayList entries = new ArrayList();
	boolean boxChars = false; 
	
	static String pad(int i) {
		return (i > 9 ? "" : "0") + i;
	}
	
	/**
	 * barChart and monthCalendar always write the verticals │ ┤ ├. Without BOX_CHARS these become
	 * |, matching the corners that topRule and bottomRule chose.
	 */
	String toPlain(StringBuilder x) {
		if (boxChars) return x.toString();
		else
			return x.toString().replace('\u2502', '|').replace('\u2524', '|').replace('\u251c', '|');
	}

	/**
	 * Dates are yyyyMMdd, so 20240215 falls in month 202402. This counts entries rather than summing
	 * their counts, and rows come out latest month first.
	 * Entries of the same date count once.
	 */
	ArrayList activeDaysByMonth(ArrayList hourly) {
		HashMap cByH = new HashMap();
		ArrayList hs = new ArrayList();
		ArrayList r = new ArrayList();
		HashSet seen = new HashSet();

		for (int i=0; i<hourly.size(); i++) {
			UsageEntry du = (UsageEntry)hourly.get(i);
			// Two chants' entries of one day make one active day.
			if (!seen.add(du.getTime())) continue;
			// Example: dates 20240215, 20240215, 20240203 and 20240301 give 202403 with 1 and
			// 202402 with 2, because the repeated date is skipped.
			Integer hour = du.getTime()/100;
			
			if (cByH.containsKey(hour))
				cByH.put(hour, ((Long)cByH.get(hour)).longValue() + 1);
			else {
				cByH.put(hour, 1L);
				hs.add(hour);
			}
		}
		
		Collections.sort(hs);
		
		// The keys are sorted ascending and read from the end, so the latest comes first.
		// sumByDate, sumByMonth, durationByDate and durationByMonth use the same pattern.
		for (int i=hs.size()-1; i>=0; i--) {
			int time = ((Integer)hs.get(i)).intValue(); 
			
			// Label and count text are left empty in every StatRow built here and in the other
			// grouping methods.
			r.add(new StatRow(
				time, 
				((Long)cByH.get(time)).longValue(),
				"",
				""
				));
		}
		
		return r;
		
	}
	
	
	/**
	 * Days keep input order within each month. The returned HashMap has no defined key order.
	 */
	HashMap daysByMonth(ArrayList hourly) {
		// Maps value/100 to the list of two-digit remainders, so 20240215 adds 15 under 202402.
		// Repeated days are kept.
		HashMap mByH = new HashMap();
		ArrayList hs = new ArrayList();

		for (int i=0; i<hourly.size(); i++) {
			UsageEntry du = (UsageEntry)hourly.get(i);
			Integer hour = du.getTime()/100;
			Integer minute = du.getTime()%100;
			
			if (mByH.containsKey(hour))
				((ArrayList)mByH.get(hour)).add(minute);
			else {
				ArrayList ms = new ArrayList();
				ms.add(minute);
				mByH.put(hour, ms);
				hs.add(hour);
			}
		}
		
		Collections.sort(hs);
		
		// Keys go into a LinkedHashMap in ascending order, so iterating the result yields the
		// earliest month first.
		HashMap r = new LinkedHashMap();
		
		for (Integer h : (ArrayList<Integer>)hs)
			r.put(h, (ArrayList)mByH.get(h));
		
		return r;
	}
	
	/**
	 * The widths passed to topRule, bottomRule, bar and spacesOf must lie between 0 and the length
	 * of this string, or substring throws.
	 */
	final String spaces = "........................................" +
			"........................................";
	/**
	 * Each &nbsp; is six characters long, which is why spacesOf cuts at length * 6.
	 */
	final String htmlSpaces = spaces.replace(".", "&nbsp;");

	/**
	 * Returns length horizontal strokes between two corners, length + 2 characters in all. A
	 * length of 0 returns an empty string, corners included.
	 */
	String bottomRule(int length) {
		String r = spaces.replace('.', boxChars ? '\u2500' : '\u2014');

		String l = boxChars ? "\u2514" : "|";
		String riq = boxChars ? "\u2518" : "|";
		
		if (length == 0) return "";
			return l + r.substring(0, length) + riq;
	}
	
	String topRule(int length) {
		String r = spaces.replace('.', boxChars ? '\u2500' : '\u2014');

		String l = boxChars ?  "\u250c" : "|";
		String riq =  boxChars ? "\u2510" : "|";
		
		if (length == 0) return "";
			return l + r.substring(0, length) + riq;
	}
	

	/**
	 * length counts visible spaces. A negative width, such as padRight gets from a label longer
	 * than its column, makes substring throw.
	 */
	String spacesOf(int length) {
		if (length == 0) return "";
		else
			return htmlSpaces.substring(0, length * 6);
	}
	
	String fill() {
		return boxChars ? "██" : "**";
	}
	
	/**
	 * The red font tag wraps only the filled cells, and the caller pads the rest of the column
	 * with spacesOf.
	 */
	String bar(int length) {
		String r = spaces.replace('.', boxChars ? '\u2588' : '*');
			if (length == 0) return "";
			
			return "<font color='#ff0000'>" + r.substring(0, length) + "</font>";
	}
	
	String padRight(String s, int w) {
		return s + spacesOf(w - s.length());
	}
	/**
	 * Largest count, or 0 for an empty list.
	 */
	long maxCount(ArrayList rows) {
		long max = 0;
		
		for (StatRow sr: (ArrayList<StatRow>)rows) {  
			if (sr.count > max)
				max = sr.count;
		}
		
		return max;
	}

	// labelWidth == 0 for label on own line
	public String barChart(ArrayList rows, int labelWidth, int valueWidth, int columns) {
		if (rows.isEmpty()) return "No data to report<br>";
		
		StringBuilder r = new StringBuilder();
		
		// The 2 accounts for the two frame characters around the bar. Example: columns 40,
		// labelWidth 10 and valueWidth 6 leave a 22-character bar.
		int barWidth = columns - (1 + 1) - labelWidth - valueWidth;
		
		String blankLabel = spacesOf(labelWidth);
		
		r.append("<font face='monospace'>" + blankLabel + topRule(barWidth) + "<br>");
		
		long maxCount = maxCount(rows);
		
		for (int i=0; i<rows.size(); i++) {
			StatRow sr = (StatRow)rows.get(i);
			
			long count = sr.count;
			
			// Scaled in long arithmetic and truncated. With barWidth 22 and maxCount 50, a count
			// of 3 gives 66/50 = 1 and a count of 1 gives 0, which the next check lifts to 1 so
			// any positive count stays visible.
			int localBarWidth = (int) (barWidth * count/maxCount);

			if ((count > 0) && (localBarWidth == 0))
				localBarWidth = 1;
			
			if (labelWidth == 0) {
				// item padded out for label-on-own-line
				r.append("│" + sr.label + spacesOf(barWidth - sr.label.length()) + "│<br>");
				// bar
				r.append("│" + bar(localBarWidth) + spacesOf(barWidth - localBarWidth) + "│<br>");
				// blank line
				r.append("│" + spacesOf(barWidth) + "│<br>");
			} else {
				// Inline layout is the label padded to labelWidth, then ┤, the bar, ├, and
				// countText unpadded. valueWidth only reserves room for countText within barWidth.
				r.append( /* item */ padRight(sr.label, labelWidth) + 																					
					"┤" + /* bar */bar(localBarWidth) + spacesOf(barWidth - localBarWidth) +
					"├" + /* count */sr.countText + "<br>");
				
				if (i != rows.size()-1)
					r.append(/* label blank */blankLabel + "│" + spacesOf(barWidth) + "│<br>"); // extra blank line
			} 
		}

		r.append(blankLabel + bottomRule(barWidth) + "<br></font>");
		
		return toPlain(r);
	}

	ArrayList filterEntries(int date, int tFrom, int tTo) {
		ArrayList r = new ArrayList();
		
		// With no filters, the shared entries list itself is returned, so changes to the result
		// change entries.
		if (date == -1 && tFrom == 0 && tTo == 0) return entries; 
		
		for (int i=0; i<entries.size(); i++) {
			UsageEntry e = (UsageEntry)entries.get(i);
			
			boolean passesUntimed = false; 
			
			// A date of -1 matches any getDay(). tFrom and tTo of 0 mean no bound, and both bounds
			// on getTime() are inclusive: tFrom 20240201 and tTo 20240229 keep getTime() values in
			// that range.
			if (date == -1 || date == e.getDay())
				passesUntimed = true;
				
			boolean passesFromTime = false;
			
			if (passesUntimed) {
				if (tFrom == 0 || e.getTime() >= tFrom)
					passesFromTime = true;
			}
				
			if (passesFromTime) {
				boolean passesToTime = false;
				
				if (tTo == 0 || e.getTime() <= tTo)
					passesToTime = true;

				if (passesToTime)
					r.add(e);
			}
		}
		
		return r;
	}
	
	// yearAndMonth is yyyyMM; days contained in counts are highlighted
	public String monthCalendar(String yearAndMonth, ArrayList counts) {
		StringBuilder m = new StringBuilder();
		
		m.append("<font face='monospace'>");

		m.append(topRule(28) + "<br>");
		
		m.append("│ Su  Mo  Tu  We  Th  Fr  Sa │<br>".replace(" ", "&nbsp;"));

		int year = Integer.parseInt(yearAndMonth.substring(0, 4));
		// MonthDisplayHelper counts months from 0, so 202402 becomes year 2024, month 1. Its weeks
		// start on Sunday, matching the Su header.
		int month = Integer.parseInt(yearAndMonth.substring(4)) - 1;
		
		MonthDisplayHelper mdh = new MonthDisplayHelper(year, month); 

		int t = mdh.getNumberOfDaysInMonth();

		// Each day cell is a space, two fill characters and a space, 4 wide, so seven cells fill
		// the 28-character width of the rules and header.
		String outOfMonth = "<font color='#ffffff'>&nbsp;" + fill() + "&nbsp;</font>";
		String countSquare = "<font color='#00aa00'><b>&nbsp;" + fill() + "&nbsp;</b></font>";
		String nonCountSquare = "<font color='#cccccc'>&nbsp;" + fill() + "&nbsp;</font>";
		int day = 0;
		
	   	for (int week=0; week<6; week++) {
			for (int dow=0; dow<7; dow++) {
				if (dow == 0)
					m.append("│                            │<br>│".replace(" ", "&nbsp;"));
				if (mdh.isWithinCurrentMonth(week, dow)) {
					day = mdh.getDayAt(week, dow);
					// contains uses equals on the boxed int, so counts must hold Integer values,
					// and Long values never match.
					if (counts.contains(day))
						m.append(countSquare);
					else
						m.append(nonCountSquare);
				} else
					m.append(outOfMonth);
				
				if (dow == 6)
					m.append("│<br>".replace(" ", "&nbsp;"));
			}
			// Stops after the week that holds the last day of the month, so a month needing five
			// rows prints no empty sixth row.
			if (day >= t) break;
		}	
		
		m.append(bottomRule(28) + "<br></font>");
		
		return toPlain(m);
	}

	// Map<Integer, Integer>
	ArrayList sumByChant(ArrayList hourly) {
		// Groups by getDay() and sums getCount() as Integer. Unlike the other sum and duration
		// methods, rows come out in ascending key order.
		HashMap sbd = new HashMap();
		ArrayList days = new ArrayList();
		
		for (int i=0; i<hourly.size(); i++) {
			UsageEntry du = (UsageEntry)hourly.get(i);
			int day = du.getDay();
			
			if (sbd.containsKey(day))
				sbd.put(day, ((Integer)sbd.get(day)).intValue() + du.getCount());
			else {
				sbd.put(day, du.getCount());
				days.add(day);
			}
		}
		
		Collections.sort(days);
		
		ArrayList r = new ArrayList();
		
		for (Integer d : (ArrayList<Integer>)days) {
			if (sbd.containsKey(d))
				r.add(new StatRow(d.intValue(), ((Integer)sbd.get(d)).intValue(), "", ""));
			else
				r.add(new StatRow(d.intValue(), 0, "", ""));
		}
		
		return r;
	}

	ArrayList sumByDate(ArrayList hourly) {
		HashMap sbt = new HashMap();
		ArrayList times = new ArrayList();
		
		for (int i=0; i<hourly.size(); i++) {
			UsageEntry du = (UsageEntry)hourly.get(i);
			// Groups on the full getTime() value, one row per distinct value.
			Integer time = du.getTime();
			
			if (sbt.containsKey(time))
				sbt.put(time, ((Integer)sbt.get(time)).intValue() + du.getCount());
			else {
				sbt.put(time, du.getCount());
				times.add(time);
			}
		}
		
		Collections.sort(times);
		
		ArrayList r = new ArrayList();
		
		for (int i=times.size()-1; i>=0; i--) {
			int time = ((Integer)times.get(i)).intValue(); 
			
			r.add(new StatRow(
				time, 
				((Integer)sbt.get(time)).intValue(),
				"",
				""
				));
		}
		
		return r;
	}
	
	/**
	 * Rows run latest month first, and 20240215 and 20240203 both add to month 202402.
	 */
	ArrayList sumByMonth(ArrayList hourly) {
		HashMap sbh = new HashMap();
		ArrayList hours = new ArrayList();
		
		for (int i=0; i<hourly.size(); i++) {
			UsageEntry du = (UsageEntry)hourly.get(i);
			// Sums counts per month, where activeDaysByMonth counts distinct dates instead.
			Integer hour = du.getTime()/100;
			
			if (sbh.containsKey(hour))
				sbh.put(hour, ((Integer)sbh.get(hour)).intValue() + du.getCount());
			else {
				sbh.put(hour, du.getCount());
				hours.add(hour);
			}
		}
		
		Collections.sort(hours);
		
		ArrayList r = new ArrayList();
		
		for (int i=hours.size()-1; i>=0; i--) {
			int hour = ((Integer)hours.get(i)).intValue(); 
			
			r.add(new StatRow(
				hour, 
				((Integer)sbh.get(hour)).intValue(),
				"",
				""
				));
		}
		
		return r;
	}


	// Map<Integer, Long>
	ArrayList durationByChant(ArrayList hourly) {
		// Same grouping and ascending order as sumByChant, but sums getDuration() as Long.
		HashMap dbd = new HashMap();
		ArrayList days = new ArrayList();
		
		for (int i=0; i<hourly.size(); i++) {
			UsageEntry du = (UsageEntry)hourly.get(i);
			int day = du.getDay();
			
			if (dbd.containsKey(day))
				dbd.put(day, ((Long)dbd.get(day)).longValue() + du.getDuration());
			else {
				dbd.put(day, du.getDuration());
				days.add(day);
			}
		}
		
		Collections.sort(days);
		
		ArrayList r = new ArrayList();
		
		for (Integer d : (ArrayList<Integer>)days)
			r.add(new StatRow(d.intValue(), ((Long)dbd.get(d)).longValue(), "", ""));
		
		return r;
	}

	// Map<Integer, Long>
	ArrayList durationByDate(ArrayList hourly) {
		// One row per distinct getTime() value, with durations summed as Long.
		HashMap dbt = new HashMap();
		ArrayList times = new ArrayList();
		
		for (int i=0; i<hourly.size(); i++) {
			UsageEntry du = (UsageEntry)hourly.get(i);
			Integer time = du.getTime();
			
			if (dbt.containsKey(time))
				dbt.put(time, ((Long)dbt.get(time)).longValue() + du.getDuration());
			else {
				dbt.put(time, du.getDuration());
				times.add(time);
			}
		}
		
		Collections.sort(times);
		
		ArrayList r = new ArrayList();
		
		for (int i=times.size()-1; i>=0; i--) {
			int time = ((Integer)times.get(i)).intValue(); 
			
			r.add(new StatRow(
				time, 
				((Long)dbt.get(time)).longValue(),
				"",
				""
				));
		}
		
		return r;
	}
	
	// Map<Integer, Long>
	ArrayList durationByMonth(ArrayList hourly) {
		// Groups by getTime()/100, with durations summed as Long.
		HashMap dbh = new HashMap();
		ArrayList hours = new ArrayList();
		
		for (int i=0; i<hourly.size(); i++) {
			UsageEntry du = (UsageEntry)hourly.get(i);
			Integer hour = du.getTime()/100;
			
			if (dbh.containsKey(hour))
				dbh.put(hour, ((Long)dbh.get(hour)).longValue() + du.getDuration());
			else {
				dbh.put(hour, du.getDuration());
				hours.add(hour);
			}
		}
		
		Collections.sort(hours);
		
		ArrayList r = new ArrayList();
		
		for (int i=hours.size()-1; i>=0; i--) {
			int hour = ((Integer)hours.get(i)).intValue(); 
			
			r.add(new StatRow(
				hour, 
				((Long)dbh.get(hour)).longValue(),
				"",
				""
				));
		}
		
		return r;
	}

}
