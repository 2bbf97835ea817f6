/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package app.core;

/** A repeated field of a message. */
public interface ListField {
	int size();

	/** A mutable copy with room for capacity elements. */
	ListField copyWithCapacity(int capacity);
}
