/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

/** An entry of a key set: its id and key. */
public final class ei1 {
	public final int id;
	public final Object key;

	public ei1(int id, Object key) {
		this.id = id;
		this.key = key;
	}
}
