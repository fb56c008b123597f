/*
 * Done button for the border panel: closes through the host's editor callback and keeps the border
 * width and corner radius the user dragged to. Does nothing without a callback.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.EditorCallback;

final class BorderDoneListener implements View.OnClickListener {

    private BorderPanel panel;

    BorderDoneListener(BorderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        EditorCallback callback = this.panel.host.getHost();
        if (callback != null) {
            callback.onClose();
        }
    }
}
