/*
 * Opens a fixed web page when the preview detail's like view is clicked. Clicks on any other view
 * id are ignored.
 */
package nono.camera.activity.fontpreview;

import android.view.View;

import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

final class FacebookLikeListener implements View.OnClickListener {
    private FontPreviewDetail detail;

    FacebookLikeListener(FontPreviewDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.font_preview_detail_facebook_like:
                Utils.openUrl(this.detail.activity, "https://www.facebook.com/examplepage");
                break;
            default:
                break;
        }
    }
}
