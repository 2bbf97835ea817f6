/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package api;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

import calls.ApiCall;
import core.ApiDescriptor;

/** A client of a Play services API: submitted calls wait, each with its task, for the service. */
public abstract class BaseApiClient {
	public final ApiDescriptor api;
	public final List<ApiCall> submitted = new ArrayList<>();

	public BaseApiClient(Context context, ApiDescriptor api, ApiClientSettings settings, ApiRegistry registry) {
		this.api = api;
	}

	public TaskCompletionSource submit(int method, ApiCall call) {
		submitted.add(call);
		return new TaskCompletionSource();
	}
}
