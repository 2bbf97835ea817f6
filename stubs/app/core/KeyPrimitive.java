/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package app.core;

import java.security.GeneralSecurityException;

/** A message authentication code. */
public interface KeyPrimitive {
	byte[] computeMac(byte[] data) throws GeneralSecurityException;
}
