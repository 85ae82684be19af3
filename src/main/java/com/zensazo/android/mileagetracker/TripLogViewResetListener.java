package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class TripLogViewResetListener implements DialogInterface.OnClickListener
{
	TripLogViewResetListener(MileageTrackerGridTriplog weekly) {
		this.weekly = weekly;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Resets filterYear to 0 only while needsRefresh is set. Otherwise the click changes
		// nothing.
		if (MileageTrackerViewTripLog.needsRefresh)
			MileageTrackerViewTripLog.filterYear = 0;
	}

	private MileageTrackerGridTriplog weekly;
}
