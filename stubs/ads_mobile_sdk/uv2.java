/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** Makes the MAC primitive of a lv2 key. */
public final class uv2 {
	public static hm a(lv2 key) {
		return new hm(key.a);
	}
}
