/*
 * Stand-in for the image loader's internals (Picasso's, which are package-private), only the
 * members that app.ipc.ImageLoadHandler uses.
 */
package images;

/** A request to load the image with key into target. */
public class LoadRequest {
	public final ImageLoader loader;
	public final String key;
	private final Object target;
	public Exception error;
	public int origin;

	public LoadRequest(ImageLoader loader, String key, Object target) {
		this.loader = loader;
		this.key = key;
		this.target = target;
	}

	public Object target() {
		return target;
	}
}
