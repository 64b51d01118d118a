/*
 * Wraps one File reference, fixed when the object is built.
 */
package a1;

import java.io.File;

public final class Folder {

	public final File file;

	public Folder(File file) {
		this.file = file;
	}
}
