/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import sun.misc.Unsafe;

/** Reads (g) and writes (a) object fields at an offset, through Unsafe. */
public final class ti3 {
	private final Unsafe unsafe;

	public ti3(Unsafe unsafe) {
		this.unsafe = unsafe;
	}

	public Object g(Object target, long offset) {
		return unsafe.getObject(target, offset);
	}

	public void a(long offset, Object target, Object value) {
		unsafe.putObject(target, offset, value);
	}
}
