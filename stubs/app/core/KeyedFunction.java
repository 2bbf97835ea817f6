/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package app.core;

import ads_mobile_sdk.ei1;

import java.security.GeneralSecurityException;

/** Runs on one entry of a key set. */
public interface KeyedFunction {
	Object runKeyed(ei1 entry) throws GeneralSecurityException;
}
