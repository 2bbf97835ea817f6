/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import app.core.CryptoKey;

/** An ECDSA private key: its public key (a) and private value (b). */
public final class ji0 implements CryptoKey {
	public final oi0 a;
	public final bi b;

	public ji0(oi0 publicKey, bi privateValue) {
		this.a = publicKey;
		this.b = privateValue;
	}
}
