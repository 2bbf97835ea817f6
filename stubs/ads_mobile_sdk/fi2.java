/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** Serialized key parameters: type URL (a) and bytes (b). */
public final class fi2 {
	public final String a;
	public final byte[] b;

	public fi2(String typeUrl, byte[] value) {
		this.a = typeUrl;
		this.b = value;
	}
}
