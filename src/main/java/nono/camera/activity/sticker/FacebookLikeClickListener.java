/*
 * Opens a fixed external page through Utils.openUrl, with the preview activity as context, when
 * the preview screen's like button is tapped.
 */
package nono.camera.activity.sticker;

import android.view.View;

import nono.camera.util.Utils;

final class FacebookLikeClickListener implements View.OnClickListener {
    private StickerPreviewPresenter presenter;

    FacebookLikeClickListener(StickerPreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        Utils.openUrl(presenter.activity, "https://www.facebook.com/example-page");
    }
}
