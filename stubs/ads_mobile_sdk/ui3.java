/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import app.core.UnsafeAccessor;

/** The shared memory accessor (c). */
public final class ui3 {
	public static final ti3 c;

	static {
		try {
			c = new ti3(UnsafeAccessor.getUnsafe());
		} catch (IllegalAccessException e) {
			throw new ExceptionInInitializerError(e);
		}
	}
}
