/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads.banner;

/** A banner size in dp. */
public final class AdSize {
	public final int width;
	public final int height;

	public AdSize(int width, int height, int type, Object name) {
		this.width = width;
		this.height = height;
	}
}
