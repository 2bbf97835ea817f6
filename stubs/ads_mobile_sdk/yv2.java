/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** Makes the MAC primitive of a qv2 key. */
public final class yv2 {
	public static hm a(qv2 key) {
		return new hm(key.a);
	}
}
