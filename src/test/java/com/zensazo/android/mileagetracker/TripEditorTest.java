/*
 * Tests the trip editor that main menu entry 0 opens: fields are filled through the pickers, the
 * date and time dialogs and typed text, then the trip is saved and the toast and stored rows are
 * checked. Every setUp resets the app's statics and opens a new main menu, so each test starts
 * from defaults. Stored values are integers: odometers, mileage, reimbursement and other fees in
 * hundredths and the rate in thousandths. Edit mode is entered through the editor's static
 * editMode and editLogId before the activity is built. The back key and the cancel button are
 * checked for the prompt to save unsaved changes.
 */
package com.zensazo.android.mileagetracker;

import static com.zensazo.android.mileagetracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TripEditorTest {
	/**
	 * Built once per test; openEditor taps entry 0 on it, so a test can open several editors in
	 * turn.
	 */
	private ListView menu;

	@Before
	public void setUp() throws Exception {
		resetApp();
		menu = openMainMenu();
	}

	private MileageTrackerTripLog openEditor() {
		tapMenu(menu, 0);
		return startNext(menu, MileageTrackerTripLog.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events, so only listeners on the text itself react.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the field, picks the name in the picker that opens, and hands the pick back. */
	private static <T extends android.app.ExpandableListActivity> void choose(MileageTrackerTripLog editor, int field,
			Class<T> picker, String name) {
		// The click starts the picker. startNext asserts its class, pick taps the named row, and
		// returnResult delivers the picker's result so the editor's field updates.
		editor.findViewById(field).performClick();
		T list = startNext(editor, picker);
		pick(list, name);
		returnResult(editor, list);
	}

	/**
	 * The month is zero-based, as DatePickerDialog.updateDate takes it, so month 2 shows as 03 in
	 * the date field.
	 */
	static void pickDate(Activity activity, int button, int year, int month, int day) {
		activity.findViewById(button).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
		click(AlertDialog.BUTTON_POSITIVE);
	}

	private static void save(Activity editor) {
		editor.findViewById(R.id.BtnSave).performClick();
		idle();
	}

	/**
	 * Same yyyy-MM-dd pattern the date fields show; Locale.US keeps the digits ASCII.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * value returns the first column of the first row as a string, so the count is parsed back to
	 * an int.
	 */
	private static int trips() {
		return Integer.parseInt(value("select count(*) from triplog"));
	}

	@Test
	public void addTripWithOdometerReadings() {
		MileageTrackerTripLog editor = openEditor();
		// The second trip type, Company, is the default and fills in its IRS rate.
		assertEquals("0.555", text(editor, R.id.rate));
		choose(editor, R.id.edittext_vehicle, MileageTrackerEditVehicleItem.class, "Company Car");
		choose(editor, R.id.edittext_payer, MileageTrackerEditPayerItem.class, "Client");
		choose(editor, R.id.edittext_account, MileageTrackerEditAccountItem.class, "Default Account");
		assertEquals("Company Car", text(editor, R.id.edittext_vehicle));

		pickDate(editor, R.id.BtnDate, 2026, 2, 14);
		editor.findViewById(R.id.BtnTime).performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(8, 5);
		click(AlertDialog.BUTTON_POSITIVE);
		// The End row's "Use Current Time" sets the end and leaves the start.
		editor.findViewById(R.id.extendbutton1).performClick();
		// extendbutton1 belongs to the End row; the popup it opens holds the "Use Current Time"
		// button.
		assertTrue(editor.popupWindow.isShowing());
		editor.useCurrentTimeButton.performClick();
		// Only the end date moves to today; the start date picked above stays. The end date is
		// then set by its own dialog.
		assertEquals(today(), text(editor, R.id.vdate1));
		assertEquals("2026-03-14", text(editor, R.id.vdate));
		pickDate(editor, R.id.BtnDate1, 2026, 2, 15);
		assertEquals("2026-03-14", text(editor, R.id.vdate));
		assertEquals("08:05", text(editor, R.id.vtime));

		// Stored as 1234560 and 1240000 hundredths, giving a mileage of 5440, that is 54.40.
		type(editor, R.id.startodometer, "12345.6");
		type(editor, R.id.stopodometer, "12400");
		type(editor, R.id.edittext_otherfees, "2.5");
		type(editor, R.id.itinerary, "O'Hare - Client");
		save(editor);

		assertEquals("New mileage log saved.", message());
		// Reimbursement is worked as 54.40 × 0.555 = 30.192, plus 2.50 other fees = 32.692, stored
		// as 3269. Vehicle 4, payer 51 and account 0 are the rows picked above, and userid holds
		// the default trip type, 2.
		assertEquals("4|1234560|1240000|5440|555|3269|2|2026-03-14|08:05|2026-03-15|51|250|0|O'Hare - Client",
				value("select vehicleid||'|'||start_odometer||'|'||stop_odometer||'|'||mileage||'|'||rate||'|'||reimburse"
						+ "||'|'||userid||'|'||sdate||'|'||stime||'|'||sdate1||'|'||payerpayeeid||'|'||otherfees"
						+ "||'|'||accountid||'|'||itinerary from triplog"));
		// The vehicle's last odometer moves to this trip's stop reading.
		assertEquals("1240000", value("select lastodometer from vehicleitem where _id=4"));
		// The form stays for the next trip, starting where this one stopped.
		assertFalse(editor.isFinishing());
		// The next start reading is the stop reading written with two decimals, and the itinerary
		// is cleared.
		assertEquals("12400.00", text(editor, R.id.startodometer));
		assertEquals("", text(editor, R.id.itinerary));
	}

	@Test
	public void addTripInTotalMileageMode() {
		MileageTrackerTripLog editor = openEditor();
		choose(editor, R.id.edittext_vehicle, MileageTrackerEditVehicleItem.class, "Personal Car");
		((Spinner) editor.findViewById(R.id.Spinner02)).setSelection(1);
		// Lets the spinner's selection listener run; position 1 swaps the odometer rows for the
		// single mileage row.
		idle();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.LinearLayout_mileage).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.LinearLayout_start_reading).getVisibility());
		type(editor, R.id.edittext_mileage, "42.5");
		// A save refused for its rate, then saved: the distance is added to the odometer once.
		type(editor, R.id.rate, "x");
		// Fails on the rate "x". The second save stores 42.50 miles at 0.5, which gives 4250, 500
		// and a reimbursement of 21.25, stored as 2125.
		save(editor);
		type(editor, R.id.rate, "0.5");
		save(editor);
		assertEquals("4250|0|0|500|2125", value("select mileage||'|'||start_odometer||'|'||stop_odometer||'|'||rate||'|'||reimburse from triplog"));
		// 4250 rather than 8500 shows that the refused save added nothing to the odometer.
		assertEquals("4250", value("select lastodometer from vehicleitem where _id=2"));
	}

	@Test
	public void invalidInputIsRefusedAndNothingStored() {
		MileageTrackerTripLog editor = openEditor();
		// Saving with no vehicle is refused before any number is read.
		save(editor);
		assertEquals("Please select a vehicle.", message());
		choose(editor, R.id.edittext_vehicle, MileageTrackerEditVehicleItem.class, "Rental Car");
		// Each case is start, stop, rate, other fees and the expected toast. Cases run in order on
		// the same form, and the values before the bad one are valid, so each message names the
		// field that failed.
		String[][] cases = {
				{"abc", "10", "0.5", "", "Invalid data entered for start odometer."},
				{"10", "1.2.3", "0.5", "", "Invalid data entered for stop odometer."},
				{"10", "20", "x", "", "Invalid data entered for reimbursement rate."},
				{"10", "20", "0.5", "1234567", "Invalid value entered for other fees."}};
		for (String[] c : cases) {
			type(editor, R.id.startodometer, c[0]);
			type(editor, R.id.stopodometer, c[1]);
			type(editor, R.id.rate, c[2]);
			type(editor, R.id.edittext_otherfees, c[3]);
			save(editor);
			assertEquals(c[4], message());
		}
		// None of the refused saves may leave a row.
		assertEquals(0, trips());
	}

	@Test
	public void ratesAreKeptInThousandthsAndAmountsInHundredths() {
		MileageTrackerTripLog editor = openEditor();
		choose(editor, R.id.edittext_vehicle, MileageTrackerEditVehicleItem.class, "Rental Car");
		// rate typed, other fees typed -> rate stored, other fees stored
		String[][] cases = {{"12", " 1,5", "12000", "150"}, {"0.5559", ".25", "555", "25"}, {"5.", "", "5000", "0"}};
		// Each case is the typed rate and other fees, then the stored rate and fees. " 1,5" is
		// read as 1.50, "0.5559" drops its fourth decimal to 555 rather than rounding up, "5." is
		// 5.000, and empty fees store 0.
		for (String[] c : cases) {
			type(editor, R.id.startodometer, "100");
			type(editor, R.id.stopodometer, "101");
			type(editor, R.id.rate, c[0]);
			type(editor, R.id.edittext_otherfees, c[1]);
			save(editor);
			// Ordered by _id descending, so the first row is the trip just saved.
			assertEquals(c[2] + "|" + c[3], value("select rate||'|'||otherfees from triplog order by _id desc"));
		}
		assertEquals(3, trips());
	}

	@Test
	public void editShowsTheStoredTripAndUpdatesIt() {
		// Start 10000 and stop 12550 hundredths must show as "100.00" and "125.50"; trip type 3
		// must show as position 2 of Spinner01.
		DataAccess.insertTrip(3, 10000, 12550, 2550, 555, 1415, 3, "2026-02-01", "07:30", "2026-02-01", "09:00",
				"O'Hare run", "Mike's shop", 52, 0, 0);
		// Set before the activity is built so that it loads trip 1 for editing, not a new form.
		// The editor is built directly rather than from the menu.
		MileageTrackerTripLog.editMode = true;
		MileageTrackerTripLog.editLogId = 1;
		MileageTrackerTripLog editor = Robolectric.buildActivity(MileageTrackerTripLog.class).setup().get();
		idle();
		assertEquals("Rental Car", text(editor, R.id.edittext_vehicle));
		assertEquals("100.00", text(editor, R.id.startodometer));
		assertEquals("125.50", text(editor, R.id.stopodometer));
		assertEquals("0.555", text(editor, R.id.rate));
		// Payer 52 shows as "Customer" and account 0 as "Default Account".
		assertEquals("Customer", text(editor, R.id.edittext_payer));
		assertEquals("Default Account", text(editor, R.id.edittext_account));
		assertEquals("2026-02-01", text(editor, R.id.vdate));
		assertEquals(2, ((Spinner) editor.findViewById(R.id.Spinner01)).getSelectedItemPosition());
		assertEquals("O'Hare run", text(editor, R.id.itinerary));
		assertEquals("Mike's shop", text(editor, R.id.EditTextDESC));
		// The Start row's "Use Current Time" sets the start and leaves the end.
		editor.findViewById(R.id.extendbutton).performClick();
		editor.useCurrentTimeButton.performClick();
		assertEquals(today(), text(editor, R.id.vdate));
		assertEquals("2026-02-01", text(editor, R.id.vdate1));

		// The vehicle has gone further since: its last odometer stays.
		DataAccess.setVehicleLastOdometer(2000000, 3);
		// The stop reading becomes 13000 and the mileage 13000 − 10000 = 3000.
		type(editor, R.id.stopodometer, "130");
		save(editor);
		// The vehicle's reading stays at 2000000 because it is already past the edited stop
		// reading.
		assertEquals("2000000", value("select lastodometer from vehicleitem where _id=3"));
		assertEquals("13000|3000|O'Hare run|Mike's shop",
				value("select stop_odometer||'|'||mileage||'|'||itinerary||'|'||\"desc\" from triplog"));
		assertEquals(1, trips());
		// In edit mode a save finishes the editor with RESULT_OK, unlike a new trip, where the
		// form stays open.
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
	}

	private static void back(Activity editor) {
		// Only the key-down event is sent.
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void backAsksToSaveUnsavedChanges() {
		MileageTrackerTripLog editor = openEditor();
		choose(editor, R.id.edittext_vehicle, MileageTrackerEditVehicleItem.class, "Company Car");
		back(editor);
		assertEquals("Do you want to save or cancel?", dialogTitle());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(editor.isFinishing());
		assertEquals(0, trips());

		MileageTrackerTripLog second = openEditor();
		choose(second, R.id.edittext_vehicle, MileageTrackerEditVehicleItem.class, "Company Car");
		type(second, R.id.itinerary, "Bank");
		back(second);
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(second.isFinishing());
		assertEquals("Bank", value("select itinerary from triplog"));

		MileageTrackerTripLog unchanged = openEditor();
		back(unchanged);
		assertTrue(unchanged.isFinishing());
		MileageTrackerTripLog cancelled = openEditor();
		cancelled.findViewById(R.id.BtnCancel).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(1, trips());
	}
}
