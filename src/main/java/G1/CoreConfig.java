package G1;

public final class CoreConfig {

	// Copy with defaults; no field of the configuration is read, so the copy is a fresh instance.
	public static CoreConfig copy(CoreConfig src, Object a, boolean b, Object c, Object d, Object e,
			Object f, int g, int h, int i, Object j, Object k, long l, long m, int mask) {
		return new CoreConfig();
	}
}
