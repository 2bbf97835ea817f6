/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package callback;

/** The banner's load callback. */
public final class RemoteCallback {
	public final int kind;

	public RemoteCallback(int kind) {
		this.kind = kind;
	}
}
