/*
 * Starts the export date-range dialog with its filter switched off and waits for a result under
 * request code 50.
 */
package com.zensazo.android.mileagetracker;

import android.content.Intent;
import android.preference.Preference;

final class OpenDateRangeExportAllPreferenceListener
    implements Preference.OnPreferenceClickListener
{
    private MileageTrackerPreferences preferences;

    OpenDateRangeExportAllPreferenceListener(MileageTrackerPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        // filterEnabled is a static flag read by the dialog class, so it is set before the launch.
        // The sibling export preference sets it to true.
        MileageTrackerExportDateRangeFilterDialog.filterEnabled = false;
        Intent intent = new Intent(preferences, MileageTrackerExportDateRangeFilterDialog.class);
        preferences.startActivityForResult(intent, 50);
        return true;
    }
}
