/*
 * Main menu click handler that calls exitApp on the list screen reached through the adapter.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;

final class MainMenuRefreshListener implements View.OnClickListener
{
    private MainMenuAdapter holder;

    MainMenuRefreshListener(MainMenuAdapter holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        holder.listView.exitApp();
    }
}
