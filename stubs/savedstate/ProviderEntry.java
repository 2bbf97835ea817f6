/*
 * Stand-in for an entry of savedstate.ProviderMap: its key, value, next and previous entries.
 */
package savedstate;

public final class ProviderEntry {
	public final Object key;
	public final Object value;
	public ProviderEntry next;
	public ProviderEntry previous;

	public ProviderEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}
}
