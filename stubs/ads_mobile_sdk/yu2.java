/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import com.google.crypto.tink.PublicKeyVerify;

import java.security.Provider;

/** Verifies RSA PKCS#1 signatures of a public key, with a given provider. */
public final class yu2 {
	public static PublicKeyVerify a(tu2 key, Provider provider) {
		return new av2(key, provider);
	}
}
