/*
 * Starts the export date-range dialog with its filter switched on and waits for a result under
 * request code 50.
 */
package com.zensazo.android.mileagetracker;

import android.content.Intent;
import android.preference.Preference;

final class OpenDateRangeExportPreferenceListener
    implements Preference.OnPreferenceClickListener
{
    private MileageTrackerPreferences preferences;

    OpenDateRangeExportPreferenceListener(MileageTrackerPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        // filterEnabled is a static flag shared with the export-all preference, which sets it to
        // false, so each launch must set it first.
        MileageTrackerExportDateRangeFilterDialog.filterEnabled = true;
        Intent intent = new Intent(preferences, MileageTrackerExportDateRangeFilterDialog.class);
        preferences.startActivityForResult(intent, 50);
        return true;
    }
}
