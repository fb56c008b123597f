/*
 * Done button for the colour panel: passes the done id to ColorPanel.handleAction, which closes
 * through the host's editor callback and keeps the live colour edits.
 */
package nono.camera.editor.panel;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class ColorDoneListener implements View.OnClickListener {

    private ColorPanel panel;

    ColorDoneListener(ColorPanel colorPanel) {
        panel = colorPanel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.handleAction(R.id.no_crop_second_quote_done);
    }
}
