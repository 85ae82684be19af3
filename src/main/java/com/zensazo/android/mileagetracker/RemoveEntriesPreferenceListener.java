/*
 * Asks for confirmation before removing all mileage entries. "Yes" goes to
 * RemoveEntriesConfirmListener and "No" to RemoveEntriesCancelListener.
 */
package com.zensazo.android.mileagetracker;

import android.os.Environment;
import android.preference.Preference;
import java.io.File;

final class RemoveEntriesPreferenceListener
    implements Preference.OnPreferenceClickListener
{
    /**
     * Package-visible, so both dialog listeners reach the preferences activity through
     * owner.preferences.
     */
    final MileageTrackerPreferences preferences;

    RemoveEntriesPreferenceListener(MileageTrackerPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        File file = Environment.getExternalStorageDirectory();
        // The alert is shown only when an external storage directory is returned, and the click
        // counts as handled either way.
        if(file != null)
            (new android.app.AlertDialog.Builder(preference.getContext())).setTitle("Alert").setMessage("All the saved mileage entries will be removed from database. Do you really want to do it?").setIcon(R.drawable.icon).setPositiveButton("Yes", new RemoveEntriesConfirmListener(this)).setNegativeButton("No", new RemoveEntriesCancelListener(this)).show();
        return true;
    }
}
