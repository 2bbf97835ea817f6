/*
 * Stand-in for the image loader's internals (Picasso's, which are package-private), only the
 * members that app.ipc.ImageLoadHandler uses.
 */
package images;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** The loader: its memory cache (config.cache), statistics, and requests waiting for a load. */
public class ImageLoader {
	public static final class Config {
		public final MemoryCache cache = new MemoryCache();
	}

	public final Config config = new Config();
	public final CacheStats stats;
	public final List<LoadRequest> submitted = new ArrayList<>();

	public ImageLoader(CacheStats stats) {
		this.stats = stats;
	}

	/** Drops the waiting requests for target. */
	public void cancel(Object target) {
		submitted.removeIf(request -> request.target() == target);
	}

	/** Shows a finished load in the request's view, or keeps its error. */
	public void deliver(Bitmap bitmap, int origin, LoadRequest request, Exception error) {
		request.error = error;
		request.origin = origin;
		if (bitmap != null && request.target() instanceof ImageView) {
			((ImageView) request.target()).setImageBitmap(bitmap);
		}
	}

	public void submit(LoadRequest request) {
		submitted.add(request);
	}
}
