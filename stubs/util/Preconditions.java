/*
 * Stand-in for a shrunk library helper that is not public: only the member the library pieces
 * call (view.state.AbsSavedState, app.customtabs.CustomTabsServiceConnection).
 */
package util;

public final class Preconditions {
	/** Throws the failed check's message. */
	public static void fail(String message) {
		throw new IllegalArgumentException(message);
	}
}
