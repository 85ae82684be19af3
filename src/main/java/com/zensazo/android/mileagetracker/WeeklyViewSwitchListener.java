package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class WeeklyViewSwitchListener implements DialogInterface.OnClickListener
{
	WeeklyViewSwitchListener(MileageTrackerGridTriplog weekly) {
		this.weekly = weekly;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// needsRefresh ends up false either way.
		if (MileageTrackerViewTripLog.needsRefresh)
			MileageTrackerViewTripLog.needsRefresh = false;
		// groupBy must be set before refresh so the refreshed grid uses it.
		MileageTrackerViewTripLog.groupBy = 4;
		weekly.refresh();
	}

	private MileageTrackerGridTriplog weekly;
}
