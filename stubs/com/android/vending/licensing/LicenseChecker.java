/*
 * Stand-in for the market licensing library, which no registry serves. It makes no key and asks
 * no server: every check answers "not licensed".
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	/**
	 * Answers at once: the stand-in always refuses.
	 */
	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		callback.b();
	}

	/**
	 * Holds nothing to let go of.
	 */
	public synchronized void onDestroy() {
	}
}
