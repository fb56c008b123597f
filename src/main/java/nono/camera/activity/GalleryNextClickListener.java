/*
 * Routes a click on the gallery toolbar next button to GalleryActivity.onToolbarClick with the
 * gallery_toolbar_next id, keeping all toolbar handling in the activity.
 */
package nono.camera.activity;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class GalleryNextClickListener implements View.OnClickListener {
    private GalleryActivity activity;

    GalleryNextClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onToolbarClick(R.id.gallery_toolbar_next);
    }
}
