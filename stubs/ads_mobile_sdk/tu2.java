/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import app.core.CryptoKey;

import java.math.BigInteger;

/** An RSA public key: parameters (a), modulus (b), output prefix (c). */
public final class tu2 implements CryptoKey {
	public final su2 a;
	public final BigInteger b;
	public final q82 c;

	public tu2(su2 parameters, BigInteger modulus, q82 prefix) {
		this.a = parameters;
		this.b = modulus;
		this.c = prefix;
	}
}
