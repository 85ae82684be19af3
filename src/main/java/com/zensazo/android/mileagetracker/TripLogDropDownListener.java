/*
 * Click handler that toggles the trip log's popup. A popup already showing is dismissed; otherwise
 * it is shown below the clicked view.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

final class TripLogDropDownListener implements View.OnClickListener
{
	TripLogDropDownListener(MileageTrackerTripLog tripLog) {
		this.tripLog = tripLog;
	}

	@Override
	public final void onClick(View view)
	{
		if (tripLog.popupWindow.isShowing())
			tripLog.popupWindow.dismiss();
		else
		{
			tripLog.popupWindow.showAsDropDown(view);
			// The use-current-time button gets a new listener built on this handler each time the
			// popup opens.
			tripLog.useCurrentTimeButton.setOnClickListener(new UseCurrentTimeClickListener(this));
		}
	}

	final MileageTrackerTripLog tripLog;
}
