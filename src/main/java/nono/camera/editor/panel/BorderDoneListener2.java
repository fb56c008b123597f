/*
 * Closes the border panel through the editor callback without restoring, keeping whatever width,
 * radius and shadow the seek bars set.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.EditorCallback;

/**
 * Border menu done listener
 */

final class BorderDoneListener2 implements View.OnClickListener {
    private BorderMenu menu;
    BorderDoneListener2(BorderMenu menu) {
        this.menu = menu;
    }
    @Override
    public final void onClick(View view) {
        EditorCallback callback = menu.host.getHost();
        if (callback == null) return;
        callback.onClose();
    }
}
