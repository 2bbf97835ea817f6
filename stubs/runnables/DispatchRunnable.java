/*
 * Stand-in for a shrunk, package-private runnable of androidx.core that app.customtabs'
 * CallbackRunnable posts: hands the result to the consumer.
 */
package runnables;

import androidx.core.util.Consumer;

public final class DispatchRunnable implements Runnable {
	private final Consumer consumer;
	private final Object result;

	public DispatchRunnable(int kind, Consumer consumer, Object result) {
		this.consumer = consumer;
		this.result = result;
	}

	@Override
	public void run() {
		consumer.accept(result);
	}
}
