/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** The parameters of an ECDSA key: encoding (a), curve (b), hash (c), variant (d). */
public final class ci0 {
	public final xj0 a;
	public final wj0 b;
	public final ql0 c;
	public final di0 d;

	public ci0(xj0 encoding, wj0 curve, ql0 hash, di0 variant) {
		this.a = encoding;
		this.b = curve;
		this.c = hash;
		this.d = variant;
	}
}
