/*
 * Dialog click handler that saves the trip, then closes the editor only when the shared static
 * editMode flag is false, so in edit mode the editor stays open.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

public final class TripLogRefreshListener implements DialogInterface.OnClickListener
{

	public TripLogRefreshListener(MileageTrackerTripLog activity) {
		tripLog = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		tripLog.saveTrip();
		if (!MileageTrackerTripLog.editMode)
			tripLog.closeEditor();
	}

	private MileageTrackerTripLog tripLog;
}
