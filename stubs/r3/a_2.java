/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package r3;

/** A banner size in dp. */
public final class a_2 {
	public static final a_2 e = new a_2(320, 50, 0, null);

	public final int width;
	public final int height;

	public a_2(int width, int height, int type, Object name) {
		this.width = width;
		this.height = height;
	}
}
