/*
 * Exercises the report panel of OmActivity end to end. Stats are written to prefs as STATS_<chant>
 * lines of the form dayKey=count,milliseconds, and the report is opened through the options menu.
 * Assertions read the rendered report text and the pipe-joined REPORT_SETTINGS string. Day keys
 * and labels are computed relative to today, so the fixed offsets fall inside or outside each
 * period whatever day the suite runs. Each spinner change and menu click is followed by a short
 * advance so its posted callback runs before anything is read.
 */
package com.meldatia.app.report;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import androidx.appcompat.view.menu.MenuBuilder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import ui.SizedSpinnerAdapter;

public class ReportsTest extends AppTest {

	/**
	 * Builds the key for the day `back` days before today in the yyyyMMdd form the stored lines
	 * use; back 0 is today.
	 */
	static String day(int back) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -back);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/**
	 * Gives the same day in the chart's row-label form: short month name and unpadded day number.
	 */
	static String label(int back) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -back);
		return new SimpleDateFormat("MMM d").format(c.getTime());
	}

	/** A day's label padded to the six places of the chart's label column. */
	static String row(int back) {
		// A five-character label gets one trailing space; a label of six or more is not cut, so
		// the bar opens straight after it.
		return String.format("%-6s|", label(back));
	}

	/** Chanting on Om Mantra (0) and Om Namah Shivaya (3) over several days. */
	OmActivity open() {
		// Today holds 10 chants on chant 0 and 3 on chant 3, 13 in all and the largest daily
		// total. The day seven back lies just past a window reaching six days back, so its label
		// shows which periods include it.
		prefs.edit().putString("STATS_0", day(0) + "=10,60000\n" + day(1) + "=5,30000\n" + day(6) + "=4,20000\n"
				+ day(7) + "=7,1000\n").putString("STATS_3", day(0) + "=3,15000\n" + day(2) + "=6,45000\n").commit();
		OmActivity a = start();
		menu(a, R.menu.main, R.id.action_reports);
		return a;
	}

	static void menu(OmActivity a, int menuRes, int id) {
		// The throwaway MenuBuilder only supplies a real MenuItem with the id, which goes to
		// onOptionsItemSelected as a menu tap would.
		MenuBuilder m = new MenuBuilder(a);
		a.getMenuInflater().inflate(menuRes, m);
		a.onOptionsItemSelected(m.findItem(id));
		advance(10);
	}

	static String text(OmActivity a) {
		// Non-breaking spaces used for padding become plain spaces, so expected strings can be
		// written with ordinary spaces.
		return ((TextView) a.findViewById(R.id.txtReport)).getText().toString().replace('\u00a0', ' ');
	}

	static void select(android.widget.Spinner s, int position) {
		// Spinner selection callbacks are posted, not run at once, so time is advanced before
		// prefs or the report are read.
		s.setSelection(position);
		advance(10);
	}

	@Test
	public void panelSpinnersEachDoTheirOwnJobAndAreRestored() {
		OmActivity a = open();
		assertTrue(a.filterSpinner.getAdapter() instanceof SizedSpinnerAdapter);
		assertEquals(8, a.filterSpinner.getCount());
		assertEquals(7, a.periodSpinner.getCount());
		select(a.periodSpinner, 2);
		// The fields run filter position, period position, chant position, start day, end day and
		// scope radio; period 2 gives day(6) through today.
		assertEquals("0|2|0|" + day(6) + "|" + day(0) + "|0", prefs.getString("REPORT_SETTINGS", ""));
		select(a.filterSpinner, 2);
		assertEquals("2|2|0|" + day(6) + "|" + day(0) + "|0", prefs.getString("REPORT_SETTINGS", ""));
		assertTrue(text(a).contains("DAILY TOTAL COUNT"));
		select(a.periodSpinner, 6);
		assertEquals(View.VISIBLE, a.findViewById(R.id.dateBox).getVisibility());
		a.radioButton.performClick();
		select(a.chantSpinner, 3);
		assertEquals("2|6|3|" + day(6) + "|" + day(0) + "|2", prefs.getString("REPORT_SETTINGS", ""));
		assertTrue(text(a).contains("CHANTS: Om Namah Shivaya"));

		controller.pause().stop().destroy();
		a = start();
		menu(a, R.menu.main, R.id.action_reports);
		assertEquals(2, a.filterSpinner.getSelectedItemPosition());
		assertEquals(6, a.periodSpinner.getSelectedItemPosition());
		assertEquals(3, a.chantSpinner.getSelectedItemPosition());
		assertTrue(a.radioButton.isChecked());
		assertEquals(View.VISIBLE, a.findViewById(R.id.spinChants).getVisibility());
		// With only chant 3 counted, day(2)'s 6 is the largest daily total, so its bar fills all
		// 18 places.
		assertTrue(text(a).contains(row(2) + "******************|6"));
	}

	String show(OmActivity a, int kind, int period) {
		select(a.periodSpinner, period);
		select(a.filterSpinner, kind);
		return text(a);
	}

	@Test
	public void eachKindPeriodAndScopeGivesTheRightFigures() {
		OmActivity a = open();
		assertTrue(show(a, 0, 0).contains("Om Mantra (10)"));
		assertTrue(text(a).contains("Om Namah Shivaya (3)"));
		// Period 1 covers only yesterday, which holds 30000 ms on chant 0 and nothing on chant 3.
		assertTrue(show(a, 1, 1).contains("Om Mantra (00:00:30)"));
		assertFalse(text(a).contains("Shivaya"));
		assertTrue(show(a, 2, 2).contains(row(0) + "******************|13"));
		// The days with data in the window are today 13, day 1 5, day 2 6 and day 6 4: 28 over 4
		// days gives 7.
		assertTrue(text(a).contains("Average chants per day: 7"));
		assertTrue(text(a).contains(label(6)));
		assertFalse(text(a).contains(label(7)));
		assertTrue(show(a, 3, 3).contains(label(7)));
		// Day seven's 1000 ms is tiny beside today's 75000 ms, yet it still gets one star, padded
		// out to the bar's width.
		assertTrue(text(a).contains("|*               |00:00:01"));
		assertTrue(show(a, 4, 5).contains("Average chants per month: "));
		String counts = text(a);
		a.currentChantRadio.performClick();
		advance(10);
		assertTrue(text(a).contains("CHANTS: Om Mantra"));
		assertFalse(text(a).equals(counts));

		a.radioAll.performClick();
		advance(10);
		prefs.edit().putString("STATS_0", day(0) + "=10,60000\n").putString("STATS_3", day(0) + "=3,15000\n").commit();
		// With only today's lines left, the monthly count is 10 + 3 = 13 and the monthly duration
		// is 60000 + 15000 ms = 00:01:15.
		assertTrue(show(a, 4, 0).contains("|13"));
		assertTrue(show(a, 5, 0).contains("|00:01:15"));
		assertTrue(show(a, 6, 0).contains("|1(")); // two mantras on one day make one active day
		show(a, 7, 0);
		Calendar c = Calendar.getInstance();
		assertTrue(text(a).contains(new SimpleDateFormat("MMM yyyy").format(c.getTime())));
		assertEquals(1, a.logBuilder.toString().split("#00aa00").length - 1);
		prefs.edit().putString("STATS_3", "20241201=1,1\n20241101=1,1\n20241001=1,1\n").commit();
		// Period 5 reaches the three older months stored under STATS_3, and their calendars appear
		// earliest month first.
		assertTrue(show(a, 7, 5).matches("(?s).*Oct 2024.*Nov 2024.*Dec 2024.*"));
	}

	@Test
	public void customDatesSetAndBlank() {
		OmActivity a = open();
		select(a.periodSpinner, 6);
		a.dateClicked(a.startDateView);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -2);
		((DatePicker) shadowOf(dialog).getView()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		advance(10);
		// The start view keeps the day key in its tag and the formatted date as its text. From
		// day(2) to today, chant 0 holds 10 + 5 = 15.
		assertEquals(day(2), a.startDateView.getTag());
		assertEquals(a.formatReportDate(day(2)), a.startDateView.getText().toString());
		assertTrue(text(a).contains("Om Mantra (15)")); // ends today, as the Custom choice left it

		a.dateClicked(a.endDateView);
		// The neutral button clears the end date, which leaves an open-ended period and an empty
		// end field in REPORT_SETTINGS.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		advance(10);
		assertEquals("ANY", a.endDateView.getText().toString());
		assertTrue(prefs.getString("REPORT_SETTINGS", "").endsWith("|" + day(2) + "||0"));
		assertTrue(text(a).contains("PERIOD: After " + a.formatReportDate(day(2))));
	}

	@Test
	public void reportTextHasItsLinesOrSaysNoData() {
		OmActivity a = open();
		String t = text(a);
		assertTrue(t.startsWith("Mantra Player Meditation Report\nGenerated on "));
		assertTrue(t.contains("PERIOD: " + a.formatReportDate(day(0)) + "\nCHANTS: All Chants"));
		// The average per mantra uses integer division: (10 + 3) / 2 = 6.
		assertTrue(t.contains("TOTAL CHANT COUNT\n\nAverage chants per mantra: 6\n"));
		assertTrue(a.currentTag.startsWith("Mantra Player Meditation Report "));
		select(a.periodSpinner, 1);
		a.radioButton.performClick();
		select(a.chantSpinner, 3);
		// Yesterday has no chant 3 line, so the filtered report ends in the no-data message.
		assertTrue(text(a).endsWith("No data matching filter condition"));
	}

	@Test
	public void graphItemsSwitchBoxCharacters() {
		OmActivity a = open();
		menu(a, R.menu.report, R.id.action_block_graph);
		assertTrue(prefs.getBoolean("BOX_CHARS", false));
		assertTrue(text(a).contains("│Om Mantra (10)") && text(a).contains("█"));
		menu(a, R.menu.report, R.id.action_text_graph);
		assertFalse(prefs.getBoolean("BOX_CHARS", true));
		assertTrue(text(a).contains("|Om Mantra (10)") && !text(a).contains("█"));
	}

	@Test
	public void mailReportGoesToAMailAppOrSaysNone() {
		OmActivity a = open();
		menu(a, R.menu.report, R.id.action_mail_report);
		// Nothing answers a mailto SENDTO intent yet, so no activity starts and a snackbar reports
		// it.
		assertNull(shadowOf(a).getNextStartedActivity());
		TextView snack = a.findViewById(com.google.android.material.R.id.snackbar_text);
		assertEquals("No Mail apps found. Install GMail App.", snack.getText().toString());

		ComponentName mail = new ComponentName("org.mail", "org.mail.Compose");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(mail);
		// Registering an activity for SENDTO with the default category and the mailto scheme makes
		// the same item send the report, with currentTag as the subject.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("mailto");
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(mail, filter);
		menu(a, R.menu.report, R.id.action_mail_report);
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("mailto:", sent.getDataString());
		assertEquals(a.currentTag, sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Om Mantra (10)"));
	}

	@Test
	public void aCompletedPlayIsRecordedAndReported() {
		OmActivity a = start();
		a.imgPlayClicked(null);
		advance(TRACK_MS + 10);
		String line = prefs.getString("STATS_0", "");
		assertTrue(line, line.matches(day(0) + "=\\d+,\\d+\n"));
		menu(a, R.menu.main, R.id.action_reports);
		// The count lies between the eight-digit day key plus '=' (index 9) and the comma.
		assertTrue(text(a).contains("Om Mantra (" + line.substring(9, line.indexOf(',')) + ")"));
	}
}
