/*
 * Cancel button for the border panel: calls BorderPanel.getHost, which puts back the width and
 * radius saved on open, then closes.
 */
package nono.camera.editor.panel;

import android.view.View;

final class BorderCancelListener implements View.OnClickListener {

    private BorderPanel panel;

    BorderCancelListener(BorderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        this.panel.getHost();
    }
}
