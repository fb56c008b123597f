/*
 * Routes a click on the saturation menu item to AdjustPanel.selectMenu, passing the saturation
 * menu id.
 */
package nono.camera.activity.adjust;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class SaturationClickListener implements View.OnClickListener {

    private AdjustPanel panel;

    SaturationClickListener(AdjustPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        AdjustPanel.selectMenu(this.panel, R.id.edit_adjust_menu_saturation);
    }
}
