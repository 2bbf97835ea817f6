/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** The curve of an EC key. */
public enum wj0 {
	NIST_P256, NIST_P384, NIST_P521, CURVE25519
}
