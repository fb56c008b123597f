/*
 * Fetches one page of sticker packages for a StickerCategoryFragment off the main thread and hands
 * the result back to it. doInBackground builds a list_sticker URL from the page number and the
 * owner's category argument, downloads it with HttpFetcher, and parses the JSON array into
 * PackageSticker objects. Each object is marked installed if its name appears among the provider's
 * non-deleted stickers. onPostExecute then runs on the main thread and updates the owner's
 * adapter, load state and page. The result is null when the fetch or parsing fails, and an empty
 * array when the server returns an empty list.
 */
package nono.camera.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nono.camera.catalog.PackageSticker;
import nono.camera.provider.ProviderContract;
import nono.camera.util.HttpFetcher;
import nono.camera.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

final class StickerListTask extends AsyncTask<Integer, Integer, PackageSticker[]> {

    /**
     * Used from both threads: getContext and getArguments are called in the background, while the
     * views and page are touched on the main thread.
     */
    private StickerCategoryFragment owner;

    StickerListTask(StickerCategoryFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected PackageSticker[] doInBackground(Integer... params) {
        return this.fetchPage(params);
    }

    @Override
    protected void onPostExecute(PackageSticker[] stickers) {
        super.onPostExecute(stickers);
        // A result that arrives after onDestroyView has nulled the owner's views is dropped.
        if (null != this.owner.listView
                && null != this.owner.adapter) {
            if (null == stickers) {
                // error occurred
                this.owner.listView.setLoadState(3);
            } else if (stickers.length == 0) {
                // no more results returned
                this.owner.listView.setLoadState(0);
            } else {
                // last page returned results, add them to our adapter then increase total page
                this.owner.adapter.addPackages(stickers);
                this.owner.listView.setLoadState(2);
                // page grows only here, so an empty or failed page leaves it unchanged. For
                // example, after pages 0 and 1 succeed, page is 2 and the next load-more asks for
                // current_page=2.
                this.owner.page++;
            }
        }
    }

    private PackageSticker[] fetchPage(Integer... params) {
        PackageSticker[] stickers;
        int nextPage;
        String url;
        String json;

        // params[0] is the zero-based page that the owner passed to executeOnExecutor.
        nextPage = params[0];
        new StringBuilder("do in background, current page: ").append(nextPage);
        String apiUrl = "/snapfotoeditor/api/list_sticker";
        StringBuilder composer = new StringBuilder(Utils.composeAPIUrl(this.owner.getContext(), apiUrl));
        // Parameters are appended with & onto the URL from composeAPIUrl. For type 5 and page 2,
        // the URL ends in &current_page=2&page_count=20&category=animal.
        composer.append("&current_page=").append(nextPage);
        composer.append("&page_count=20");
        Bundle args = this.owner.getArguments();
        // A missing key falls back to 9, which adds no category parameter.
        int type = args.getInt("sticker_fragment_position", 9);
        switch (type) {
            case 3:
                composer.append("&category=emoji");
                break;
            case 4:
                composer.append("&category=decoration");
                break;
            case 5:
                composer.append("&category=animal");
                break;
            case 6:
                composer.append("&category=drawing");
                break;
            case 7:
                composer.append("&category=holiday");
                break;
            case 8:
                composer.append("&category=other");
                break;
            // Types outside 3 to 8, including 9, request the list without any category filter.
            case 9:
            default:
                break;
        }
        url = composer.toString();
        json = null;
        try {
            // A failed download leaves json null, and parseStickers turns that into a null result.
            json = HttpFetcher.getInstance().fetchString(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stickers = this.parseStickers(json);
        return stickers;
    }

    private PackageSticker[] parseStickers(String json) {
        PackageSticker stickers[];
        PackageSticker sticker;
        boolean exists;
        List<PackageSticker> stickerList;
        JSONArray stickerArray;
        JSONObject item;
        Cursor installedCursor;
        ContentResolver resolver;

        // stickers stays null for a null or empty body, so the owner shows load state 3 rather
        // than state 0.
        stickers = null;
        stickerList = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                resolver = this.owner.getContext().getContentResolver();
                // Only provider rows whose deleted column equals 0 count as installed.
                String[] args = {"0"};
                installedCursor = resolver
                        .query(
                                ProviderContract.stickerUri,
                                ProviderContract.STICKER_COLUMNS,
                                "deleted=?",
                                args,
                                null
                        );
            } catch (Exception e) {
                e.printStackTrace();
                // Without a cursor, every package is reported as not installed, but parsing still
                // continues.
                installedCursor = null;
            }
            try {
                stickerArray = new JSONArray(json);
                for (int i = 0; i < stickerArray.length(); i++) {
                    sticker = new PackageSticker();
                    item = stickerArray.getJSONObject(i);
                    // getInt and getString throw when a key is missing or has the wrong type, so
                    // one bad item discards the whole page.
                    sticker.serverId = item.getInt("id");
                    sticker.packageName = item.getString("package_name");
                    sticker.packageTitle = item.getString("package_title");
                    sticker.packageLabel = item.getString("package_label");
                    sticker.featureImage560x168 = item.getString("url_feature_image_560x168");
                    sticker.featureImage600x600 = item.getString("url_feature_image_600x600");
                    sticker.prefixPreviewStickers = item.getString("url_prefix_preview_stickers");
                    sticker.packageIdList = item.getString("package_id_list");
                    sticker.stickerFile = item.getString("url_sticker_file");
                    sticker.stickerFileSize = item.getInt("url_sticker_file_size");
                    sticker.ordering = item.getInt("ordering");
                    // containsPackage rewinds and scans the cursor for every item, so 20 items
                    // checked against 50 installed rows can read up to 1000 rows.
                    exists = containsPackage(installedCursor, sticker.packageName);
                    sticker.installed = exists;
                    stickerList.add(sticker);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // The finally block closes the cursor both on success and on the early null
                // return.
                if (null != installedCursor) {
                    installedCursor.close();
                }
            }
            stickers = stickerList.toArray(new PackageSticker[stickerList.size()]);
        }
        return stickers;
    }

    /**
     * Exact, case-sensitive match of packageName against column 1 of the installed-sticker cursor,
     * which must be the package-name column of ProviderContract.STICKER_COLUMNS. The cursor is
     * rewound on every call. Returns false for a null cursor or an empty name.
     */
    private static boolean containsPackage(Cursor cursor, String packageName) {
        boolean contains;
        int PACKAGE_NAME_INDEX = 1;

        contains = false;
        if (null != cursor && !TextUtils.isEmpty(packageName)) {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(PACKAGE_NAME_INDEX);
                if (!TextUtils.isEmpty(name) && name.contentEquals(packageName)) {
                    contains = true;
                    break;
                }
                cursor.moveToNext();
            }
        }
        return contains;
    }
}
