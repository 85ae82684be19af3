/*
 * Puts a date picked for the trip's start into MileageTrackerTripLog's static start fields, then
 * has the held trip log redraw its date and time.
 */
package com.zensazo.android.mileagetracker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener
{
	StartDateSetListener(MileageTrackerTripLog tripLog) {
		this.tripLog = tripLog;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// The picker's month is 0-based; the trip's is 1-based.
		MileageTrackerTripLog.startYear = year;
		// For example, a picker month of 11 is stored as 12.
		MileageTrackerTripLog.startMonth = monthOfYear + 1;
		MileageTrackerTripLog.startDay = dayOfMonth;
		tripLog.displayDateTime();
	}

	private MileageTrackerTripLog tripLog;
}
