package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

/**
 * The right password opens the main menu. A wrong one asks again, and the third wrong one ends
 * in "Authorization failed!".
 */
final class PasswordOkListener implements DialogInterface.OnClickListener
{
	PasswordOkListener(Login login, View loginView) {
		this.login = login;
		this.loginView = loginView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String typed = ((EditText) loginView.findViewById(R.id.password)).getText().toString();
		if (typed.equals(login.password)) {
			login.startActivity(new Intent(login, ListView.class));
			login.finish();
		} else if (++login.failedAttempts >= 3) {
			login.showAuthFailed();
		} else {
			login.showPasswordDialog();
		}
	}

	private Login login;
	private View loginView;
}
