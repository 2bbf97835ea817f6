/*
 * Stand-in for the custom tabs library (androidx.browser), whose pieces app.customtabs holds: only
 * the members that app.customtabs calls.
 */
package tasks;

import android.os.Bundle;

import app.customtabs.CustomTabsCallbackStub;

/** Hands a navigation event to the callback. */
public final class IntBundleTask implements Runnable {
	private final int event;
	private final Bundle extras;
	private final CustomTabsCallbackStub stub;

	public IntBundleTask(int event, Bundle extras, CustomTabsCallbackStub stub) {
		this.event = event;
		this.extras = extras;
		this.stub = stub;
	}

	@Override
	public void run() {
		stub.callback.onNavigationEvent(event, extras);
	}
}
