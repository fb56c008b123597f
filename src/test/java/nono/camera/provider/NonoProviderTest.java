/*
 * Runs each provider table through the app's content resolver under Robolectric. For each table
 * URI, the first test inserts two rows and reads them back three ways: through the limit query
 * parameter, through the first row's URI, and through a selection. It then updates and deletes
 * that first row by its URI and checks that the second row is untouched. The second test expects
 * an insert at a single-row URI to throw IllegalArgumentException.
 */
package nono.camera.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each table through the content resolver, with the projections its callers use.
 */
@RunWith(RobolectricTestRunner.class)
public class NonoProviderTest {

    /**
     * Counts the rows where column equals value, passing the value as a selection argument;
     * try-with-resources closes the cursor.
     */
    private static int count(ContentResolver resolver, Uri uri, String[] columns, String column, String value) {
        try (Cursor c = resolver.query(uri, columns, column + "=?", new String[]{value}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void eachTableInsertsQueriesWithLimitUpdatesAndDeletes() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri[] uris = {ProviderContract.homeAdsUri, ProviderContract.shopAdsUri, ProviderContract.stickerUri,
                ProviderContract.fontUri, ProviderContract.filterUri, ProviderContract.quoteUri};
        String[][] projections = {ProviderContract.ADS_COLUMNS, ProviderContract.ADS_COLUMNS,
                ProviderContract.STICKER_COLUMNS, ProviderContract.FONT_COLUMNS, ProviderContract.FILTER_COLUMNS,
                ProviderContract.QUOTE_COLUMNS};
        for (int i = 0; i < uris.length; i++) {
            // Uses index 2 of the projection for the two ad tables and index 1 for the rest; that
            // one column carries the values "one", "two" and "three".
            String column = projections[i][i < 2 ? 2 : 1];
            ContentValues values = new ContentValues();
            values.put(column, "one");
            // Only the first row's URI is kept; the later query, update and delete use it to
            // address that row alone.
            Uri first = resolver.insert(uris[i], values);
            values.put(column, "two");
            resolver.insert(uris[i], values);

            // With limit 1 and _id ascending, only the first-inserted row is expected, so its
            // column must read "one".
            try (Cursor c = resolver.query(uris[i].buildUpon().appendQueryParameter("limit", "1").build(),
                    projections[i], null, null, "_id ASC")) {
                assertEquals(1, c.getCount());
                c.moveToFirst();
                assertEquals("one", c.getString(c.getColumnIndex(column)));
            }

            try (Cursor c = resolver.query(first, projections[i], null, null, null)) {
                assertEquals(1, c.getCount());
            }
            // Combines the row URI with a selection, so the row must match both to be counted.
            assertEquals(1, count(resolver, first, projections[i], column, "one"));

            values.put(column, "three");
            assertEquals(1, resolver.update(first, values, null, null));
            // After the update the first row reads "three" and the second still reads "two", so
            // the update reached one row only.
            assertEquals(1, count(resolver, uris[i], projections[i], column, "three"));
            assertEquals(1, count(resolver, uris[i], projections[i], column, "two"));

            assertEquals(1, resolver.delete(first, null, null));
            // Nothing reads "three" any more while "two" remains, so the delete removed only the
            // row its URI named.
            assertEquals(0, count(resolver, uris[i], projections[i], column, "three"));
            assertEquals(1, count(resolver, uris[i], projections[i], column, "two"));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void insertIntoOneRowIsRefused() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.withAppendedPath(ProviderContract.fontUri, "1"), new ContentValues());
    }
}
