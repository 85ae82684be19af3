/*
 * Moves the daily grid's day by the fixed count given at construction, which may be negative. It
 * then rebuilds the grid's date string and redisplays.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import java.util.Calendar;

/**
 * Prev and Next of the daily grid: moves the day by days, across month and year ends.
 */
final class GridTriplogDailyShiftListener implements View.OnClickListener
{
    private MileageTrackerGridTriplogDaily daily;
    private int days;

    GridTriplogDailyShiftListener(MileageTrackerGridTriplogDaily daily, int days)
    {
        this.daily = daily;
        this.days = days;
    }

    @Override
    public final void onClick(View view)
    {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the set date is shifted.
        c.clear();
        c.set(daily.year, CommonUtils.toCalendarMonth(daily.month), daily.day);
        // add rolls over month and year, so day 31 of month 12 plus 1 gives day 1 of month 1 in
        // the next year.
        c.add(Calendar.DATE, days);
        daily.year = c.get(Calendar.YEAR);
        daily.month = c.get(Calendar.MONTH) + 1;
        daily.day = c.get(Calendar.DAY_OF_MONTH);
        // This is the yyyy-MM-dd form the queries take; month 3, day 7 gives "-03-07".
        daily.dateString = daily.year + "-" + CommonUtils.formatTwoDigits(daily.month) + "-"
                + CommonUtils.formatTwoDigits(daily.day);
        daily.updateDisplay();
    }
}
