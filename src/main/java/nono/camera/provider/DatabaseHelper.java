/*
 * Creates and migrates the SQLite schema behind NonoProvider, taking each table name from
 * NonoProvider.tableNames by index. onCreate builds all six tables at once, while onUpgrade moves
 * an older database forward one version at a time through a fall-through switch. The font, filter
 * and quote tables are created by the same helpers in both paths, so fresh and upgraded databases
 * get identical tables. The column lists here must stay in step with the column constants in
 * ProviderContract.
 */
package nono.camera.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper 
{
	public static final String DATABASE_NAME = "nono.db";
	/**
	 * Raising this makes the framework call onUpgrade on existing databases, so a matching case
	 * must be added there for the counter to reach the new value.
	 */
	public static final int DATABASE_VERSION = 5;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// A fresh install gets the final schema directly, and onUpgrade is not called after
		// onCreate. Tables 0 and 1 share the same ad columns.
		db.execSQL("CREATE TABLE " + NonoProvider.tableNames[0] + " ("
				+ "_id INTEGER PRIMARY KEY,"
				+ " server_id INTEGER,"
				+ " url_image TEXT,"
				+ " url_action TEXT,"
				+ " ordering INTEGER"
				+ ")");
		db.execSQL("CREATE TABLE " + NonoProvider.tableNames[1] + " ("
				+ "_id INTEGER PRIMARY KEY,"
				+ " server_id INTEGER,"
				+ " url_image TEXT,"
				+ " url_action TEXT,"
				+ " ordering INTEGER"
				+ ")");
		// This table includes the deleted column here, while onUpgrade adds it with ALTER TABLE
		// for databases created at version 1.
		db.execSQL("CREATE TABLE " + NonoProvider.tableNames[2] + " ("
				+ "_id INTEGER PRIMARY KEY,"
				+ " package_name TEXT,"
				+ " package_title TEXT,"
				+ " update_time LONG,"
				+ " id_list TEXT,"
				+ " type INTEGER,"
				+ " deleted INTEGER"
				+ ")");
		createFontTable(db);
		createFilterTable(db);
		createQuoteTable(db);
	}

    private static void createFontTable(final SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE " + NonoProvider.tableNames[3] + " ("
				+ "_id INTEGER PRIMARY KEY,"
				+ " package_name TEXT,"
				+ " package_title TEXT,"
				+ " font_icon_file TEXT,"
				+ " font_file TEXT,"
				+ " update_time LONG,"
				+ " show_new INTEGER"
				+ ")");
    }

    private static void createFilterTable(final SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE " + NonoProvider.tableNames[4] + " ("
				+ "_id INTEGER PRIMARY KEY,"
				+ " package_name TEXT,"
				+ " package_title TEXT,"
				+ " package_category TEXT,"
				+ " update_time LONG,"
				+ " id_list TEXT,"
				+ " type INTEGER,"
				+ " show_new INTEGER,"
				+ " deleted INTEGER"
				+ ")");
    }

    private static void createQuoteTable(final SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE " + NonoProvider.tableNames[5] + " ("
            + "_id INTEGER PRIMARY KEY,"
            + " package_name TEXT,"
            + " quote_preview_file TEXT,"
            + " quote_file TEXT,"
            + " update_time LONG,"
            + " type INTEGER"
            + ")");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, 	int newVersion) 
    {
        new StringBuilder()
                .append("upgrade database from version: ")
                .append(oldVersion)
                .append(" to version: ")
                .append(newVersion);

        // The counter starts at the stored version and goes up by one per step. There is no break,
        // so each case falls into the next: a version 2 database runs the 2, 3 and 4 steps and
        // ends at 5.
        int upgradeToVersion = oldVersion;
        switch(upgradeToVersion)
        {
            case 1:
                db.execSQL("ALTER TABLE " + NonoProvider.tableNames[2] + " ADD COLUMN deleted INTEGER");
                // Existing rows get 0 instead of NULL in the new column.
                db.execSQL("UPDATE " + NonoProvider.tableNames[2] + " SET deleted=0");
                ++upgradeToVersion;
            case 2: // 2 -> 3
                createFontTable(db);
                ++upgradeToVersion;
            case 3: // 3 -> 4
                createFilterTable(db);
                ++upgradeToVersion;
            case 4: // 4 -> 5
                createQuoteTable(db);
                ++upgradeToVersion;

            default:
            {
            }
        }

        // With version 5, the counter only differs from newVersion when oldVersion is outside 1 to
        // 4, because the default case does nothing.
        if (upgradeToVersion != newVersion)
        {
            final String warning = "failed to upgrade from version: "
                    + upgradeToVersion + " to version: " + newVersion;

            new StringBuilder().append(warning);
        }
    }
}
