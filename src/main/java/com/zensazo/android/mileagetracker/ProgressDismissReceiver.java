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
		if ("com.zensazo.android.mileagetracker.ACTION_LOADFINISH".equals(intent.getAction())) {
			// Dialog 3 may not have been shown, so a failed dismiss is ignored.
			try {
				listView.dismissDialog(3);
			} catch (IllegalArgumentException e) {
			}
			listView.setProgressBarIndeterminateVisibility(false);
		}
	}

	private ListView listView;
}
