/*
 * Click handler that only calls refresh on the monthly grid it holds; the clicked view plays no
 * part.
 */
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
		monthly.refresh();
	}

	private MileageTrackerGridTriplogMonthly monthly;
}
