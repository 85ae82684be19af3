/*
 * Tests the vehicle, payer and account pickers that the trip editor opens from its fields. Each
 * setUp resets the app's static state, opens the main menu, taps entry 0 and builds the editor
 * from the intent that tap started. A test clicks a field to open a picker, checks its rows and
 * context menus, and runs editList to add, rename, delete and add again. It then picks a row and
 * follows the result back into the editor and the database. info and longPress stand in for a real
 * long press by building the menu info of a named child of group 0.
 */
package com.zensazo.android.mileagetracker;

import static com.zensazo.android.mileagetracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
	/**
	 * Rebuilt by every setUp; open starts pickers from it and assertPicked hands their results
	 * back to it.
	 */
	private MileageTrackerTripLog editor;

	@Before
	public void setUp() throws Exception {
		resetApp();
		ListView menu = openMainMenu();
		tapMenu(menu, 0);
		editor = startNext(menu, MileageTrackerTripLog.class);
	}

	/**
	 * The click makes the editor start the picker; startNext asserts that the started class is
	 * picker and builds it from that intent.
	 */
	private <T extends ExpandableListActivity> T open(int field, Class<T> picker) {
		editor.findViewById(field).performClick();
		return startNext(editor, picker);
	}

	/**
	 * Searches group 0 only. A missing name throws AssertionError here, so a wrong row name fails
	 * at the lookup rather than at a later null.
	 */
	private static ExpandableListView.ExpandableListContextMenuInfo info(ExpandableListActivity picker, String name) {
		for (int i = 0; i < picker.getExpandableListAdapter().getChildrenCount(0); i++) {
			View child = picker.getExpandableListAdapter().getChildView(0, i, false, null, picker.getExpandableListView());
			if (name.equals(((TextView) child).getText().toString()))
				return new ExpandableListView.ExpandableListContextMenuInfo(child,
						ExpandableListView.getPackedPositionForChild(0, i), picker.getExpandableListAdapter().getChildId(0, i));
		}
		throw new AssertionError("no " + name);
	}

	/** Long press on the row, then the context menu item 1 Add, 2 Delete or 3 Edit. */
	private static void longPress(ExpandableListActivity picker, String name, int item) {
		final ExpandableListView.ExpandableListContextMenuInfo info = info(picker, name);
		// onContextItemSelected reads the row from the item's menu info, so the anonymous item
		// returns the info found above; ids 1, 2 and 3 choose Add, Delete and Edit.
		picker.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		// Runs the posted work, such as showing a dialog or refreshing the list, before the caller
		// checks anything.
		idle();
	}

	private static String menuOf(ExpandableListActivity picker, String name) {
		// Builds the real context menu for the row and joins the item titles with single spaces,
		// giving for example "Add Delete Edit".
		ContextMenuBuilder menu = new ContextMenuBuilder(picker);
		picker.onCreateContextMenu(menu, picker.getExpandableListView(), info(picker, name));
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
			items.append(menu.getItem(i).getTitle()).append(' ');
		return items.toString().trim();
	}

	/** Types the answer into the input dialog and presses OK. */
	private static void answer(String text) {
		editText(dialog().getWindow().getDecorView()).setText(text);
		click(AlertDialog.BUTTON_POSITIVE);
	}

	private static EditText editText(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		// Depth first in child order; the instanceof check in the loop condition makes a leaf view
		// that is not an EditText return null at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editText(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** Add by the add row and by the menu, rename, delete, then pick: the list follows each. */
	private static void editList(ExpandableListActivity picker, String addRow, String other) {
		// Net effect: "Van" is added through the add row, renamed to "Truck", deleted after the
		// confirmation, then "Bike" is added through the Add item on other. The list ends with
		// Bike and without Van or Truck.
		pick(picker, addRow);
		answer("Van");
		assertTrue(children(picker).contains("Van"));
		longPress(picker, "Van", 3);
		// The edit dialog must open already holding the row's current name.
		assertEquals("Van", editText(dialog().getWindow().getDecorView()).getText().toString());
		answer("Truck");
		assertTrue(children(picker).contains("Truck"));
		assertFalse(children(picker).contains("Van"));
		longPress(picker, "Truck", 2);
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Do you really want to delete 'Truck'"));
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(children(picker).contains("Truck"));
		longPress(picker, other, 1);
		answer("Bike");
		assertTrue(children(picker).contains("Bike"));
	}

	/**
	 * The picker must be finishing with RESULT_OK and the name in the "name" extra. After the
	 * result reaches the editor, the field's text and the _id stored for that name are checked;
	 * fieldId picks the table: vehicleitem, payerpayeeitem, otherwise accountitem.
	 */
	private void assertPicked(Activity picker, String name, String field, int fieldId) {
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(name, shadowOf(picker).getResultIntent().getStringExtra("name"));
		returnResult(editor, picker);
		assertEquals(name, ((TextView) editor.findViewById(fieldId)).getText().toString());
		assertEquals(field, value("select _id from " + (fieldId == R.id.edittext_vehicle ? "vehicleitem"
				: fieldId == R.id.edittext_payer ? "payerpayeeitem" : "accountitem") + " where name='" + name + "'"));
	}

	@Test
	public void vehicles() {
		MileageTrackerEditVehicleItem picker = open(R.id.edittext_vehicle, MileageTrackerEditVehicleItem.class);
		assertEquals(Arrays.asList("Add new vehicle...", "Company Car", "Misc.", "Personal Car", "Rental Car"), children(picker));
		// The add row offers only Add, while an ordinary row offers Add, Delete and Edit.
		assertEquals("Add", menuOf(picker, "Add new vehicle..."));
		assertEquals("Add Delete Edit", menuOf(picker, "Rental Car"));
		editList(picker, "Add new vehicle...", "Company Car");
		pick(picker, "Bike");
		// The expected id is read from the result's "id" extra, so this checks that the returned
		// id is the _id stored for Bike in vehicleitem.
		assertPicked(picker, "Bike", shadowOf(picker).getResultIntent().getStringExtra("id"), R.id.edittext_vehicle);
	}

	@Test
	public void payers() {
		MileageTrackerEditPayerItem picker = open(R.id.edittext_payer, MileageTrackerEditPayerItem.class);
		// containsAll, not equals, so other rows and their order may vary.
		assertTrue(children(picker).containsAll(Arrays.asList("Add new Payer...", "Bank", "Client", "Rebate Center")));
		editList(picker, "Add new Payer...", "Bank");
		pick(picker, "Client");
		assertPicked(picker, "Client", "51", R.id.edittext_payer);
	}

	@Test
	public void accounts() {
		MileageTrackerEditAccountItem picker = open(R.id.edittext_account, MileageTrackerEditAccountItem.class);
		// Here the add row comes last and Default Account offers only Add.
		assertEquals(Arrays.asList("Default Account", ">>Add new account..."), children(picker));
		assertEquals("Add", menuOf(picker, "Default Account"));
		editList(picker, ">>Add new account...", "Default Account");
		// Bike is expected under _id 2 after the add, rename and delete that editList did first.
		assertEquals("2", value("select _id from accountitem where name='Bike'"));
		pick(picker, "Bike");
		assertPicked(picker, "Bike", "2", R.id.edittext_account);
	}
}
