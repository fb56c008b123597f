/*
 * Passes taps on the filter panel's down button to FilterMenu.onDownClick, which closes the panel
 * through its host.
 */
package nono.camera.editor.panel;

import android.view.View;

/**
 * Filter down button listener
 */

final class FilterDownListener implements View.OnClickListener {
    private FilterMenu menu;
    FilterDownListener(FilterMenu menu) {
        this.menu = menu;
    }
    @Override
    public final void onClick(View view) {
        this.menu.onDownClick();
    }
}
