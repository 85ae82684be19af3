package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class ChartResetListener implements DialogInterface.OnClickListener
{
    private MileageTrackerChart chart;

    ChartResetListener(MileageTrackerChart chart)
    {
        this.chart = chart;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The index resets to 0 only when the menu set it; chosen items are stored from 1.
        if(chart.menuOpened)
            chart.accountType = 0;
    }
}
