/*
 * Forwards each click on its view to the static StickerEditor.onFirstMenuClick with the bound
 * editor and the crop id.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class FirstMenuCropClick implements View.OnClickListener {
    private StickerEditor editor;

    FirstMenuCropClick(StickerEditor stickerEditor) {
        this.editor = stickerEditor;
    }

    @Override
    public final void onClick(View view) {
        StickerEditor.onFirstMenuClick(this.editor, R.id.tg_editor_first_menu_crop);
    }
}
