/*
 * Loads the detail of one filter package, named at construction, from the server API and flags
 * whether a live copy is stored in the local filter provider. loadInBackground fetches the JSON,
 * pads the run to at least 500 ms and parses it with parseDetail, which calls packageExists.
 * deliverResult caches the PackageFilter in detail and forwards it only while started.
 * onStartLoading redelivers the cache and refetches when content changed or nothing is cached, and
 * onReset cancels any load and clears detail.
 */
package nono.camera.task;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import nono.camera.catalog.PackageFilter;
import nono.camera.provider.ProviderContract;
import nono.camera.util.HttpFetcher;
import nono.camera.util.Utils;

import org.json.JSONObject;

public final class PackageDetailLoader extends AsyncTaskLoader {
    private String packageName;
    private PackageFilter detail;

    public PackageDetailLoader(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
    }

    @Override
    public final Object loadInBackground() {
        long startTime = System.currentTimeMillis();
        String json = null;
        try {
            String url = Utils.composeAPIUrl(getContext(), "/snapfotoeditor/api/package_filter/" + packageName);
            json = HttpFetcher.getInstance().fetchString(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        // Keeps each load at 500 ms or longer; a 200 ms fetch sleeps 300 ms before parsing.
        if (elapsedTime < 500) {
            try {
                Thread.sleep(500 - elapsedTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A failed fetch delivers null, so detail stays null and later starts fetch again.
        return json == null ? null : parseDetail(json);
    }

    @Override
    public final void deliverResult(Object data) {
        // Stored even while stopped so a later start can redeliver without a new fetch.
        detail = (PackageFilter) data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected final void onStartLoading() {
        if (detail != null) {
            deliverResult(detail);
        }

        // takeContentChanged clears the flag, so one onContentChanged causes one refetch.
        if (takeContentChanged() || detail == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

    /**
     * Only forwards to the base class; a cancelled result is not cached.
     */
    @Override
    public final void onCanceled(Object data) {
        super.onCanceled(data);
    }

    @Override
    protected final void onReset() {
        super.onReset();
        onStopLoading();
        detail = null;
    }

    private PackageFilter parseDetail(String json) {
        PackageFilter item = new PackageFilter();
        // An empty non-null body gives a blank PackageFilter that is cached, so no refetch follows
        // on the next start.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                item.packageName = jsonObject.getString("package_name");
                item.packageTitle = jsonObject.getString("package_title");
                item.packageCategory = jsonObject.getString("package_category");
                item.featureImage540x320 = jsonObject.getString("url_feature_image_540x320");
                item.featureImage1 = jsonObject.getString("url_feature_image_1");
                item.featureImage2 = jsonObject.getString("url_feature_image_2");
                item.featureImage3 = jsonObject.getString("url_feature_image_3");
                item.featureImage4 = jsonObject.getString("url_feature_image_4");
                item.featureImage5 = jsonObject.getString("url_feature_image_5");
                // A missing or non-numeric size stops parsing here; later fields, installed
                // included, are left as the new object holds them.
                item.featureWidth = jsonObject.getInt("url_feature_image_width");
                item.featureHeight = jsonObject.getInt("url_feature_image_height");
                item.prefixPreviewFilters = jsonObject.getString("url_prefix_preview_filters");
                item.idList = jsonObject.getString("preview_filter_id_list");
                item.folderImage = jsonObject.getString("url_folder_image");
                item.filterFile = jsonObject.getString("url_filter_file");
                item.filterFileSize = jsonObject.getInt("url_filter_file_size");
                item.installed = packageExists(item.packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * Counts only rows whose deleted column is "0", so a package kept only as deleted rows reports
     * not installed; an empty name or a failed query gives false.
     */
    private boolean packageExists(String packageName) {
        boolean exists = false;
        if (!TextUtils.isEmpty(packageName)) {
            Cursor cursor = null;
            try {
                cursor = getContext().getContentResolver().query(
                        ProviderContract.filterUri,
                        ProviderContract.FILTER_COLUMNS,
                        "package_name=? AND deleted=?",
                        new String[]{packageName, "0"},
                        null);
                if (cursor != null) {
                    exists = cursor.getCount() != 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released even when getCount throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return exists;
    }
}
