/*
 * Stand-in for the market licensing library, which no registry serves. It makes no key and asks
 * no server: every check answers "not licensed".
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback
{
	/** Licensed. */
	void a();

	/** Not licensed. */
	void b();

	/** The check could not be made; the code says why. */
	void a(v code);
}
