/*
 * Stand-in for the shrunk map of saved-state providers that widget.CompoundButtonHelper fills (the
 * real one keeps its fields private): a linked list of entries, first (a) to last (b), with its
 * size (d).
 */
package m;

public final class f_2 {
	public c_2 a;
	public c_2 b;
	public int d;

	/** The entry for key, or null. */
	public c_2 a(Object key) {
		for (c_2 entry = a; entry != null; entry = entry.c) {
			if (entry.a.equals(key)) {
				return entry;
			}
		}
		return null;
	}
}
