package I1;

import java.util.LinkedHashMap;
import java.util.Map;

public final class o0_2 {

	public final x0.NamedRegistry b = new x0.NamedRegistry(j1.SdkCoreLogger.a);
	public final Map q = new LinkedHashMap();
	private final G1.b_2 config;

	public o0_2(G1.b_2 config) {
		this.config = config;
	}

	public final G1.b_2 c() {
		return config;
	}
}
