/*
 * Opens the payer item editor from the preferences screen. Before that, it writes a fixed string
 * under key "item" in the private "data" preferences file.
 */
package com.zensazo.android.mileagetracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;

final class OpenPayerEditorPreferenceListener
    implements Preference.OnPreferenceClickListener
{
    private MileageTrackerPreferences preferences;

    OpenPayerEditorPreferenceListener(MileageTrackerPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        // commit writes synchronously, so the value is stored before the payer editor starts.
        SharedPreferences sharedPreferences = preferences.getSharedPreferences("data", Context.MODE_PRIVATE);
        // MODE_PRIVATE limits the file to this app. The editor collects the change until commit
        // applies it.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("item", "hello getSharedPreferences");
        editor.commit();
        // setClass names the editor activity explicitly, and returning true afterwards marks the
        // click as handled.
        Intent intent = new Intent();
        intent.setClass(preferences, MileageTrackerEditPayerItem.class);
        preferences.startActivity(intent);
        return true;
    }
}
