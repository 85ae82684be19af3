/*
 * Advances the held weekly grid with shiftWeek(false), then rebuilds its dateString from the moved
 * date.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

import com.zensazo.android.finance.liberary.util.CommonUtils;

final class NextClickListener implements View.OnClickListener
{
	NextClickListener(MileageTrackerGridTriplogWeekly weekly) {
		this.weekly = weekly;
	}

	@Override
	public final void onClick(View view)
	{
		// One week ahead, then the new week's days and trips.
		weekly.shiftWeek(false);
		// Built from the year, month and day that shiftWeek has just changed, so it must come
		// after that call.
		weekly.dateString = weekly.year + "-" + CommonUtils.formatTwoDigits(weekly.month) + "-"
				+ CommonUtils.formatTwoDigits(weekly.day);
		weekly.computeWeekDays();
		weekly.updateDisplay();
	}

	private MileageTrackerGridTriplogWeekly weekly;
}
