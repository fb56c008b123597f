/*
 * Forwards taps on the adjust panel's down button to AdjustMenu.onDownClick, which closes the
 * panel through its host.
 */
package nono.camera.editor.panel;

import android.view.View;

/**
 * Adjust click listener
 */

final class AdjustClickListener implements View.OnClickListener {
    private AdjustMenu menu;
    AdjustClickListener(AdjustMenu menu) {
        this.menu = menu;
    }
    @Override
    public final void onClick(View view) {
        this.menu.onDownClick();
    }
}
