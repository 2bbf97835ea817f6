/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Hands the outcome of one task on to another. */
public final class yz2 {
	public void a(TaskCompletionSource source, Task task) {
		if (task.isSuccessful()) {
			source.trySetResult(task.getResult());
		} else {
			source.trySetException(task.getException());
		}
	}
}
