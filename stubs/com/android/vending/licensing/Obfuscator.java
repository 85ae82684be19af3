/*
 * Stand-in for the market licensing library, which no registry serves. It makes no key and asks
 * no server: every check answers "not licensed".
 */
package com.android.vending.licensing;

public interface Obfuscator
{
	String obfuscate(String original);
}
