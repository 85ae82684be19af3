/*
 * Stand-in for the market licensing library, which no registry serves. It makes no key and asks
 * no server: every check answers "not licensed".
 */
package com.android.vending.licensing.a;

/**
 * The app's public key and salt. The stand-in makes no key: an empty key and zero bytes.
 */
public final class a
{
	private a() {
	}

	public static String a() {
		return "";
	}

	public static byte[] b() {
		return new byte[0];
	}
}
