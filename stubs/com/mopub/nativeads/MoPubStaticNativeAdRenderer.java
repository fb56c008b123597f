// Part of the stand-in for the MoPub native ads SDK (see MoPubStreamAdPlacer): keeps the view
// binder an ad would be drawn with.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {

    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
