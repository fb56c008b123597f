/*
 * Holds the public constants shared by NonoProvider, its clients and DatabaseHelper: the
 * authority, one base content URI per table, column projections with fixed positions, and the type
 * strings returned by getType. The nested interfaces name the columns. HomeAds and ShopAds inherit
 * the same four ad columns, and each package kind adds its own columns to the common Package set.
 * The column strings must match the CREATE TABLE statements in DatabaseHelper.
 */
package nono.camera.provider;

import android.net.Uri;

public final class ProviderContract 
{	
	/**
	 * This value builds the URIs below and also registers NonoProvider's URI patterns, so the two
	 * always agree.
	 */
	public static final String AUTHORITY = "snap.foto.editor.doggy.face.collage";

	/**
	 * Each path segment equals the matching entry in NonoProvider.tableNames, which lets the
	 * matcher route these URIs. Appending "/id" addresses a single row.
	 */
	public static final Uri homeAdsUri = Uri.parse("content://" + AUTHORITY + "/home_ads");
	public static final Uri shopAdsUri = Uri.parse("content://" + AUTHORITY + "/shop_ads");
	public static final Uri stickerUri = Uri.parse("content://" + AUTHORITY + "/package_sticker");
	public static final Uri fontUri = Uri.parse("content://" + AUTHORITY + "/package_font");
	public static final Uri filterUri = Uri.parse("content://" + AUTHORITY + "/package_filter");
	public static final Uri quoteUri = Uri.parse("content://" + AUTHORITY + "/package_quote");

	// Field projection
	public static final String[] ADS_COLUMNS = {
			/* 0 */"_id",
			/* 1 */Ads.SERVER_ID,
			/* 2 */Ads.URL_IMAGE, 
			/* 3 */Ads.URL_ACTION, 
			/* 4 */Ads.ORDERING,
	};

	/**
	 * The index comments give each column's position in a cursor queried with this array, so
	 * callers can read by fixed index, e.g. getString(4) for id_list.
	 */
	public static final String[] STICKER_COLUMNS = {
			/*0*/"_id",
			/*1*/Package.NAME,
			/*2*/Package.TITLE,
			/*3*/Package.UPDATE_TIME,
			/*4*/Package.ID_LIST, 
			/*5*/Package.TYPE, 
			/*6*/StickerPackage.DELETED,
			};

	/**
	 * The font table has no id_list, type or deleted column, even though FontPackage inherits
	 * those names from Package.
	 */
	public static final String[] FONT_COLUMNS = {
		/*0*/"_id",
		/*1*/Package.NAME,
		/*2*/Package.TITLE,
		/*3*/FontPackage.ICON_FILE, 
		/*4*/FontPackage.FONT_FILE, 
		/*5*/Package.UPDATE_TIME, 
		/*6*/FontPackage.SHOW_NEW};

	public static final String[] FILTER_COLUMNS = {
		/*0*/"_id",
		/*1*/Package.NAME,
		/*2*/Package.TITLE, 
		/*3*/FilterPackage.CATEGORY,
		/*4*/Package.UPDATE_TIME, 
		/*5*/Package.ID_LIST, 
		/*6*/Package.TYPE,
		/*7*/FilterPackage.SHOW_NEW,
		/*8*/FilterPackage.DELETED};

	/**
	 * Quote rows have no title column.
	 */
	public static final String[] QUOTE_COLUMNS = {
		/*0*/"_id",
		/*1*/Package.NAME,
		/*2*/QuotePackage.QUOTE_PREVIEW_FILE,
		/*3*/QuotePackage.QUOTE_FILE,
		/*4*/Package.UPDATE_TIME,
		/*5*/Package.TYPE
	};

	/**
	 * These are returned by getType for table URIs, and the ITEM strings below are returned for
	 * single-row URIs.
	 */
	public static final String CONTENT_HOME_ADS_DIR =  "nono.camera.cursor.dir/home_ads";
	public static final String CONTENT_SHOP_ADS_DIR =  "nono.camera.cursor.dir/shop_ads";
	public static final String CONTENT_STICKER_PACKAGE_DIR =  "nono.camera.cursor.dir/package_sticker";
	public static final String CONTENT_FONT_PACKAGE_DIR =  "nono.camera.cursor.dir/package_font";
	public static final String CONTENT_FILTER_PACKAGE_DIR =  "nono.camera.cursor.dir/package_filter";
	public static final String CONTENT_QUOTE_PACKAGE_DIR =  "nono.camera.cursor.dir/package_quote";

	public static final String CONTENT_HOME_ADS_ITEM =  "nono.camera.cursor.item/home_ads";
	public static final String CONTENT_SHOP_ADS_ITEM =  "nono.camera.cursor.item/shop_ads";
	public static final String CONTENT_STICKER_PACKAGE_ITEM =  "nono.camera.cursor.item/package_sticker";
	public static final String CONTENT_FONT_PACKAGE_ITEM =  "nono.camera.cursor.item/package_font";
	public static final String CONTENT_FILTER_PACKAGE_ITEM =  "nono.camera.cursor.item/package_filter";
	public static final String CONTENT_QUOTE_PACKAGE_ITEM =  "nono.camera.cursor.item/package_quote";

	public interface Ads
	{
		public static final String SERVER_ID = "server_id";
		public static final String URL_IMAGE = "url_image";
		public static final String URL_ACTION = "url_action";
		public static final String ORDERING = "ordering";
	}

	public interface HomeAds extends Ads
	{
	}
	
	public interface ShopAds extends Ads
	{
	}
	
	public interface Package
	{
		public static final String NAME = "package_name";
		public static final String TITLE = "package_title";
		public static final String UPDATE_TIME = "update_time";
		public static final String ID_LIST = "id_list";
		public static final String TYPE = "type";
	}
	public interface StickerPackage extends Package
	{
		public static final String DELETED = "deleted";
	}
	
	public interface FontPackage extends Package
	{
		public static final String ICON_FILE = "font_icon_file";
		public static final String FONT_FILE = "font_file";
		public static final String SHOW_NEW = "show_new";
	}
	
	public interface FilterPackage extends Package{
		public static final String CATEGORY = "package_category";
		/**
		 * Same string as FontPackage.SHOW_NEW; each one refers to a column in its own table.
		 */
		public static final String SHOW_NEW = "show_new";
		public static final String DELETED = "deleted";
	}

	public interface QuotePackage extends Package{
		public static final String QUOTE_PREVIEW_FILE = "quote_preview_file";
		public static final String QUOTE_FILE = "quote_file";
	}
}
