/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import java.util.HashMap;
import java.util.Map;

/** An enum of the SDK whose entries are looked up by their number. */
public enum d1_2 {
	UNSPECIFIED(0), BANNER(1), INTERSTITIAL(2), REWARDED(3), NATIVE(6);

	private static final Map<Integer, d1_2> byValue = new HashMap<>();

	static {
		for (d1_2 entry : values()) {
			byValue.put(entry.value, entry);
		}
	}

	public final int value;

	d1_2(int value) {
		this.value = value;
	}

	public static Map<Integer, d1_2> a() {
		return byValue;
	}
}
