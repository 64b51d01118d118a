package a1;

import java.io.File;

public final class d_2 {

	public final File g;

	public d_2(File g) {
		this.g = g;
	}
}
