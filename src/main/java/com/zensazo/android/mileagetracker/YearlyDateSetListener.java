package com.zensazo.android.mileagetracker;

import android.widget.DatePicker;

final class YearlyDateSetListener implements android.app.DatePickerDialog.OnDateSetListener
{
    private MileageTrackerGridTriplogYearly yearly;

    YearlyDateSetListener(MileageTrackerGridTriplogYearly yearly)
    {
        this.yearly = yearly;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day)
    {
        // Only the picked year is shown; month and day seed the next picker.
        yearly.year = year;
        yearly.month = month + 1;
        yearly.day = day;
        yearly.dateString = "" + yearly.year;
        yearly.updateDisplay();
    }
}
