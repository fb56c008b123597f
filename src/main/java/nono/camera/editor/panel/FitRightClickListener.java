/*
 * Right button: applies content mode 3 to the host right away and refreshes the four button states
 * through bindRipples. The change stays unless cancel restores the saved values.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.menu.NoCropPanel;

final class FitRightClickListener implements View.OnClickListener {

    private FitPanel panel;

    FitRightClickListener(FitPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        NoCropPanel adapter = (NoCropPanel) this.panel.host;
        adapter.applyContentMode(3);
        this.panel.bindRipples(this.panel.view);
    }
}
