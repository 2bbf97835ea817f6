/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import java.security.Provider;
import java.security.Security;

/** The Conscrypt provider, where the platform has it. */
public final class ww {
	public static Provider a() {
		return Security.getProvider("Conscrypt");
	}
}
