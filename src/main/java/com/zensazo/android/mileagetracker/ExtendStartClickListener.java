package com.zensazo.android.mileagetracker;

import android.view.View;

/**
 * The Start row's popup toggle (edit mode): its "Use Current Time" fills the start.
 */
final class ExtendStartClickListener implements View.OnClickListener
{
	ExtendStartClickListener(MileageTrackerTripLog tripLog) {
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
			tripLog.useCurrentTimeButton.setOnClickListener(new CurrentDateTimeListener(this));
		}
	}

	final MileageTrackerTripLog tripLog;
}
