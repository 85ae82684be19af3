package com.zensazo.android.mileagetracker;

import android.os.Bundle;

import com.zensazo.android.finance.liberary.util.CommonUtils;

/**
 * Monthly trip log grid: the trips whose date starts with "yyyy-MM". Its date picker is the
 * base one, which keeps year and month.
 */
public class MileageTrackerGridTriplogMonthly extends MileageTrackerGridTriplog {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setupGrid();
		dateString = year + "-" + CommonUtils.formatTwoDigits(month);
		exactMatch = false;
		updateDisplay();
		selectButton.setText("Select Month");
		selectButton.setOnClickListener(new MonthlyRefreshClickListener(this));
		previousButton.setOnClickListener(new MonthlyPrevClickListener(this));
		nextButton.setOnClickListener(new MonthlyNextClickListener(this));
	}
}
