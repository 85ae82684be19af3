/*
 * License check callback that counts failed checks on the ListView activity and saves the count in
 * default shared preferences under simulation_failure. A success resets the count to zero. Each
 * failure raises it by one.
 */
package com.zensazo.android.mileagetracker;

import com.android.vending.licensing.LicenseCheckerCallback;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class LicenseCheckCallback2 implements LicenseCheckerCallback {
	LicenseCheckCallback2(ListView listView) {
		this(listView, (byte) 0);
	}

	private LicenseCheckCallback2(ListView listView, byte marker) {
		this.listView = listView;
	}

	/**
	 * All three callbacks go through here, and commit writes the preferences synchronously. On the
	 * 21st straight failure, the password entry is replaced with a string ending in the current
	 * time in milliseconds.
	 */
	private void recordAttempt(boolean success)
	{
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(listView).edit();
		if (success)
			listView.failureCount = 0;
		else
		{
			listView.failureCount++;
			if (listView.failureCount > 20)
				editor.putString("password",
						"haidaoban" + System.currentTimeMillis());
		}
		editor.putInt("simulation_failure", listView.failureCount);
		editor.commit();
	}

	@Override
	public final void a()
	{
		recordAttempt(true);
		if (listView.isFinishing())
			return;

	}

	@Override
	public final void a(com.android.vending.licensing.v response)
	{
		recordAttempt(false);
		if (listView.isFinishing())
			return;

	}

	@Override
	public final void b()
	{
		recordAttempt(false);
		if (listView.isFinishing())
			return;

	}

	private ListView listView;
}
