/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** The right to read secret key material; a is the one that grants it. */
public final class bz2 {
	public static final bz2 a = new bz2();
}
