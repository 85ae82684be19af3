/*
 * Stores a picked date in the trip grid and redraws it. dateString keeps only year and month, so
 * the day is saved in its field but not in the string.
 */
package com.zensazo.android.mileagetracker;

import android.widget.DatePicker;
import com.zensazo.android.finance.liberary.util.CommonUtils;

final class GridTriplogDateSetListener implements android.app.DatePickerDialog.OnDateSetListener
{
    private MileageTrackerGridTriplog triplog;

    GridTriplogDateSetListener(MileageTrackerGridTriplog triplog)
    {
        this.triplog = triplog;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day)
    {
        triplog.year = year;
        // Month is stored 1-based, so picker value 0 becomes 1.
        triplog.month = month + 1;
        triplog.day = day;
        triplog.dateString = triplog.year + "-" + CommonUtils.formatTwoDigits(triplog.month);
        triplog.updateDisplay();
    }
}
