/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package api;

/** An API's options; NONE for none. */
public final class ApiClientSettings {
	public static final ApiClientSettings NONE = new ApiClientSettings();
}
