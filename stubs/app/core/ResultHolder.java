/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package app.core;

import java.security.GeneralSecurityException;

/** What a legacy key gives once checked: its primitive, whose outputs carry the key's prefix. */
public final class ResultHolder implements KeyPrimitive {
	private final KeyPrimitive primitive;
	private final byte[] outputPrefix;

	public ResultHolder(KeyPrimitive primitive, byte[] outputPrefix) {
		this.primitive = primitive;
		this.outputPrefix = outputPrefix;
	}

	@Override
	public byte[] computeMac(byte[] data) throws GeneralSecurityException {
		byte[] mac = primitive.computeMac(data);
		byte[] output = new byte[outputPrefix.length + mac.length];
		System.arraycopy(outputPrefix, 0, output, 0, outputPrefix.length);
		System.arraycopy(mac, 0, output, outputPrefix.length, mac.length);
		return output;
	}
}
