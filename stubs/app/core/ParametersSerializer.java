/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package app.core;

import ads_mobile_sdk.fi2;

/** Serializes key parameters. */
public interface ParametersSerializer {
	fi2 serializeParameters(KeyParameters parameters);
}
