/*
 * Acts on one trip id chosen from the long tap menu. Edit hands the id to the grid, Delete removes
 * the row, and Duplicate inserts a copy stamped with the current date and time. After Delete or
 * Duplicate the grid requeries.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;
import android.database.Cursor;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The long tap menu of a trip: 0 Edit, 1 Delete, 2 Duplicate.
 */
final class GridTriplogActionListener implements DialogInterface.OnClickListener
{
    private MileageTrackerGridTriplog triplog;
    private long tripId;

    GridTriplogActionListener(MileageTrackerGridTriplog triplog, long tripId)
    {
        this.triplog = triplog;
        this.tripId = tripId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (which == 0) {
            // Edit returns early because the grid reloads in onActivityResult when the editor
            // comes back.
            triplog.editTrip(tripId);
            return;
        }
        if (which == 1) {
            DataAccess.deleteTrip((int) tripId);
        } else {
            // The copy starts and ends now, as Help says.
            Calendar now = Calendar.getInstance(TimeZone.getDefault());
            // Calendar.MONTH is 0-based, so index 2 becomes "03"; the time is 24-hour, so 9:05 pm
            // gives "21:05".
            String date = now.get(Calendar.YEAR) + "-" + CommonUtils.formatTwoDigits(now.get(Calendar.MONTH) + 1)
                    + "-" + CommonUtils.formatTwoDigits(now.get(Calendar.DAY_OF_MONTH));
            String time = CommonUtils.formatTwoDigits(now.get(Calendar.HOUR_OF_DAY)) + ":"
                    + CommonUtils.formatTwoDigits(now.get(Calendar.MINUTE));
            Cursor c = DataAccess.getTrip((int) tripId);
            // Columns 1 to 7 and 12 to 16 are copied unchanged, and columns 8 to 11 are skipped so
            // that the new date and time fill both start and end. An id with no row inserts
            // nothing.
            if (c.moveToFirst())
                DataAccess.insertTrip(c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6),
                        c.getInt(7), date, time, date, time, c.getString(12), c.getString(13), c.getInt(14),
                        c.getInt(15), c.getInt(16));
            // The cursor is closed whether or not a row was found.
            c.close();
        }
        triplog.reloadCursor();
    }
}
