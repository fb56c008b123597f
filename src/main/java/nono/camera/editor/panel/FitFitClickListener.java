/*
 * Fit button: switches the host's content layer to mode 0 right away, then calls bindRipples so
 * the four button states follow the layer's new mode.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.menu.NoCropPanel;

final class FitFitClickListener implements View.OnClickListener {

    private FitPanel panel;

    FitFitClickListener(FitPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        NoCropPanel adapter = (NoCropPanel) this.panel.host;
        adapter.applyContentMode(0);
        this.panel.bindRipples(this.panel.view);
    }
}
