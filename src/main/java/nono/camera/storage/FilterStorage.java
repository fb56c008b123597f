/*
 * Keeps filter files in an app-specific external "filter" folder.
 */
package nono.camera.storage;

public final class FilterStorage extends SubfolderStorage
{	
	@Override
	public final String getSubfolder() {
		return "filter";
	}
	

}
