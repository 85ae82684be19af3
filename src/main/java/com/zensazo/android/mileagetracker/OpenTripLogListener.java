/*
 * From the main menu, runs migrateDatabases and then starts the trip log activity, storing its
 * intent in the list screen's intent field.
 */
package com.zensazo.android.mileagetracker;

import android.content.Intent;
import android.view.View;

final class OpenTripLogListener implements View.OnClickListener
{
    private MainMenuAdapter holder;

    OpenTripLogListener(MainMenuAdapter holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        holder.listView.migrateDatabases();
        holder.listView.intent = new Intent(holder.listView, MileageTrackerTripLog.class);
        holder.listView.startActivity(holder.listView.intent);
    }
}
