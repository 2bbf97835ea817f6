/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;

/** Signs with an EC private key; a and b_3 are the suffixes of the usual and the legacy variant. */
public final class ri0 {
	public static final byte[] a = new byte[0];
	public static final byte[] b_3 = new byte[] {0};
	private final ECPrivateKey key;
	private final String algorithm;
	private final byte[] prefix;
	private final byte[] suffix;
	private final Provider provider;

	public ri0(ECPrivateKey key, ql0 hash, xj0 encoding, byte[] prefix, byte[] suffix, Provider provider) {
		this.key = key;
		this.algorithm = sig.ecdsa(hash, encoding);
		this.prefix = prefix;
		this.suffix = suffix;
		this.provider = provider;
	}

	public byte[] sign(byte[] data) throws GeneralSecurityException {
		Signature signer = sig.instance(algorithm, provider);
		signer.initSign(key);
		signer.update(sig.join(data, suffix));
		return sig.join(prefix, signer.sign());
	}
}
