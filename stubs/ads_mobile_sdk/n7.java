/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import callback.RemoteCallback;

/** Hands a load's outcome to the callback of the banner view. */
public final class n7 {
	public final RemoteCallback callback;
	public final ads.banner.AdView adView;

	public n7(RemoteCallback callback, ads.banner.AdView adView) {
		this.callback = callback;
		this.adView = adView;
	}
}
