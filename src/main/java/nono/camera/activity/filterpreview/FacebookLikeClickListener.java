/*
 * On a tap, passes a fixed page URL and the controller's activity to Utils.openUrl; the controller
 * attaches this listener only after a complete package load.
 */
package nono.camera.activity.filterpreview;

import android.view.View;

import nono.camera.util.Utils;

final class FacebookLikeClickListener implements View.OnClickListener {

    private FilterPreviewDetailController presenter;

    FacebookLikeClickListener(final FilterPreviewDetailController argPresenter) {
        presenter = argPresenter;
    }

    @Override
    public void onClick(final View v) {
        String url = "https://www.facebook.com/example-page";
        Utils.openUrl(presenter.activity, url);
    }
}
