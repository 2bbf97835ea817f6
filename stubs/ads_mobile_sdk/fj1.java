/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** The key manager of a type URL: makes the primitive from key bytes. */
public final class fj1 {
	public hm a(byte[] value) {
		return new hm(value);
	}
}
