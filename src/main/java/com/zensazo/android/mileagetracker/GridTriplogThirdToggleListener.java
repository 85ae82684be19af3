/*
 * Switches the trip grid's sortCode between 10 and 11 on each click, then redraws. Any code other
 * than 10 goes to 10.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

final class GridTriplogThirdToggleListener implements View.OnClickListener
{
    private MileageTrackerGridTriplog triplog;

    GridTriplogThirdToggleListener(MileageTrackerGridTriplog triplog)
    {
        this.triplog = triplog;
    }

    @Override
    public final void onClick(View view)
    {
        if(triplog.sortCode == 10)
            triplog.sortCode = 11;
        else
            triplog.sortCode = 10;
        triplog.updateDisplay();
    }
}
