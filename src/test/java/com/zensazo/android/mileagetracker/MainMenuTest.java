/*
 * Checks the main menu activity (ListView) and the work it does on start and exit: creating or
 * upgrading the SQLite database, backing it up to external storage, checking a version feed for
 * upgrades, starting and stopping NotifyingService, and the help and exit entries. Each test
 * resets the app. The count helpers read rows straight from MileageTracker.db, and backup() gives
 * the expected path of the copy on external storage. An old database or option values must be
 * written before openMainMenu so that the startup code sees them.
 */
package com.zensazo.android.mileagetracker;

import static com.zensazo.android.mileagetracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Rule
	public TemporaryFolder web = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		resetApp();
	}

	/**
	 * The database backups are expected at this fixed path under the external storage directory.
	 */
	private File backup() {
		return new File(Environment.getExternalStorageDirectory(), "com.zensazo.android.mileagetracker/MileageTracker.db");
	}

	/**
	 * Returns -1 when DataAccess has no instance. Otherwise it opens the same database file and
	 * counts rows in it.
	 */
	private static int count(String table) {
		return DataAccess.getInstance(RuntimeEnvironment.getApplication()) == null ? -1
				: count(RuntimeEnvironment.getApplication().openOrCreateDatabase("MileageTracker.db", 0, null), table);
	}

	private static int count(SQLiteDatabase db, String table) {
		// count(*) always returns exactly one row; moveToFirst positions the cursor on it before
		// getInt reads it.
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void menuShowsSixEntriesThatOpenTheirScreens() {
		ListView menu = openMainMenu();
		GridView grid = (GridView) menu.findViewById(R.id.GridView01);
		assertEquals(6, grid.getAdapter().getCount());
		String[] labels = {"Add New Trip Record", "View / Edit Mileage Log", "Charts and Diagrams", "Options", "Help", "Exit"};
		// Only five screens are listed: the sixth entry, Exit, finishes the menu instead of
		// starting an activity.
		Class<?>[] screens = {MileageTrackerTripLog.class, MileageTrackerViewTripLog.class,
				MileageTrackerChartMonthly.class, MileageTrackerPreferences.class, MileageTrackerHelp.class};
		for (int i = 0; i < 6; i++) {
			TextView label = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.icon_text);
			assertEquals(labels[i], label.getText().toString());
		}
		for (int i = 0; i < 5; i++) {
			tapMenu(menu, i);
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		tapMenu(menu, 5);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void firstStartCreatesTheDatabase() {
		openMainMenu();
		// A fresh database holds 4 users, 6 vehicles, 3 accounts and no trips, already has the
		// accountid column, and has every one-time startup flag set.
		assertEquals(4, count("tusers"));
		assertEquals(6, count("vehicleitem"));
		assertEquals(3, count("accountitem"));
		assertEquals(0, count("triplog"));
		assertTrue(DataAccess.columnExists("triplog", "accountid"));
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertFalse(prefs.getBoolean("firstTimeUse", true));
		assertTrue(prefs.getBoolean("db70_upgraded", false) && prefs.getBoolean("db120_backuped", false));
	}

	/** A database of the first versions: trips without otherfees and accountid, no accounts. */
	private void oldDatabase(boolean withOtherFees) {
		// Builds the trip table without accountid, and with otherfees only when asked, plus one
		// trip.
		SQLiteDatabase db = app.openOrCreateDatabase("MileageTracker.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE triplog (_id INTEGER primary key autoincrement, vehicleid integer,start_odometer integer,"
				+ "stop_odometer integer,mileage integer,rate integer,reimburse integer,userid integer,sdate TEXT,"
				+ "stime TEXT,sdate1 TEXT,stime1 TEXT,itinerary TEXT,desc TEXT, payerpayeeid integer"
				+ (withOtherFees ? ", otherfees integer)" : ")"));
		db.execSQL("insert into triplog (vehicleid, mileage, sdate) values (2, 1000, '2026-01-05')");
		db.close();
		// Marking firstTimeUse false makes startup treat the file as an existing install. The db70
		// flags follow withOtherFees, so without otherfees that upgrade is still pending.
		setOption("firstTimeUse", false);
		setOption("db70_upgraded", withOtherFees);
		setOption("db70_backuped", withOtherFees);
	}

	@Test
	public void oldDatabaseWithoutOtherFeesIsUpgradedAndBackedUpOnceTheCardIsThere() {
		oldDatabase(false);
		// With no card mounted, startup adds both missing columns and sets db70_upgraded, but
		// leaves db70_backuped false and writes no file. exitApp ends this run before the next
		// start.
		ListView first = openMainMenu();
		assertTrue(DataAccess.columnExists("triplog", "otherfees"));
		assertTrue(DataAccess.columnExists("triplog", "accountid"));
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// No SD card: upgraded, but the backups wait for a later start.
		assertTrue(prefs.getBoolean("db70_upgraded", false));
		assertFalse(prefs.getBoolean("db70_backuped", true));
		assertFalse(backup().exists());
		first.exitApp();

		// Once the card is mounted, the next start writes the backup, sets both backup flags and
		// keeps the one trip.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openMainMenu();
		assertTrue(prefs.getBoolean("db70_backuped", false));
		assertTrue(prefs.getBoolean("db120_backuped", false));
		assertTrue(backup().exists());
		assertEquals(1, count("triplog"));
	}

	@Test
	public void oldDatabaseWithoutAccountIdGetsAccounts() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		oldDatabase(true);
		openMainMenu();
		assertEquals(3, count("accountitem"));
		Cursor trip = DataAccess.getTrip(1);
		trip.moveToFirst();
		// The card is mounted and the db70 flags are set, so only the later upgrade runs: it
		// creates the 3 accounts, and the existing trip reads 0 at column index 16 of getTrip's
		// cursor.
		assertEquals(0, trip.getInt(16));
		trip.close();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("db120_backuped", false));
		assertTrue(backup().exists());
	}

	@Test
	public void upgradeCheckOffersTheNewerVersionAndCountsTheLicenceRefusal() throws Exception {
		// The feed is served from the temporary folder through the local server, reached by way of
		// the proxy properties below.
		File feed = new File(web.getRoot(), "mileagetracker/version.xml");
		feed.getParentFile().mkdirs();
		Files.write(feed.toPath(), ("<feed><entry><ver>0.9</ver><link>http://www.vendor.example/old</link><update>old</update></entry>"
				+ "<entry><ver>2.0</ver><link>http://www.vendor.example/mt2</link><update>Faster charts</update></entry></feed>").getBytes("UTF-8"));
		WebStandIn standIn = new WebStandIn(0, web.getRoot()).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
		try {
			setOption("checkbox_autocheckupgrade", true);
			ListView menu = openMainMenu();
			join("Background");
			// Of the two entries, 0.9 and 2.0, the dialog offers 2.0 with that entry's update
			// text. One background run has also raised simulation_failure to 1.
			assertEquals("New Version 2.0 is ready, upgrade?", dialogTitle());
			assertEquals("What is New ? \nFaster charts", shadowOf(dialog()).getMessage().toString());
			assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("simulation_failure", 0));

			// Accepting opens the 2.0 entry's link.
			click(AlertDialog.BUTTON_POSITIVE);
			assertEquals("http://www.vendor.example/mt2", shadowOf(menu).getNextStartedActivity().getDataString());

			// An empty version: no dialog and no crash; the check goes on to the licence.
			Files.write(feed.toPath(), "<feed><entry><ver></ver><link>x</link><update>y</update></entry></feed>".getBytes("UTF-8"));
			// Clearing the recorded dialogs lets assertNull show that this run made none. The
			// counter reaching 2 shows that the background check still ran its licence step after
			// the empty version.
			org.robolectric.shadows.ShadowDialog.reset();
			openMainMenu();
			join("Background");
			assertNull(dialog());
			assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("simulation_failure", 0));

			// The feed gone: no dialog and no crash.
			standIn.stop();
			// With the server stopped, the fetch fails, and the menu still opens with no dialog.
			org.robolectric.shadows.ShadowDialog.reset();
			openMainMenu();
			join("Background");
			assertNull(dialog());
		} finally {
			standIn.stop();
			// Clearing the properties in finally keeps the proxy settings from leaking into other
			// tests even when an assertion fails.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void serviceNotifiesAndOptionsTurnItOff() throws Exception {
		// With autostart on, opening the menu starts NotifyingService. The test creates the
		// service from that same intent and waits for its thread.
		setOption("checkbox_autostart", true);
		ListView menu = openMainMenu();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NotifyingService.class.getName(), started.getComponent().getClassName());

		ServiceController<NotifyingService> service = Robolectric.buildService(NotifyingService.class, started).create();
		join("NotifyingService");
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Exactly one notification is posted, and tapping it opens Login.
		assertEquals(1, notifications.getAllNotifications().size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals(Login.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Turning autostart off and sending the options result back to the menu makes it stop the
		// service. Destroying the service removes its notification.
		tapMenu(menu, 3);
		MileageTrackerPreferences options = startNext(menu, MileageTrackerPreferences.class);
		setOption("checkbox_autostart", false);
		options.findViewById(R.id.done).performClick();
		returnResult(menu, options);
		assertEquals(NotifyingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertEquals(0, notifications.getAllNotifications().size());
	}

	@Test
	public void helpShowsTextVersionAndLinks() {
		ListView menu = openMainMenu();
		tapMenu(menu, 4);
		MileageTrackerHelp help = startNext(menu, MileageTrackerHelp.class);
		// The help layout is read by position: the content's first child is a ScrollView, child 2
		// of its column holds the description and version, and child 3 holds the links.
		ScrollView page = (ScrollView) ((android.view.ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		android.view.ViewGroup column = (android.view.ViewGroup) page.getChildAt(0);
		String text = ((TextView) column.getChildAt(2)).getText().toString();
		assertTrue(text.startsWith("Mileage Tracker is a perfect vehicle mileage tracking solution"));
		assertTrue(text.contains("Version: 1.0"));
		assertTrue(((TextView) column.getChildAt(3)).getText().toString().contains("http://www.vendor.example/"));
		assertEquals(R.drawable.background, shadowOf(page.getBackground()).getCreatedFromResId());
	}

	@Test
	public void exitBacksUpStopsTheServiceAndCloses() {
		// With the card mounted and auto backup on, Exit writes the backup and stops the service
		// that autostart began.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setOption("checkbox_autodbbackup", true);
		setOption("checkbox_autostart", true);
		ListView menu = openMainMenu();
		tapMenu(menu, 5);
		assertTrue(menu.isFinishing());
		assertTrue(backup().exists());
		assertEquals(NotifyingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// Back does the same, here without the backup.
		assertTrue(backup().delete());
		// The second run turns auto backup off, so Back finishes the menu without writing a new
		// file.
		setOption("checkbox_autodbbackup", false);
		ListView again = openMainMenu();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		assertFalse(backup().exists());
	}
}
