/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import app.core.CryptoKey;

import java.security.GeneralSecurityException;

/** A key kept in its serialized form (a). */
public final class rj1 implements CryptoKey {
	public final ei2 a;

	public rj1(ei2 serialization) {
		this.a = serialization;
	}

	/** Checks that the key material may be read with this access. */
	public static void a(ei2 serialization, bz2 access) throws GeneralSecurityException {
		if (access == null) {
			throw new GeneralSecurityException("Access to the key material is needed");
		}
	}
}
