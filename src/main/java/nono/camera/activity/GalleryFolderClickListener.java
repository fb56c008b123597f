/*
 * Routes a click on the gallery toolbar folder button to GalleryActivity.onToolbarClick with the
 * gallery_toolbar_folder id, keeping all toolbar handling in the activity.
 */
package nono.camera.activity;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class GalleryFolderClickListener implements View.OnClickListener {
    private GalleryActivity activity;

    GalleryFolderClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onToolbarClick(R.id.gallery_toolbar_folder);
    }
}
