package memory.image.async;

import java.io.File;

/**
 * A file with its last-modified time; sorting puts the newest first.
 */
public class Pair implements Comparable<Pair> {

	public File f;
	private long modified;

	public Pair(File file) {
		f = file;
		modified = file.lastModified();
	}

	@Override
	public int compareTo(Pair other) {
		return Long.compare(other.modified, modified);
	}
}
