package c3;

import java.util.LinkedHashMap;

public final class PendingBridgeCalls {

	// call id -> pair of the record asked for and its request
	public final LinkedHashMap calls = new LinkedHashMap();
}
