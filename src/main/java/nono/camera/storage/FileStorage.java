package nono.camera.storage;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Base for storage areas. Subclasses map folder names to absolute paths through resolvePath and
 * resolveNestedPath, and every operation here goes through those two methods.
 */
public abstract class FileStorage
{
	/**
	 * 
	 * @param folder - directory part, such as "folder1/folder2"
	 * @return true if the directory has been created successfully
	 */
	public boolean createDirectory2(String folder)
	{				
		String resolved = resolvePath(folder);
		if (directoryExists(resolved))
			throw new RuntimeException("The direcory already exist. You can't override the existing one. Use createDirectory(String path, boolean override)");
		else {
			// mkdirs also creates missing parent directories. It returns false if the directory
			// could not be created.
			return new File(resolved).mkdirs();
		}		
	}
	
	/**
	 * Delete the directory
	 * @param folder - directory part, such as "folder1/folder2"
	 */
	public boolean deleteDirectory(String folder)
	{		
		return deleteRecursively(resolvePath(folder));
	}
	
	/**
	 * 
	 * @param folder - directory part, such as "folder1/folder2"
	 */
	public boolean directoryExists(String folder)
	{		
		String path = resolvePath(folder);
		File uFile = new File(path);
		return uFile.exists();		
	}
		
	public abstract String resolveNestedPath(String folder, String filename); 
	
	/**
	 * Returns false when the file is missing or cannot be deleted.
	 */
	public boolean deleteFile(String folder, String filename)
	{
		String path = resolveNestedPath(folder, filename);
		File uFile = new File(path);
		return uFile.delete();
	}
	
	public boolean fileExists(String folder, String filename)
	{
		String path = resolveNestedPath(folder, filename);
		return new File(path).exists();
	}
	
	/**
	 * Get file for the given path under the storage root
	 */
	public File getFile(String fullPath)
	{
		// fullPath is still resolved under the storage root, so pass a path relative to that root.
		final String path = resolvePath(fullPath);
		return new File(path);
	}
	
	/**
	 * Copy file from source to destination, destination also can be override. Returns true only
	 * when the whole source has been written.
	 */
	@SuppressWarnings("resource")
	public boolean copyFile(File src, String folder, String filename)
	{
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		
		try {
			// A source that is not a regular file, such as a directory or a missing path, is
			// skipped without any copy.
			if (src.isFile()) {
				inputStream = new FileInputStream(src);
				// FileOutputStream truncates an existing destination, so copying onto an existing
				// file replaces its contents.
				outputStream = new FileOutputStream(new File(resolveNestedPath(folder, filename)));
				FileChannel source = inputStream.getChannel();
				FileChannel destination = outputStream.getChannel();
				long size = source.size();
				long position = 0;
				long n;
				while (position < size && (n = source.transferTo(position, size - position, destination)) > 0)
					position += n;
				return position == size;
			}			
		}
		catch(Exception ex){
			// Exceptions are printed and not rethrown; the method returns false.
			ex.printStackTrace();
		}
		finally {
			// Both streams close in finally. Closing a stream also closes its channel.
			closeQuietly(inputStream);
			closeQuietly(outputStream);
		}		
		return false;
	}
	
	public abstract String resolvePath(String folder);
	
	/**
	 * Children are deleted depth-first because File.delete fails on a non-empty directory. The
	 * result reflects only the delete of folderPath itself.
	 */
	private boolean deleteRecursively(String folderPath) 
	{
		final File uPath = new File(folderPath);
		if (uPath.exists()) 
		{
			
			File[] afileListFiles = uPath.listFiles();
			if(afileListFiles == null) {
				return uPath.delete();
			}

			for (int i = 0; i < afileListFiles.length; i++) 
			{
				if (afileListFiles[i].isDirectory()) {
					deleteRecursively(afileListFiles[i].getAbsolutePath());
				} else {
					afileListFiles[i].delete();
				}
			}
		}
		return uPath.delete();
	}

    /**
     * Null is skipped and close failures are swallowed, so cleanup in finally never throws.
     */
    private static void closeQuietly(Closeable closeable)
    {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException ex) {
        }
    }
}
