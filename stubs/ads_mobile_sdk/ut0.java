/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import kotlin.Lazy;
import kotlin.LazyKt;

/** Holds the SDK's component, made on first use. */
public final class ut0 {
	public static final Lazy c = LazyKt.lazy(() -> new ga0(null));
}
