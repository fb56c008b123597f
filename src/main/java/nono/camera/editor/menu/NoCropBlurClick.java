/*
 * Passes any click on its view to the panel's onFirstMenuClick with the blur id, leaving the
 * handling to the panel.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class NoCropBlurClick implements View.OnClickListener {
    private NoCropPanel panel;

    NoCropBlurClick(NoCropPanel noCropPanel) {
        this.panel = noCropPanel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.onFirstMenuClick(R.id.no_crop_first_menu_blur);
    }
}
