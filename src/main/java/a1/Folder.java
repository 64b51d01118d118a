package a1;

import java.io.File;

public final class Folder {

	public final File g;

	public Folder(File g) {
		this.g = g;
	}
}
