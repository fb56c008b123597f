package nono.camera.activity.filterpreview;

import android.view.View;

import carbon.Analytics;

import java.util.HashMap;

/**
 * The click only calls activity.refreshPanel() and passes packageName to Analytics.trackEvent. It does not start
 * a download itself.
 */
final class DownloadClickListener implements View.OnClickListener {

    private FilterPreviewDetailController presenter;

    DownloadClickListener(final FilterPreviewDetailController argPresenter) {
        presenter = argPresenter;
    }

    @Override
    public void onClick(final View v) {
        presenter.activity.refreshPanel();

        HashMap params = new HashMap<>();
        params.put("package", presenter.packageName);
        Analytics.logEvent(presenter.activity, "filter_preview_click", params);
        Analytics.trackEvent(presenter.activity, "filter_preview_click", "click", presenter.packageName);
    }
}
