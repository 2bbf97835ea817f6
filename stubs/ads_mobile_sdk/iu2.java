/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** The variant of an RSA key; d is the legacy one, whose signed data gets a zero byte. */
public final class iu2 {
	public static final iu2 d = new iu2();
	public static final iu2 TINK = new iu2();
}
