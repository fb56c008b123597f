/*
 * Fetches one page of the online font catalog on a worker thread and feeds it back into a
 * FontOnlineFragment. The request URL carries the page number and a page size of nine. The JSON
 * reply is parsed into PackageFont entries, each marked installed when its package name appears in
 * the local font table. onPostExecute reports failure for null and the end for an empty array;
 * otherwise it appends the items and advances the fragment's page.
 */
package nono.camera.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nono.camera.catalog.PackageFont;
import nono.camera.provider.ProviderContract;
import nono.camera.util.HttpFetcher;
import nono.camera.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

final class FontListTask extends AsyncTask<Integer, Integer, PackageFont[]> {

    private FontOnlineFragment fragment;

    FontListTask(FontOnlineFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    protected PackageFont[] doInBackground(Integer... params) {
        return fetchPage(params);
    }

    @Override
    protected void onPostExecute(PackageFont[] fonts) {
        super.onPostExecute(fonts);

        // FontOnlineFragment nulls listView and adapter in onDestroyView, so a result arriving
        // after the view is gone is dropped.
        if (fragment.listView != null && fragment.adapter != null) {
            if (fonts == null) {
                // Load failed.
                fragment.listView.setLoadState(3);
            } else if (fonts.length == 0) {
                // No more pages.
                fragment.listView.setLoadState(0);
            } else {
                fragment.adapter.addItems(fonts);
                // Ready for the next page.
                fragment.listView.setLoadState(2);

                // Only a non-empty page moves the counter, so after a failure the next load-more
                // asks for the same page again.
                fragment.page ++;
            }
        }
    }

    private PackageFont[] fetchPage(Integer... params) {
        int currentPage = params[0];

        new StringBuilder("do in background, current page: ").append(currentPage);

        // Unlike the filter list, no category is added; every request goes to the same endpoint
        // with only paging parameters.
        StringBuilder urlSb = new StringBuilder(Utils.composeAPIUrl(fragment.getContext(), "/snapfotoeditor/api/list_font"));
        urlSb.append("&current_page=").append(currentPage);
        urlSb.append("&page_count=9");

        String url = urlSb.toString();
        String response = null;

        // A thrown network error leaves response null, which becomes a null result and so the
        // failed load state.
        try {
            response = HttpFetcher.getInstance().fetchString(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parseFonts(response);
    }

    private PackageFont[] parseFonts(String response) {
        List<PackageFont> fonts = new ArrayList<>();

        PackageFont[] items = null;

        if (!TextUtils.isEmpty(response)) {
            // Gets downloaded font list.
            Cursor downloaded;

            try {
                // All font rows are read with no selection; if the query throws, downloaded stays
                // null and every entry is reported as not installed.
                downloaded = fragment.getContext().getContentResolver().query(
                        ProviderContract.fontUri,
                        ProviderContract.FONT_COLUMNS,
                        null,
                        null,
                        null);
            } catch (Exception e) {
                downloaded = null;

                e.printStackTrace();
            }

            try {
                JSONArray array = new JSONArray(response);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    PackageFont item = new PackageFont();
                    item.serverId = object.getInt("id");
                    item.packageName = object.getString("package_name");
                    item.packageTitle = object.getString("package_title");
                    item.packageLabel = object.getString("package_label");
                    item.featureImage540x240 = object.getString("url_feature_image_540x240");
                    item.iconFile = object.getString("url_font_icon_file");
                    item.fontFile = object.getString("url_font_file");
                    // The file size is kept as a string here; a missing or mistyped key anywhere
                    // in an entry discards the whole page as null.
                    item.fontFileSize = object.getString("url_font_file_size");
                    item.ordering = object.getInt("ordering");

                    item.installed = isDownloaded(downloaded, item.packageName);

                    fonts.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();

                return null;
            } finally {
                if (downloaded != null) {
                    downloaded.close();
                }
            }

            items = fonts.toArray(new PackageFont[fonts.size()]);
        }

        return items;
    }

    /**
     * Matches on the package name in column 1 only, with no deleted check, so any local row
     * counts; the cursor is rescanned from its first row for every entry.
     */
    private static boolean isDownloaded(Cursor cursor, String packageName) {
        if (cursor != null && !TextUtils.isEmpty(packageName)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String pn = cursor.getString(1);

                if (packageName.equals(pn)) {
                    return true;
                }

                cursor.moveToNext();
            }

            return false;
        }

        return false;
    }


}
