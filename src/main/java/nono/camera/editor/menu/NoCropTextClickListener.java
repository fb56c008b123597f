/*
 * Click handler that tells the no-crop panel its first-menu text item was tapped, passing that
 * item's resource id.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class NoCropTextClickListener implements View.OnClickListener {
    private NoCropPanel panel;

    NoCropTextClickListener(NoCropPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.onFirstMenuClick(R.id.no_crop_first_menu_text);
    }
}
