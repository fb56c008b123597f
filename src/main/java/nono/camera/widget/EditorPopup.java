/*
 * A full-screen, focusable popup with an ad slot and a loading indicator. initContent has to run
 * after construction to find both views; until then the ad and loading methods do nothing or
 * return false. showAd hides the indicator and has the ad helper fill the container, and hasAd and
 * isLoading read that view state back. showPopup needs setAnchor first and otherwise does nothing.
 */
package nono.camera.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import nono.camera.ads.AdHelper;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The gift popup of the editors: a loading indicator until the ad helper has an ad for its
 * container. A tap on it, or outside it, closes it.
 */
public final class EditorPopup extends PopupWindow implements View.OnClickListener {

    private View anchorView;
    private View loadingView;
    private FrameLayout adContainer;

    public EditorPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.editor_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background, here the transparent colour 0, is needed for outside touches to
        // dismiss the popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public final void setAnchor(View anchor) {
        anchorView = anchor;
    }

    public final void initContent() {
        View content = getContentView();
        content.setOnClickListener(this);
        loadingView = content.findViewById(R.id.editor_popup_loading);
        adContainer = (FrameLayout) content.findViewById(R.id.editor_popup_ad_container);
        // The indicator is shown each time the content is set up, so it stays until showAd or
        // hideLoading.
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void showPopup() {
        if (anchorView != null) {
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }

    public final boolean hasAd() {
        // Any child counts as an ad; after clearAd this returns false again.
        return adContainer != null && adContainer.getChildCount() > 0;
    }

    public final void clearAd() {
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    public final void showAd(AdHelper adHelper) {
        // The spinner is hidden before the container is checked, so with no container the popup
        // shows neither spinner nor ad.
        hideLoading();
        if (adContainer != null) {
            adHelper.showIn(adContainer);
        }
    }

    public final boolean isLoading() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Does exactly what showAd does.
     */
    public final void showContent(AdHelper adHelper) {
        showAd(adHelper);
    }

    @Override
    public final void onClick(View v) {
        dismiss();
    }
}
