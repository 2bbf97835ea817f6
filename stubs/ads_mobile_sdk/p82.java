/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** How a key's output is prefixed. */
public enum p82 {
	UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY
}
