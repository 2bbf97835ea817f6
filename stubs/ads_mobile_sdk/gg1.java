/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import java.util.Collections;
import java.util.Map;

/** A read-only view of a map. */
public class gg1 {
	public final Map map;

	public gg1(Map map) {
		this.map = Collections.unmodifiableMap(map);
	}
}
