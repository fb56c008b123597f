/*
 * Fetches the list of filter folders from the server API on a background thread and turns the JSON
 * array into FilterFolder objects. loadInBackground calls fetchFilters, which builds the URL,
 * fetches the body and passes non-empty text to parseFilters. The result goes through
 * deliverResult into deliverFilters, which caches it in filters and hands it on only while the
 * loader is started. onStartLoading redelivers the cached array and refetches when content changed
 * or nothing is cached, and onReset cancels any load and drops the cache.
 */
package nono.camera.task;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nono.camera.catalog.FilterFolder;
import nono.camera.util.HttpFetcher;
import nono.camera.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterListLoader extends AsyncTaskLoader {
    /**
     * Cached result; null means no successful load yet, so the next start fetches again.
     */
    private FilterFolder[] filters;

    public FilterListLoader(Context context) {
        super(context);
        filters = null;
    }

    private FilterFolder[] fetchFilters() {
        String result = null;
        try {
            String url = Utils.composeAPIUrl(getContext(), "/snapfotoeditor/api/filter");
            result = HttpFetcher.getInstance().fetchString(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A thrown fetch leaves result null, and an empty body is treated the same way; both give
        // null.
        if (!TextUtils.isEmpty(result)) {
            return parseFilters(result);
        } else {
            return null;
        }
    }

    private void deliverFilters(FilterFolder[] filters) {
        this.filters = filters;
        if (isStarted()) {
            super.deliverResult(filters);
        }
    }

    @Override
    protected final void onStartLoading() {
        if (filters != null) {
            deliverFilters(filters);
        }

        // takeContentChanged clears the changed flag as it reports it, so one change causes one
        // reload.
        if (takeContentChanged() || filters == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

    @Override
    public final void deliverResult(Object data) {
        deliverFilters((FilterFolder[]) data);
    }

    @Override
    public final Object loadInBackground() {
        return fetchFilters();
    }

    @Override
    protected final void onReset() {
        super.onReset();
        onStopLoading();
        filters = null;
    }

    /**
     * Builds into a list first because the array length is known only after parsing.
     */
    private static FilterFolder[] parseFilters(String json) {
        List tempItems = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                FilterFolder item = new FilterFolder();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                item.serverId = jsonObject.getInt("id");
                item.packageName = jsonObject.getString("package_name");
                item.packageTitle = jsonObject.getString("package_title");
                item.packageCategory = jsonObject.getString("package_category");
                item.packageIdList = jsonObject.getString("preview_filter_id_list");
                item.urlImage = jsonObject.getString("url_folder_image");
                item.ordering = jsonObject.getInt("ordering");
                tempItems.add(item);
            }
            FilterFolder[] result = new FilterFolder[tempItems.size()];
            return (FilterFolder[]) tempItems.toArray(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
