/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The load block: with no ad to serve, it completes the load's job at once. */
public final class al implements Function2<Object, Continuation<? super Unit>, Object> {
	private final fc0 load;

	public al(fc0 load, n7 callback, boolean banner, Continuation continuation) {
		this.load = load;
	}

	@Override
	public Object invoke(Object scope, Continuation<? super Unit> continuation) {
		load.job.complete();
		return Unit.INSTANCE;
	}
}
