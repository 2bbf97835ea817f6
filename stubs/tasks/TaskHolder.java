/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Holds the task that a reply completes. */
public final class TaskHolder {
	public final TaskCompletionSource task;

	public TaskHolder(TaskCompletionSource task) {
		this.task = task;
	}
}
