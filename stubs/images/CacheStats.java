/*
 * Stand-in for the image loader's internals (Picasso's, which are package-private), only the
 * members that app.ipc.ImageLoadHandler uses.
 */
package images;

import android.os.Handler;
import android.os.Looper;

/** Counts memory cache hits (message 0) and misses (message 1) that reach its handler. */
public class CacheStats {
	public int hits;
	public int misses;
	public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
		if (message.what == 0) {
			hits++;
		} else {
			misses++;
		}
		return true;
	});
}
