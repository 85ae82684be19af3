package com.zensazo.android.mileagetracker;

import android.view.View;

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
		weekly.computeWeekDays();
		weekly.reloadCursor();
	}

	private MileageTrackerGridTriplogWeekly weekly;
}
