/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import com.google.android.gms.tasks.Task;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

/** Resumes a suspended caller with the outcome of a Play services task. */
public final class c20 {
	public static void a(CancellableContinuation continuation, c20 self, Task task) {
		if (task.isSuccessful()) {
			continuation.resumeWith(task.getResult());
		} else {
			continuation.resumeWith(ResultKt.createFailure(task.getException()));
		}
	}
}
