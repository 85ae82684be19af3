/*
 * Puts a time picked for the trip's start into MileageTrackerTripLog's static start fields, then
 * redraws the trip log's date and time.
 */
package com.zensazo.android.mileagetracker;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	StartTimeSetListener(MileageTrackerTripLog tripLog) {
		this.tripLog = tripLog;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		// hourOfDay runs from 0 to 23, so 3 pm is stored as 15.
		MileageTrackerTripLog.startHour = hourOfDay;
		MileageTrackerTripLog.startMinute = minute;
		tripLog.displayDateTime();
	}

	private MileageTrackerTripLog tripLog;
}
