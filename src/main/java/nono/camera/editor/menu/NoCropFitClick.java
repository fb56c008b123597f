/*
 * Forwards each click on its view to the panel's onFirstMenuClick with the fit id, so the panel
 * chooses the response.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class NoCropFitClick implements View.OnClickListener {
    private NoCropPanel panel;

    NoCropFitClick(NoCropPanel noCropPanel) {
        this.panel = noCropPanel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.onFirstMenuClick(R.id.no_crop_first_menu_fit);
    }
}
