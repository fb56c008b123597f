/*
 * Mirrors the server's home ad list into the local provider table on a background thread. syncAds
 * fetches the JSON, reads every local row into localAds and parses the server array into
 * serverAds, then walks the local rows: rows whose server id is absent are deleted, rows whose
 * image, action or ordering differ are updated, and each matched entry is removed from serverAds
 * so what remains is inserted as new. Both lists are reused and cleared on each run. The Boolean
 * result is cached in loaded and redelivered on start in the same way as the other loaders.
 */
package nono.camera.task;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import nono.camera.catalog.HomeAds;
import nono.camera.provider.ProviderContract;
import nono.camera.util.HttpFetcher;
import nono.camera.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Brings the home ad rows in the provider in line with the server list. It delivers true once a
 * non-empty response was received and parsed.
 */
public final class HomeAdsLoader extends AsyncTaskLoader {
    /**
     * Null until a sync has finished. A false result is cached like true, so after a failed sync a
     * later start refetches only when content changed.
     */
    private Boolean loaded;
    /**
     * Scratch lists owned by syncAds and refilled on every run on the loader thread.
     */
    private ArrayList localAds;
    private ArrayList serverAds;

    public HomeAdsLoader(Context context) {
        super(context);
        localAds = new ArrayList();
        serverAds = new ArrayList();
    }

    /**
     * Returns false when nothing was fetched or the response could not be parsed. Provider errors
     * further in are logged and still give true.
     */
    private Boolean syncAds() {
        boolean completed = false;
        String json = null;
        try {
            String url = Utils.composeAPIUrl(getContext(), "/snapfotoeditor/api/home");
            json = HttpFetcher.getInstance().fetchString(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(json)) {
            localAds.clear();
            ContentResolver resolver = getContext().getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(ProviderContract.homeAdsUri, ProviderContract.ADS_COLUMNS, null, null, null);
                if (cursor != null) {
                    // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is
                    // skipped and localAds stays empty.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        HomeAds ad = new HomeAds();
                        // Columns are read by position, so ProviderContract.ADS_COLUMNS must list
                        // id, server id, image URL, action URL and ordering in that order.
                        ad.adId = cursor.getInt(0);
                        ad.serverId = cursor.getInt(1);
                        ad.urlImage = cursor.getString(2);
                        ad.urlAction = cursor.getString(3);
                        ad.ordering = cursor.getInt(4);
                        localAds.add(ad);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Read errors are caught above, so this close is still reached after a failure part
            // way through the rows.
            if (cursor != null) {
                cursor.close();
            }

            // If parsing fails part way, the sync stops before the matching below and gives false.
            serverAds.clear();
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    HomeAds ad = new HomeAds();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ad.serverId = jsonObject.getInt("id");
                    ad.urlImage = jsonObject.getString("url_image");
                    ad.urlAction = jsonObject.getString("url_action");
                    ad.ordering = jsonObject.getInt("ordering");
                    serverAds.add(ad);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Example: local server ids 3 and 5 against server ids 5 and 7; 3 is deleted, 5 is
            // updated only if a field differs and is then removed from serverAds, and 7 is left
            // over and inserted below.
            for (int i = 0; i < localAds.size(); i++) {
                HomeAds localAd = (HomeAds) localAds.get(i);
                int index = indexOfServerId(serverAds, localAd.serverId);
                if (-1 == index) {
                    String.format("delete home ads, id: %d", localAd.adId);
                    deleteAds(localAd.adId);
                } else {
                    HomeAds serverAd = (HomeAds) serverAds.get(index);
                    if (!localAd.urlImage.equals(serverAd.urlImage)
                            || !localAd.urlAction.equals(serverAd.urlAction)
                            || localAd.ordering != serverAd.ordering) {
                        localAd.urlImage = serverAd.urlImage;
                        localAd.urlAction = serverAd.urlAction;
                        localAd.ordering = serverAd.ordering;

                        String.format("update home ads: %s", localAd);
                        updateAds(localAd);
                    }
                    // Removing the match keeps a second local row with the same server id from
                    // pairing with it; a repeated id in the response beyond the local matches is
                    // left over and inserted as another row.
                    serverAds.remove(index);
                }
            }
            // Only entries with no local row remain here, so each becomes a new provider row.
            for (int i = 0; i < serverAds.size(); i++) {
                HomeAds ad = (HomeAds) serverAds.get(i);

                String.format("create home ads: %s", ad);
                createAds(ad);
            }

            // Set even if some provider calls below failed, since each of them logs and carries
            // on.
            completed = true;
        }
        return completed;
    }

    /**
     * Deletes by provider row id appended to homeAdsUri; failures are logged and the sync
     * continues.
     */
    private void deleteAds(int ads) {
        ContentResolver resolver = getContext().getContentResolver();
        try {
            Uri deleteUri = ContentUris.withAppendedId(ProviderContract.homeAdsUri, ads);
            resolver.delete(deleteUri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts without a row id so the provider assigns one; the ad's adId is not used.
     */
    private void createAds(HomeAds ad) {
        ContentResolver resolver = getContext().getContentResolver();
        try {
            ContentValues values = new ContentValues();
            values.put("server_id", ad.serverId);
            values.put("url_image", ad.urlImage);
            values.put("url_action", ad.urlAction);
            values.put("ordering", ad.ordering);
            resolver.insert(ProviderContract.homeAdsUri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes server_id too, though the match was made on it, so it is unchanged here.
     */
    private void updateAds(HomeAds ad) {
        ContentResolver resolver = getContext().getContentResolver();
        try {
            Uri updateUri = ContentUris.withAppendedId(ProviderContract.homeAdsUri, ad.adId);
            ContentValues values = new ContentValues();
            values.put("server_id", ad.serverId);
            values.put("url_image", ad.urlImage);
            values.put("url_action", ad.urlAction);
            values.put("ordering", ad.ordering);
            resolver.update(updateUri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search returning the first match or -1; the sync is therefore local count times
     * server count comparisons.
     */
    private static int indexOfServerId(ArrayList ads, int serverId) {
        int index = -1;
        for (int i = 0; i < ads.size(); i++) {
            HomeAds ad = (HomeAds) ads.get(i);
            if (ad.serverId == serverId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Caches the result before the isStarted check so a stopped loader still keeps it for the next
     * start.
     */
    private void deliverSyncResult(Boolean result) {
        this.loaded = result;
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected final void onStartLoading() {
        if (loaded != null) {
            deliverSyncResult(loaded);
        }

        if (takeContentChanged() || loaded == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

    @Override
    public final void deliverResult(Object data) {
        deliverSyncResult((Boolean) data);
    }

    @Override
    public final Object loadInBackground() {
        return syncAds();
    }

    @Override
    protected final void onReset() {
        super.onReset();
        onStopLoading();
        loaded = null;
    }
}
