/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** Makes the MAC primitive of a rr key. */
public final class ur {
	public static hm a(rr key) {
		return new hm(key.a);
	}
}
