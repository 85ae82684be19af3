/*
 * Gives the running thread a Looper, runs the upgrade check on it, then posts upgradeCheckTask to
 * the list screen's handler.
 */
package com.zensazo.android.mileagetracker;

import android.os.Looper;

final class ListLoaderRunnable implements Runnable
{
    private ListView view;

    ListLoaderRunnable(ListView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        Looper.prepare();
        ListView.checkForUpgrade(view);
        view.handler.post(view.upgradeCheckTask);
    }
}
