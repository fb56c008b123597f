package nono.camera.storage;

import android.content.Context;

import java.io.File;

/**
 * Package-private. StorageManager's constructor creates one instance and keeps no reference to it.
 */
public final class AppPrivateStorage extends FileStorage {
	private Context context = null;

	/**
	 * Package-private constructor, instances are created by StorageManager
	 */
	AppPrivateStorage() {
		
	}

	/**
	 * Must run before any path is resolved, as with SubfolderStorage.
	 */
	public final void initialize(Context context)
	{
		this.context = context;
	}
	
	@Override
	public final String resolvePath(String folder) {
		return context.getDir(folder, 0).getAbsolutePath();
	}

	@Override
	public final String resolveNestedPath(String folder, String filename)
	{
		return context.getDir(folder, 0).getAbsolutePath() + File.separator +
				filename;
	}

	@Override
	public final boolean createDirectory2(String folder)
	{
		return context.getDir(folder, 0).exists();
	}
}
