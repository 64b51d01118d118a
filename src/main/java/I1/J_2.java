package I1;

import java.util.Map;

public final class J_2 {

	public final Map b;

	public J_2(Map b) {
		this.b = b;
	}
}
