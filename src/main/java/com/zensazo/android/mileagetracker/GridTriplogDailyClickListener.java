/*
 * Opens the daily trip grid's date picker through showDatePicker whenever the bound view is
 * clicked.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

final class GridTriplogDailyClickListener implements View.OnClickListener
{
    private MileageTrackerGridTriplogDaily daily;

    GridTriplogDailyClickListener(MileageTrackerGridTriplogDaily daily)
    {
        this.daily = daily;
    }

    @Override
    public final void onClick(View view)
    {
        daily.showDatePicker();
    }
}
