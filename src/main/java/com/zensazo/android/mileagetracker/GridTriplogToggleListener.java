/*
 * Alternates the trip grid's sortCode between 0 and 1 on each click, then redraws. Every code
 * except 0 resets to 0.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

final class GridTriplogToggleListener implements View.OnClickListener
{
    private MileageTrackerGridTriplog triplog;

    GridTriplogToggleListener(MileageTrackerGridTriplog triplog)
    {
        this.triplog = triplog;
    }

    @Override
    public final void onClick(View view)
    {
        if(triplog.sortCode == 0)
            triplog.sortCode = 1;
        else
            triplog.sortCode = 0;
        triplog.updateDisplay();
    }
}
