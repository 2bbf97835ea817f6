/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import app.core.KeyedValue;

import java.security.GeneralSecurityException;

/** A function of a keyed value and a key set entry. */
public interface sg2 {
	Object a(KeyedValue value, ei1 entry) throws GeneralSecurityException;
}
