/*
 * Stand-in for the market licensing library, which no registry serves. It makes no key and asks
 * no server: every check answers "not licensed".
 */
package com.android.vending.licensing;

/**
 * Hides the cached license answers on the device.
 */
public interface Obfuscator
{
}
