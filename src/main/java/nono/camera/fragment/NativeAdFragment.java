/*
 * Shows one native ad taken from a MoPubStreamAdPlacer at a fixed stream index. newInstance keeps
 * the placer in a field and the index in the arguments. onCreateView asks the placer to fill
 * nearby positions, fetches the ad view for the index and sets its main image height to the banner
 * height.
 */
package nono.camera.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mopub.nativeads.MoPubStreamAdPlacer;

import nono.camera.application.ScreenMetrics;

import snap.foto.editor.doggy.face.collage.R;

public final class NativeAdFragment extends Fragment {

    /**
     * The placer is not kept in the arguments Bundle, so a fragment recreated by the framework has
     * no placer and onCreateView returns null.
     */
    private MoPubStreamAdPlacer adPlacer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        if (adPlacer != null) {
            final int index = getArguments().getInt("ad_position");
            // For index 7 this covers positions 2 to 12; for small indexes the lower bound goes
            // negative.
            adPlacer.placeAdsInRange(index - 5, index + 5); // place ads in the positions around this one
            // Null when the placer has no ad at this index, and then the fragment shows no view.
            view = adPlacer.getAdView(index, null, container);
            if (view != null) {
                final ImageView imageView = (ImageView) view.findViewById(R.id.home_native_ad_main_image);
                final int adSize = ScreenMetrics.adBannerHeight;
                final ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (params != null) {
                    params.height = adSize;
                    imageView.setLayoutParams(params);
                }
            }
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        adPlacer = null;
    }

    public static NativeAdFragment newInstance(MoPubStreamAdPlacer placer, int index) {
        final Bundle bundle = new Bundle();
        bundle.putInt("ad_position", index);
        final NativeAdFragment fragment = new NativeAdFragment();
        fragment.setArguments(bundle);
        fragment.adPlacer = placer;
        return fragment;
    }
}
