/*
 * Stand-in for shrunk check helpers that widget.CompoundButtonHelper calls: e throws an
 * IllegalArgumentException, q an IllegalStateException, with the given message.
 */
package d6;

public final class a_2 {
	public static void e(String message) {
		throw new IllegalArgumentException(message);
	}

	public static void q(String message) {
		throw new IllegalStateException(message);
	}
}
