/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package calls;

import services.ApiFeature;
import support.RequestBuilder;

/** A built call: its remote call, the features it needs and its method key. */
public final class ApiCall {
	public final RequestBuilder builder;
	public final ApiFeature[] features;
	public final int methodKey;

	public ApiCall(RequestBuilder builder, ApiFeature[] features, boolean autoResolve, int methodKey) {
		this.builder = builder;
		this.features = features;
		this.methodKey = methodKey;
	}
}
