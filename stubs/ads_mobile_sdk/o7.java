/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;

/** Hands off an earlier load: cancels its job. */
public final class o7 implements Function2<Object, Continuation<? super Unit>, Object> {
	private final Job job;

	public o7(Job job, Continuation continuation) {
		this.job = job;
	}

	@Override
	public Object invoke(Object scope, Continuation<? super Unit> continuation) {
		job.cancel(null);
		return Unit.INSTANCE;
	}
}
