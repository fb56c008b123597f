/*
 * Fetches the details of one sticker package from the web API and parses them into a
 * PackageSticker. The package is marked installed when the provider holds a row for it that is not
 * flagged as deleted. onStartLoading delivers any cached result at once and starts a fetch when
 * content changed or nothing is cached. deliverResult caches every result but forwards it only
 * while the loader is started, and onReset cancels the load and drops the cache. Each fetch takes
 * at least 500 ms.
 */
package nono.camera.task;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import nono.camera.provider.ProviderContract;
import nono.camera.util.Utils;

import org.json.JSONObject;

public final class StickerInfoLoader extends AsyncTaskLoader {

    /**
     * Cached last result; it is null until a load has delivered a parsed package.
     */
    private nono.camera.catalog.PackageSticker packageSticker;
    private String packageId;

    public StickerInfoLoader(Context context, String s) {
        super(context);
        packageId = s;
    }

    /**
     * Runs on a worker thread. A failed fetch delivers null, so nothing is cached and later starts
     * fetch again.
     */
    public final Object loadInBackground() {
        long l = System.currentTimeMillis();
        String s;
        try
        {
            // The path is the package endpoint followed by the id: id "abc" gives
            // "/snapfotoeditor/api/package_sticker/abc", which Utils.composeAPIUrl turns into the
            // request URL.
            s = nono.camera.util.HttpFetcher.getInstance().fetchString(Utils.composeAPIUrl(getContext(), new StringBuilder("/snapfotoeditor/api/package_sticker/").append(packageId).toString()));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            s = null;
        }
        l = System.currentTimeMillis() - l;
        // keep the loading time at 500 ms or more
        if(l < 500L)
            try
            {
                Thread.sleep(500L - l);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        return s == null ? null : parseSticker(s);
    }

    private nono.camera.catalog.PackageSticker parseSticker(String s) {
        nono.camera.catalog.PackageSticker packagesticker = new nono.camera.catalog.PackageSticker();
        // An empty response yields a PackageSticker with default fields rather than null.
        if(!TextUtils.isEmpty(s))
            try {
                JSONObject object = new JSONObject(s);
                packagesticker.packageName = object.getString("package_name");
                packagesticker.packageTitle = object.getString("package_title");
                packagesticker.packageLabel = object.getString("package_label");
                packagesticker.featureImage560x168 = object.getString("url_feature_image_560x168");
                packagesticker.featureImage600x600 = object.getString("url_feature_image_600x600");
                packagesticker.prefixPreviewStickers = object.getString("url_prefix_preview_stickers");
                packagesticker.packageIdList = object.getString("package_id_list");
                packagesticker.stickerFile = object.getString("url_sticker_file");
                // Every key is required. A missing key throws JSONException, which keeps the
                // fields read so far, leaves the rest at their defaults and skips the installed
                // check.
                packagesticker.stickerFileSize = object.getInt("url_sticker_file_size");
                packagesticker.installed = hasActiveRecord(packagesticker.packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        return packagesticker;
    }

    public final void deliverResult(Object obj)
    {
        packageSticker = (nono.camera.catalog.PackageSticker)obj;
        if(isStarted()) {
            super.deliverResult(obj);
        }
    }

    protected final void onStartLoading() {
        if(packageSticker != null)
            deliverResult(packageSticker);
        // takeContentChanged also clears the changed flag, so one content change causes one
        // reload.
        if(takeContentChanged() || packageSticker == null)
            forceLoad();
    }

    protected final void onStopLoading() {
        cancelLoad();
    }

    public final void onCanceled(Object obj) {
        super.onCanceled(obj);
    }

    protected final void onReset() {
        super.onReset();
        onStopLoading();
        packageSticker = null;
    }

    private boolean hasActiveRecord(String s)
    {
        Cursor cursor;
        boolean flag;
    	cursor = null;
    	flag = false;
    	if(TextUtils.isEmpty(s)) return flag;
        try {
            // Only rows with deleted=0 count, so a package flagged by StickerDeleteTask reads as
            // not installed.
            cursor = getContext().getContentResolver().query(ProviderContract.stickerUri, ProviderContract.STICKER_COLUMNS, "package_name=? AND deleted=?", new String[]{
                    s, "0"
            }, null);
            if(cursor != null)
                flag = cursor.getCount() != 0;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return flag;
    }
}
