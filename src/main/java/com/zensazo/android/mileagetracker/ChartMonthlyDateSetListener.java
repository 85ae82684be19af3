/*
 * Stores a picked date in the monthly chart and reloads it. currentDate gets only year and month,
 * so the day is kept in its field but is not part of the string.
 */
package com.zensazo.android.mileagetracker;

import android.widget.DatePicker;
import com.zensazo.android.finance.liberary.util.CommonUtils;

final class ChartMonthlyDateSetListener implements android.app.DatePickerDialog.OnDateSetListener
{
    private MileageTrackerChartMonthly monthly;

    ChartMonthlyDateSetListener(MileageTrackerChartMonthly monthly)
    {
        this.monthly = monthly;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day)
    {
        monthly.year = year;
        // The picker's month is zero-based, so a picked index of 0 is stored as 1.
        monthly.month = month + 1;
        monthly.day = day;
        monthly.currentDate = monthly.year + "-" + CommonUtils.formatTwoDigits(monthly.month);
        monthly.updateDateLabel();
        monthly.loadData(MileageTrackerChartMonthly.refreshCode);
    }
}
