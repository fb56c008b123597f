/*
 * Exposes the six tables from DatabaseHelper through a ContentProvider and routes each content URI
 * by a match code. Codes 0 to 5 address a whole table and codes 10 to 15 address one row by its
 * trailing numeric id, so code % 10 always indexes tableNames. Each of query, insert, delete and
 * update matches the URI and rejects unknown ones with IllegalArgumentException. Row URIs are
 * narrowed to their id, the SQLite call runs, and observers of the URI are notified. The helper is
 * created in onCreate and shared by all calls.
 */
package nono.camera.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class NonoProvider extends ContentProvider {

	private SQLiteOpenHelper dbHelper;
	
	/**
	 * The array index is the table's match code and is also used by DatabaseHelper. Entries must
	 * not be reordered, and new ones must not be inserted before existing ones.
	 */
	static final String[] tableNames = new String[]{
			"home_ads",
			"shop_ads",
			"package_sticker",
			"package_font",
			"package_filter",
			"package_quote",
	};

	/**
	 * "home_ads" matches 0 and "home_ads/7" matches 10, and so on for each table. Any other path
	 * yields NO_MATCH (-1).
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[0], 0);
		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[0] + "/#", 10);
		
		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[1], 1);
		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[1] + "/#", 11);
		
		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[2], 2);
		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[2] + "/#", 12);

		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[3], 3);
		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[3] + "/#", 13);

		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[4], 4);
		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[4] + "/#", 14);

		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[5], 5);
		uriMatcher.addURI(ProviderContract.AUTHORITY, tableNames[5] + "/#", 15);

	}

	@Override
	public boolean onCreate() {
			
		final Context context = getContext();
		// This only constructs the helper; the database file is opened on the first
		// getReadableDatabase call.
		dbHelper = new DatabaseHelper(context);

		return true;
	}


	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		
		final SQLiteOpenHelper dbHelper = this.dbHelper;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		final int table = uriMatcher.match(uri);
		if (table == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URL url =" + uri);
		}
		
		// The optional "limit" query parameter becomes the SQL LIMIT. When it is absent the value
		// is null, which means no limit.
		final String limit = uri.getQueryParameter("limit");
		
		final String[] columns;

		// When a projection is given, "_id AS _id" is appended so the cursor always has an _id
		// column: {"url_image"} becomes {"url_image", "_id AS _id"}. A null or empty projection
		// selects all columns.
		if (projection != null && projection.length > 0) {
			columns = new String[projection.length+1];
			System.arraycopy(projection, 0, columns, 0, projection.length);
			columns[projection.length] = "_id AS _id";
		} else {
			columns = null;
		}

		StringBuilder where = new StringBuilder(256);
		if (table >= 10) {
			// The row id goes first among the arguments, as its clause goes first in the where.
			where.append("_id = ?");
			// For .../shop_ads/42 with selection "ordering > ?" and selectionArgs {"1"}, args
			// become {"42", "1"} and the where clause becomes "_id = ? AND (ordering > ?)".
			String[] args = new String[1 + (selectionArgs != null ? selectionArgs.length : 0)];
			args[0] = uri.getPathSegments().get(1);
			if (selectionArgs != null) {
				System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
			}
			selectionArgs = args;
		}
		if(selection != null && selection.length() > 0) {
			if (where.length() > 0) {
				where.append(" AND ");
			}
			where.append('(').append(selection).append(')');
		}
		
		// The table name comes from tableNames[table % 10], so both 4 and 14 map to
		// package_filter. An empty where string returns all rows.
		Cursor c = db.query(tableNames[table % 10], columns, where.toString(), selectionArgs, null, null,
					sortOrder, limit);
		
		final Context context = getContext();
		if (context != null) {
			// The cursor is registered on this URI so it hears the notifyChange calls made by the
			// write methods.
			c.setNotificationUri(context.getContentResolver(), uri);
		}
		
		return c;
	}

	
	@Override
	public String getType(Uri uri) {
		final String type;
		
		switch (uriMatcher.match(uri))
		{		
		case 0: type = ProviderContract.CONTENT_HOME_ADS_DIR;
			break;
		case 1: type = ProviderContract.CONTENT_SHOP_ADS_DIR;
			break;
		case 2:
			type = ProviderContract.CONTENT_STICKER_PACKAGE_DIR;
			break;
		case 3:
			type = ProviderContract.CONTENT_FONT_PACKAGE_DIR;
			break;
		case 4:
			type = ProviderContract.CONTENT_FILTER_PACKAGE_DIR;
			break;
		case 5:
			type = ProviderContract.CONTENT_QUOTE_PACKAGE_DIR;
			break;

		case 10: type = ProviderContract.CONTENT_HOME_ADS_ITEM;
			break;
		case 11: type = ProviderContract.CONTENT_SHOP_ADS_ITEM;
			break;
		case 12:
			type = ProviderContract.CONTENT_STICKER_PACKAGE_ITEM;
			break;
		case 13:
			type = ProviderContract.CONTENT_FONT_PACKAGE_ITEM;
			break;
		case 14:
			type = ProviderContract.CONTENT_FILTER_PACKAGE_ITEM;
			break;
		case 15:
			type = ProviderContract.CONTENT_QUOTE_PACKAGE_ITEM;
			break;
				
		default:
			throw new IllegalArgumentException("Unknown URI");
		}
		
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		final SQLiteOpenHelper dbHelper = this.dbHelper;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final int table = uriMatcher.match(uri);
		if (table == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URL url =" + uri);
		}
		
		Uri result;
		long n;
		// Only table-level codes are handled here. A row URI such as .../package_font/3 reaches
		// the default case and throws.
		switch (table)
		{
		case 0:
			// The second argument is SQLite's nullColumnHack, the column set to NULL when
			// initialValues is empty so the INSERT is still valid.
			n = db.insert(tableNames[0], ProviderContract.HomeAds.URL_IMAGE, initialValues);
			// db.insert returns -1 on failure, and any value not above zero leads to the exception
			// below. On success the table URI gets the new row id appended, e.g. homeAdsUri +
			// "/5".
			result = (n > 0L) ? ContentUris.withAppendedId(ProviderContract.homeAdsUri, n) : null;
			break;
			
		case 1:
			n = db.insert(tableNames[1], ProviderContract.ShopAds.URL_IMAGE, initialValues);
			result = (n > 0L) ? ContentUris.withAppendedId(ProviderContract.shopAdsUri, n) : null;
			break;

		case 2:
			n = db.insert(tableNames[2], ProviderContract.StickerPackage.ID_LIST, initialValues);
			result = (n > 0L) ? ContentUris.withAppendedId(ProviderContract.stickerUri, n) : null;
			break;

		case 3:
			n = db.insert(tableNames[3], ProviderContract.FontPackage.FONT_FILE, initialValues);
			result = (n > 0L) ? ContentUris.withAppendedId(ProviderContract.fontUri, n) : null;
			break;

		case 4:
			n = db.insert(tableNames[4], ProviderContract.FilterPackage.ID_LIST, initialValues);
			result = (n > 0L) ? ContentUris.withAppendedId(ProviderContract.filterUri, n) : null;
			break;

		case 5:
			n = db.insert(tableNames[5], ProviderContract.QuotePackage.QUOTE_FILE, initialValues);
			result = (n > 0L) ? ContentUris.withAppendedId(ProviderContract.quoteUri, n) : null;
			break;

		default:
			throw new IllegalArgumentException("Unknown URI");
		}

		if (result == null) {
			throw new IllegalArgumentException("failed to insert db record");
		}
		
		final Context context = getContext();
		if (context != null) {
			context.getContentResolver().notifyChange(uri, null);
		}

		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final SQLiteOpenHelper dbHelper = this.dbHelper;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final int table = uriMatcher.match(uri);
		if (table == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URL url =" + uri);
		}

		// For row codes the id from the path is appended after any caller selection, giving for
		// example "( deleted = 1 ) AND _id = 9". The id segment matched "#", so it is digits.
		if ((10 == table) || (11 == table) || (12 == table) || (13 == table) || (14 == table) || (15 == table)) {	
			StringBuilder where = new StringBuilder();
			
			if (selection != null && selection.length() > 0) {
				where.append("( ").append(selection).append(" ) AND ");
			}
			String id = uri.getPathSegments().get(1);
			where.append("_id = ").append(id);
			selection = where.toString();
		}

		
		// With a null selection on a table URI, every row is deleted. The return value is the
		// number of rows removed.
		int ret = db.delete(tableNames[table % 10], selection, selectionArgs);

		final Context context = getContext();
		if (context != null) {
			// Observers are notified even when no row was deleted, unlike in update.
			context.getContentResolver().notifyChange(uri, null);
		}

		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final SQLiteOpenHelper dbHelper = this.dbHelper;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final int table = uriMatcher.match(uri);
		if (table == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URL url =" + uri);
		}

		// Rows are narrowed the same way as in delete.
		if ((10 == table) || (11 == table) || (12 == table) || (13 == table) || (14 == table) || (15 == table)) {	
			StringBuilder where = new StringBuilder();
			
			if (selection != null && selection.length() > 0) {
				where.append("( ").append(selection).append(" ) AND ");
			}
			String id = uri.getPathSegments().get(1);
			where.append("_id = ").append(id);
			selection = where.toString();
		}
		
		int ret = db.update(tableNames[table % 10], values, selection, selectionArgs);
		
		final Context context = getContext();
		// Observers are notified only when at least one row changed.
		if (context != null && ret > 0) {
			context.getContentResolver().notifyChange(uri, null);
		}

		return ret;
	}

}
