/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import java.security.GeneralSecurityException;

/** Serializes and parses to3 keys and their parameters, under one type URL. */
public final class zo3 {
	public static final String TYPE_URL = "type.googleapis.com/google.crypto.tink.HmacKey";

	public static ei2 a(to3 key, bz2 access) throws GeneralSecurityException {
		if (access == null) {
			throw new GeneralSecurityException("Access to the key material is needed");
		}
		return new ei2(TYPE_URL, key.a, key.b, key.c);
	}

	public static to3 a(ei2 serialization, bz2 access) throws GeneralSecurityException {
		if (!TYPE_URL.equals(serialization.a)) {
			throw new GeneralSecurityException("Wrong type URL: " + serialization.a);
		}
		if (access == null) {
			throw new GeneralSecurityException("Access to the key material is needed");
		}
		return new to3(serialization.c, serialization.e, serialization.f);
	}

	public static fi2 a(yo3 parameters) {
		return new fi2(TYPE_URL, new byte[] {(byte) parameters.a});
	}

	public static yo3 a(fi2 serialization) throws GeneralSecurityException {
		if (!TYPE_URL.equals(serialization.a)) {
			throw new GeneralSecurityException("Wrong type URL: " + serialization.a);
		}
		return new yo3(serialization.b[0]);
	}
}
