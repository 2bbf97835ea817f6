/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package core;

import factory.ClientFactory;
import operations.ApiOperation;

/** An API: its name, client factory and client key. */
public final class ApiDescriptor {
	public final String name;
	public final ClientFactory factory;
	public final ApiOperation key;

	public ApiDescriptor(String name, ClientFactory factory, ApiOperation key, int kind) {
		this.name = name;
		this.factory = factory;
		this.key = key;
	}
}
