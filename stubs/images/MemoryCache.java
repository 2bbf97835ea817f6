/*
 * Stand-in for the image loader's internals (Picasso's, which are package-private), only the
 * members that app.ipc.ImageLoadHandler uses.
 */
package images;

import java.util.HashMap;

/** Loaded images by key. */
public class MemoryCache {
	private final HashMap<String, CacheEntry> entries = new HashMap<>();

	public Object get(String key) {
		return entries.get(key);
	}

	public void put(String key, CacheEntry entry) {
		entries.put(key, entry);
	}
}
