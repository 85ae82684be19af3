package com.zensazo.android.mileagetracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Base of the daily, weekly, monthly and yearly trip grids: the shown period, its cursor and
 * total, the sortable column headers, the filter and export menu and the trip actions. The
 * subclasses set the layout up and pick their period.
 */
public class MileageTrackerGridTriplog extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/** The period shown; month is 1-based. */
	int year;
	int month;
	int day;
	/** The period as the queries take it: "yyyy", "yyyy-MM" or "yyyy-MM-dd". */
	String dateString = "";
	/** true matches dateString as a whole date, false as a prefix. */
	boolean exactMatch = true;
	/** Sort code of the queries, see CommonUtils.getSortOrder; the header toggles change it. */
	int sortCode = 0;

	Cursor cursor;
	SimpleCursorAdapter adapter;
	android.widget.ListView listView;
	String[] columns;
	int[] viewIds;
	Button previousButton;
	Button nextButton;
	Button selectButton;
	TextView column1Header;
	TextView column2Header;
	TextView column3Header;
	TextView column4Header;
	TextView column5Header;
	TextView totalView;
	DataAccess database;
	Activity parent;

	/**
	 * Small screens get smaller button text, so the three buttons fit one row.
	 */
	final void setupButtons() {
		if (ListView.screenWidth <= 320) {
			previousButton.setTextSize(12);
			nextButton.setTextSize(12);
		}
	}

	/**
	 * The daily and monthly grids set up like the yearly one: today's date, buttons, headers and
	 * the list with or without the note column. The grid then sets dateString and shows it.
	 */
	final void setupGrid() {
		Calendar today = Calendar.getInstance(TimeZone.getDefault());
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH) + 1;
		day = today.get(Calendar.DAY_OF_MONTH);
		setContentView(R.layout.grid_triplog);
		parent = getParent();
		previousButton = (Button) findViewById(R.id.previousmonth);
		previousButton.setText("Prev");
		nextButton = (Button) findViewById(R.id.nextmonth);
		nextButton.setText("Next");
		selectButton = (Button) findViewById(R.id.selectmonth);
		setupButtons();
		sortCode = Integer.parseInt(MileageTrackerTripLog.defaultSortCode);
		setupColumnHeaders();
		database = DataAccess.getInstance(getBaseContext());
		listView = (android.widget.ListView) findViewById(R.id.listview);
		if (MileageTrackerViewTripLog.showNoteColumn) {
			columns = new String[] {"rowid", "name", "mileage", "sdate", "itinerary"};
			viewIds = new int[] {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5};
		} else {
			columns = new String[] {"rowid", "name", "mileage", "sdate"};
			viewIds = new int[] {R.id.item1, R.id.item2, R.id.item3, R.id.item4};
			findViewById(R.id.item5).setVisibility(View.GONE);
		}
		adapter = new SimpleCursorAdapter(this, R.layout.grid_triplogitems, null, columns, viewIds);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
	}

	final void setupColumnHeaders() {
        column1Header = (TextView)findViewById(R.id.item1);
		// Each header is underlined and gets its own click listener.
		SpannableString content1 = new SpannableString(column1Header.getText());
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        column1Header.setText(content1);
        column1Header.setOnClickListener(new GridTriplogColumnToggleListener(this, 2));
        
        column2Header = (TextView)findViewById(R.id.item2);
		SpannableString content2 = new SpannableString(column2Header.getText());
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        column2Header.setText(content2);
        column2Header.setOnClickListener(new GridTriplogAltToggleListener(this));
        
        column3Header = (TextView)findViewById(R.id.item3);
		SpannableString content3 = new SpannableString(column3Header.getText());
        content3.setSpan(new UnderlineSpan(), 0, content3.length(), 0);
        column3Header.setText(content3);
        column3Header.setOnClickListener(new GridTriplogThirdToggleListener(this));

        column4Header = (TextView)findViewById(R.id.item4);
		SpannableString content4 = new SpannableString(column4Header.getText());
        content4.setSpan(new UnderlineSpan(), 0, content4.length(), 0);
        column4Header.setText(content4);
        column4Header.setOnClickListener(new GridTriplogToggleListener(this));

        column5Header = (TextView)findViewById(R.id.item5);
		SpannableString content5 = new SpannableString(column5Header.getText());
        content5.setSpan(new UnderlineSpan(), 0, content5.length(), 0);
        column5Header.setText(content5);
        column5Header.setOnClickListener(new GridTriplogColumnToggleListener(this, 6));
	}

	/**
	 * The filter value of the current groupBy: trip type, vehicle, payer or account id.
	 */
	static int getFilterValue() {
		switch (MileageTrackerViewTripLog.groupBy) {
		case 4:
			return MileageTrackerViewTripLog.filterTripType;
		case 5:
			return MileageTrackerViewTripLog.filterVehicleId;
		case 6:
			return MileageTrackerViewTripLog.filterPayerId;
		default:
			return MileageTrackerViewTripLog.filterAccountId;
		}
	}

	protected void updateTotalText() {
		totalView = (TextView) findViewById(R.id.totalitem);
		totalView.setText(DataAccess.getMonthlySummaryText(dateString, exactMatch,
				MileageTrackerViewTripLog.groupBy, getFilterValue()));
	}

	/**
	 * Queries the period again with the current filter and sort, then updates the total.
	 */
	protected void reloadCursor() {
		int groupBy = MileageTrackerViewTripLog.groupBy;
		if (groupBy >= 4 && groupBy <= 7)
			cursor = DataAccess.queryTripsOnDateFiltered(dateString, exactMatch, groupBy, getFilterValue(), sortCode);
		else
			cursor = DataAccess.queryTripsOnDate(dateString, exactMatch, sortCode);
		adapter.changeCursor(cursor);
		updateTotalText();
		onCursorChanged();
	}

	/**
	 * The list starts again at its first row after each reload.
	 */
	final void onCursorChanged() {
		listView.setSelection(0);
	}

	final void updateDisplay() {
		setTitle("Mileage Tracker - Mileage Log(" + dateString + ")");
		reloadCursor();
	}

	protected void showDatePicker() {
		new DatePickerDialog(this, new GridTriplogDateSetListener(this), year, month - 1, day).show();
	}

	/**
	 * The select button and the trip type dialog's OK: the grid reloads, then a date can be
	 * picked and the grid reloads for it.
	 */
	final void refresh() {
		reloadCursor();
		showDatePicker();
	}

	/**
	 * A tab coming to the front shows its period in the title and the shared filter and sort.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updateDisplay();
	}

	/**
	 * Opens the export dialog with the filter off, as Options' "export all" does.
	 */
	final void exportData() {
		MileageTrackerExportDateRangeFilterDialog.filterEnabled = false;
		startActivityForResult(new Intent(this, MileageTrackerExportDateRangeFilterDialog.class), 50);
	}

	/**
	 * Opens the trip in the trip editor; onActivityResult reloads on return.
	 */
	final void editTrip(long id) {
		MileageTrackerTripLog.editMode = true;
		MileageTrackerTripLog.editLogId = (int) id;
		startActivityForResult(new Intent(this, MileageTrackerTripLog.class), 3);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		editTrip(id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new AlertDialog.Builder(this)
			.setTitle("Mileage Log")
			.setItems(new String[] {"Edit", "Delete", "Duplicate"}, new GridTriplogActionListener(this, id))
			.setNegativeButton("Cancel", new GridTriplogDismissListener(this))
			.show();
		return true;
	}

	/**
	 * Ids 1 and 4 to 8 are the filters and export of onOptionsItemSelected, 20 exports all and 21
	 * closes.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Total Data").setIcon(R.drawable.totalview);
		menu.add(0, 4, 0, "Trip Type").setIcon(R.drawable.accounttype);
		menu.add(0, 5, 0, "Vehicle").setIcon(R.drawable.vehicle);
		menu.add(0, 6, 0, "Payer").setIcon(R.drawable.payerpayee);
		menu.add(0, 7, 0, "Account").setIcon(R.drawable.category);
		menu.add(0, 8, 0, "Export");
		menu.add(0, 20, 0, "Export All");
		menu.add(0, 21, 0, "Close");
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Request codes match those passed to startActivityForResult in onOptionsItemSelected. An
    	// edit reloads whatever the result code is.
    	if(requestCode==3) { //edit
    		reloadCursor();
            MileageTrackerTripLog.editMode = false;
            // -1 marks that no log is being edited.
            MileageTrackerTripLog.editLogId =-1;
    	} else if(requestCode==0) {	//select vehicle
    		// Only RESULT_OK applies a choice. Cancel and any other code leave the filter as it
    		// was.
    		if(resultCode != RESULT_CANCELED) {
    			if(resultCode == RESULT_OK) {
    				// A RESULT_OK reply must carry an "id" extra holding a decimal integer, or
    				// parseInt throws.
    				String vehicleId = (String)data.getCharSequenceExtra("id");
    				// The vehicle id goes into filterVehicleId under group 5, where updateTotalText
    				// and reloadCursor read it.
    				MileageTrackerViewTripLog.groupBy = 5;
    				MileageTrackerViewTripLog.filterVehicleId = Integer.parseInt(vehicleId);
    				reloadCursor();
    			}
    		}
    	} else if(requestCode==100) {  // select payer
    		
    		if(resultCode != RESULT_CANCELED) {
    			if(resultCode == RESULT_OK) {
    				String payerId = (String)data.getCharSequenceExtra("id");
    				MileageTrackerViewTripLog.groupBy = 6;
    				MileageTrackerViewTripLog.filterPayerId = Integer.parseInt(payerId);
    				reloadCursor();
    			}
    		}
    	} else if(requestCode==101) {  // select account
    		
    		if(resultCode != RESULT_CANCELED) {
    			if(resultCode == RESULT_OK) {
    				String accountId = (String)data.getCharSequenceExtra("id");
    				MileageTrackerViewTripLog.groupBy = 7;
    				MileageTrackerViewTripLog.filterAccountId = Integer.parseInt(accountId);
    				reloadCursor();
    			}
    		}
    	} else if(requestCode == 50) {	// mileage log data filter setting
    		if(resultCode != RESULT_CANCELED) {
				if(resultCode == RESULT_OK) {
					
					// The export settings are the static fields that the filter dialog left behind
					// before it returned.
					MileageTrackerPreferences.exportMileageLog(MileageTrackerGridTriplog.this, 
							MileageTrackerExportDateRangeFilterDialog.filterEnabled,
							MileageTrackerExportDateRangeFilterDialog.dateRangeMode,
							MileageTrackerExportDateRangeFilterDialog.filterOption,
							MileageTrackerExportDateRangeFilterDialog.startDateText, 
							MileageTrackerExportDateRangeFilterDialog.endDateText, 
							MileageTrackerExportDateRangeFilterDialog.specificDateText);
				}
    		}
    	}

    }

    /**
     * Menu ids 8, 5, 6 and 7 start screens whose results come back to onActivityResult as request
     * codes 50, 0, 100 and 101.
     */
    @Override
 	public boolean onOptionsItemSelected(MenuItem item) {       
        Intent nextScreen;
 		switch (item.getItemId()) {
        case 8:
        	MileageTrackerExportDateRangeFilterDialog.filterEnabled = true;
			nextScreen = new Intent(this,
					MileageTrackerExportDateRangeFilterDialog.class);
			startActivityForResult(nextScreen, 50);
        	
			break;        
 		
        case 20:
        	exportData();
        	break;
        case 21:
        	if(cursor!=null) 
        		cursor.close();
    		finish();
            break;
        case 4:
    		// 0 means no trip type has been chosen yet. Setting it to 1 makes the checked index
    		// below 0 rather than -1.
    		if(MileageTrackerViewTripLog.filterTripType==0) {
        		MileageTrackerViewTripLog.filterTripType = 1;
        		MileageTrackerViewTripLog.tripTypePreselected=true;
    		}
            new AlertDialog.Builder(MileageTrackerGridTriplog.this)
        	.setIcon(R.drawable.icon)
            .setTitle("Please select the trip type")
                .setSingleChoiceItems(R.array.account_type_items,MileageTrackerViewTripLog.filterTripType-1,
                		new TripLogViewSelectionListener(this))
                .setPositiveButton("OK", new WeeklyViewSwitchListener(this))
                .setNegativeButton("Cancel", new TripLogViewResetListener(this))
                .show();
        
            break;
        case 5:
            nextScreen = new Intent(this,
            		MileageTrackerEditVehicleItem.class);
            startActivityForResult(nextScreen, 0);
            break;
        case 6:
            nextScreen = new Intent(this,
            		MileageTrackerEditPayerItem.class);
            startActivityForResult(nextScreen, 100);
            break;
            
        case 7:
            nextScreen = new Intent(this,
            		MileageTrackerEditAccountItem.class);
            startActivityForResult(nextScreen, 101);
            break;
            
        default:
        	// Any other item clears the filter back to group 1, and requeries only if the group
        	// actually changed.
        	if(MileageTrackerViewTripLog.groupBy != 1) {
        		MileageTrackerViewTripLog.groupBy = 1;
        		reloadCursor();
        	}
        	
        	break;
   	}

 	    // Returning false lets normal menu processing go on for every item.
 	    return false;
 	}
}
