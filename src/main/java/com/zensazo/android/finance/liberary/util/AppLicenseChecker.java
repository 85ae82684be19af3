package com.zensazo.android.finance.liberary.util;

import android.content.Context;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.Policy;

/**
 * The library's name for the market license checker; it adds nothing to it.
 */
public class AppLicenseChecker extends LicenseChecker
{
	public AppLicenseChecker(Context context, Policy policy, String encodedPublicKey) {
		super(context, policy, encodedPublicKey);
	}
}
