package com.zensazo.android.mileagetracker;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the license answers that LicenseCheckCallback posts: 742 licensed, 543 not licensed,
 * 987 an error whose code is the message's obj.
 */
final class LoginHandler extends Handler
{
	LoginHandler(Login login) {
		super();
		this.login = login;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		login.setProgressBarIndeterminateVisibility(false);
		login.dismissDialog(2);
		if (msg.what == 742) {
			// A grant is cached, so the next start goes straight to the password.
			login.prefsEditor.putBoolean("license_granted", true);
			login.prefsEditor.commit();
			login.checkPassword();
		} else {
			login.showDialog(1);
		}
	}

	private Login login;
}
