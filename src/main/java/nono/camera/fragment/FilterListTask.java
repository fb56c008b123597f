/*
 * Fetches one page of the online filter catalog in the background and merges it into a
 * FilterCategoryFragment's list. doInBackground builds the request URL from the page number and
 * the fragment's category argument, then downloads the JSON reply. Each entry becomes a
 * PackageFilter, marked installed when a matching non-deleted row exists in the local filter
 * table. onPostExecute reads the fragment's listView, adapter and page fields: a null result means
 * failure, an empty array means the end, and any other result is appended and advances page.
 */
package nono.camera.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nono.camera.catalog.PackageFilter;
import nono.camera.provider.ProviderContract;
import nono.camera.util.HttpFetcher;
import nono.camera.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

final class FilterListTask extends AsyncTask<Integer, Integer, PackageFilter[]> {

    /**
     * Read on the worker thread for context and arguments, and on the main thread for list,
     * adapter and page.
     */
    private FilterCategoryFragment fragment;

    FilterListTask(FilterCategoryFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    protected PackageFilter[] doInBackground(Integer... params) {
        return fetchPage(params);
    }

    @Override
    protected void onPostExecute(PackageFilter[] filters) {
        super.onPostExecute(filters);

        // Results are dropped when the fragment's list or adapter is null.
        if (fragment.listView != null && fragment.adapter != null) {
            if (filters == null) {
                // Load failed.
                fragment.listView.setLoadState(3);
            } else if (filters.length == 0) {
                // No more pages.
                fragment.listView.setLoadState(0);
            } else {
                fragment.adapter.addItems(filters);
                // Ready for the next page.
                fragment.listView.setLoadState(2);
                // page advances only after a non-empty result, so after a failed or empty load the
                // same page number is requested again.
                fragment.page ++;
            }
        }
    }

    private PackageFilter[] fetchPage(Integer... params) {
        // The first parameter is the page number to request; any further parameters are ignored.
        int currentPage = params[0];

        new StringBuilder("do in background, current page: ").append(currentPage);

        StringBuilder urlSb = new StringBuilder(Utils.composeAPIUrl(fragment.getContext(), "/snapfotoeditor/api/list_filter"));
        // Parameters are appended with '&', so the composed base URL must already carry a query
        // string.
        urlSb.append("&current_page=").append(currentPage);
        // Page size is fixed at nine entries per request.
        urlSb.append("&page_count=9");

        Bundle args = fragment.getArguments();
        // A value of 23, 24 or 25 adds the portrait, scenery or food category. Any other value
        // sends no category, and that includes the default 22 used when the key is missing.
        int type = args.getInt("filter_fragment_position", 22);
        switch (type) {
            case 23: {
                urlSb.append("&category=portrait");

                break;
            }
            case 24: {
                urlSb.append("&category=scenery");

                break;
            }
            case 25: {
                urlSb.append("&category=food");

                break;
            }
            default: {

                break;
            }
        }

        String url = urlSb.toString();
        String response = null;

        // Any network error is printed and leaves response null, which parseFilters turns into a
        // null result and so into the failed load state.
        try {
            response = HttpFetcher.getInstance().fetchString(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parseFilters(response);
    }

    private PackageFilter[] parseFilters(String response) {
        List<PackageFilter> filters = new ArrayList<>();

        PackageFilter[] items = null;

        // An empty or null response also yields null rather than an empty array, so it counts as a
        // failure, not as the end of the list.
        if (!TextUtils.isEmpty(response)) {
            // Gets downloaded filter list.
            Cursor downloaded = null;

            try {
                // The whole local filter table, deleted rows included, is read once per page so
                // that each entry can be checked against it. If the query throws, every entry is
                // reported as not installed.
                downloaded = fragment.getContext().getContentResolver().query(
                        ProviderContract.filterUri,
                        ProviderContract.FILTER_COLUMNS,
                        null,
                        null,
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONArray array = new JSONArray(response);

                // Every key read below is required: one missing or mistyped key throws, and the
                // whole page is discarded as a failure instead of skipping that entry.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    PackageFilter item = new PackageFilter();
                    item.serverId = object.getInt("id");
                    item.packageName = object.getString("package_name");
                    item.packageTitle = object.getString("package_title");
                    item.packageCategory = object.getString("package_category");
                    item.featureImage540x320 = object.getString("url_feature_image_540x320");
                    item.featureImage1 = object.getString("url_feature_image_1");
                    item.featureImage2 = object.getString("url_feature_image_2");
                    item.featureImage3 = object.getString("url_feature_image_3");
                    item.featureImage4 = object.getString("url_feature_image_4");
                    item.featureImage5 = object.getString("url_feature_image_5");
                    item.featureWidth = object.getInt("url_feature_image_width");
                    item.featureHeight = object.getInt("url_feature_image_height");
                    item.prefixPreviewFilters = object.getString("url_prefix_preview_filters");
                    item.idList = object.getString("preview_filter_id_list");
                    item.folderImage = object.getString("url_folder_image");
                    item.filterFile = object.getString("url_filter_file");
                    item.filterFileSize = object.getInt("url_filter_file_size");
                    item.ordering = object.getInt("ordering");
                    item.installed = isDownloaded(downloaded, item.packageName);

                    filters.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();

                return null;
            } finally {
                // The finally block closes the local cursor on both the success and the failure
                // path, including the early return of null.
                if (downloaded != null) {
                    downloaded.close();
                }
            }

            items = filters.toArray(new PackageFilter[filters.size()]);
        }

        return items;
    }

    /**
     * Rescans the cursor from its first row for every entry, so a page costs entries times local
     * rows. A match needs the same package name in column 1 and a 0 in column 8, so a filter that
     * was downloaded and later deleted counts as not installed. A null cursor or empty name gives
     * false.
     */
    private static boolean isDownloaded(Cursor cursor, String packageName) {
        if (cursor != null && !TextUtils.isEmpty(packageName)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String pn = cursor.getString(1);
                int deleted = cursor.getInt(8);

                if (packageName.equals(pn) && deleted == 0) {
                    return true;
                }

                cursor.moveToNext();
            }

            return false;
        }

        return false;
    }

}
