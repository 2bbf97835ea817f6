/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** How an ECDSA signature is encoded. */
public enum xj0 {
	IEEE_P1363, DER
}
