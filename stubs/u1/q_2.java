/*
 * Stand-in for shrunk WorkManager internals that app.core.TaskRunner hands work to (not public):
 * only the members it calls.
 */
package u1;

import java.util.concurrent.atomic.AtomicBoolean;

/** Marks the work as cancelled. */
public final class q_2 implements Runnable {
	private final AtomicBoolean cancelled;

	public q_2(AtomicBoolean cancelled, int kind) {
		this.cancelled = cancelled;
	}

	@Override
	public void run() {
		cancelled.set(true);
	}
}
