/*
 * Cancel button for the blur panel: a click calls BlurPanel.getHost, which reapplies the settings
 * saved on open and then closes.
 */
package nono.camera.editor.panel;

import android.view.View;

final class BlurCancelListener implements View.OnClickListener {

    private BlurPanel panel;

    BlurCancelListener(BlurPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        this.panel.getHost();
    }
}
