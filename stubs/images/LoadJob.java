/*
 * Stand-in for the image loader's internals (Picasso's, which are package-private), only the
 * members that app.ipc.ImageLoadHandler uses.
 */
package images;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

/** A finished load: its requests (request and others), source, result or error, and origin. */
public class LoadJob {
	public static final class Source {
		public final Uri uri;

		public Source(Uri uri) {
			this.uri = uri;
		}
	}

	public final ImageLoader loader;
	public final LoadRequest request;
	public final ArrayList others = new ArrayList();
	public final Source source;
	public Exception error;
	public Bitmap result;
	public int origin;

	public LoadJob(ImageLoader loader, LoadRequest request, Uri uri) {
		this.loader = loader;
		this.request = request;
		this.source = new Source(uri);
	}
}
