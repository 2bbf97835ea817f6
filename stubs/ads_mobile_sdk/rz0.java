/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import java.security.GeneralSecurityException;

/** Serializes and parses hz0 keys, under one type URL. */
public final class rz0 {
	public static final String TYPE_URL = "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key";

	public static ei2 a(hz0 key, bz2 access) throws GeneralSecurityException {
		if (access == null) {
			throw new GeneralSecurityException("Access to the key material is needed");
		}
		return new ei2(TYPE_URL, key.a, key.b, key.c);
	}

	public static hz0 a(ei2 serialization, bz2 access) throws GeneralSecurityException {
		if (!TYPE_URL.equals(serialization.a)) {
			throw new GeneralSecurityException("Wrong type URL: " + serialization.a);
		}
		if (access == null) {
			throw new GeneralSecurityException("Access to the key material is needed");
		}
		return new hz0(serialization.c, serialization.e, serialization.f);
	}
}
