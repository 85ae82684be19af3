package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class PasswordCancelListener implements DialogInterface.OnClickListener
{
	PasswordCancelListener(Login login) {
		this.login = login;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		login.finish();
	}

	private Login login;
}
