/*
 * Closes the dialog whose button was clicked. The grid reference is held, but the click does not
 * touch it.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class GridTriplogDismissListener implements DialogInterface.OnClickListener
{
    private MileageTrackerGridTriplog triplog;

    GridTriplogDismissListener(MileageTrackerGridTriplog triplog)
    {
        this.triplog = triplog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	dialog.dismiss();
    }
}
