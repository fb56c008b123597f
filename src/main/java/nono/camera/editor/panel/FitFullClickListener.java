/*
 * Full button: applies content mode 1 on the host immediately and calls bindRipples so the button
 * states follow the layer's new mode. bindRipples skips its work if the panel's view is null.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.menu.NoCropPanel;

final class FitFullClickListener implements View.OnClickListener {

    private FitPanel panel;

    FitFullClickListener(FitPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        NoCropPanel adapter = (NoCropPanel) this.panel.host;
        adapter.applyContentMode(1);
        this.panel.bindRipples(this.panel.view);
    }
}
