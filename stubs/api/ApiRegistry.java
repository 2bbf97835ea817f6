/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package api;

/** A client's settings; DEFAULT for the usual ones. */
public final class ApiRegistry {
	public static final ApiRegistry DEFAULT = new ApiRegistry();
}
