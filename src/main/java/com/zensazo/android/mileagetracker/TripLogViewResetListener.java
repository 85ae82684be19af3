package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class TripLogViewResetListener implements DialogInterface.OnClickListener
{
	TripLogViewResetListener(MileageTrackerGridTriplog triplog) {
		this.triplog = triplog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Resets filterTripType to 0 only while tripTypePreselected is set. Otherwise the click
		// changes nothing.
		if (MileageTrackerViewTripLog.tripTypePreselected)
			MileageTrackerViewTripLog.filterTripType = 0;
	}

	private MileageTrackerGridTriplog triplog;
}
