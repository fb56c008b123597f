/*
 * Cancel button for the colour panel: passes the cancel id to ColorPanel.handleAction, which
 * routes it to getHost to restore the sticker's saved colour state and close.
 */
package nono.camera.editor.panel;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class ColorCancelListener implements View.OnClickListener {

    private ColorPanel panel;

    ColorCancelListener(ColorPanel colorPanel) {
        panel = colorPanel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.handleAction(R.id.no_crop_second_quote_cancel);
    }
}
