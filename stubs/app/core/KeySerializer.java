/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package app.core;

import ads_mobile_sdk.bz2;
import ads_mobile_sdk.ei2;

import java.security.GeneralSecurityException;

/** Serializes a key. */
public interface KeySerializer {
	ei2 serializeKey(CryptoKey key, bz2 access) throws GeneralSecurityException;
}
