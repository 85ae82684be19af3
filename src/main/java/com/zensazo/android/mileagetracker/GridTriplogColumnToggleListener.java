package com.zensazo.android.mileagetracker;

import android.view.View;

/**
 * Sort toggle of a header that sorts by the pair of codes first and first + 1.
 */
final class GridTriplogColumnToggleListener implements View.OnClickListener
{
    private MileageTrackerGridTriplog triplog;
    private int first;

    GridTriplogColumnToggleListener(MileageTrackerGridTriplog triplog, int first)
    {
        this.triplog = triplog;
        this.first = first;
    }

    @Override
    public final void onClick(View view)
    {
        // Any other mode becomes first; only first flips to first + 1.
        if(triplog.sortCode == first)
            triplog.sortCode = first + 1;
        else
            triplog.sortCode = first;
        triplog.updateDisplay();
    }
}
