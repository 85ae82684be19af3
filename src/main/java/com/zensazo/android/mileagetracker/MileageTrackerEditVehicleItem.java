/*
 * Lists vehicles as an expandable tree from a cursor of top-level vehicles and hands the tapped
 * child back to the caller as the activity result. A long press on a child offers Add, Delete and
 * Edit, each opening a dialog whose listener is given this activity; those listeners can call
 * refreshAdapter to redraw. The cursor and dataLoaded are static and survive across instances
 * until closeActivity, reached on Back or after a pick, closes the cursor and clears the flag.
 * Child ids 9981 to 9989 open the add dialog instead of being returned.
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

public class MileageTrackerEditVehicleItem extends ExpandableListActivity {

	/**
	 * One cursor for all instances, closed only through closeActivity.
	 */
	private static Cursor cursor;
	/**
	 * True once onCreate has run, so later creations reuse the cursor and do not show the tip
	 * again.
	 */
	private static boolean dataLoaded = false;
	private DataAccess helper;
	ExpandableListAdapter adapter;
	int idColumnIndex ; 
	ExpandableListView.ExpandableListContextMenuInfo contextMenuInfo;
	/**
	 * Group of the most recent add row tapped; package-private, unlike the payer screen's.
	 */
	int groupPosition = 0;
	private InputDialog dialog;
	/**
	 * Created once per instance and passed to each dialog of its kind.
	 */
	private InputListener addListener = new VehicleNameInputListener(this);
	private InputListener renameListener = new VehicleCodeInputListener(this);


    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("Mileage Tracker - Select Vehicle");
		CommonUtils.applyScreenSize(this, ListView.screenWidth, ListView.screenHeight);
		
		helper = DataAccess.getInstance(getBaseContext());
		
		// Queries only when no earlier onCreate has loaded the static cursor.
		if(!dataLoaded)
			cursor = helper.getTopLevelVehicles();
		// Throws if the cursor lacks an _ID column.
		idColumnIndex = cursor.getColumnIndexOrThrow("_ID");
		
    	 adapter = new VehicleCursorTreeAdapter(
    			 this, cursor,
    			 this,
                new String[] { "NAME" }, // Name for groups
                new int[] { android.R.id.text1 }, // ID for group views
                new String[] { "NAME" }, // Name for children
                new int[] { android.R.id.text1 } // ID for child views
                );
    	 
        setListAdapter(adapter);
        getExpandableListView().expandGroup(0);
        registerForContextMenu( getExpandableListView() );
        getExpandableListView().setBackgroundResource(R.drawable.layout_bg);
        getExpandableListView().setCacheColorHint(Color.TRANSPARENT);
        if(!dataLoaded) {
        	if(MileageTrackerTripLog.showTips) 
        		CommonUtils.showTip(this,
        			"Tips: Long press to Add, Delete and Edit vehicle items.", R.drawable.icon);
        	dataLoaded = true;
        }
    }
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateOptionsMenu(menu);
		
		contextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		long type = ExpandableListView.getPackedPositionType(contextMenuInfo.packedPosition);
		// Group headers get no menu entries; only child rows do.
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			// Ids above 9980 get only Add; for example 9983 shows Add alone, while 7 shows all
			// three items.
			if ((contextMenuInfo != null) &&
					(contextMenuInfo.id > 9980 )) {
				menu.setHeaderTitle("Menu");
				menu.add(0, 1, 0, "Add");    		
			} else {
				menu.setHeaderTitle("Menu");
				menu.add(0, 1, 0, "Add");    
				menu.add(0, 2 , 0, "Delete");
				menu.add(0, 3, 0, "Edit");
			}
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) { 
		// Reset from the chosen item so the field refers to the row this choice belongs to.
		contextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();

		// Item ids follow onCreateContextMenu: 1 Add, 2 Delete, 3 Edit.
		if (item.getItemId() == 1) {
			dialog = new InputDialog(this, "Please enter a name for the new vehicle" ,
					"", item.getItemId(),
					addListener);
			dialog.show();			
		} else if (item.getItemId() == 2) {
			new AlertDialog.Builder(this)
			.setTitle("Alert")
			.setMessage("Do you really want to delete '" + ((TextView) contextMenuInfo.targetView).getText().toString() + "' this vehicle?")
			.setIcon(R.drawable.icon)
			.setPositiveButton("Yes", new VehicleDeleteConfirmListener(this))
			.setNegativeButton("No", new NoOpVehicleItemListener(this))
			.show();
		} else if (item.getItemId() == 3) {
			// Prefilled with the vehicle's current text.
			dialog = new InputDialog(this, "Please change the name for the vehicle" ,
					((TextView) contextMenuInfo.targetView).getText().toString(), item.getItemId(),
					renameListener);
			dialog.show();			
		}
		// False leaves the selection unconsumed.
		return false;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Ids 9981 to 9989 open the add dialog with request id 1, matching the menu's Add.
		if (id > 9980 && id < 9990) {
			this.groupPosition = groupPosition;
			
			dialog = new InputDialog(this, "Please enter a name for the new vehicle" ,
			"", 1,
			addListener);
			dialog.show();
		} else {
			// Other children return "name" and "id" as strings, e.g. id 7 gives "7", then the
			// screen closes.
			Bundle bundle = new Bundle();
			bundle.putString("name", ((TextView) v).getText().toString());
			bundle.putString("id", id+"");
			Intent mIntent = new Intent(); 
			mIntent.putExtras(bundle); 
			this.setResult(RESULT_OK, mIntent); 

			this.closeActivity();
		}
		
		return true;

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;	
		int keyCode = event.getKeyCode();
		// Back on key down closes through closeActivity; other keys and key up go to default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.closeActivity();
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
	
	/**
	 * The next onCreate queries fresh because the cursor is closed and dataLoaded cleared before
	 * finishing.
	 */
	private void closeActivity() {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		dataLoaded = false;
		finish();
	}

	/**
	 * Static hook for the listeners; casts to the VehicleCursorTreeAdapter set in onCreate.
	 */
	static void refreshAdapter(MileageTrackerEditVehicleItem activity) {
		((VehicleCursorTreeAdapter) activity.adapter).notifyDataSetChanged();
	}
}
