package com.zensazo.android.mileagetracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the app's static state put back as at a fresh start, the main menu
 * behind the license check, and reading dialogs and messages.
 */
final class TestSupport {
	private TestSupport() {
	}

	/** The app keeps state in statics, which outlive a test in the same class loader. */
	static void resetApp() throws Exception {
		DataAccess.closeDatabase();
		setStatic(MileageTrackerTripLog.class, "initialized", false);
		setStatic(MileageTrackerTripLog.class, "snapshotRate", null);
		setStatic(MileageTrackerEditVehicleItem.class, "dataLoaded", false);
		setStatic(MileageTrackerEditPayerItem.class, "dataLoaded", false);
		setStatic(MileageTrackerEditAccountItem.class, "cursorLoaded", false);
		MileageTrackerTripLog.editMode = false;
		MileageTrackerTripLog.editLogId = -1;
		MileageTrackerTripLog.usdRateMile = 0.555;
		MileageTrackerTripLog.charityRate = 0.14;
		MileageTrackerTripLog.medicalRate = 0.235;
		MileageTrackerViewTripLog.groupBy = 1;
		MileageTrackerViewTripLog.filterTripType = 0;
		MileageTrackerViewTripLog.tripTypePreselected = false;
		MileageTrackerExportDateRangeFilterDialog.fileType = 0;
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Options as given; the upgrade check and the service stay off unless a test turns them on. */
	static void setOption(String key, Object value) {
		android.content.SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else
			editor.putString(key, (String) value);
		editor.commit();
	}

	/** The main menu as Login opens it once the license and password are passed. */
	static ListView openMainMenu() {
		android.content.SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		if (!prefs.contains("checkbox_autocheckupgrade"))
			setOption("checkbox_autocheckupgrade", false);
		if (!prefs.contains("checkbox_autostart"))
			setOption("checkbox_autostart", false);
		ListView menu = Robolectric.buildActivity(ListView.class).setup().get();
		idle();
		return menu;
	}

	/** Taps main menu entry 0 to 5 as a user would. */
	static void tapMenu(ListView menu, int entry) {
		android.widget.GridView grid = (android.widget.GridView) menu.findViewById(R.id.GridView01);
		grid.getAdapter().getView(entry, null, grid).performClick();
		idle();
	}

	/** Builds the activity that from started last, from its own intent. */
	static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return next;
	}

	/** Hands the result that done set back to from, as the host does when done finishes. */
	static void returnResult(Activity from, Activity done) {
		assertEquals(true, done.isFinishing());
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}

	/** Taps the child of the picker's first group that shows name, as a user would. */
	static void pick(android.app.ExpandableListActivity picker, String name) {
		android.widget.ExpandableListView list = picker.getExpandableListView();
		android.widget.ExpandableListAdapter adapter = picker.getExpandableListAdapter();
		for (int i = 0; i < adapter.getChildrenCount(0); i++) {
			View child = adapter.getChildView(0, i, false, null, list);
			if (name.equals(((TextView) child).getText().toString())) {
				list.performItemClick(child, i + 1, adapter.getChildId(0, i));
				idle();
				return;
			}
		}
		throw new AssertionError("no " + name + " in the list");
	}

	/** The names of the first group's children. */
	static java.util.List<String> children(android.app.ExpandableListActivity picker) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		android.widget.ExpandableListAdapter adapter = picker.getExpandableListAdapter();
		for (int i = 0; i < adapter.getChildrenCount(0); i++)
			names.add(((TextView) adapter.getChildView(0, i, false, null, picker.getExpandableListView())).getText().toString());
		return names;
	}

	/** One value of the stored trip, or of the one row the query finds. */
	static String value(String sql) {
		android.database.Cursor c = RuntimeEnvironment.getApplication()
				.openOrCreateDatabase("MileageTracker.db", 0, null).rawQuery(sql, null);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/** Waits for a thread of the app that runs in the background. */
	static void join(String name) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (name.equals(thread.getName()))
				thread.join(10000);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		return (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	static String dialogTitle() {
		return shadowOf(dialog()).getTitle().toString();
	}

	static void click(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** The text of the latest message, plain or shown as a tip with its icon. */
	static String message() {
		String text = ShadowToast.getTextOfLatestToast();
		if (text != null)
			return text;
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : findText(toast.getView());
	}

	private static String findText(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = findText(((ViewGroup) view).getChildAt(i));
				if (text != null)
					return text;
			}
		return null;
	}
}
