/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import app.core.CryptoKey;

/** An RSA private key: its public key (a) and d, p, q, dP, dQ, qInv (b to g). */
public final class ou2 implements CryptoKey {
	public final tu2 a;
	public final bi b;
	public final bi c;
	public final bi d;
	public final bi e;
	public final bi f;
	public final bi g;

	public ou2(tu2 publicKey, bi d, bi p, bi q, bi dP, bi dQ, bi qInv) {
		this.a = publicKey;
		this.b = d;
		this.c = p;
		this.d = q;
		this.e = dP;
		this.f = dQ;
		this.g = qInv;
	}
}
