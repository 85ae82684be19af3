/*
 * Opens the monthly chart's date picker through showDatePicker whenever the bound view is clicked.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

final class ChartMonthlyClickListener implements View.OnClickListener
{
    private MileageTrackerChartMonthly monthly;

    ChartMonthlyClickListener(MileageTrackerChartMonthly monthly)
    {
        this.monthly = monthly;
    }

    @Override
    public final void onClick(View view)
    {
        monthly.showDatePicker();
    }
}
