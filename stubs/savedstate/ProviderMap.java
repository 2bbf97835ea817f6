/*
 * Stand-in for the shrunk map of saved-state providers that widget.CompoundButtonHelper fills (the
 * real one keeps its fields private): a linked list of entries, first to last, with its size.
 */
package savedstate;

public final class ProviderMap {
	public ProviderEntry first;
	public ProviderEntry last;
	public int size;

	/** The entry for key, or null. */
	public ProviderEntry get(Object key) {
		for (ProviderEntry entry = first; entry != null; entry = entry.next) {
			if (entry.key.equals(key)) {
				return entry;
			}
		}
		return null;
	}
}
