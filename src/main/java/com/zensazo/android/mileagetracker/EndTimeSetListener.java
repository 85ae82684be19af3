/*
 * Stores the hour (0 to 23, as the picker gives it) and the minute picked for a trip's end in
 * MileageTrackerTripLog's static fields, then redisplays the trip's date and time.
 */
package com.zensazo.android.mileagetracker;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	EndTimeSetListener(MileageTrackerTripLog tripLog) {
		this.tripLog = tripLog;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		MileageTrackerTripLog.endHour = hourOfDay;
		MileageTrackerTripLog.endMinute = minute;
		tripLog.displayDateTime();
	}

	private MileageTrackerTripLog tripLog;
}
