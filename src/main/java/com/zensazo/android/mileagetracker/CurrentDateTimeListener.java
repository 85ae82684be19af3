package com.zensazo.android.mileagetracker;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Fills the trip's start date and time with the current moment in the default time zone.
 */
final class CurrentDateTimeListener implements View.OnClickListener
{
	CurrentDateTimeListener(ExtendStartClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view)
	{
		holder.tripLog.popupWindow.dismiss();
		Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
		// Calendar fields 1, 2, 5, 11 and 12 are year, zero-based month, day, 24-hour hour and
		// minute. Month gets +1, so index 2 is stored as 3.
		MileageTrackerTripLog.startYear = localCalendar.get(1);
		MileageTrackerTripLog.startMonth = 1 + localCalendar.get(2);
		MileageTrackerTripLog.startDay = localCalendar.get(5);
		MileageTrackerTripLog.startHour = localCalendar.get(11);
		MileageTrackerTripLog.startMinute = localCalendar.get(12);
		// Shown as year-MM-dd and HH:mm, so a day of 5 shows as 05.
		holder.tripLog.startDateView.setText(String.valueOf(MileageTrackerTripLog.startYear) + "-" +
				CommonUtils.formatTwoDigits(MileageTrackerTripLog.startMonth) + "-" +
				CommonUtils.formatTwoDigits(MileageTrackerTripLog.startDay));
		holder.tripLog.startTimeView.setText(CommonUtils.formatTwoDigits(MileageTrackerTripLog.startHour) + ":" +
				CommonUtils.formatTwoDigits(MileageTrackerTripLog.startMinute));
	}

	private ExtendStartClickListener holder;
}
