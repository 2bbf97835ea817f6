/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import com.google.crypto.tink.PublicKeyVerify;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;

/**
 * Verifies with an EC public key. g and h are the suffixes of the usual and the legacy variant;
 * i, j and k take a key's hash, encoding and curve to the ones used here.
 */
public final class vi0 implements PublicKeyVerify {
	public static final byte[] g = new byte[0];
	public static final byte[] h = new byte[] {0};
	public static final Converter i = new Converter(ql0.class);
	public static final Converter j = new Converter(xj0.class);
	public static final Converter k = new Converter(wj0.class);

	public static final class Converter {
		private final Class type;

		Converter(Class type) {
			this.type = type;
		}

		public Object a(Object value) throws GeneralSecurityException {
			if (!type.isInstance(value)) {
				throw new GeneralSecurityException("Unsupported " + type.getSimpleName() + ": " + value);
			}
			return value;
		}
	}

	private final ECPublicKey key;
	private final String algorithm;
	private final byte[] prefix;
	private final byte[] suffix;
	private final Provider provider;

	public vi0(ECPublicKey key, ql0 hash, xj0 encoding, byte[] prefix, byte[] suffix, Provider provider) {
		this.key = key;
		this.algorithm = sig.ecdsa(hash, encoding);
		this.prefix = prefix;
		this.suffix = suffix;
		this.provider = provider;
	}

	@Override
	public void verify(byte[] signature, byte[] data) throws GeneralSecurityException {
		Signature verifier = sig.instance(algorithm, provider);
		verifier.initVerify(key);
		verifier.update(sig.join(data, suffix));
		if (!verifier.verify(sig.strip(signature, prefix))) {
			throw new GeneralSecurityException("Invalid signature");
		}
	}
}
