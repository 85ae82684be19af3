/*
 * Click handler that closes the trip log's popup and then fills the shared static start year,
 * month, day, hour and minute from the current time in the default time zone. It then shows them
 * in the trip log's start date and start time views.
 */
package com.zensazo.android.mileagetracker;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

final class CurrentDateTimeListener implements View.OnClickListener
{
	CurrentDateTimeListener(ExtendStartClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view)
	{
		holder.tripLog.popupWindow.dismiss();
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		// Calendar.MONTH is zero-based and gets +1, so index 2 is stored as 3.
		MileageTrackerTripLog.startYear = calendar.get(Calendar.YEAR);
		MileageTrackerTripLog.startMonth = 1 + calendar.get(Calendar.MONTH);
		MileageTrackerTripLog.startDay = calendar.get(Calendar.DAY_OF_MONTH);
		// HOUR_OF_DAY gives 0 to 23, so the time text is on a 24-hour clock.
		MileageTrackerTripLog.startHour = calendar.get(Calendar.HOUR_OF_DAY);
		MileageTrackerTripLog.startMinute = calendar.get(Calendar.MINUTE);
		// Date text is year-MM-DD and time text is HH:mm with two-digit parts, so month 3 and day
		// 7 show as -03-07, and hour 9, minute 5 shows as 09:05.
		holder.tripLog.startDateView.setText(String.valueOf(MileageTrackerTripLog.startYear) + "-" +
				CommonUtils.formatTwoDigits(MileageTrackerTripLog.startMonth) + "-" +
				CommonUtils.formatTwoDigits(MileageTrackerTripLog.startDay));
		holder.tripLog.startTimeView.setText(CommonUtils.formatTwoDigits(MileageTrackerTripLog.startHour) + ":" +
				CommonUtils.formatTwoDigits(MileageTrackerTripLog.startMinute));
	}

	private ExtendStartClickListener holder;
}
