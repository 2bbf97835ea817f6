/*
 * Stand-in for the custom tabs library (androidx.browser), whose pieces app.customtabs holds: only
 * the members that app.customtabs calls.
 */
package app.customtabs;

import android.os.Bundle;

/** Hands a call with extras only to the callback: 0 unminimized, 1 message channel ready, 2 warmup completed, 3 minimized. */
public final class BundleCallbackRunnable implements Runnable {
	private final int kind;
	private final Bundle extras;
	private final CustomTabsCallbackStub stub;

	public BundleCallbackRunnable(int kind, Bundle extras, CustomTabsCallbackStub stub) {
		this.kind = kind;
		this.extras = extras;
		this.stub = stub;
	}

	@Override
	public void run() {
		CustomTabsCallback callback = stub.callback;
		switch (kind) {
			case 0:
				callback.onUnminimized(extras);
				break;
			case 1:
				callback.onMessageChannelReady(extras);
				break;
			case 2:
				callback.onWarmupCompleted(extras);
				break;
			default:
				callback.onMinimized(extras);
		}
	}
}
