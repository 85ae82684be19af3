/*
 * Checks the options screen, MileageTrackerPreferences: the listed settings, database backup,
 * restore and removal, resetting options to defaults, CSV export by date range and filter, date
 * range computation, and the list editors. setUp resets the app, mounts external storage so files
 * can be written, opens the main menu and starts the options screen through entry 3. tap runs a
 * preference's click listener directly and then idles, so it needs a preference that has a
 * listener. Backups and exports go to the app's folder on external storage; export expects a
 * single file there and deletes it after reading.
 */
package com.zensazo.android.mileagetracker;

import static com.zensazo.android.mileagetracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	private ListView menu;
	private MileageTrackerPreferences options;

	@Before
	public void setUp() throws Exception {
		resetApp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu = openMainMenu();
		tapMenu(menu, 3);
		options = startNext(menu, MileageTrackerPreferences.class);
	}

	/**
	 * Calls the click listener directly rather than going through the list view; a preference
	 * without a listener would throw here.
	 */
	private void tap(String key) {
		Preference preference = options.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		idle();
	}

	private static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "com.zensazo.android.mileagetracker");
	}

	/**
	 * Counts trips through TestSupport's value query helper, which returns the count as text.
	 */
	private static int trips() {
		return Integer.parseInt(value("select count(*) from triplog"));
	}

	@Test
	public void settingsAreListedAndChangeTheNextTripEditor() {
		for (String key : new String[] {"password", "list_currency", "list_mileage_unit", "list_firstdayofweek",
				"checkbox_autostart", "checkbox_autocheckupgrade", "checkbox_autodbbackup", "checkbox_autotips",
				"checkbox_autodefault", "checkbox_usirsdefault"})
			assertNotNull(key, options.findPreference(key));
		// 26 currency choices. Changing currency and unit, then Done, finishes with RESULT_OK;
		// returnResult passes that result to the menu.
		assertEquals(26, ((ListPreference) options.findPreference("list_currency")).getEntries().length);
		((ListPreference) options.findPreference("list_currency")).setValue("EUR(€)");
		((ListPreference) options.findPreference("list_mileage_unit")).setValue("km");
		options.findViewById(R.id.done).performClick();
		assertTrue(options.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
		returnResult(menu, options);

		tapMenu(menu, 0);
		MileageTrackerTripLog editor = startNext(menu, MileageTrackerTripLog.class);
		// The next trip editor uses the new settings: "EUR(€)" becomes EUR in the rate label, and
		// the distance label reads kms.
		assertEquals("Reimbursement Rate (EUR/km) (optional)", ((TextView) editor.findViewById(R.id.TextView11)).getText().toString());
		assertEquals("Distance(kms)", ((TextView) editor.findViewById(R.id.TextView33)).getText().toString());
	}

	@Test
	public void backupSavesTheDatabaseButNotAnEmptyOne() {
		// With no trips nothing is written and a no-save message is shown. After one trip the file
		// exists, is non-empty, and its path appears in the message.
		tap("pref_backup");
		assertEquals(options.getString(R.string.prefdbnosaveforemptytext), message());
		assertFalse(new File(folder(), "MileageTracker.db").exists());
		ViewerTest.trip("2026-05-01", 100, 1, 2, 51, 0, "");
		tap("pref_backup");
		File backup = new File(folder(), "MileageTracker.db");
		assertEquals("Database is saved to SD Card as " + backup.getPath() + ".", message());
		assertTrue(backup.length() > 0);
	}

	@Test
	public void restoreBringsTheBackupBack() {
		// Restoring without a backup reports the missing file and leaves databaseRestored false.
		tap("pref_restore");
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(message().startsWith("Database backup file is not found or created."));
		assertFalse(MileageTrackerPreferences.databaseRestored);

		// The backup holds only the "Saved" trip; the "Newer" trip is added afterwards.
		ViewerTest.trip("2026-05-01", 100, 1, 2, 51, 0, "Saved");
		tap("pref_backup");
		ViewerTest.trip("2026-05-02", 100, 1, 2, 51, 0, "Newer");
		tap("pref_restore");
		assertEquals("Alert", dialogTitle());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Database is restored from the saved copy in SD Card.", message());
		// These checks run after the options result reaches the menu, and they show that the
		// restored file, with only "Saved", replaced the newer data.
		assertTrue(MileageTrackerPreferences.databaseRestored);
		options.findViewById(R.id.done).performClick();
		returnResult(menu, options);
		assertEquals(1, trips());
		assertEquals("Saved", value("select itinerary from triplog"));
	}

	@Test
	public void removeAllTripsBacksUpFirst() {
		ViewerTest.trip("2026-05-01", 100, 1, 2, 51, 0, "");
		tap("pref_remove");
		// Declining keeps the trip. Confirming removes every trip, but a backup file is written
		// first.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, trips());
		tap("pref_remove");
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("All mileage entries have been removed from database.", message());
		assertEquals(0, trips());
		assertTrue(new File(folder(), "MileageTracker.db").exists());
	}

	@Test
	public void resetPutsTheOptionsBackToTheirDefaults() {
		// Declining the reset keeps EUR. Confirming restores USD($), autotips on and an empty
		// password, while firstTimeUse keeps its false value.
		setOption("list_currency", "EUR(€)");
		setOption("checkbox_autotips", false);
		setOption("password", "secret");
		tap("pref_reset");
		click(AlertDialog.BUTTON_NEGATIVE);
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(options);
		assertEquals("EUR(€)", prefs.getString("list_currency", ""));
		tap("pref_reset");
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("USD($)", prefs.getString("list_currency", ""));
		assertTrue(prefs.getBoolean("checkbox_autotips", false));
		assertEquals("", prefs.getString("password", ""));
		// The app's own state is kept.
		assertFalse(prefs.getBoolean("firstTimeUse", true));
	}

	/**
	 * Sets the spinner position, then idles so the spinner's listener runs before the next step
	 * reads the screen.
	 */
	private static void select(Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		idle();
	}

	/**
	 * range and filter are spinner positions: range 1 is a custom period, filter 1 a trip type,
	 * filter 2 a vehicle; send picks position 1 of the second spinner. OK returns the result to
	 * options, which writes the file. The file is read and deleted so the next call again finds
	 * exactly one file.
	 */
	private List<String> export(String key, boolean send, int range, int filter) throws Exception {
		tap(key);
		MileageTrackerExportDateRangeFilterDialog export = startNext(options, MileageTrackerExportDateRangeFilterDialog.class);
		select(export, R.id.Spinner01, range);
		select(export, R.id.Spinner21, send ? 1 : 0);
		select(export, R.id.SpinnerFilterOptions, filter);
		if (range == 1) {
			assertEquals(View.VISIBLE, export.findViewById(R.id.LinearLayout_start_date).getVisibility());
			// The month argument 4 gives May, as the rentalInMay export shows, so the period is
			// the whole of May 2026.
			TripEditorTest.pickDate(export, R.id.BtnDate, 2026, 4, 1);
			TripEditorTest.pickDate(export, R.id.BtnDate1, 2026, 4, 31);
		}
		if (filter == 2) {
			assertEquals(View.VISIBLE, export.findViewById(R.id.LinearLayoutFilterVehicle).getVisibility());
			export.findViewById(R.id.edittext_FilterVehicle).performClick();
			MileageTrackerEditVehicleItem picker = startNext(export, MileageTrackerEditVehicleItem.class);
			pick(picker, "Rental Car");
			returnResult(export, picker);
		}
		if (filter == 1)
			select(export, R.id.SpinnerFilterTripType, 1);
		export.findViewById(R.id.BtnOK).performClick();
		returnResult(options, export);
		File[] files = folder().listFiles();
		assertEquals(1, files.length);
		assertEquals("Mileage log is exported to " + files[0].getPath() + ".", message());
		List<String> lines = Files.readAllLines(files[0].toPath());
		assertTrue(files[0].delete());
		return lines;
	}

	@Test
	public void exportWritesTheTripsOfTheRangeAndFilter() throws Exception {
		ViewerTest.trip("2026-05-01", 1250, 1, 2, 51, 0, "Bank, downtown");
		ViewerTest.trip("2026-05-20", 300, 2, 3, 52, 0, "Client");
		ViewerTest.trip("2026-07-04", 800, 2, 3, 52, 0, "Later");

		// The all-trips export ignores the Rental Car filter: header plus all three trips. The
		// itinerary containing a comma is quoted, and mileage 1250 is written as 12.50.
		List<String> all = export("pref_export_all", false, 0, 2);
		assertEquals(4, all.size());
		assertTrue(all.get(0).startsWith("Start Date,Start Time,End Date,End Time,Vehicle,Trip Type"));
		assertEquals("2026-05-01,10:00,2026-05-01,11:00,Personal Car,Personal,0.00,0.00,12.50,0.500,0.00,6.25,Client,"
				+ "Default Account,\"Bank, downtown\",", all.get(1));

		// A custom May range plus Rental Car keeps only the 2026-05-20 trip.
		List<String> rentalInMay = export("pref_export", false, 1, 2);
		assertEquals(2, rentalInMay.size());
		assertTrue(rentalInMay.get(1).contains(",Rental Car,Company,"));
		assertTrue(rentalInMay.get(1).endsWith(",Client,"));

		// Sending wraps an ACTION_SEND text/csv intent in a chooser. Trip type position 1 keeps
		// two of the three trips.
		List<String> companyTrips = export("pref_export", true, 0, 1);
		assertEquals(3, companyTrips.size());
		Intent chooser = shadowOf(options).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/csv", send.getType());
	}

	@Test
	public void dateRangeModesCoverTheirPeriods() {
		// Mode 3 is today alone and mode 0 gives null. Mode 1 uses the given start and end, and
		// mode 2 uses the third argument as a single day.
		String[] today = MileageTrackerPreferences.getDateRange(options, 3, "", "", "");
		assertEquals(ViewerTest.day(0), today[0]);
		assertEquals(ViewerTest.day(0), today[1]);
		assertNull(MileageTrackerPreferences.getDateRange(options, 0, "", "", ""));
		assertArrayEquals(new String[] {"2026-01-02", "2026-03-04"},
				MileageTrackerPreferences.getDateRange(options, 1, "2026-01-02", "2026-03-04", "2026-02-02"));
		assertArrayEquals(new String[] {"2026-02-02", "2026-02-02"},
				MileageTrackerPreferences.getDateRange(options, 2, "2026-01-02", "2026-03-04", "2026-02-02"));
		// Mode 4 is a week that contains today and starts less than seven days back.
		String[] week = MileageTrackerPreferences.getDateRange(options, 4, "", "", "");
		assertTrue(week[0].compareTo(ViewerTest.day(0)) <= 0 && week[1].compareTo(ViewerTest.day(0)) >= 0);
		assertTrue(week[0].compareTo(ViewerTest.day(-7)) > 0);
		// Mode 6 runs from the first of last month to a day before this month, mode 5 starts on
		// the first of this month, mode 8 ends on 31 December of the year of firstOf(-12), and
		// mode 7 starts on 1 January this year.
		String[] lastMonth = MileageTrackerPreferences.getDateRange(options, 6, "", "", "");
		assertEquals(ViewerTest.firstOf(-1), lastMonth[0]);
		assertTrue(lastMonth[1].compareTo(ViewerTest.firstOf(0)) < 0);
		String[] thisMonth = MileageTrackerPreferences.getDateRange(options, 5, "", "", "");
		assertEquals(ViewerTest.firstOf(0), thisMonth[0]);
		String[] lastYear = MileageTrackerPreferences.getDateRange(options, 8, "", "", "");
		assertEquals(ViewerTest.firstOf(-12), lastYear[0]);
		assertEquals(ViewerTest.firstOf(-12).substring(0, 4) + "-12-31", lastYear[1]);
		assertEquals(ViewerTest.day(0).substring(0, 4) + "-01-01", MileageTrackerPreferences.getDateRange(options, 7, "", "", "")[0]);
	}

	@Test
	public void listEntriesOpenTheirEditors() {
		// Each list entry starts its own editor: vehicles, payers and accounts.
		tap("pref_vehicle");
		assertEquals(MileageTrackerEditVehicleItem.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
		tap("pref_payer");
		assertEquals(MileageTrackerEditPayerItem.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
		tap("pref_account");
		assertEquals(MileageTrackerEditAccountItem.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
	}
}
