package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

public final class TripLogDeleteConfirmListener implements android.content.DialogInterface.OnClickListener
{
    private MileageTrackerTripLog log;

    public TripLogDeleteConfirmListener(MileageTrackerTripLog log)
    {
        this.log = log;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        MileageTrackerTripLog.deleteEntry(log);
        // The editor is closed only when editMode is off; otherwise it stays open after deleting.
        if(!MileageTrackerTripLog.editMode)
            log.closeEditor();
    }
}
