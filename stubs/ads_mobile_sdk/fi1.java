/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

/** A key set: adds each of its entries to a collector. */
public final class fi1 {
	public static void a(fi1 keySet, ko1 collector, ei1 entry) {
		collector.entries.add(entry);
	}
}
