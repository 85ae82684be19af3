/*
 * Stand-in for the market licensing library, which no registry serves. It makes no key and asks
 * no server: every check answers "not licensed".
 */
package com.android.vending.licensing;

/**
 * Decides from the server's answers whether the app may run.
 */
public interface Policy
{
	boolean allowAccess();
}
