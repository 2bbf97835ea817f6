/*
 * Stand-in for the shrunk index message of the immutable lists (util.immutable): the message of a
 * bad position, which Guava keeps private.
 */
package bounds;

public final class IndexChecks {
	/** "index (5) must not be greater than size (3)", or the negative form. */
	public static String positionIndexMessage(String desc, int index, int size) {
		return index < 0 ? desc + " (" + index + ") must not be negative"
				: desc + " (" + index + ") must not be greater than size (" + size + ")";
	}
}
