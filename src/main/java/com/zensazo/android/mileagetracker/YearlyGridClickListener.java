/*
 * Click handler that only calls refresh on the yearly grid it holds; the clicked view plays no
 * part.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

final class YearlyGridClickListener implements View.OnClickListener
{
	YearlyGridClickListener(MileageTrackerGridTriplogYearly yearly) {
		this.yearly = yearly;
	}

	@Override
	public final void onClick(View view)
	{
		yearly.refresh();
	}

	private MileageTrackerGridTriplogYearly yearly;
}
