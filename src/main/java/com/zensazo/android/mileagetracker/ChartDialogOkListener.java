package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class ChartDialogOkListener implements android.content.DialogInterface.OnClickListener
{
    private MileageTrackerChart chart;

    ChartDialogOkListener(MileageTrackerChart chart)
    {
        this.chart = chart;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // clearSelection runs only when hasSelection is set; applySelection and the redraw always
        // run.
        if(chart.hasSelection)
            MileageTrackerChart.clearSelection(chart);
        MileageTrackerChart.applySelection(chart);
        chart.refreshChart();
    }
}
