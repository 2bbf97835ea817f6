/*
 * Stand-in for shrunk WorkManager internals that app.core.TaskRunner hands work to (not public):
 * only the members it calls.
 */
package work;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

/** Runs the work unless cancelled, and completes the future with its result or its error. */
public final class CancellableWork implements Runnable {
	private final AtomicBoolean cancelled;
	private final CallbackToFutureAdapter.Completer completer;
	private final Function0 block;

	public CancellableWork(AtomicBoolean cancelled, CallbackToFutureAdapter.Completer completer, Function0 block) {
		this.cancelled = cancelled;
		this.completer = completer;
		this.block = block;
	}

	@Override
	public void run() {
		if (cancelled.get()) {
			return;
		}
		try {
			completer.set(block.invoke());
		} catch (Throwable error) {
			completer.setException(error);
		}
	}
}
