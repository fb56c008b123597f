/*
 * Resolves paths under a fixed subfolder of the shared DCIM directory. The root is computed and
 * created once in the constructor, so this storage needs no Context and no initialize call.
 */
package nono.camera.storage;

import android.os.Environment;

import java.io.File;

public final class DcimStorage extends FileStorage {

	private String dcimPath = null;

	DcimStorage() {
		dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath() + File.separator + "Snap";

		String.format("check nono root: %s", dcimPath);
		// The folder is created at construction. ensureDirectory can be called again to recreate
		// it if it was removed later.
		ensureDirectory();
	}
	
	public final void ensureDirectory() {
		File dir = new File(dcimPath);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
	}

	public final String getDcimPath() {
		return dcimPath;
	}

	@Override
	public final String resolvePath(String folder) {
		return dcimPath + File.separator + folder;
	}
	
	@Override
	public final String resolveNestedPath(String folder, String filename)
	{
		return dcimPath + File.separator + folder + File.separator + filename;
	}
}
