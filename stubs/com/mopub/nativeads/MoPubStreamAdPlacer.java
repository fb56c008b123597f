// Stand-in for the MoPub native ads SDK (an ad service, which can't be had here): it loads no ads,
// so no position is an ad and positions and counts pass through unchanged.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class MoPubStreamAdPlacer {

    private final Context context;
    private MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeAdLoadedListener listener;
    private int itemCount;

    public MoPubStreamAdPlacer(Context context) {
        this.context = context;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /** Asks for ads for the unit; none ever arrive. */
    public void loadAds(String adUnitId) {
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void placeAdsInRange(int start, int end) {
    }

    public boolean isAd(int position) {
        return false;
    }

    public int getOriginalPosition(int position) {
        return position;
    }

    public int getAdjustedCount(int originalCount) {
        return originalCount;
    }

    /** The ad view at position: none, as no ad is placed. */
    public View getAdView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public void clearAds() {
    }

    public void destroy() {
        listener = null;
        renderer = null;
    }
}
