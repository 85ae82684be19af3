package com.zensazo.android.mileagetracker;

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
        // Mode 0 is private mode, and commit writes synchronously, so the value is stored before
        // the payer editor starts.
        SharedPreferences sharedpreferences = preferences.getSharedPreferences("data", 0);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("item", "hello getSharedPreferences");
        editor.commit();
        Intent intent = new Intent();
        intent.setClass(preferences, MileageTrackerEditPayerItem.class);
        preferences.startActivity(intent);
        return true;
    }
}
