/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** A serialized key: type URL (a), key bytes (c), output prefix type (e) and id (f). */
public final class ei2 {
	public final String a;
	public final byte[] c;
	public final p82 e;
	public final Integer f;

	public ei2(String typeUrl, byte[] value, p82 outputPrefixType, Integer id) {
		this.a = typeUrl;
		this.c = value;
		this.e = outputPrefixType;
		this.f = id;
	}
}
