package I1;

import java.util.Map;

public final class CoreAttributes {

	public final Map b;

	public CoreAttributes(Map b) {
		this.b = b;
	}
}
