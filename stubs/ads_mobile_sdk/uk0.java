/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;

/** The shared factories (g): a.a(name) gives the key factory of an algorithm. */
public final class uk0 {
	public static final uk0 g = new uk0();
	public final Factories a = new Factories();

	public static final class Factories {
		public Object a(String algorithm) throws GeneralSecurityException {
			return KeyFactory.getInstance(algorithm);
		}
	}
}
