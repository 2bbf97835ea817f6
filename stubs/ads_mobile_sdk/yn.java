/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import app.core.AdContext;

/** An ad's context; o is the flag that configuration reads are made with. */
public class yn {
	public static final Object o = "context";
	public final AdContext context;

	public yn(AdContext context) {
		this.context = context;
	}
}
