package com.zensazo.android.mileagetracker;

import android.view.View;

final class MonthlyRefreshClickListener implements View.OnClickListener
{
	MonthlyRefreshClickListener(MileageTrackerGridTriplogMonthly monthly) {
		this.monthly = monthly;
	}

	@Override
	public final void onClick(View view)
	{
		// Opens the date picker; the monthly grid reloads for the picked month.
		monthly.refresh();
	}

	private MileageTrackerGridTriplogMonthly monthly;
}
