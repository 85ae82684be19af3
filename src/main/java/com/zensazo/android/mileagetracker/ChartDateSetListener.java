/*
 * Copies a date picked in the dialog into the chart's year, month and day, rebuilds currentDate,
 * then relabels and reloads the chart.
 */
package com.zensazo.android.mileagetracker;

import android.widget.DatePicker;
import com.zensazo.android.finance.liberary.util.CommonUtils;

final class ChartDateSetListener implements android.app.DatePickerDialog.OnDateSetListener
{
    private MileageTrackerChart chart;

    ChartDateSetListener(MileageTrackerChart chart)
    {
        this.chart = chart;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day)
    {
        chart.year = year;
        // The picker's month is zero-based, so picker value 2 is stored as 3.
        chart.month = month + 1;
        chart.day = day;
        // Joined as year-month-day, with month and day passed through formatTwoDigits, before the
        // label update and reload that follow.
        chart.currentDate = chart.year + "-" + CommonUtils.formatTwoDigits(chart.month) + "-" + CommonUtils.formatTwoDigits(chart.day);
        chart.updateDateLabel();
        chart.loadData(MileageTrackerChart.refreshCode);
    }
}
