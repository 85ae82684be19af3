package com.zensazo.android.mileagetracker;

import android.view.View;
import android.widget.AdapterView;

/**
 * The second input type enters the total mileage instead of odometer readings.
 */
final class InputTypeSelectListener implements AdapterView.OnItemSelectedListener
{
	InputTypeSelectListener(MileageTrackerTripLog tripLog) {
		this.tripLog = tripLog;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		tripLog.setTotalMileageInput(position == 1);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
	}

	private MileageTrackerTripLog tripLog;
}
