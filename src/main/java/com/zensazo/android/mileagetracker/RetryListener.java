package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener
{
	RetryListener(Login login) {
		this.login = login;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		login.checkLicense();
	}

	private Login login;
}
