/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

import java.nio.ByteBuffer;

/** The prefix of a key's output: empty (a), legacy (a(id)) or the usual one (b(id)). */
public final class q82 {
	public static final q82 a = new q82(new byte[0]);
	private final byte[] bytes;

	private q82(byte[] bytes) {
		this.bytes = bytes;
	}

	public static q82 a(Integer id) {
		return new q82(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
	}

	public static q82 b(Integer id) {
		return new q82(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
	}

	public byte[] a() {
		return bytes.clone();
	}
}
