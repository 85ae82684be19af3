/*
 * Shows one week of trip-log rows in a grid, and lets the user step a week back or forward or pick
 * a day. The navigation state is the inherited year, month (1 to 12) and day. computeWeekDays
 * turns that date into the seven date strings of its week, and reloadCursor queries the rows for
 * those strings, swaps them into the list adapter and refreshes the total line. onCreate reads the
 * first-day-of-week preference and today's date before running that pair. shiftWeek only moves the
 * date, so computeWeekDays and reloadCursor must run after it for the list to change.
 */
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

import com.zensazo.android.finance.liberary.util.CommonUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class MileageTrackerGridTriplogWeekly extends MileageTrackerGridTriplog {
  
	/**
	 * Seven yyyy-MM-dd strings filled by computeWeekDays, with the last day of the week first;
	 * both queries and the total text read it, so it must be built before either of them runs.
	 */
	private String[] weekDays;

	private DatePickerDialog.OnDateSetListener dateSetListener =
        new WeeklyDateSetListener(this);

	/**
	 * Static, so one value is shared by every instance; onCreate overwrites it from the preference
	 * before computeWeekDays reads it.
	 */
	private static int firstDayOfWeek = Calendar.SUNDAY;
	
	@Override
	protected final void showDatePicker() {
        // The month field is 1-based while DatePickerDialog takes a 0-based month, hence month-1.
        new DatePickerDialog(this,
        		dateSetListener,
                year,
                month-1,
                day).show();
	}    
	
	// true moves one week back, false one week ahead
	public final void shiftWeek(boolean back) {
		int diff;
		if(back) {
			diff=-7;
			// A day below 8 means going back 7 lands on day 0 or lower, which is in the previous
			// month; for example, day 3 with a 28-day previous month gives month minus one and
			// diff -7 + 28 = 21, so day ends at 24.
			if(day < (- diff) +1) {
				// month has been crossed
				if(month==1) {
					month=12;
					year--;
				} else {
					month--;
				}
				
				// The month has already been moved back, so this adds the length of the month
				// being entered; reading it before the change would use the wrong length.
				diff += CommonUtils.getDaysInMonth(month,year);
				
			}
		} else {
			diff=+7;
			// Read before the month changes, because the overflow is measured against the month
			// being left.
			int daysOfMonth = CommonUtils.getDaysInMonth(month,year);
			
			// Example: day 28 of a 31-day month gives 35 > 31, so the month advances, diff becomes
			// 7 - 31 = -24 and day ends at 4.
			if(day + diff > daysOfMonth) {
				// month has been crossed
				if(month==12) {
					month=1;
					year++;
				} else {
					month++;
				}
				
				diff -= daysOfMonth;
			} 
		}
		// Given a valid starting day, diff now keeps day between 1 and the length of the resulting
		// month in every branch.
		day += diff;
	}
	
	@Override
	protected final void updateTotalText() {
    	String totalText;	
    	totalView  = (TextView)findViewById(R.id.totalitem);
    	// groupBy selects which static holds the filter value: 4 is the trip type in
    	// filterTripType, 5 the vehicle id in filterVehicleId, 6 the payer id in filterPayerId, 7
    	// the account id in filterAccountId. Any other value means no filter.
    	switch(MileageTrackerViewTripLog.groupBy) {
    	case 4: 
    		// Every branch summarises the same seven weekDays strings; only the filter value
    		// passed along changes.
    		totalText = DataAccess.getDatesSummaryText(weekDays,
    				MileageTrackerViewTripLog.groupBy,MileageTrackerViewTripLog.filterTripType);
    		break;
    	case 5: 
    		totalText = DataAccess.getDatesSummaryText(weekDays,
    				MileageTrackerViewTripLog.groupBy,MileageTrackerViewTripLog.filterVehicleId);
    		break;
    	case 6: 
    		totalText = DataAccess.getDatesSummaryText(weekDays,
    				MileageTrackerViewTripLog.groupBy,MileageTrackerViewTripLog.filterPayerId);
    		break;
    	case 7: 
    		totalText = DataAccess.getDatesSummaryText(weekDays,
    				MileageTrackerViewTripLog.groupBy,MileageTrackerViewTripLog.filterAccountId);
    		break;
    	default:
    		totalText = DataAccess.getDatesSummaryText(weekDays,
    				0,0);
    		break;
    	}
		totalView.setText(totalText);	
	}
	
	public final void computeWeekDays() {
        int arrayIndex=0;
        
        weekDays = new String[7];
        
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so the calendar holds only the date set on the
        // next line.
        calendar.clear();
        calendar.set(year,CommonUtils.toCalendarMonth(month),day);
        calendar.setFirstDayOfWeek(firstDayOfWeek);

        // The loop steps forward at least once, so it stops at the start of the next week even
        // when the chosen day is itself the first day of the week; a plain while loop would stop
        // at once there, and the step back would land in the previous week. Example: a Wednesday
        // with Sunday as first day stops at the following Sunday.
        do {
        	calendar.add(Calendar.DATE, 1);
        } while (calendar.get(Calendar.DAY_OF_WEEK) != 
        			calendar.getFirstDayOfWeek());
        
        // One day back from the next week's start is the last day of the current week, such as the
        // Saturday in that example; the loop below walks backwards, so weekDays runs from that
        // Saturday down to the Sunday.
        calendar.add(Calendar.DATE,-1);
        int theYear;
        int theMonth;
        int theDay;
        for(int i=0;i<7;i++,arrayIndex++) {
        	theYear = calendar.get(Calendar.YEAR);
        	theMonth = calendar.get(Calendar.MONTH)+1;	// MONTH is 0 base
        	theDay = calendar.get(Calendar.DAY_OF_MONTH);
        	// Month and day are padded to two digits, so every entry has the same yyyy-MM-dd form
        	// that onCreate uses for dateString.
        	weekDays[arrayIndex] = theYear+"-"+
        	CommonUtils.formatTwoDigits(theMonth)+"-"+
        	CommonUtils.formatTwoDigits(theDay);
        	
            calendar.add(Calendar.DATE,-1);
        }
	}

	/**
	 * Chooses the week query by groupBy in the same way as updateTotalText: cases 4 to 7 pass the
	 * matching filter value, any other value runs the unfiltered date query, and all of them sort
	 * by sortCode.
	 */
	protected final void reloadCursor() {
		
        switch(MileageTrackerViewTripLog.groupBy) {
        case 4: 
        	cursor = DataAccess.queryTripsForDatesFiltered(
        			weekDays,
        			MileageTrackerViewTripLog.groupBy,
        			MileageTrackerViewTripLog.filterTripType,sortCode); 
        	break;
        case 5: 
        	cursor = DataAccess.queryTripsForDatesFiltered(
        			weekDays,
        			MileageTrackerViewTripLog.groupBy,
        			MileageTrackerViewTripLog.filterVehicleId,sortCode);
        	break;
        case 6: 
        	cursor = DataAccess.queryTripsForDatesFiltered(
        			weekDays,
        			MileageTrackerViewTripLog.groupBy,
        			MileageTrackerViewTripLog.filterPayerId,sortCode);
        	break;
        case 7: 
        	cursor = DataAccess.queryTripsForDatesFiltered(
        			weekDays,
        			MileageTrackerViewTripLog.groupBy,
        			MileageTrackerViewTripLog.filterAccountId,sortCode);
        	break;
        default:
        	cursor = DataAccess.queryTripsForDates(weekDays,sortCode);
        	break;
        }
        
        // changeCursor replaces the adapter's cursor and closes the previous one, so the old
        // cursor must not be used after this call.
        adapter.changeCursor(cursor);
        adapter.notifyDataSetChanged();
        
        
        // Runs after the swap, so the total and the rows describe the same weekDays.
        updateTotalText();
        onCursorChanged();
	}
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.setContentView(R.layout.grid_triplog);

        parent = this.getParent();
        
        previousButton=(Button)findViewById(R.id.previousmonth);
        previousButton.setText("Prev");
        nextButton=(Button)findViewById(R.id.nextmonth);
        nextButton.setText("Next");
        setupButtons();
        
        // defaultSortCode must hold a decimal integer. It is the sort code of every query.
        sortCode = Integer.parseInt(MileageTrackerTripLog.defaultSortCode);
        // Must be read before computeWeekDays; the default "1" equals Calendar.SUNDAY, and a
        // stored value that is not a decimal integer makes parseInt throw.
        firstDayOfWeek = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("list_firstdayofweek", "1"));
        
        setupColumnHeaders();
        
        database = DataAccess.getInstance(this.getBaseContext());
        
        listView=(android.widget.ListView)findViewById(R.id.listview);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; adding 1 keeps month in the 1-to-12 range that shiftWeek and
        // showDatePicker assume.
        month = calendar.get(Calendar.MONTH)+1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        
        dateString = year+"-"+
        CommonUtils.formatTwoDigits(month)+"-"+
        CommonUtils.formatTwoDigits(day);
        
        computeWeekDays();
       // columns and viewIds pair by position, so both arrays must keep the same length and order;
       // the note column, itinerary, maps to item5.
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
           // Without the note column, the item5 header is hidden so the headers match the four
           // bound columns.
           TextView column5HeaderView  = (TextView)findViewById(R.id.item5);
           column5HeaderView.setVisibility(View.GONE);
       }

       
        // Built on the inherited cursor field before any query in this method; reloadCursor then
        // swaps in the week's rows.
        adapter=new SimpleCursorAdapter(this,
                R.layout.grid_triplogitems,
                cursor,
                columns,
                viewIds);

        listView.setAdapter(adapter);
        reloadCursor();
        
        selectButton=(Button)findViewById(R.id.selectmonth);
        selectButton.setText("Select Day");
        
        selectButton.setOnClickListener(new SelectDayClickListener(this));
        
        previousButton.setOnClickListener(new PreviousClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));

        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        
    }

}
