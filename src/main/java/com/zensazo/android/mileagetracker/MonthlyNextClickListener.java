/*
 * Click handler that moves the monthly grid one month forward, rolling over from December to
 * January of the next year. It then rebuilds the grid's year-MM date string and redraws it.
 */
package com.zensazo.android.mileagetracker;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import android.view.View;

final class MonthlyNextClickListener implements View.OnClickListener
{
	MonthlyNextClickListener(MileageTrackerGridTriplogMonthly monthly) {
		this.monthly = monthly;
	}

	@Override
	public final void onClick(View view)
	{
		// Month 12 becomes month 1 of year plus one, so the string ends in -01. Month 2 becomes 3,
		// ending in -03.
		if (monthly.month == 12)
		{
			monthly.year++;
			monthly.month = 1;
		}
		else
		{
			monthly.month++;
		}
		monthly.dateString = monthly.year + "-"
				+ CommonUtils.formatTwoDigits(monthly.month);
		monthly.updateDisplay();
	}

	private MileageTrackerGridTriplogMonthly monthly;
}
