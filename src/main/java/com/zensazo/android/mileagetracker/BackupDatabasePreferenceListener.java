/*
 * Handles a click on the backup preference. It refuses when the trip log is empty; otherwise it
 * asks MileageTrackerPreferences to back up the database and shows the outcome in a message.
 */
package com.zensazo.android.mileagetracker;

import android.preference.Preference;
import com.zensazo.android.finance.liberary.util.CommonUtils;

final class BackupDatabasePreferenceListener
    implements Preference.OnPreferenceClickListener
{
    private MileageTrackerPreferences preferences;

    BackupDatabasePreferenceListener(MileageTrackerPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        if(DataAccess.isTripLogEmpty(preferences))
        {
            CommonUtils.showMessage(preferences.getBaseContext(), preferences.getString(R.string.prefdbnosaveforemptytext), R.drawable.icon);
            // Returning false reports the click as not handled; the successful branch below
            // returns true.
            return false;
        }
        String backupPath = MileageTrackerPreferences.backupDatabase(preferences);
        // backupDatabase signals failure with an empty string, and any other value is shown to the
        // user as the saved path.
        if(backupPath.length() > 0)
        {
            CommonUtils.showMessage(preferences.getBaseContext(), "Database is saved to SD Card as " + backupPath + ".", R.drawable.icon);
            return true;
        }
        CommonUtils.showMessage(preferences.getBaseContext(), "Database file is not found or created. Failed in Database backup. \nPossible solution: If you are using Mileage Tracker for the first time, your Mileage Tracker database may not be created and can't do backup.", R.drawable.icon);
        return false;
    }
}
