package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class RestoreBackupCancelListener
    implements DialogInterface.OnClickListener
{
    private RestoreBackupPreferenceListener owner;

    RestoreBackupCancelListener(RestoreBackupPreferenceListener owner)
    {
        this.owner = owner;
    }

    /**
     * No is a no-op; the dialog dismisses itself and the database is not touched.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
