/*
 * Click handler that forwards a tap on the editor's fit item to onFirstMenuClick with that item's
 * resource id, whichever view fired.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class PhotoEditFitClickListener implements View.OnClickListener {
    private PhotoEditor editor;

    PhotoEditFitClickListener(PhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        this.editor.onFirstMenuClick(R.id.photo_edit_first_menu_fit);
    }
}
