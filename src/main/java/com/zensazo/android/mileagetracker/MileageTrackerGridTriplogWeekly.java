package com.zensazo.android.mileagetracker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zensazo.android.finance.liberary.util.Utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Weekly trip log grid. The list always covers the seven days in weekDays, which come from the
 * current year, month and day.
 */
public class MileageTrackerGridTriplogWeekly extends MileageTrackerGridTriplog {
  
	/**
	 * Seven "yyyy-MM-dd" strings filled by computeWeekDays. Index 0 is the last day of the week
	 * and index 6 the first.
	 */
	private String[] weekDays;

	private DatePickerDialog.OnDateSetListener dateSetListener =
        new WeeklyDateSetListener(this);

	/**
	 * Holds a Calendar DAY_OF_WEEK value (SUNDAY is 1). It is static, so the preference value read
	 * in onCreate carries over to later instances.
	 */
	private static int firstDayOfWeek = Calendar.SUNDAY;
	
	@Override
	protected final void showDatePicker() {
        // month is kept 1-based in this class, but DatePickerDialog expects a 0-based month.
        new DatePickerDialog(this,
        		dateSetListener,
                year,
                month-1,
                day).show();
	}    
	
	// true moves one week back, false one week ahead
	public final void shiftWeek(boolean forward) {
		// Only day, month and year change here. weekDays and the cursor keep the old week until
		// computeWeekDays and reloadCursor run.
		int diff;
		if(forward) {
			diff=-7;
			// A day of 7 or less would drop to zero or below, so the result falls in the previous
			// month.
			if(day < (- diff) +1) {
				// month has been crossed
				if(month==1) {
					month=12;
					// January wraps to December of the previous year.
					year--;
				} else {
					month--;
				}
				
				// month was already decremented, so this adds the previous month's length. With
				// day 3 and a 28-day previous month: diff = -7 + 28 = 21, giving day 24.
				diff += Utils.getDaysOfMonth(month,year);
				
			}
		} else {
			diff=+7;
			// This must be read before month changes, because it is the length of the month being
			// left.
			int daysOfMonth = Utils.getDaysOfMonth(month,year);
			
			if(day + diff > daysOfMonth) {
				// month has been crossed
				if(month==12) {
					month=1;
					year++;
				} else {
					month++;
				}
				
				// With day 28 in a 31-day month: diff = 7 - 31 = -24, giving day 4 of the next
				// month.
				diff -= daysOfMonth;
			} 
		}
		// If day started within its month, it stays between 1 and the new month's length.
		day += diff;
	}
	
	@Override
	protected final void updateTotalText() {
    	String totalText;	
    	totalView  = (TextView)findViewById(R.id.totalitem);
    	// groupBy selects which static holds the filter value: 4 is the trip type in filterYear, 5
    	// the vehicle id in filterMonth, 6 the payer id in filterDay, 7 the account id in
    	// filterIndex. Any other value means no filter.
    	switch(MileageTrackerViewTripLog.groupBy) {
    	case 4: 
    		totalText = DataAccess.getDatesSummaryText(weekDays,
    				MileageTrackerViewTripLog.groupBy,MileageTrackerViewTripLog.filterYear);
    		break;
    	case 5: 
    		totalText = DataAccess.getDatesSummaryText(weekDays,
    				MileageTrackerViewTripLog.groupBy,MileageTrackerViewTripLog.filterMonth);
    		break;
    	case 6: 
    		totalText = DataAccess.getDatesSummaryText(weekDays,
    				MileageTrackerViewTripLog.groupBy,MileageTrackerViewTripLog.filterDay);
    		break;
    	case 7: 
    		totalText = DataAccess.getDatesSummaryText(weekDays,
    				MileageTrackerViewTripLog.groupBy,MileageTrackerViewTripLog.filterIndex);
    		break;
    	default:
    		totalText = DataAccess.getDatesSummaryText(weekDays,
    				0,0);
    		break;
    	}
		totalView.setText(totalText);	
	}
	
	/**
	 * Builds the week that contains the current date. If the week starts on Sunday and the date is
	 * a Sunday, the loop walks seven days to the next Sunday, steps back to Saturday, then fills
	 * Saturday down to the date itself in weekDays[6].
	 */
	public final void computeWeekDays() {
        int targetDay = day;
        int targetMonth = month; 
        int targetYear = year;
        int arrayIndex=0;
        
        weekDays = new String[7];
        
        int tempFirstDayOfWeek = firstDayOfWeek;
        Calendar C = Calendar.getInstance();
        // Clears the time fields so that only the date set next takes part in the day arithmetic.
        C.clear();
        C.set(targetYear,Utils.toCalendarMonth(targetMonth),targetDay);
        C.setFirstDayOfWeek(tempFirstDayOfWeek);

        // The day is added before the first test, so this always ends at the start of the
        // following week, even when the date is itself a first day of the week.
        do {
        	// firstDayOfWeek must be 1 through 7. Any other value never equals DAY_OF_WEEK, and
        	// this loop would not end.
        	C.add(Calendar.DATE, 1);
        } while (C.get(Calendar.DAY_OF_WEEK) != 
        			C.getFirstDayOfWeek());
        
        // Stepping back one day lands on the last day of the target's week.
        C.add(Calendar.DATE,-1);
        int theYear;
        int theMonth;
        int theDay;
        for(int i=0;i<7;i++,arrayIndex++) {
        	theYear = C.get(Calendar.YEAR);
        	theMonth = C.get(Calendar.MONTH)+1;	// MONTH is 0 base
        	theDay = C.get(Calendar.DAY_OF_MONTH);
        	weekDays[arrayIndex] = theYear+"-"+
        	Utils.padTwoDigits(theMonth)+"-"+
        	Utils.padTwoDigits(theDay);
        	
            // The week is walked backwards, so the array runs from newest date to oldest.
            C.add(Calendar.DATE,-1);
        }
	}

	/**
	 * Needs weekDays and adapter to be set first. Groups 4 to 7 pass the matching filter value,
	 * and any other group lists every trip in the week.
	 */
	protected final void reloadCursor() {
		
        switch(MileageTrackerViewTripLog.groupBy) {
        case 4: 
        	cursor = DataAccess.queryTripsForDatesFiltered(
        			weekDays,
        			MileageTrackerViewTripLog.groupBy,
        			MileageTrackerViewTripLog.filterYear,defaultVehicleId); 
        	break;
        case 5: 
        	cursor = DataAccess.queryTripsForDatesFiltered(
        			weekDays,
        			MileageTrackerViewTripLog.groupBy,
        			MileageTrackerViewTripLog.filterMonth,defaultVehicleId);
        	break;
        case 6: 
        	cursor = DataAccess.queryTripsForDatesFiltered(
        			weekDays,
        			MileageTrackerViewTripLog.groupBy,
        			MileageTrackerViewTripLog.filterDay,defaultVehicleId);
        	break;
        case 7: 
        	cursor = DataAccess.queryTripsForDatesFiltered(
        			weekDays,
        			MileageTrackerViewTripLog.groupBy,
        			MileageTrackerViewTripLog.filterIndex,defaultVehicleId);
        	break;
        default:
        	cursor = DataAccess.queryTripsForDates(weekDays,defaultVehicleId);
        	break;
        }
        
        // changeCursor closes the cursor it replaces.
        adapter.changeCursor(cursor);
        adapter.notifyDataSetChanged();
        
        
        // The totals use the same weekDays and groupBy as the query above.
        updateTotalText();
        onCursorChanged();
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
    				// The vehicle id goes into filterMonth under group 5, where updateTotalText
    				// and reloadCursor read it.
    				MileageTrackerViewTripLog.groupBy = 5;
    				MileageTrackerViewTripLog.filterMonth = Integer.parseInt(vehicleId);
    				reloadCursor();
    			}
    		}
    	} else if(requestCode==100) {  // select payer
    		
    		if(resultCode != RESULT_CANCELED) {
    			if(resultCode == RESULT_OK) {
    				String payerId = (String)data.getCharSequenceExtra("id");
    				MileageTrackerViewTripLog.groupBy = 6;
    				MileageTrackerViewTripLog.filterDay = Integer.parseInt(payerId);
    				reloadCursor();
    			}
    		}
    	} else if(requestCode==101) {  // select account
    		
    		if(resultCode != RESULT_CANCELED) {
    			if(resultCode == RESULT_OK) {
    				String accidString = (String)data.getCharSequenceExtra("id");
    				MileageTrackerViewTripLog.groupBy = 7;
    				MileageTrackerViewTripLog.filterIndex = Integer.parseInt(accidString);
    				reloadCursor();
    			}
    		}
    	} else if(requestCode == 50) {	// mileage log data filter setting
    		if(resultCode != RESULT_CANCELED) {
				if(resultCode == RESULT_OK) {
					
					// The export settings are the static fields that the filter dialog left behind
					// before it returned.
					MileageTrackerPreferences.exportMileageLog(MileageTrackerGridTriplogWeekly.this, 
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
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The layout must be set before any findViewById below.
        this.setContentView(R.layout.grid_triplog);

        parent = this.getParent();
        
        previousButton=(Button)findViewById(R.id.previousmonth);
        previousButton.setText("Prev");
        nextButton=(Button)findViewById(R.id.nextmonth);
        nextButton.setText("Next");
        setupButtons();
        
        // defaultAmount must hold a decimal integer. It is used as the vehicle id in every query.
        defaultVehicleId = Integer.parseInt(MileageTrackerTripLog.defaultAmount);
        // The stored preference is a string. The default "1" is Calendar.SUNDAY. This must run
        // before computeWeekDays.
        firstDayOfWeek = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("list_firstdayofweek", "1"));
        
        column1Header = (TextView)findViewById(R.id.item1);
		// Each header is underlined and gets its own click listener.
		SpannableString content1 = new SpannableString(column1Header.getText());
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        column1Header.setText(content1);
        column1Header.setOnClickListener(new Column1ClickListener(this));
        
        column2Header = (TextView)findViewById(R.id.item2);
		SpannableString content2 = new SpannableString(column2Header.getText());
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        column2Header.setText(content2);
        column2Header.setOnClickListener(new Column2ClickListener(this));
        
        column3Header = (TextView)findViewById(R.id.item3);
		SpannableString content3 = new SpannableString(column3Header.getText());
        content3.setSpan(new UnderlineSpan(), 0, content3.length(), 0);
        column3Header.setText(content3);
        column3Header.setOnClickListener(new Column3ClickListener(this));

        column4Header = (TextView)findViewById(R.id.item4);
		SpannableString content4 = new SpannableString(column4Header.getText());
        content4.setSpan(new UnderlineSpan(), 0, content4.length(), 0);
        column4Header.setText(content4);
        column4Header.setOnClickListener(new Column4ClickListener(this));

        column5Header = (TextView)findViewById(R.id.item5);
		SpannableString content5 = new SpannableString(column5Header.getText());
        content5.setSpan(new UnderlineSpan(), 0, content5.length(), 0);
        column5Header.setText(content5);
        column5Header.setOnClickListener(new Column5ClickListener(this));
        
        database = DataAccess.getInstance(this.getBaseContext());
        
        listView=(android.widget.ListView)findViewById(R.id.listview);

        Calendar C = Calendar.getInstance(TimeZone.getDefault());

        year = C.get(Calendar.YEAR);
        // Calendar months are 0-based, and +1 keeps month 1-based for the rest of this class.
        month = C.get(Calendar.MONTH)+1;
        day = C.get(Calendar.DAY_OF_MONTH);
        
        dateString = year+"-"+
        Utils.padTwoDigits(month)+"-"+
        Utils.padTwoDigits(day);
        
        computeWeekDays();
       // columns and viewIds must be the same length and in matching order. Without the note
       // column, the fifth header is hidden.
       if(MileageTrackerViewTripLog.showNoteColumn) {
           columns=new String[]{"rowid",
                   "name",
                   "mileage",
                   "sdate",
                   "itinerary"};

           viewIds=new int[]{R.id.item1,
              R.id.item2,
              R.id.item3,
              R.id.item4,
              R.id.item5};
       } else {
           columns=new String[]{"rowid",
                   "name",
                   "mileage",
                   "sdate"};

           viewIds=new int[]{R.id.item1,
              R.id.item2,
              R.id.item3,
              R.id.item4};
           TextView column5HeaderView  = (TextView)findViewById(R.id.item5);
           column5HeaderView.setVisibility(View.GONE);
       }

       
        adapter=new SimpleCursorAdapter(this,
                R.layout.grid_triplogitems,
                cursor,
                columns,
                viewIds);

        listView.setAdapter(adapter);
        // This must follow the adapter's creation, because it swaps the real week query into the
        // adapter.
        reloadCursor();
        
        selectButton=(Button)findViewById(R.id.selectmonth);
        selectButton.setText("Select Day");
        
        selectButton.setOnClickListener(new SelectDayClickListener(this));
        
        previousButton.setOnClickListener(new PreviousClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));

        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        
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
    		if(MileageTrackerViewTripLog.filterYear==0) {
        		MileageTrackerViewTripLog.filterYear = 1;
        		MileageTrackerViewTripLog.needsRefresh=true;
    		}
            new AlertDialog.Builder(MileageTrackerGridTriplogWeekly.this)
        	.setIcon(R.drawable.icon)
            .setTitle("Please select the trip type")
                .setSingleChoiceItems(R.array.account_type_items,MileageTrackerViewTripLog.filterYear-1,
                		new TripTypeChoiceListener(this))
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
