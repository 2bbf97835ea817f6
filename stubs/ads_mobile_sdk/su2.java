/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import java.math.BigInteger;

/** The parameters of an RSA key: public exponent (b_3), variant (c), hash (d). */
public final class su2 {
	public final BigInteger b_3;
	public final iu2 c;
	public final ql0 d;

	public su2(BigInteger publicExponent, iu2 variant, ql0 hash) {
		this.b_3 = publicExponent;
		this.c = variant;
		this.d = hash;
	}
}
