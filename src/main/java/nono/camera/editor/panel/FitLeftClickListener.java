/*
 * Left button: applies content mode 2 to the host's content layer live, then rebinds the four
 * button states from the layer's mode. Cancel can undo the change.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.menu.NoCropPanel;

final class FitLeftClickListener implements View.OnClickListener {

    private FitPanel panel;

    FitLeftClickListener(FitPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        NoCropPanel adapter = (NoCropPanel) this.panel.host;
        adapter.applyContentMode(2);
        this.panel.bindRipples(this.panel.view);
    }
}
