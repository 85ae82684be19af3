/*
 * Flips the trip grid's sortCode between 4 and 5 on each click, then redraws. Any code other than
 * 4 becomes 4.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

final class GridTriplogAltToggleListener implements View.OnClickListener
{
    private MileageTrackerGridTriplog triplog;

    GridTriplogAltToggleListener(MileageTrackerGridTriplog triplog)
    {
        this.triplog = triplog;
    }

    @Override
    public final void onClick(View view)
    {
        if(triplog.sortCode == 4)
            triplog.sortCode = 5;
        else
            triplog.sortCode = 4;
        triplog.updateDisplay();
    }
}
