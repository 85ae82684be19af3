/*
 * Stores the tapped list item in the chart's accountType as a 1-based value, so item index 0
 * stores 1.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class ChartSelectionListener implements DialogInterface.OnClickListener
{
    private MileageTrackerChart chart;

    ChartSelectionListener(MileageTrackerChart chart)
    {
        this.chart = chart;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        chart.accountType = which + 1;
    }
}
