/*
 * Asks for confirmation before resetting all saved options to defaults. "Yes" goes to
 * ResetOptionsConfirmListener and "No" to ResetOptionsCancelListener.
 */
package com.zensazo.android.mileagetracker;

import android.os.Environment;
import android.preference.Preference;
import java.io.File;

final class ResetOptionsPreferenceListener
    implements Preference.OnPreferenceClickListener
{
    /**
     * Package-visible and final; both listeners built below are handed this object.
     */
    final MileageTrackerPreferences preferences;

    ResetOptionsPreferenceListener(MileageTrackerPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        File file = Environment.getExternalStorageDirectory();
        // The alert appears only when an external storage directory is returned, and the click is
        // reported as handled either way.
        if(file != null)
            (new android.app.AlertDialog.Builder(preference.getContext())).setTitle("Alert").setMessage("All the saved options will be reset to default values. Do you really want to do it?").setIcon(R.drawable.icon).setPositiveButton("Yes", new ResetOptionsConfirmListener(this)).setNegativeButton("No", new ResetOptionsCancelListener(this)).show();
        return true;
    }
}
