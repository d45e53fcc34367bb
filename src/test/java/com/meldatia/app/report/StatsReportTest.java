/*
 * Tests StatsReport directly. report() writes STATS_0 and STATS_3 and builds a report over chant
 * ids 0, 3 and 5, and rows() flattens a StatRow list to key=count pairs for one-line comparison.
 */
package com.meldatia.app.report;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import stats.StatRow;
import stats.UsageEntry;

public class StatsReportTest extends AppTest {

	StatsReport report(String stats0, String stats3) {
		prefs.edit().putString("STATS_0", stats0).putString("STATS_3", stats3).commit();
		return new StatsReport(prefs, new int[] { 0, 3, 5 });
	}

	static String rows(ArrayList list) {
		StringBuilder s = new StringBuilder();
		for (StatRow r : (ArrayList<StatRow>) list)
			s.append(r.key).append('=').append(r.count).append(' ');
		return s.toString().trim();
	}

	@Test
	public void usageEntryTakesChantIdDateCountAndLongDuration() {
		// getDay returns the chant id and getTime the day key. A duration above the int range must
		// survive as a long.
		UsageEntry e = new UsageEntry(3, "20240105=12,3000000000");
		assertEquals(3, e.getDay());
		assertEquals(20240105, e.getTime());
		assertEquals(12, e.getCount());
		assertEquals(3000000000L, e.getDuration());
	}

	@Test
	public void keepsOnlyWellFormedLinesAndFiltersInclusively() {
		StatsReport r = report("20240105=3,100\nbroken\n20240106=x,1\n20240201=4,200\n", "20240105=2,50\n");
		// The line without '=' and the one with a non-numeric count are dropped, which leaves two
		// chant 0 lines and one chant 3 line.
		assertEquals(3, r.entries.size());
		// Chant -1 with zero bounds means no filter, and the same list instance comes back; both
		// bounds are inclusive.
		assertSame(r.entries, r.filterEntries(-1, 0, 0));
		assertEquals("0=3 3=2", rows(r.sumByChant(r.filterEntries(-1, 20240105, 20240105))));
		assertEquals("0=4", rows(r.sumByChant(r.filterEntries(0, 20240106, 0))));
		assertEquals("3=2", rows(r.sumByChant(r.filterEntries(3, 0, 20240131))));
	}

	@Test
	public void groupsByDateAndMonthLatestFirst() {
		StatsReport r = report("20240105=3,100\n20240110=1,10\n20240201=4,200\n", "20240105=2,50\n");
		// Groups come out latest key first; the shared day sums 3 + 2 = 5.
		assertEquals("20240201=4 20240110=1 20240105=5", rows(r.sumByDate(r.entries)));
		assertEquals("20240201=200 20240110=10 20240105=150", rows(r.durationByDate(r.entries)));
		// The first month's count is 3 + 1 + 2 = 6 and its duration 100 + 10 + 50 = 160.
		assertEquals("202402=4 202401=6", rows(r.sumByMonth(r.entries)));
		assertEquals("202402=200 202401=160", rows(r.durationByMonth(r.entries)));
		assertEquals("0=310 3=50", rows(r.durationByChant(r.entries)));
		// Active days: the two chants' lines of Jan 5 are one day.
		assertEquals("202402=1 202401=2", rows(r.activeDaysByMonth(r.entries)));
		assertEquals(Arrays.asList(5, 10, 5), r.daysByMonth(r.entries).get(202401));
	}

	@Test
	public void barChartScalesBarsAndShowsSmallCounts() {
		StatsReport r = report("", "");
		assertEquals("No data to report<br>", r.barChart(new ArrayList(), 6, 6, 32));
		ArrayList rows = new ArrayList();
		rows.add(new StatRow(1, 40, "Jan 5", "40"));
		rows.add(new StatRow(2, 1, "Jan 6", "1"));
		String chart = r.barChart(rows, 6, 6, 32).replace("&nbsp;", " ");
		// The largest value fills all 18 places, and the value 1 still gets one star padded with
		// spaces.
		assertTrue(chart.contains("Jan 5 |<font color='#ff0000'>******************</font>|40<br>"));
		assertTrue(chart.contains("Jan 6 |<font color='#ff0000'>*</font>                 |1<br>"));
		assertEquals(2, chart.split("\u2014{18}").length - 1);
		prefs.edit().putBoolean("BOX_CHARS", true).commit();
		assertTrue(new StatsReport(prefs, new int[0]).barChart(rows, 6, 6, 32).contains("\u2524<font color='#ff0000'>\u2588</font>"));
	}

	@Test
	public void monthCalendarMarksCountedDaysAndStopsAfterTheLastWeek() {
		String feb = report("", "").monthCalendar("202402", new ArrayList(Arrays.asList(5, 29)));
		// Each counted day carries one #00aa00 colour, so the two listed days give two.
		assertEquals(2, feb.split("#00aa00").length - 1);
		// February 2024 starts on a Thursday and its 29 days fill five weeks.
		assertEquals(35, feb.split("&nbsp;\\*\\*&nbsp;").length - 1);
		// Durations print as hours, minutes and seconds: 3725000 ms is 1 h 2 min 5 s.
		assertEquals("01:02:05 01:00:00 00:00:05", StatsReport.formatDuration(3725000) + " "
				+ StatsReport.formatDuration(90000000) + " " + StatsReport.formatDuration(5000));
	}
}
