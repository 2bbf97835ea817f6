/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

/** A message of the SDK; q() gives its default instance. */
public final class ro {
	private static final ro DEFAULT = new ro();

	public static ro q() {
		return DEFAULT;
	}
}
