/*
 * Sends the border panel's cancel tap to BorderMenu.getHost, which restores the saved border,
 * corner and shadow values and closes.
 */
package nono.camera.editor.panel;

import android.view.View;

/**
 * Border menu cancel listener
 */

final class BorderCancelListener2 implements View.OnClickListener {
    private BorderMenu menu;
    BorderCancelListener2(BorderMenu menu) {
        this.menu = menu;
    }
    @Override
    public final void onClick(View view) {
        this.menu.getHost();
    }
}
