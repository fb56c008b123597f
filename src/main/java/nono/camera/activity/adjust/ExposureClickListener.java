package nono.camera.activity.adjust;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Sends exposure item clicks to AdjustPanel.selectMenu with the exposure view id.
 */
final class ExposureClickListener implements View.OnClickListener {
    private AdjustPanel panel;

    ExposureClickListener(AdjustPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public final void onClick(View view) {
        AdjustPanel.selectMenu(this.panel, R.id.edit_adjust_menu_exposure);
    }
}
