/*
 * Opens the vehicle item editor with an explicit intent started from the preferences screen when
 * its preference is clicked. Returning true reports the click as handled.
 */
package com.zensazo.android.mileagetracker;

import android.content.Intent;
import android.preference.Preference;

final class OpenVehicleEditorPreferenceListener
    implements Preference.OnPreferenceClickListener
{
    private MileageTrackerPreferences preferences;

    OpenVehicleEditorPreferenceListener(MileageTrackerPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent();
        intent.setClass(preferences, MileageTrackerEditVehicleItem.class);
        preferences.startActivity(intent);
        return true;
    }
}
