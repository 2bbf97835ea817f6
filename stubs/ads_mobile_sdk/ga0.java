/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import java.util.function.Supplier;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/** The SDK's component: its coroutine scope (s), its ad loader (e2) and its parent (c). */
public final class ga0 {
	public final Supplier<CoroutineScope> s;
	public final Supplier<rb1> e2;
	public final ga0 c;

	public ga0(ga0 parent) {
		CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());
		rb1 loader = new rb1(scope);
		s = () -> scope;
		e2 = () -> loader;
		c = parent;
	}
}
