/*
 * Forwards clicks on the typography item of the first menu to StickerEditor.onFirstMenuClick with
 * that item's id. There it switches to the typography panel when needed and logs the click.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

/**
 * On click listener for typography menu.
 */
final class TypographyClickListener implements View.OnClickListener {

    private StickerEditor editor;

    TypographyClickListener(StickerEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        StickerEditor.onFirstMenuClick(editor, R.id.tg_editor_first_menu_typography);
    }
}
