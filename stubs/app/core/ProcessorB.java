/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package app.core;

import java.security.GeneralSecurityException;

/** Verifies a signature; throws when it does not match. */
public interface ProcessorB {
	void verify(byte[] signature, byte[] data) throws GeneralSecurityException;
}
