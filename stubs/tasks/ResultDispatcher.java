/*
 * Stand-in for Google Play services sign-in internals, which are not public: only the members that
 * app.ipc.RemoteStub uses.
 */
package tasks;

import client.SignInCallbacks;
import signin.SignInReply;

/** Hands a sign-in reply to the callbacks. */
public final class ResultDispatcher implements Runnable {
	private final SignInCallbacks callbacks;
	private final SignInReply reply;

	public ResultDispatcher(SignInCallbacks callbacks, SignInReply reply, int kind, boolean flag) {
		this.callbacks = callbacks;
		this.reply = reply;
	}

	@Override
	public void run() {
		callbacks.onSignInReply(reply);
	}
}
