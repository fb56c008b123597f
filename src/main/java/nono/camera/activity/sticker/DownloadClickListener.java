/*
 * Handles taps on the preview's download button by asking the preview activity to refresh its
 * view. It then reports a sticker_preview_click event, tagged with the previewed package name,
 * through both carbon.Analytics calls.
 */
package nono.camera.activity.sticker;

import android.view.View;

import java.util.HashMap;

final class DownloadClickListener implements View.OnClickListener {
    private StickerPreviewPresenter presenter;

    DownloadClickListener(StickerPreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        presenter.activity.refreshView();

        // track click
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("package", presenter.packageName);
        carbon.Analytics.logEvent(presenter.activity, "sticker_preview_click",
                parameters);
        carbon.Analytics.trackEvent(presenter.activity, "sticker_preview_click", "click",
                presenter.packageName);
    }
}
