/*
 * Routes a click on the sharpness menu item to AdjustPanel.selectMenu, passing the sharpness menu
 * id.
 */
package nono.camera.activity.adjust;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class SharpnessClickListener implements View.OnClickListener {

    private AdjustPanel panel;

    SharpnessClickListener(AdjustPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        AdjustPanel.selectMenu(this.panel, R.id.edit_adjust_menu_sharpness);
    }
}
