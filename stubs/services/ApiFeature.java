/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package services;

/** A feature that a call needs from the service. */
public final class ApiFeature {
	public final String name;
	public final long version;

	public ApiFeature(String name, long version) {
		this.name = name;
		this.version = version;
	}
}
