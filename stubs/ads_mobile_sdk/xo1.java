/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/** A dialog of the SDK: a click on one of its buttons is kept with its argument, and closes it. */
public class xo1 {
	public final List<Object> clicks = new ArrayList<>();

	public static void a(yo1 target, uw0 argument, DialogInterface dialog, int which) {
		target.clicks.add(argument);
		target.clicks.add(which);
		dialog.dismiss();
	}
}
