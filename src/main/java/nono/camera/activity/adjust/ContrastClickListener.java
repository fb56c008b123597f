package nono.camera.activity.adjust;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Sends contrast item clicks to AdjustPanel.selectMenu with the contrast view id.
 */
final class ContrastClickListener implements View.OnClickListener {
    private AdjustPanel panel;

    ContrastClickListener(AdjustPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public final void onClick(View view) {
        AdjustPanel.selectMenu(this.panel, R.id.edit_adjust_menu_contrast);
    }
}
