/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import java.util.ArrayList;
import java.util.List;

/** The click tracker of an ad view. */
public class hx2 {
	public final List<Object> clicked = new ArrayList<>();
}
