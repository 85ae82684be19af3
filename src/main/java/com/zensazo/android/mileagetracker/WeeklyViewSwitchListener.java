/*
 * Dialog click handler that clears the shared tripTypePreselected flag, sets the static groupBy to
 * 4 and then refreshes the trip log grid, so the refresh sees both new values.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class WeeklyViewSwitchListener implements DialogInterface.OnClickListener
{
	WeeklyViewSwitchListener(MileageTrackerGridTriplog triplog) {
		this.triplog = triplog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// tripTypePreselected ends up false either way.
		if (MileageTrackerViewTripLog.tripTypePreselected)
			MileageTrackerViewTripLog.tripTypePreselected = false;
		MileageTrackerViewTripLog.groupBy = 4;
		triplog.refresh();
	}

	private MileageTrackerGridTriplog triplog;
}
