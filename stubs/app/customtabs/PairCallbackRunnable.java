/*
 * Stand-in for the custom tabs library (androidx.browser), whose pieces app.customtabs holds: only
 * the members that app.customtabs calls.
 */
package app.customtabs;

import android.os.Bundle;

/** Hands a resize of the tab to the callback. */
public final class PairCallbackRunnable implements Runnable {
	private final CustomTabsCallbackStub stub;
	private final int height;
	private final int width;
	private final Bundle extras;

	public PairCallbackRunnable(CustomTabsCallbackStub stub, int height, int width, Bundle extras) {
		this.stub = stub;
		this.height = height;
		this.width = width;
		this.extras = extras;
	}

	@Override
	public void run() {
		stub.callback.onActivityResized(height, width, extras);
	}
}
