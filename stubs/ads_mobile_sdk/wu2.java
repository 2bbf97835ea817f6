/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import com.google.crypto.tink.PublicKeyVerify;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;

/**
 * Signs with an RSA private key (PKCS#1) and checks each signature with the matching verifier. g and
 * h are the suffixes of the usual and the legacy variant; i is the data of the check at creation.
 */
public final class wu2 {
	public static final byte[] g = new byte[0];
	public static final byte[] h = new byte[] {0};
	public static final byte[] i = "Tink and Wycheproof.".getBytes(StandardCharsets.UTF_8);
	private final RSAPrivateCrtKey key;
	private final ql0 hash;
	private final byte[] prefix;
	private final byte[] suffix;
	private final PublicKeyVerify verifier;
	private final Provider provider;

	public wu2(RSAPrivateCrtKey key, ql0 hash, byte[] prefix, byte[] suffix, PublicKeyVerify verifier, Provider provider) {
		this.key = key;
		this.hash = hash;
		this.prefix = prefix;
		this.suffix = suffix;
		this.verifier = verifier;
		this.provider = provider;
	}

	/** Signs data, then checks the signature; throws when it does not verify. */
	public byte[] a(byte[] data) throws GeneralSecurityException {
		Signature signer = sig.instance(hash + "withRSA", provider);
		signer.initSign(key);
		signer.update(sig.join(data, suffix));
		byte[] signature = sig.join(prefix, signer.sign());
		verifier.verify(signature, data);
		return signature;
	}
}
