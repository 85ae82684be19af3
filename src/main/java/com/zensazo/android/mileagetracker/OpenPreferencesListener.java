/*
 * Opens the preferences screen from the main menu for a result, first running migrateDatabases.
 */
package com.zensazo.android.mileagetracker;

import android.content.Intent;
import android.view.View;

final class OpenPreferencesListener implements View.OnClickListener
{
    private MainMenuAdapter holder;

    OpenPreferencesListener(MainMenuAdapter holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        // Migration runs before the intent is built, ahead of the preferences activity launch.
        holder.listView.migrateDatabases();
        holder.listView.intent = new Intent(holder.listView, MileageTrackerPreferences.class);
        // databaseRestored is cleared before launch; the result returns with request code 1.
        MileageTrackerPreferences.databaseRestored = false;
        holder.listView.startActivityForResult(holder.listView.intent, 1);
    }
}
