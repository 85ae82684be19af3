/*
 * Asks for confirmation before rolling the database back to the backup file. "Yes" goes to
 * RestoreDatabaseListener and "No" to RestoreBackupCancelListener.
 */
package com.zensazo.android.mileagetracker;

import android.os.Environment;
import android.preference.Preference;
import java.io.File;

final class RestoreBackupPreferenceListener implements Preference.OnPreferenceClickListener
{
    /**
     * Package-visible and final; both listeners created below receive this object.
     */
    final MileageTrackerPreferences preferences;

    RestoreBackupPreferenceListener(MileageTrackerPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        File file = Environment.getExternalStorageDirectory();
        // The alert is shown only when an external storage directory is returned, and the click
        // counts as handled in both cases.
        if(file != null)
            (new android.app.AlertDialog.Builder(preference.getContext())).setTitle("Alert").setMessage("Database will go back to previous version in the backup file. You may lose the newly saved data. Do you really want to do it?").setIcon(R.drawable.icon).setPositiveButton("Yes", new RestoreDatabaseListener(this)).setNegativeButton("No", new RestoreBackupCancelListener(this)).show();
        return true;
    }
}
