/*
 * Click handler that tells the no-crop panel its first-menu sticker item was tapped, passing that
 * item's resource id to onFirstMenuClick.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class NoCropStickerClickListener implements View.OnClickListener {
    private NoCropPanel panel;

    NoCropStickerClickListener(NoCropPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.onFirstMenuClick(R.id.no_crop_first_menu_sticker);
    }
}
