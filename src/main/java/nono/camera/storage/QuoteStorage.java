package nono.camera.storage;

/**
 * Root folder that contains all Quote files
 */
public final class QuoteStorage extends SubfolderStorage
{
	/**
	 * Directory name under the app's external files; renaming it leaves old files behind.
	 */
	@Override
	public final String getSubfolder() {
		return "quote";
	}
	
}
