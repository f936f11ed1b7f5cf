package nono.camera.util;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes a file, or a folder and all it holds.
	 */
	public static void delete(String path) {
		File file = new File(path);
		// Null for plain or missing files; children go first, as a non-empty folder won't delete.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child.getPath());
			}
		}
		file.delete();
	}
}
