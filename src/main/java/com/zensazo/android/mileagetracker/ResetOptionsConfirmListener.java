/*
 * Handles Yes on the reset confirmation. It removes each OPTION_KEYS entry from the default shared
 * preferences and commits, writes the preferences.xml defaults back in, then recreates the options
 * activity held in owner.preferences and shows a message. Keys not in the list are never touched.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zensazo.android.finance.liberary.util.CommonUtils;

final class ResetOptionsConfirmListener
    implements DialogInterface.OnClickListener
{
    /**
     * The options of the Options screen; the app's own state (migration flags, last used
     * values) is kept.
     */
    private static final String[] OPTION_KEYS = {"password", "list_currency", "list_mileage_unit",
        "list_firstdayofweek", "checkbox_autostart", "checkbox_autocheckupgrade",
        "checkbox_autodbbackup", "checkbox_autotips", "checkbox_autodefault", "checkbox_usirsdefault"};

    private ResetOptionsPreferenceListener owner;

    ResetOptionsConfirmListener(ResetOptionsPreferenceListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.preferences).edit();
        for (String key : OPTION_KEYS)
            editor.remove(key);
        // commit writes synchronously. setDefaultValues only fills keys that have no value yet, so
        // the removal must be saved first, or the old values would stay.
        editor.commit();
        // Writes the defaults of preferences.xml back, then shows them.
        PreferenceManager.setDefaultValues(owner.preferences, R.xml.preferences, true);
        // Rebuilds the screen so each preference shows its restored default instead of the value
        // it showed before.
        owner.preferences.recreate();
        CommonUtils.showMessage(owner.preferences.getBaseContext(), "All options have been reset to default values.", R.drawable.icon);
    }
}
