/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import app.core.CryptoKey;

/** A symmetric key: its bytes (a), output prefix type (b) and id (c). */
public final class ub implements CryptoKey {
	public final byte[] a;
	public final p82 b;
	public final Integer c;

	public ub(byte[] value, p82 outputPrefixType, Integer id) {
		this.a = value.clone();
		this.b = outputPrefixType;
		this.c = id;
	}
}
