/*
 * Stores the date picked for a trip's end in MileageTrackerTripLog's static end fields, then has
 * the trip log screen redisplay its date and time.
 */
package com.zensazo.android.mileagetracker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class EndDateSetListener implements DatePickerDialog.OnDateSetListener
{
	EndDateSetListener(MileageTrackerTripLog tripLog) {
		this.tripLog = tripLog;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// The picker's month is 0-based; the trip's is 1-based.
		MileageTrackerTripLog.endYear = year;
		MileageTrackerTripLog.endMonth = monthOfYear + 1;
		MileageTrackerTripLog.endDay = dayOfMonth;
		tripLog.displayDateTime();
	}

	private MileageTrackerTripLog tripLog;
}
