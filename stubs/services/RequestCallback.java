/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package services;

import appset.AppSetClient;

/** The remote call of a request: the client it belongs to. */
public final class RequestCallback {
	public final AppSetClient client;

	public RequestCallback(AppSetClient client) {
		this.client = client;
	}
}
