/*
 * Click handler that moves the monthly grid one month back, rolling over from January to December
 * of the year before. It then rebuilds the grid's year-MM date string and redraws it.
 */
package com.zensazo.android.mileagetracker;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import android.view.View;

final class MonthlyPrevClickListener implements View.OnClickListener
{
	MonthlyPrevClickListener(MileageTrackerGridTriplogMonthly monthly) {
		this.monthly = monthly;
	}

	@Override
	public final void onClick(View view)
	{
		// Month 1 becomes month 12 of year minus one, so the string ends in -12. Month 10 becomes
		// 9, ending in -09.
		if (monthly.month == 1)
		{
			monthly.year--;
			monthly.month = 12;
		}
		else
		{
			monthly.month--;
		}
		monthly.dateString = monthly.year + "-"
				+ CommonUtils.formatTwoDigits(monthly.month);
		monthly.updateDisplay();
	}

	private MileageTrackerGridTriplogMonthly monthly;
}
