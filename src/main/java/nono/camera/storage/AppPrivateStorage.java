package nono.camera.storage;

import android.content.Context;

import java.io.File;

/**
 * Package-private. StorageManager's constructor creates one instance and keeps no reference to it.
 */
public final class AppPrivateStorage extends FileStorage {
	/**
	 * Package-private constructor, instances are created by StorageManager
	 */
	AppPrivateStorage() {
		
	}
	
	@Override
	public final String resolvePath(String folder) {
		return ((Context) null).getDir(folder, 0).getAbsolutePath();
	}

	@Override
	public final String resolveNestedPath(String folder, String filename)
	{
		return ((Context) null).getDir(folder, 0).getAbsolutePath() + File.separator +
				filename;
	}

	@Override
	public final boolean createDirectory2(String folder)
	{
		return ((Context) null).getDir(folder, 0).exists();
	}
}
