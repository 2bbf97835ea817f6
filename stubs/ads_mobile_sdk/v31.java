/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import app.core.CachedStateConfig;

/** A cached ad state and its configuration. */
public class v31 {
	public final CachedStateConfig config;

	public v31(CachedStateConfig config) {
		this.config = config;
	}
}
