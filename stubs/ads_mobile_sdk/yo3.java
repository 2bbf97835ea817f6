/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import app.core.KeyParameters;

/** Key parameters: the key size in bytes (a). */
public final class yo3 implements KeyParameters {
	public final int a;

	public yo3(int keySize) {
		this.a = keySize;
	}
}
