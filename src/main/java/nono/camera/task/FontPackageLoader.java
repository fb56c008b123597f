/*
 * Loads the detail of one font package, named at construction, from the server API and marks
 * whether it is already stored in the local font provider. loadInBackground fetches the JSON, pads
 * the run to at least 500 ms and parses it with parseDetail, which asks the provider through
 * packageExists. deliverResult caches the PackageFont in detail and forwards it only while
 * started. onStartLoading redelivers the cache and refetches when content changed or nothing is
 * cached; onReset cancels and clears it.
 */
package nono.camera.task;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import nono.camera.catalog.PackageFont;
import nono.camera.provider.ProviderContract;
import nono.camera.util.HttpFetcher;
import nono.camera.util.Utils;

import org.json.JSONObject;

public final class FontPackageLoader extends AsyncTaskLoader {
    private String packageName;
    private PackageFont detail;

    public FontPackageLoader(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
    }

    @Override
    public final Object loadInBackground() {
        long startTime = System.currentTimeMillis();
        String json = null;
        try {
            String url = Utils.composeAPIUrl(getContext(), "/snapfotoeditor/api/package_font/" + packageName);
            json = HttpFetcher.getInstance().fetchString(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        // Pads fast responses to a minimum of 500 ms; a fetch that took 120 ms sleeps 380 ms, one
        // that took 600 ms returns at once.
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

    private PackageFont parseDetail(String json) {
        PackageFont item = new PackageFont();
        // An empty but non-null body still yields a PackageFont, so it is cached and does not
        // trigger a refetch on the next start.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                item.packageName = jsonObject.getString("package_name");
                item.packageTitle = jsonObject.getString("package_title");
                item.packageLabel = jsonObject.getString("package_label");
                item.featureImage540x240 = jsonObject.getString("url_feature_image_540x240");
                item.iconFile = jsonObject.getString("url_font_icon_file");
                item.fontFile = jsonObject.getString("url_font_file");
                item.fontFileSize = jsonObject.getString("url_font_file_size");
                item.installed = packageExists(item.packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * True when the provider holds at least one font row with this package name; an empty name or
     * a failed query gives false.
     */
    private boolean packageExists(String packageName) {
        boolean exists = false;
        if (!TextUtils.isEmpty(packageName)) {
            Cursor cursor = null;
            try {
                cursor = getContext().getContentResolver().query(
                        ProviderContract.fontUri,
                        ProviderContract.FONT_COLUMNS,
                        "package_name=?",
                        new String[]{packageName},
                        null);
                if (cursor != null) {
                    exists = cursor.getCount() != 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released even when getCount or the query
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return exists;
    }

    @Override
    public final void deliverResult(Object data) {
        // Cached even when not started, so onStartLoading can hand it out later without fetching.
        detail = (PackageFont) data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected final void onStartLoading() {
        if (detail != null) {
            deliverResult(detail);
        }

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
}
