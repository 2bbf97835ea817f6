/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import java.security.AlgorithmParameters;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/** The NIST curves P-256 (a), P-384 (b) and P-521 (c). */
public final class ak0 {
	public static final ECParameterSpec a = spec("secp256r1");
	public static final ECParameterSpec b = spec("secp384r1");
	public static final ECParameterSpec c = spec("secp521r1");

	private static ECParameterSpec spec(String name) {
		try {
			AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
			parameters.init(new ECGenParameterSpec(name));
			return parameters.getParameterSpec(ECParameterSpec.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
