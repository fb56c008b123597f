// Part of the stand-in for the MoPub native ads SDK (see MoPubStreamAdPlacer): it shows the wrapped
// adapter's rows unchanged and passes on its data changes.
package com.mopub.nativeads;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

public class MoPubAdAdapter extends BaseAdapter {

    private final Adapter wrapped;
    private final MoPubStreamAdPlacer placer;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public MoPubAdAdapter(Activity activity, Adapter wrapped) {
        this.wrapped = wrapped;
        this.placer = new MoPubStreamAdPlacer(activity);
        wrapped.registerDataSetObserver(observer);
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        placer.registerAdRenderer(renderer);
    }

    public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
        placer.setAdLoadedListener(listener);
    }

    public void loadAds(String adUnitId) {
        placer.loadAds(adUnitId);
    }

    public void clearAds() {
        placer.clearAds();
    }

    public void destroy() {
        placer.destroy();
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return placer.getAdjustedCount(wrapped.getCount());
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(placer.getOriginalPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(placer.getOriginalPosition(position));
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    /**
     * Gives only the wrapped adapter's view types; MoPub's adapter also adds the placer's ad view
     * types.
     */
    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(placer.getOriginalPosition(position));
    }

    /**
     * Always returns the wrapped adapter's row; MoPub's adapter first asks the placer for an ad
     * view and shows that where an ad is placed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrapped.getView(placer.getOriginalPosition(position), convertView, parent);
    }
}
