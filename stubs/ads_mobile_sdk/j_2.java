/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import app.core.ListField;

/** A repeated field that knows whether it may still change (a). */
public abstract class j_2 implements ListField {
	public boolean a = true;
}
