/*
 * Finishes the preferences screen with RESULT_OK. setResult comes before finish so that the caller
 * that started it for a result receives OK.
 */
package com.zensazo.android.mileagetracker;

import android.app.Activity;
import android.view.View;

final class PreferencesDoneListener implements View.OnClickListener
{
    private MileageTrackerPreferences preferences;

    PreferencesDoneListener(MileageTrackerPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view)
    {
        preferences.setResult(Activity.RESULT_OK);
        preferences.finish();
    }
}
