/*
 * Stand-in for the shrunk index checks of the immutable lists (util.immutable): the public checks
 * hand on to Guava's Preconditions; the message of a bad position, which Guava keeps private, is
 * built here.
 */
package bounds;

import com.google.common.base.Preconditions;

public final class IndexChecks {
	public static int checkElementIndex(int index, int size) {
		return Preconditions.checkElementIndex(index, size);
	}

	public static void checkPositionIndexes(int start, int end, int size) {
		Preconditions.checkPositionIndexes(start, end, size);
	}

	/** "index (5) must not be greater than size (3)", or the negative form. */
	public static String positionIndexMessage(String desc, int index, int size) {
		return index < 0 ? desc + " (" + index + ") must not be negative"
				: desc + " (" + index + ") must not be greater than size (" + size + ")";
	}
}
