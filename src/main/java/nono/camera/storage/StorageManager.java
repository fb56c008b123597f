/*
 * Builds one shared set of storage objects on first use and hands them out through static getters.
 * Each getter that takes a Context calls initialize on its subfolder storage before returning it,
 * so the root path is resolved from the Context of that call. The DCIM storage takes no Context.
 */
package nono.camera.storage;

import android.content.Context;

public final class StorageManager
{
	private static StickerStorage stickerStorage = null;
	private static FontStorage fontStorage = null;
	private static FilterStorage filterStorage = null;
	private static QuoteStorage quoteStorage = null;
	private static DcimStorage dcimStorage = null;
	private static EditSessionStorage editSessionStorage = null;
	private static StorageManager instance = null;
	
	/**
	 * The storages live in static fields, which are filled when getInstance builds the single
	 * instance.
	 */
	private StorageManager(){
		new PrivateConstructorHolder(new CopyBuffer());
		new AppPrivateStorage();
		new ExternalStorage();
		stickerStorage = new StickerStorage();
		fontStorage = new FontStorage();
		filterStorage = new FilterStorage();
		quoteStorage = new QuoteStorage();
        dcimStorage = new DcimStorage();
        editSessionStorage = new EditSessionStorage();
	}
	
	private static StorageManager getInstance()
	{
		// The first call creates the instance and every storage, including DcimStorage, which
		// creates its folder at that moment.
		if (instance == null) {
			instance = new StorageManager();
		}
		
		return instance;
	}

	public static StickerStorage getStickerStorage(Context context)
	{
		// initialize runs on every call, so the returned storage's root follows the Context passed
		// most recently.
		getInstance().stickerStorage.initialize(context);
		return getInstance().stickerStorage;
	}
	
	public static FontStorage getFontStorage(Context context)
	{
		getInstance().fontStorage.initialize(context);
		return getInstance().fontStorage;
	}

	public static FilterStorage getFilterStorage(Context context)
	{
		getInstance().filterStorage.initialize(context);
		return getInstance().filterStorage;
	}

	public static QuoteStorage getQuoteStorage(Context context)
	{
		getInstance().quoteStorage.initialize(context);
		return getInstance().quoteStorage;
	}

	public static DcimStorage getDcimStorage()
	{
		return getInstance().dcimStorage;
	}
	
	public static EditSessionStorage getEditSessionStorage(Context context)
	{
		getInstance().editSessionStorage.initialize(context);
		return getInstance().editSessionStorage;
	}

}
