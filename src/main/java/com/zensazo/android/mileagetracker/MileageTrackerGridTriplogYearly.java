/*
 * Shows every trip row of one year in the same grid layout as the other trip-log views. On create
 * it takes the current year from the default time zone and queries rows with that year as the date
 * text and exactMatch false. It then binds them to a SimpleCursorAdapter and fills the total line.
 * The previous, next and select buttons get listener objects that hold this activity, and the
 * inherited year, month and day also seed the date picker.
 */
package com.zensazo.android.mileagetracker;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

public class MileageTrackerGridTriplogYearly extends
		MileageTrackerGridTriplog implements
		AdapterView.OnItemClickListener, 
		AdapterView.OnItemLongClickListener {

	private DatePickerDialog.OnDateSetListener dateSetListener = new YearlyDateSetListener(this);
	
	@Override
	protected final void showDatePicker() {
        // The month field is 1-based and DatePickerDialog expects 0-based, hence month-1.
        new DatePickerDialog(this,
        		dateSetListener,
                year,
                month-1,
                day).show();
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
        
        // Must be set before the query below reads it; the query then receives only the year text
        // and exactMatch false, not a full date.
        exactMatch=false;

        sortCode = Integer.parseInt(MileageTrackerTripLog.defaultSortCode);
        setupColumnHeaders();
        
        database = DataAccess.getInstance(this.getBaseContext());

        listView=(android.widget.ListView)findViewById(R.id.listview);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH)+1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        
        dateString=""+year;
        
        // The title shows the year being listed.
        setTitle("Mileage Tracker - Mileage Log("+ dateString+")");

        // Queried directly here, so the adapter is created with the year's rows already in place.
        cursor=DataAccess.queryTripsOnDate(dateString, exactMatch,sortCode);
       // columns and viewIds pair by position; without the note column the item5 header is hidden
       // so the headers match the four bound columns.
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
        // Runs after setAdapter, so the total is computed for the year that was just queried.
        updateTotalText();

        selectButton=(Button)findViewById(R.id.selectmonth);
        selectButton.setText("Select Year");
        
        selectButton.setOnClickListener(new YearlyGridClickListener(this));
        
        previousButton.setOnClickListener(new GridTriplogYearlyDecrementListener(this));
        nextButton=(Button)findViewById(R.id.nextmonth);
        
        nextButton.setOnClickListener(new GridTriplogYearlyIncrementListener(this));

        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        
    }

}
