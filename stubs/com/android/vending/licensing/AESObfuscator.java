/*
 * Stand-in for the market licensing library, which no registry serves. It makes no key and asks
 * no server: every check answers "not licensed".
 */
package com.android.vending.licensing;

/**
 * With nothing cached there is nothing to hide.
 */
public class AESObfuscator implements Obfuscator
{
	public AESObfuscator(byte[] salt, String packageName, String deviceId) {
	}
}
