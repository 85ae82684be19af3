package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the download link of the newer version found in the feed.
 */
final class UpgradeYesListener implements DialogInterface.OnClickListener
{
	UpgradeYesListener(ListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		listView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listView.upgradeLink)));
	}

	private ListView listView;
}
