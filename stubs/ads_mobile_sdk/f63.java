/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import com.google.common.util.concurrent.ListenableFuture;

import app.core.AdSignalProvider;

/** Asks a signal provider for its signals. */
public final class f63 {
	public static ListenableFuture a(AdSignalProvider provider, Void unused) {
		return provider.getSignals();
	}
}
