/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** Makes the MAC primitive of a u9 key, over the whole key (a) or its first half (b). */
public final class x9 {
	public static hm a(u9 key) {
		return new hm(key.a);
	}

	public static hm b(u9 key) {
		return new hm(java.util.Arrays.copyOf(key.a, key.a.length / 2));
	}
}
