/*
 * A dialog button handler that opens this app's market details page, built from its package name,
 * and then finishes the Login screen.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's market page and leaves.
 */
final class BuyButtonListener implements DialogInterface.OnClickListener
{
	BuyButtonListener(Login login) {
		this.login = login;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The market: scheme is handled by the store app.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + login.getPackageName()));
		login.startActivity(marketIntent);
		login.finish();
	}

	private Login login;
}
