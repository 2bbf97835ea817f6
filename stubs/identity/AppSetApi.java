/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package identity;

import com.google.android.gms.tasks.TaskCompletionSource;

/** The app set ID API. */
public interface AppSetApi {
	TaskCompletionSource getAppSetId();
}
