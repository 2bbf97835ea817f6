/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import com.google.crypto.tink.PublicKeyVerify;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

/** Verifies RSA PKCS#1 signatures of a public key, with the default provider. */
public final class av2 implements PublicKeyVerify {
	private final tu2 key;
	private final Provider provider;

	av2(tu2 key, Provider provider) {
		this.key = key;
		this.provider = provider;
	}

	public static PublicKeyVerify a(tu2 key) {
		return new av2(key, null);
	}

	@Override
	public void verify(byte[] signature, byte[] data) throws GeneralSecurityException {
		KeyFactory factory = provider == null ? KeyFactory.getInstance("RSA") : KeyFactory.getInstance("RSA", provider);
		RSAPublicKey publicKey = (RSAPublicKey) factory.generatePublic(new RSAPublicKeySpec(key.b, key.a.b_3));
		Signature verifier = sig.instance(key.a.d + "withRSA", provider);
		verifier.initVerify(publicKey);
		verifier.update(sig.join(data, key.a.c == iu2.d ? new byte[] {0} : new byte[0]));
		if (!verifier.verify(sig.strip(signature, key.c.a()))) {
			throw new GeneralSecurityException("Invalid signature");
		}
	}
}
