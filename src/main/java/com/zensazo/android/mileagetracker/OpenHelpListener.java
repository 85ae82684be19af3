package com.zensazo.android.mileagetracker;

import android.content.Intent;
import android.view.View;

final class OpenHelpListener implements View.OnClickListener
{
    private MainMenuAdapter holder;

    OpenHelpListener(MainMenuAdapter holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        // The intent is kept in the list view's shared field before the help screen starts.
        holder.listView.intent = new Intent(holder.listView, MileageTrackerHelp.class);
        holder.listView.startActivity(holder.listView.intent);
    }
}
