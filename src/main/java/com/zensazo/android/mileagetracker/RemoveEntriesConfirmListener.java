/*
 * Handles "Yes" on the remove-entries alert. It backs up the database, clears the trip log only if
 * that backup returned a path, and shows a success or failure message.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;
import com.zensazo.android.finance.liberary.util.CommonUtils;

final class RemoveEntriesConfirmListener
    implements DialogInterface.OnClickListener
{
    private RemoveEntriesPreferenceListener owner;

    RemoveEntriesConfirmListener(RemoveEntriesPreferenceListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // flag stays false when the backup returns an empty path, so a failed backup gets the same
        // failure message as a failed reset.
        boolean flag = false;
        // Entries are only removed once a backup has been written
        if(MileageTrackerPreferences.backupDatabase(owner.preferences).length() != 0)
        {
            // getInstance runs before the static resetTripLog, and its returned object is not
            // kept.
            DataAccess.getInstance(owner.preferences);
            flag = DataAccess.resetTripLog();
        }
        if(flag)
            CommonUtils.showMessage(owner.preferences.getBaseContext(), "All mileage entries have been removed from database.", R.drawable.icon);
        else
            CommonUtils.showMessage(owner.preferences.getBaseContext(), "Failed to remove all mileage entries. Please check the setup. \nPossible solution: If the phone is connected with a PC by USB, please disconnect it and try again.", R.drawable.icon);
    }
}
