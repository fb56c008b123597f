package nono.camera.activity.filterpreview;

import android.view.View;

import carbon.b_2;

import java.util.HashMap;

/**
 * The click only calls activity.refreshPanel() and passes packageName to b_2.a. It does not start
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
        b_2.a(presenter.activity, "filter_preview_click", params);
        b_2.a(presenter.activity, "filter_preview_click", "click", presenter.packageName);
    }
}
