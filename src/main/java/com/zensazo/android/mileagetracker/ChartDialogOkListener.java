package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class ChartDialogOkListener implements DialogInterface.OnClickListener
{
    private MileageTrackerChart chart;

    ChartDialogOkListener(MileageTrackerChart chart)
    {
        this.chart = chart;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The flag is cleared only when the menu set it; the trip type filter and the redraw
        // always run.
        if(chart.menuOpened)
            chart.menuOpened = false;
        chart.chartMode = 4;
        chart.refresh();
    }
}
