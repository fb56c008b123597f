/*
 * Cancel button for the fit panel: calls FitPanel.getHost, which restores the mode or matrix saved
 * on open, then closes.
 */
package nono.camera.editor.panel;

import android.view.View;

final class FitCancelClickListener implements View.OnClickListener {

    private FitPanel panel;

    FitCancelClickListener(FitPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        this.panel.getHost();
    }
}
