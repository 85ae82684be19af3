package com.zensazo.android.mileagetracker;

import android.view.View;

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
		weekly.computeWeekDays();
		weekly.reloadCursor();
	}

	private MileageTrackerGridTriplogWeekly weekly;
}
