/*
 * Receives the date picked on the weekly grid and stores it there with a 1-based month. It then
 * rebuilds dateString and recomputes the week and display, in the same order as the previous and
 * next week listeners.
 */
package com.zensazo.android.mileagetracker;

import android.widget.DatePicker;

import com.zensazo.android.finance.liberary.util.CommonUtils;

final class WeeklyDateSetListener implements android.app.DatePickerDialog.OnDateSetListener
{
    private MileageTrackerGridTriplogWeekly weekly;

    WeeklyDateSetListener(MileageTrackerGridTriplogWeekly weekly)
    {
        this.weekly = weekly;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day)
    {
        // The picker's zero-based month is stored as 1 to 12; the week around the day is shown.
        weekly.year = year;
        // For example, a picked month of 0 is stored as 1, which the "yyyy-MM-dd" dateString
        // needs.
        weekly.month = month + 1;
        weekly.day = day;
        weekly.dateString = weekly.year + "-" + CommonUtils.formatTwoDigits(weekly.month) + "-"
                + CommonUtils.formatTwoDigits(weekly.day);
        weekly.computeWeekDays();
        weekly.updateDisplay();
    }
}
