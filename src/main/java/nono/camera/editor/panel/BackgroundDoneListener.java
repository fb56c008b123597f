/*
 * Handles the background panel's done tap by closing through the editor callback without restoring
 * anything, so the color last set by BackgroundMenu.a stays on the background layer.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.EditorCallback;

/**
 * Background menu done listener.
 */

final class BackgroundDoneListener implements View.OnClickListener {
    private BackgroundMenu menu;
    BackgroundDoneListener(BackgroundMenu menu) {
        this.menu = menu;
    }
    @Override
    public final void onClick(View view) {
        EditorCallback callback = menu.host.getHost();
        if (callback == null) return;
        callback.onClose();
    }
}
