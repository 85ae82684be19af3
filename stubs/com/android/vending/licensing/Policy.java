/*
 * Stand-in for the market licensing library, which no registry serves. It makes no key and asks
 * no server: every check answers "not licensed".
 */
package com.android.vending.licensing;

/**
 * The caching rules of license answers; the stand-in has none to cache.
 */
public interface Policy
{
}
