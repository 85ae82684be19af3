/*
 * Steps the yearly trip grid back one year per click, stores the new year as its dateString text,
 * then redraws.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

final class GridTriplogYearlyDecrementListener implements View.OnClickListener
{
    private MileageTrackerGridTriplogYearly yearly;

    GridTriplogYearlyDecrementListener(MileageTrackerGridTriplogYearly yearly)
    {
        this.yearly = yearly;
    }

    @Override
    public final void onClick(View view)
    {
        yearly.year--;
        yearly.dateString = "" + yearly.year;
        yearly.updateDisplay();
    }
}
