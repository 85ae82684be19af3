/*
 * Writes a picked date into the daily trip grid as year, 1-based month and day, builds dateString
 * as year-month-day, then redraws.
 */
package com.zensazo.android.mileagetracker;

import android.widget.DatePicker;
import com.zensazo.android.finance.liberary.util.CommonUtils;

final class GridTriplogDailyDateSetListener implements android.app.DatePickerDialog.OnDateSetListener
{
    private MileageTrackerGridTriplogDaily daily;

    GridTriplogDailyDateSetListener(MileageTrackerGridTriplogDaily daily)
    {
        this.daily = daily;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day)
    {
        daily.year = year;
        // Adds one because the picker's month runs from 0 to 11, so picker month 11 is stored as
        // 12.
        daily.month = month + 1;
        daily.day = day;
        daily.dateString = daily.year + "-" + CommonUtils.formatTwoDigits(daily.month) + "-" + CommonUtils.formatTwoDigits(daily.day);
        daily.updateDisplay();
    }
}
