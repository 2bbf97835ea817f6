/*
 * Stand-in for the custom tabs library (androidx.browser), whose pieces app.customtabs holds: only
 * the members that app.customtabs calls.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Bundle;

/** Hands a relationship validation result to the callback. */
public final class UriCallbackRunnable implements Runnable {
	private final CustomTabsCallbackStub stub;
	private final int relation;
	private final Uri origin;
	private final boolean result;
	private final Bundle extras;

	public UriCallbackRunnable(CustomTabsCallbackStub stub, int relation, Uri origin, boolean result, Bundle extras) {
		this.stub = stub;
		this.relation = relation;
		this.origin = origin;
		this.result = result;
		this.extras = extras;
	}

	@Override
	public void run() {
		stub.callback.onRelationshipValidationResult(relation, origin, result, extras);
	}
}
