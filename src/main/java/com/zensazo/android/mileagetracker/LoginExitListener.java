/*
 * Dialog click handler that finishes the Login activity for whichever button was pressed.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

public final class LoginExitListener implements DialogInterface.OnClickListener
{

	public LoginExitListener(Login activity) {
		login = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		login.finish();
	}

	private Login login;
}
