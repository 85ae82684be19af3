/*
 * Tests the trip viewer, a tab activity whose four tabs are grid activities for a day, a week, a
 * month and a year. setUp inserts three trips dated relative to today and opens the viewer through
 * main menu entry 1; tab brings a grid to the front and returns its activity. The tests read rows
 * and totals through the grid's adapter and views and press its previous, next and pick-date
 * buttons. They also send menu and long-tap actions and then check the window title, the stored
 * rows and the exported file. Mileage is stored in hundredths and shown in miles at rate 0.5. A
 * filter set in one tab is checked again in another tab.
 */
package com.zensazo.android.mileagetracker;

import static com.zensazo.android.mileagetracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TabHost;
import android.widget.TextView;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The viewer runs for real: the default TabHost and activity group shadows only record tabs, so
 * these empty ones let the framework start the four grids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = {ViewerTest.RealTabHost.class, ViewerTest.RealTabSpec.class, ViewerTest.RealActivityGroup.class,
		ViewerTest.RealTabActivity.class, ViewerTest.NoSandbox.class})
public class ViewerTest {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	// isInAndroidSdk is false because the class is not part of the public SDK; returning false for
	// every intent lets the tabs' activities start as ordinary ones.
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	private ListView menu;
	private MileageTrackerViewTripLog viewer;

	// Calendar months are zero-based, hence the +1; month and day are padded to two digits to
	// match the stored yyyy-MM-dd dates.
	static String day(int daysFromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, daysFromToday);
		return c.get(Calendar.YEAR) + "-" + CommonUtils.formatTwoDigits(c.get(Calendar.MONTH) + 1) + "-"
				+ CommonUtils.formatTwoDigits(c.get(Calendar.DAY_OF_MONTH));
	}

	/** Mileage in hundredths at rate 0.5; trip type, vehicle, payer and account as given. */
	static void trip(String date, int mileage, int type, int vehicle, int payer, int account, String note) {
		// Rate 500 is 0.5 and the reimbursement is half the mileage, using integer division: 1250
		// stores 12.50 miles and 625, that is 6.25. note goes to the itinerary and the description
		// stays empty.
		DataAccess.insertTrip(vehicle, 0, 0, mileage, 500, mileage / 2, type, date, "10:00", date, "11:00", note, "",
				payer, 0, account);
	}

	@Before
	public void setUp() throws Exception {
		resetApp();
		menu = openMainMenu();
		// Today has 12.50 miles on vehicle 2 with type 1 and payer 51, and 40.00 on vehicle 4 with
		// type 2 and payer 52. Yesterday has 3.00 on vehicle 3. All three use account 0.
		trip(day(0), 1250, 1, 2, 51, 0, "Bank run");
		trip(day(0), 4000, 2, 4, 52, 0, "Client visit");
		trip(day(-1), 300, 1, 3, 51, 0, "Yesterday");
		tapMenu(menu, 1);
		viewer = startNext(menu, MileageTrackerViewTripLog.class);
	}

	// Returns whatever activity the local activity manager shows; returning to a tab gives back
	// the same instance, as checked at the assertSame below.
	private MileageTrackerGridTriplog tab(int index) {
		viewer.getTabHost().setCurrentTab(index);
		idle();
		return (MileageTrackerGridTriplog) viewer.getLocalActivityManager().getCurrentActivity();
	}

	/** The rows as shown: row number, vehicle, mileage, date and note. */
	static List<String> rows(MileageTrackerGridTriplog grid) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < grid.adapter.getCount(); i++) {
			// Each row is a ViewGroup whose children are the grid's columns; their texts are
			// joined with "|". The leading row number is then stripped, so "1|Personal Car|12.5|…"
			// becomes "Personal Car|12.5|…".
			android.view.ViewGroup row = (android.view.ViewGroup) grid.adapter.getView(i, null, grid.listView);
			StringBuilder text = new StringBuilder();
			for (int c = 0; c < grid.columns.length; c++)
				text.append(c == 0 ? "" : "|").append(((TextView) row.getChildAt(c)).getText());
			rows.add(text.toString().replaceFirst("^\\d+\\|", ""));
		}
		return rows;
	}

	static String total(MileageTrackerGridTriplog grid) {
		return ((TextView) grid.findViewById(R.id.totalitem)).getText().toString();
	}

	@Test
	public void viewShowsFourTabsOfTripsAndTotals() {
		assertEquals(4, viewer.getTabHost().getTabWidget().getTabCount());
		MileageTrackerGridTriplog daily = tab(0);
		assertTrue(daily instanceof MileageTrackerGridTriplogDaily);
		assertEquals(2, rows(daily).size());
		assertTrue(rows(daily).contains("Personal Car|12.5|" + day(0) + " 10:00|Bank run"));
		// Today's total is 12.5 + 40 = 52.5 miles and half of that, 26.25, in reimbursement;
		// yesterday's trip is not counted.
		assertEquals("Mileage:52.5 Reimbursement:26.25", total(daily));
		assertTrue(tab(1) instanceof MileageTrackerGridTriplogWeekly);
		assertTrue(tab(2) instanceof MileageTrackerGridTriplogMonthly);
		MileageTrackerGridTriplog yearly = tab(3);
		assertTrue(yearly instanceof MileageTrackerGridTriplogYearly);
		// Yesterday's trip is in this year's grid unless today is the first day of the year.
		assertEquals(day(-1).startsWith(day(0).substring(0, 4)) ? 3 : 2, rows(yearly).size());
	}

	/** The first day of the month before (-1) or of the year before (-12). */
	static String firstOf(int months) {
		Calendar c = Calendar.getInstance();
		// Setting day 1 before adding months keeps the add from running past a short month's end.
		// For -12 the month is set to January first, giving the first day of last year.
		c.set(Calendar.DAY_OF_MONTH, 1);
		if (months == -12)
			c.set(Calendar.MONTH, 0);
		c.add(Calendar.MONTH, months);
		return c.get(Calendar.YEAR) + "-" + CommonUtils.formatTwoDigits(c.get(Calendar.MONTH) + 1) + "-01";
	}

	private static void press(MileageTrackerGridTriplog grid, int button) {
		grid.findViewById(button).performClick();
		idle();
	}

	private static boolean shows(MileageTrackerGridTriplog grid, String date) {
		for (String row : rows(grid))
			if (row.contains(date))
				return true;
		return false;
	}

	@Test
	public void prevNextAndTheDatePickerChooseThePeriod() {
		trip(day(-7), 100, 1, 2, 51, 0, "Last week");
		trip(firstOf(-1), 100, 1, 2, 51, 0, "Last month");
		trip(firstOf(-12), 100, 1, 2, 51, 0, "Last year");
		MileageTrackerGridTriplog daily = tab(0);
		// Moves the daily grid to yesterday, which has only the "Yesterday" trip.
		press(daily, R.id.previousmonth);
		assertEquals(1, rows(daily).size());
		assertTrue(shows(daily, day(-1)));
		assertTrue(daily.getTitle().toString().contains(day(-1)));
		press(daily, R.id.nextmonth);
		assertEquals(2, rows(daily).size());
		// Opens the date picker; choosing a week ago leaves only the "Last week" trip.
		press(daily, R.id.selectmonth);
		pickDate(day(-7));
		assertEquals(1, rows(daily).size());
		assertTrue(shows(daily, day(-7)));

		MileageTrackerGridTriplog weekly = tab(1);
		// A day seven days back is always in a different week, so the weekly grid shows one or the
		// other.
		assertTrue(shows(weekly, day(0)));
		assertFalse(shows(weekly, day(-7)));
		press(weekly, R.id.previousmonth);
		assertTrue(shows(weekly, day(-7)));
		assertFalse(shows(weekly, day(0)));
		press(weekly, R.id.nextmonth);
		assertTrue(shows(weekly, day(0)));

		MileageTrackerGridTriplog monthly = tab(2);
		// The first of last month is never in the current month.
		assertFalse(shows(monthly, firstOf(-1)));
		press(monthly, R.id.previousmonth);
		assertTrue(shows(monthly, firstOf(-1)));
		press(monthly, R.id.nextmonth);
		assertTrue(shows(monthly, day(0)));

		MileageTrackerGridTriplog yearly = tab(3);
		press(yearly, R.id.previousmonth);
		assertTrue(shows(yearly, firstOf(-12)));
		assertFalse(shows(yearly, day(0)));
		press(yearly, R.id.nextmonth);
		assertTrue(shows(yearly, day(0)));
	}

	/** Sets the open date picker to date ("yyyy-MM-dd") and presses OK. */
	private static void pickDate(String date) {
		((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).updateDate(
				Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8)));
		// Parses yyyy-MM-dd and subtracts 1 from the month for DatePickerDialog.updateDate.
		click(AlertDialog.BUTTON_POSITIVE);
	}

	private String title() {
		// Strips the fixed window title, leaving just the period in brackets.
		return viewer.getTitle().toString().replace("Mileage Tracker - Mileage Log", "");
	}

	@Test
	public void titleNamesThePeriodOfTheFrontTab() {
		MileageTrackerGridTriplog daily = tab(0);
		assertEquals("(" + day(0) + ")", title());
		press(daily, R.id.previousmonth);
		assertEquals("(" + day(-1) + ")", title());
		MileageTrackerGridTriplog weekly = tab(1);
		assertEquals("(" + day(0) + ")", title());
		press(weekly, R.id.previousmonth);
		assertEquals("(" + day(-7) + ")", title());
		press(weekly, R.id.nextmonth);
		assertEquals("(" + day(0) + ")", title());
		press(weekly, R.id.selectmonth);
		pickDate(day(-14));
		assertEquals("(" + day(-14) + ")", title());
		tab(2);
		assertEquals("(" + day(0).substring(0, 7) + ")", title());
		tab(3);
		assertEquals("(" + day(0).substring(0, 4) + ")", title());
		tab(0);
		assertEquals("(" + day(-1) + ")", title());
	}

	@Test
	public void everyTabShowsTheSharedFilterWhenItComesToTheFront() {
		// The weekly tab is created first so that it exists before the filter is set from the
		// daily tab; it must show the filter when it comes back.
		MileageTrackerGridTriplog weekly = tab(1);
		MileageTrackerGridTriplog daily = tab(0);
		menuItem(daily, 5);
		pickFor(daily, MileageTrackerEditVehicleItem.class, "Personal Car");
		assertSame(weekly, tab(1));
		assertEquals(1, rows(weekly).size());
		assertEquals("Mileage:12.5 Reimbursement:6.25", total(weekly));
		MileageTrackerGridTriplog yearly = tab(3);
		assertEquals(1, rows(yearly).size());
		assertTrue(rows(yearly).get(0).startsWith("Personal Car"));
		assertEquals("Mileage:12.5 Reimbursement:6.25", total(yearly));
	}

	@Test
	public void headersSortAndSortBack() {
		MileageTrackerGridTriplog daily = tab(0);
		// A second click on the same header reverses the order the first click gave.
		daily.column3Header.performClick();
		assertTrue(rows(daily).get(0).startsWith("Company Car"));
		daily.column3Header.performClick();
		assertTrue(rows(daily).get(0).startsWith("Personal Car"));
		daily.column2Header.performClick();
		assertTrue(rows(daily).get(0).startsWith("Company Car"));
		daily.column2Header.performClick();
		assertTrue(rows(daily).get(0).startsWith("Personal Car"));
		daily.column5Header.performClick();
		assertTrue(rows(daily).get(0).endsWith("Bank run"));
		daily.column5Header.performClick();
		assertTrue(rows(daily).get(0).endsWith("Client visit"));
	}

	private static void menuItem(Activity activity, int id) {
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		idle();
	}

	/** Picks the name in the picker the grid opened and hands the pick back to the grid. */
	private static void pickFor(MileageTrackerGridTriplog grid, Class<? extends android.app.ExpandableListActivity> type, String name) {
		android.app.ExpandableListActivity picker = startNext(grid, type);
		pick(picker, name);
		returnResult(grid, picker);
	}

	@Test
	public void menuFiltersNarrowTheListAndTotalDataClearsThem() {
		MileageTrackerGridTriplog daily = tab(0);
		menuItem(daily, 4);
		assertEquals("Please select the trip type", dialogTitle());
		shadowOf(dialog()).clickOnItem(1);
		click(AlertDialog.BUTTON_POSITIVE);
		// OK reloads the grid under the filter, then asks for the date to show: Cancel keeps today.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, rows(daily).size());
		assertTrue(rows(daily).get(0).startsWith("Company Car"));
		assertTrue(total(daily).startsWith("Mileage:40"));

		// Each filter picked replaces the one before: the trip type filter had left only Company
		// Car, yet the vehicle filter now shows Personal Car, and Customer then shows Company Car
		// again.
		menuItem(daily, 5);
		pickFor(daily, MileageTrackerEditVehicleItem.class, "Personal Car");
		assertEquals(1, rows(daily).size());
		assertTrue(rows(daily).get(0).startsWith("Personal Car"));
		menuItem(daily, 6);
		pickFor(daily, MileageTrackerEditPayerItem.class, "Customer");
		assertTrue(rows(daily).get(0).startsWith("Company Car"));
		menuItem(daily, 7);
		pickFor(daily, MileageTrackerEditAccountItem.class, "Default Account");
		assertEquals(2, rows(daily).size());
		menuItem(daily, 6);
		pickFor(daily, MileageTrackerEditPayerItem.class, "Bank");
		// No trip today has the Bank payer, so the grid is empty and its totals show 0.0.
		assertEquals(0, rows(daily).size());
		assertEquals("Mileage:0.0 Reimbursement:0.0", total(daily));

		// Menu item 1 drops the filter and both of today's trips return.
		menuItem(daily, 1);
		assertEquals(2, rows(daily).size());
	}

	@Test
	public void tripsOpenForEditingAndLongTapEditsDeletesAndDuplicates() {
		MileageTrackerGridTriplog daily = tab(0);
		// A tap sets MileageTrackerTripLog.editMode and starts the editor. Once the edit is saved
		// and its result handed back, the grid shows the change and editMode is false again.
		daily.listView.performItemClick(null, 0, daily.adapter.getItemId(0));
		assertTrue(MileageTrackerTripLog.editMode);
		MileageTrackerTripLog editor = startNext(daily, MileageTrackerTripLog.class);
		((TextView) editor.findViewById(R.id.itinerary)).setText("Changed");
		editor.findViewById(R.id.BtnSave).performClick();
		idle();
		returnResult(daily, editor);
		assertTrue(rows(daily).get(0).endsWith("Changed"));
		assertFalse(MileageTrackerTripLog.editMode);

		long first = daily.adapter.getItemId(0);
		// In the long-tap dialog item 2 duplicates the trip: a third row with the same itinerary
		// and today's end date.
		daily.listView.getOnItemLongClickListener().onItemLongClick(daily.listView, null, 0, first);
		shadowOf(dialog()).clickOnItem(2);
		idle();
		assertEquals(3, rows(daily).size());
		assertEquals("Changed", value("select itinerary from triplog order by _id desc"));
		assertEquals(day(0), value("select sdate1 from triplog order by _id desc"));

		daily.listView.getOnItemLongClickListener().onItemLongClick(daily.listView, null, 0, first);
		// Item 1 deletes the trip; value returns null once the query finds no row.
		shadowOf(dialog()).clickOnItem(1);
		idle();
		assertEquals(2, rows(daily).size());
		assertNull(value("select _id from triplog where _id=" + first));

		daily.listView.getOnItemLongClickListener().onItemLongClick(daily.listView, null, 0, daily.adapter.getItemId(0));
		// Item 0 starts the editor for the row.
		shadowOf(dialog()).clickOnItem(0);
		assertEquals(MileageTrackerTripLog.class.getName(),
				shadowOf(daily).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuExportWritesTheLog() {
		// Mounted storage lets the export write its file. Menu item 20 opens the export dialog
		// with its filter flag off, and OK writes one file into the package-named folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MileageTrackerGridTriplog weekly = tab(1);
		menuItem(weekly, 20);
		assertFalse(MileageTrackerExportDateRangeFilterDialog.filterEnabled);
		MileageTrackerExportDateRangeFilterDialog export = startNext(weekly, MileageTrackerExportDateRangeFilterDialog.class);
		export.findViewById(R.id.BtnOK).performClick();
		returnResult(weekly, export);
		assertTrue(message().startsWith("Mileage log is exported to "));
		File[] files = new File(Environment.getExternalStorageDirectory(), "com.zensazo.android.mileagetracker").listFiles();
		assertEquals(1, files.length);
		// Menu item 8 turns the export dialog's static filter flag on.
		menuItem(weekly, 8);
		assertTrue(MileageTrackerExportDateRangeFilterDialog.filterEnabled);
	}

	@SuppressWarnings("unchecked")
	private static String[] weekDays(MileageTrackerGridTriplog weekly) throws Exception {
		java.lang.reflect.Field field = MileageTrackerGridTriplogWeekly.class.getDeclaredField("weekDays");
		field.setAccessible(true);
		return (String[]) field.get(weekly);
	}

	@Test
	public void weeksCrossMonthAndYearEndsFromTheFirstDayOfWeek() throws Exception {
		// Option "2" makes Monday the first day of the week, as the expected days below show.
		setOption("list_firstdayofweek", "2");
		MileageTrackerGridTriplogWeekly weekly = (MileageTrackerGridTriplogWeekly) tab(1);
		// month here is 1-based: 12 is December, as the joined year-month-day strings show.
		weekly.year = 2026;
		weekly.month = 12;
		weekly.day = 31;
		// The week holding the last day of 2026 runs Monday to Sunday into January 2027; index 0
		// holds the Sunday, the newest day.
		weekly.computeWeekDays();
		// Monday to Sunday, newest first.
		assertEquals("2027-01-03", weekDays(weekly)[0]);
		assertEquals("2026-12-28", weekDays(weekly)[6]);
		// false moves forward seven days, across the year end; two moves back then land seven days
		// before the starting day.
		weekly.shiftWeek(false);
		assertEquals("2027-1-7", weekly.year + "-" + weekly.month + "-" + weekly.day);
		weekly.shiftWeek(true);
		weekly.shiftWeek(true);
		assertEquals("2026-12-24", weekly.year + "-" + weekly.month + "-" + weekly.day);
		weekly.year = 2028;
		weekly.month = 3;
		weekly.day = 3;
		// 2028 is a leap year, so seven days before 3 March is 3 + 29 − 7 = 25 February.
		weekly.shiftWeek(true);
		assertEquals("2028-2-25", weekly.year + "-" + weekly.month + "-" + weekly.day);
		weekly.computeWeekDays();
		assertEquals("2028-02-27", weekDays(weekly)[0]);
		assertEquals("2028-02-21", weekDays(weekly)[6]);
	}
}
