/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import android.view.View;

/** A click handler of the SDK's views: keeps the views clicked. */
public class k00 {
	public static void a(hx2 target, View view) {
		target.clicked.add(view);
	}
}
