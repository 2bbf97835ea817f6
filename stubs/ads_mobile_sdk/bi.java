/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import java.math.BigInteger;

/** A secret number of a private key (a). */
public final class bi {
	public final BigInteger a;

	public bi(BigInteger value) {
		this.a = value;
	}
}
