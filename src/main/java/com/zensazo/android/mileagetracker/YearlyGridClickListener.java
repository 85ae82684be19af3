package com.zensazo.android.mileagetracker;

import android.view.View;

/**
 * Any click on the attached view opens the date picker, and the yearly grid reloads for the picked
 * year.
 */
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
