/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** Makes the MAC primitive of a to3 key. */
public final class wo3 {
	public static hm a(to3 key) {
		return new hm(key.a);
	}
}
