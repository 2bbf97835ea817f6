/*
 * Stand-in for a shrunk, non-public check of the immutable lists: only the member they call.
 */
package checks;

public final class Preconditions {
	/** Throws the message of a bad index. */
	public static void fail(String message) {
		throw new IndexOutOfBoundsException(message);
	}
}
