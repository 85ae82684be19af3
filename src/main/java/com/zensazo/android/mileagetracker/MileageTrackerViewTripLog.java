package com.zensazo.android.mileagetracker;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Mileage log viewer: the daily, weekly, monthly and yearly grids as tabs. The statics are the
 * filter the grids share.
 */
public class MileageTrackerViewTripLog extends TabActivity {
	/**
	 * 1 no filter; 4 trip type in filterTripType, 5 vehicle in filterVehicleId, 6 payer in
	 * filterPayerId, 7 account in filterAccountId.
	 */
	static int groupBy = 1;
	static int filterTripType = 0;
	static int filterVehicleId = 0;
	static int filterPayerId = 0;
	static int filterAccountId = 0;
	/** Set while the trip type dialog has put a first choice in filterTripType. */
	static boolean tripTypePreselected = false;
	/** Screens wider than 320 pixels show the note (itinerary) column. */
	static boolean showNoteColumn = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Mileage Tracker - Mileage Log");
		showNoteColumn = ListView.screenWidth > 320;
		TabHost tabHost = getTabHost();
		addTab(tabHost, "Daily", MileageTrackerGridTriplogDaily.class);
		addTab(tabHost, "Weekly", MileageTrackerGridTriplogWeekly.class);
		addTab(tabHost, "Monthly", MileageTrackerGridTriplogMonthly.class);
		addTab(tabHost, "Yearly", MileageTrackerGridTriplogYearly.class);
	}

	/** The front grid's title, which names its period. */
	@Override
	protected void onChildTitleChanged(Activity childActivity, CharSequence title) {
		setTitle(title);
	}

	private void addTab(TabHost tabHost, String label, Class<?> grid) {
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(new Intent(this, grid)));
	}
}
