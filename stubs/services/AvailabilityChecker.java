/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package services;

import android.content.Context;

/** Tells whether Play services of at least a version are there (0) or why not, as GoogleApiAvailabilityLight does. */
public interface AvailabilityChecker {
	int checkAvailability(Context context, int minVersion);
}
