/*
 * Stores the tapped item as the trip log view's static trip-type filter, 1-based, so index 2 sets
 * filterTripType to 3. The grid is not touched.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class TripLogViewSelectionListener implements DialogInterface.OnClickListener
{
    private MileageTrackerGridTriplog triplog;

    TripLogViewSelectionListener(MileageTrackerGridTriplog triplog)
    {
        this.triplog = triplog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        MileageTrackerViewTripLog.filterTripType = which + 1;
    }
}
