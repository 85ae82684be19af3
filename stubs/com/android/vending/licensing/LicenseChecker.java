/*
 * Stand-in for the market licensing library, which no registry serves. It makes no key and asks
 * no server: every check answers "not licensed".
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
	private Context context;
	private final Policy policy;

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
		this.context = context;
		this.policy = policy;
	}

	/**
	 * Answers at once: the stand-in always refuses.
	 */
	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		callback.b();
	}

	/**
	 * Lets go of the context.
	 */
	public synchronized void onDestroy() {
		context = null;
	}
}
