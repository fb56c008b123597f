// Part of the stand-in for the MoPub native ads SDK (see MoPubStreamAdPlacer): told when an ad is
// placed or removed at a position (never, as no ads load).
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
