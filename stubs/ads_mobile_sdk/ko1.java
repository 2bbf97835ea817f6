/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import java.util.ArrayList;
import java.util.List;

/** Collects the entries of a key set. */
public final class ko1 {
	public final List<ei1> entries = new ArrayList<>();
}
