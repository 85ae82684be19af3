package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

public final class TripLogDeleteConfirmListener implements DialogInterface.OnClickListener
{
    private MileageTrackerTripLog log;

    public TripLogDeleteConfirmListener(MileageTrackerTripLog log)
    {
        this.log = log;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        log.resetForm(true);
        // Cancel discards the changes: resetForm clears editMode and closes the editor.
        if(!MileageTrackerTripLog.editMode)
            log.closeEditor();
    }
}
