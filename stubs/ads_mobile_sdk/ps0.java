/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import android.view.View;

/** A click handler of the SDK's views: keeps the views clicked. */
public class ps0 {
	public final java.util.List<View> clicked = new java.util.ArrayList<>();

	public static void a(ps0 target, View view) {
		target.clicked.add(view);
	}
}
