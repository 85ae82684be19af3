/*
 * A click on the weekly grid's select button calls that grid's showDatePicker and does nothing
 * else.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

final class SelectDayClickListener implements View.OnClickListener
{
	SelectDayClickListener(MileageTrackerGridTriplogWeekly weekly) {
		this.weekly = weekly;
	}

	@Override
	public final void onClick(View view)
	{
		weekly.showDatePicker();
	}

	private MileageTrackerGridTriplogWeekly weekly;
}
