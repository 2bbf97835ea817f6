/*
 * Stand-in for an entry of m.f_2: its key (a), value (b), next (c) and previous (d) entries.
 */
package m;

public final class c_2 {
	public final Object a;
	public final Object b;
	public c_2 c;
	public c_2 d;

	public c_2(Object key, Object value) {
		this.a = key;
		this.b = value;
	}
}
