/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import java.security.GeneralSecurityException;

/** The registry of key managers (d): only the MAC key type has one. */
public final class fh1 {
	public static final fh1 d = new fh1();

	public Object a(Class primitive, String typeUrl) throws GeneralSecurityException {
		if (!zo3.TYPE_URL.equals(typeUrl)) {
			throw new GeneralSecurityException("No key manager for " + typeUrl);
		}
		return new fj1();
	}
}
