/*
 * Stand-in for the image loader's internals (Picasso's, which are package-private), only the
 * members that app.ipc.ImageLoadHandler uses.
 */
package images;

import android.graphics.Bitmap;

/** A cached image. */
public class CacheEntry {
	public final Bitmap bitmap;

	public CacheEntry(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
