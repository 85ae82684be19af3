package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class LicenseWarningDontShowListener implements DialogInterface.OnClickListener
{
	LicenseWarningDontShowListener(Login login) {
		this.login = login;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The next start skips the warning and checks the license at once.
		login.prefsEditor.putBoolean("license_check_warning_allowed", false);
		login.prefsEditor.commit();
		login.checkLicense();
	}

	private Login login;
}
