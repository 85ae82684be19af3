/*
 * Launches the monthly chart from the main menu. It turns on the title progress indicator, shows
 * dialog 3 and runs migrateDatabases, then starts the activity.
 */
package com.zensazo.android.mileagetracker;

import android.content.Intent;
import android.view.View;

final class OpenChartMonthlyListener implements View.OnClickListener
{
    private MainMenuAdapter holder;

    OpenChartMonthlyListener(MainMenuAdapter holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        holder.listView.setProgressBarIndeterminateVisibility(true);
        holder.listView.showDialog(3);
        holder.listView.migrateDatabases();
        // The intent is stored in the list screen's intent field and is also the one launched.
        holder.listView.intent = new Intent(holder.listView, MileageTrackerChartMonthly.class);
        holder.listView.startActivity(holder.listView.intent);
    }
}
