/*
 * Moves the held weekly grid back with shiftWeek(true), then rebuilds its dateString from the
 * moved date.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

import com.zensazo.android.finance.liberary.util.CommonUtils;

final class PreviousClickListener implements View.OnClickListener
{
	PreviousClickListener(MileageTrackerGridTriplogWeekly weekly) {
		this.weekly = weekly;
	}

	@Override
	public final void onClick(View view)
	{
		// One week back, then the new week's days and trips.
		weekly.shiftWeek(true);
		// Built from the year, month and day that shiftWeek has just changed, so it must come
		// after that call.
		weekly.dateString = weekly.year + "-" + CommonUtils.formatTwoDigits(weekly.month) + "-"
				+ CommonUtils.formatTwoDigits(weekly.day);
		weekly.computeWeekDays();
		weekly.updateDisplay();
	}

	private MileageTrackerGridTriplogWeekly weekly;
}
