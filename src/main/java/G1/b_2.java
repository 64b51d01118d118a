package G1;

public final class b_2 {

	// Copy with defaults; no field of the configuration is read, so the copy is a fresh instance.
	public static b_2 a(b_2 src, Object a, boolean b, Object c, Object d, Object e, Object f, int g,
			int h, int i, Object j, Object k, long l, long m, int mask) {
		return new b_2();
	}
}
