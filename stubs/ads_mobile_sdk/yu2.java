/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import app.core.ProcessorB;

import java.security.Provider;

/** Verifies RSA PKCS#1 signatures of a public key, with a given provider. */
public final class yu2 {
	public static ProcessorB a(tu2 key, Provider provider) {
		return new av2(key, provider);
	}
}
