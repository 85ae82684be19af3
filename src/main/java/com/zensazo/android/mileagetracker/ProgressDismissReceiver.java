package com.zensazo.android.mileagetracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the main menu's loading dialog when a screen broadcasts that it finished loading.
 */
final class ProgressDismissReceiver extends BroadcastReceiver
{
	ProgressDismissReceiver(ListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		listView.dismissDialog(3);
		listView.setProgressBarIndeterminateVisibility(false);
	}

	private ListView listView;
}
