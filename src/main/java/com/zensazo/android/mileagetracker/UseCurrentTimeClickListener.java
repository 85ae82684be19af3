/*
 * Closes the trip log's popup through its holder, then copies the current moment into
 * MileageTrackerTripLog's static end fields and redraws the date and time.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The End row's "Use Current Time": fills the trip's end date and time with the current moment.
 */
final class UseCurrentTimeClickListener implements View.OnClickListener
{
	UseCurrentTimeClickListener(TripLogDropDownListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view)
	{
		holder.tripLog.popupWindow.dismiss();
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		MileageTrackerTripLog.endYear = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so January's 0 is stored as 1.
		MileageTrackerTripLog.endMonth = 1 + calendar.get(Calendar.MONTH);
		MileageTrackerTripLog.endDay = calendar.get(Calendar.DAY_OF_MONTH);
		// HOUR_OF_DAY is the 24-hour clock, so 3 pm gives 15.
		MileageTrackerTripLog.endHour = calendar.get(Calendar.HOUR_OF_DAY);
		MileageTrackerTripLog.endMinute = calendar.get(Calendar.MINUTE);
		holder.tripLog.displayDateTime();
	}

	private TripLogDropDownListener holder;
}
