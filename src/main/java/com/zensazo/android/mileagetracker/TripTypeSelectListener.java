package com.zensazo.android.mileagetracker;

import android.view.View;
import android.widget.AdapterView;

/**
 * A trip type fills in its default rate. Types are stored 1-based.
 */
final class TripTypeSelectListener implements AdapterView.OnItemSelectedListener
{
	TripTypeSelectListener(MileageTrackerTripLog tripLog) {
		this.tripLog = tripLog;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		tripLog.applyDefaultRate(position + 1);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
	}

	private MileageTrackerTripLog tripLog;
}
