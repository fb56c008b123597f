/*
 * Click handler that forwards a tap on the editor's crop item to onFirstMenuClick with that item's
 * resource id, whichever view fired.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class PhotoEditCropClickListener implements View.OnClickListener {
    private PhotoEditor editor;

    PhotoEditCropClickListener(PhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        this.editor.onFirstMenuClick(R.id.photo_edit_first_menu_crop);
    }
}
