/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** The variant of an ECDSA key; d is the legacy one, whose signed data gets a zero byte. */
public final class di0 {
	public static final di0 d = new di0();
	public static final di0 TINK = new di0();
}
