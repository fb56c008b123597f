/*
 * Roots a storage in the app-specific external files directory named by getSubfolder and creates
 * that directory during initialize. Until initialize succeeds, rootPath stays null and resolved
 * paths start with "null".
 */
package nono.camera.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public abstract class SubfolderStorage extends FileStorage
{
	private String rootPath = null;
	public SubfolderStorage() {
	}
	
	public final void initialize(Context context)
	{
		final File subFolder = context.getExternalFilesDir(getSubfolder());
		// getExternalFilesDir returns null when shared storage is unavailable. In that case
		// rootPath keeps its previous value.
		if (subFolder != null) {
			if (!subFolder.exists())
				subFolder.mkdirs();
			
			rootPath = subFolder.getAbsolutePath();
		}
		
	}
	
	/**
	 * Get the name of folder, which contains all files
	 */
	abstract public String getSubfolder();

	public static boolean isExternalStorageMounted()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	public final String getRootPath(){
		return rootPath;
	}
	
	/* (non-Javadoc)
	 * @see nono.camera.storage.FileStorage#resolvePath(java.lang.String)
	 */
	@Override
	public final String resolvePath(String folder)
	{
		// For example, root ".../files/font" and folder "abc" give ".../files/font/abc".
		return rootPath + File.separator + folder;
	}
	
	@Override
	public final String resolveNestedPath(String folder, String filename)
	{
		return rootPath + File.separator + folder + File.separator + filename;
	}
}
