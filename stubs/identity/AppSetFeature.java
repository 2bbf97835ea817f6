/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package identity;

import services.ApiFeature;

/** The feature of the app set ID. */
public final class AppSetFeature {
	public static final ApiFeature FEATURE = new ApiFeature("app_set_id", 1L);
}
