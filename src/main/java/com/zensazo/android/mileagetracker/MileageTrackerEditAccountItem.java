/*
 * Lets the user pick an account from an expandable list and returns its name and id to the caller
 * in a RESULT_OK extras bundle. A context menu offers add, delete and rename through input and
 * alert dialogs. The cursor and a loaded flag are static, so they outlast one instance. The cursor
 * is queried, and the tip shown, only while the flag is false; closeAndFinish closes the cursor
 * and clears the flag on back or selection.
 */
package com.zensazo.android.mileagetracker;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zensazo.android.finance.liberary.ui.InputDialog;
import com.zensazo.android.finance.liberary.ui.InputListener;
import com.zensazo.android.finance.liberary.util.CommonUtils;

public class MileageTrackerEditAccountItem extends ExpandableListActivity {

	private DataAccess dataStore;

	int accountIdColumn;
	ExpandableListAdapter accountAdapter;
	/**
	 * Shared across instances and kept open until closeAndFinish.
	 */
	private static Cursor accountCursor;
	private InputDialog dialog;
	ExpandableListView.ExpandableListContextMenuInfo contextMenuInfo;
	private int selectedGroup = 0;
	private static boolean cursorLoaded = false;

	private void closeAndFinish() {
		if (accountCursor != null && !accountCursor.isClosed())
			accountCursor.close();
		cursorLoaded = false;
		finish();
	}

	/**
	 * Back on key-down is consumed so the cursor is closed before finishing; all other key events
	 * get default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bypass = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			closeAndFinish();
			bypass = true;
		} else
			bypass = super.dispatchKeyEvent(event);
		return bypass;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Child id 1 and ids 9981 to 9998 act as add rows and open the new-name dialog instead of
		// returning. Any other child returns its text and its id as a string, e.g. id 42 is sent
		// as "42", which the chart screen parses back to an int.
		if (id == 1 || id > 9980 && id < 9999) {
			selectedGroup = groupPosition;
			dialog = new InputDialog(this,
					"Please enter a name for the new account", "", 1,
					addListener);
			dialog.show();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("name", ((TextView) v).getText().toString());
			bundle.putString("id", id + "");
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			closeAndFinish();
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Cashbook - Select Account");
		CommonUtils.applyScreenSize(this, ListView.screenWidth, ListView.screenHeight);
		dataStore = DataAccess.getInstance(getBaseContext());

		// While cursorLoaded is set, the existing cursor is reused; getColumnIndexOrThrow throws
		// if it has no _ID column.
		if (!cursorLoaded)
			accountCursor = DataAccess.getMiscAccount();
		accountIdColumn = accountCursor.getColumnIndexOrThrow("_ID");

		accountAdapter = new AccountListAdapter(this, accountCursor, this,
				new String[] { "NAME" },
				new int[] { android.R.id.text1 },
				new String[] { "NAME" },
				new int[] { android.R.id.text1 });
		setListAdapter(accountAdapter);
		// The first group is opened so its accounts show without a tap.
		getExpandableListView().expandGroup(0);
		this.registerForContextMenu(getExpandableListView());
		getExpandableListView().setBackgroundResource(R.drawable.layout_bg);
		getExpandableListView().setCacheColorHint(Color.TRANSPARENT);

		if (!cursorLoaded) {
			if (MileageTrackerTripLog.showTips)
				CommonUtils.showTip(
						this,
						"Tips: Long tap (tap and hold) to Add, Delete and Edit account information.",
						R.drawable.icon);
			cursorLoaded = true;
		}

	}

	/**
	 * Dialog callbacks built with this activity: one for adding an account, one for renaming.
	 */
	private InputListener addListener = new EditAccountNameCallback(
			this);


	private InputListener renameListener = new EditAccountRenameCallback(
														this);
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The long-pressed row; its text fills the delete prompt and the rename dialog's starting
		// value.
		contextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();

		if (item.getItemId() == 1) {
			dialog = new InputDialog(this,
					"Please enter a name for the new account", "",
					item.getItemId(), addListener);
			dialog.show();
		} else if (item.getItemId() == 2) {
			new AlertDialog.Builder(this)
					.setTitle("Alert")
					.setMessage(
							"Do you really want to delete '"
									+ ((TextView) contextMenuInfo.targetView)
											.getText().toString()
									+ "' this item?")
					.setIcon(R.drawable.icon)
					.setPositiveButton("Yes",
							new DeleteAccountDialogListener(this))
					.setNegativeButton("No",
							new EditAccountItemCancelListener(this)).show();
		} else if (item.getItemId() == 3) {
			dialog = new InputDialog(this,
					"Please change the name for the account",
					((TextView) contextMenuInfo.targetView).getText()
							.toString(), item.getItemId(), renameListener);
			dialog.show();
		}
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateOptionsMenu(menu);
		contextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView
				.getPackedPositionType(contextMenuInfo.packedPosition);
		// Only child rows get a menu. Ids below 2 or above 9980 offer Add only, and the rest offer
		// Add, Delete and Edit.
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			if (contextMenuInfo != null
					&& (contextMenuInfo.id > 9980 || contextMenuInfo.id < 2)) {
				menu.setHeaderTitle("Menu");
				menu.add(0, 1, 0, "Add");
			} else {
				menu.setHeaderTitle("Menu");
				menu.add(0, 1, 0, "Add");
				menu.add(0, 2, 0, "Delete");
				menu.add(0, 3, 0, "Edit");
			}
		}
	}

}
