/*
 * Resolves paths directly under the external storage root, reading that root on every call instead
 * of caching it. Needs no initialization.
 */
package nono.camera.storage;

import android.os.Environment;

import java.io.File;

public final class ExternalStorage extends FileStorage {
	/**
	 * Package-private constructor, instances are created by StorageManager
	 */
	ExternalStorage() {
		
	}
	
	@Override
	public final String resolvePath(String filename) {
		// For example, "a.jpg" resolves to "<external root>/a.jpg".
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ filename;
	}

	@Override
	public final String resolveNestedPath(String folder, String filename)
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ folder + File.separator + filename;
	}
}
