/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import app.core.CryptoKey;

import java.security.spec.ECPoint;

/** An ECDSA public key: parameters (a), point (b), output prefix (c). */
public final class oi0 implements CryptoKey {
	public final ci0 a;
	public final ECPoint b;
	public final q82 c;

	public oi0(ci0 parameters, ECPoint point, q82 prefix) {
		this.a = parameters;
		this.b = point;
		this.c = prefix;
	}
}
