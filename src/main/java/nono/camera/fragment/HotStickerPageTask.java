/*
 * Background task that fetches one page of hot sticker packages from the server, marks each as
 * installed or not by checking the local sticker provider, and hands the results to its owning
 * StickerHotFragment. doInBackground downloads and parses through fetchPage and parseStickers;
 * onPostExecute then runs on the main thread and writes straight into the owner's listView,
 * adapter and page fields. A failure at any step yields a null array, which the owner's list shows
 * as load state 3.
 */
package nono.camera.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nono.camera.catalog.PackageSticker;
import nono.camera.provider.ProviderContract;
import nono.camera.util.HttpFetcher;
import nono.camera.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Raw AsyncTask: the single parameter is an Integer page number and the result is a PackageSticker
 * array or null.
 */
final class HotStickerPageTask extends AsyncTask {

    private StickerHotFragment owner;

    HotStickerPageTask(final StickerHotFragment owner) {
        super();

        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return fetchPage((Integer) params[0]);
    }

    @Override
    protected final void onPostExecute(final Object res) {
        PackageSticker[] result = (PackageSticker[]) res;
        super.onPostExecute(result);

        // The owner nulls these fields when its view goes away, so a task that finishes later
        // drops its result here.
        if (owner.listView == null) {
            return;
        }

        if (owner.adapter == null) {
            return;
        }

        // Three outcomes: null sets load state 3, an empty array sets state 0, and any non-empty
        // array is appended and sets state 2.
        if (result == null) {
            owner.listView.setLoadState(3);
        } else {
            if (result.length == 0) {
                owner.listView.setLoadState(0);
            } else {
                owner.adapter.addPackages(result);
                owner.listView.setLoadState(2);
                // The page only advances after a non-empty page, so after a failure the next
                // request asks for the same page again; success on page 0 makes the next request
                // ask for page 1.
                owner.page++;
            }
        }
    }

    /**
     * fetch one page of hot stickers
     */
    private PackageSticker[] fetchPage(Integer... params) {
        int i = params[0];
        new StringBuilder("do in background, current page: ").append(i);

        // Parameters are appended with "&", so the composed base URL must already carry a query.
        // For page 2 this appends "&current_page=2&page_count=20".
        String url = Utils
                .composeAPIUrl(owner.getContext(),
                        "/snapfotoeditor/api/list_sticker_hot")
                + "&current_page=" + i
                + "&page_count=20";
        // Network errors are printed and swallowed, leaving response null, which parseStickers
        // turns into a null result.
        String response = null;
        try {
            response = HttpFetcher.getInstance().fetchString(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parseStickers(response);
    }

    /**
     * parse sticker from json
     */
    private PackageSticker[] parseStickers(String raw) {
        PackageSticker[] result = null;
        List list = new ArrayList<>();

        // An empty or null body returns null rather than an empty array, so it counts as a
        // failure, not as the end of the list.
        if (TextUtils.isEmpty(raw)) {
            return result;
        }

        // Queries stickers whose deleted column equals "0"; if the query throws, cursor stays null
        // and every sticker is reported as not installed.
        Cursor cursor = null;
        try {
            ContentResolver cr = owner.getContext().getContentResolver();
            String selection = "deleted=?";
            String[] args = new String[] {"0"};
            cursor = cr.query(ProviderContract.stickerUri, ProviderContract.STICKER_COLUMNS,
                    selection, args, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The body must be a JSON array; one missing or wrongly typed key throws and discards
            // the whole page, including items already parsed.
            JSONArray root = new JSONArray(raw);
            for (int i = 0; i < root.length(); i++) {
                PackageSticker sticker = new PackageSticker();
                JSONObject obj = root.getJSONObject(i);

                sticker.serverId = obj.getInt("id");
                sticker.packageName = obj.getString("package_name");
                sticker.packageTitle = obj.getString("package_title");
                sticker.packageLabel = obj.getString("package_label");
                sticker.featureImage560x168 = obj
                        .getString("url_feature_image_560x168");
                sticker.featureImage600x600 = obj
                        .getString("url_feature_image_600x600");
                sticker.prefixPreviewStickers = obj
                        .getString("url_prefix_preview_stickers");
                sticker.packageIdList = obj.getString("package_id_list");
                sticker.stickerFile = obj.getString("url_sticker_file");
                sticker.stickerFileSize = obj
                        .getInt("url_sticker_file_size");
                sticker.ordering = obj.getInt("ordering");

                sticker.installed = isInstalled(cursor, sticker.packageName);
                list.add(sticker);
            }
            // The cursor is closed on both the success path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
            result = (PackageSticker[]) list.toArray(new PackageSticker[list.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Scans the cursor from its first row for every sticker, comparing column index 1 of
     * STICKER_COLUMNS exactly with the package name. Starting with moveToFirst makes the earlier
     * cursor position irrelevant; an empty cursor is already after its last row, so the result is
     * false.
     */
    private static boolean isInstalled(final Cursor cr, final String packageName) {
        boolean res = false;
        if (cr == null) {
            return res;
        }
        if (TextUtils.isEmpty(packageName)) {
            return res;
        }

        cr.moveToFirst();
        while (!cr.isAfterLast()) {
            String pkg = cr.getString(1);
            if (!TextUtils.isEmpty(pkg) && pkg.contentEquals(packageName)) {
                res = true;
                break;
            }
            cr.moveToNext();
        }

        return res;
    }
}
