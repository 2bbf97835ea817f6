/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import app.core.AdSessionConfig;

import java.util.Optional;

/** An ad session: its name and the parts it runs with. */
public class ao {
	public final String name;
	public final h1_2 settings;
	public final AdSessionConfig config;

	public ao(String name, h1_2 settings, pv scope, se3 clock, Optional optional, e2_2 environment, uf0 flags, AdSessionConfig config, db2 store, hx2 tracker, gb2 reporter) {
		this.name = name;
		this.settings = settings;
		this.config = config;
	}
}
