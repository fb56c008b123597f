/*
 * Passes any click on its view to the panel's onFirstMenuClick with the gift id, leaving the
 * handling to the panel.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class NoCropGiftClick implements View.OnClickListener {
    private NoCropPanel panel;

    NoCropGiftClick(NoCropPanel noCropPanel) {
        this.panel = noCropPanel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.onFirstMenuClick(R.id.no_crop_first_menu_gift);
    }
}
