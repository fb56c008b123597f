/*
 * Done button for the blur panel: closes through the host's editor callback and keeps whatever
 * blur the user applied. Does nothing when the host has no callback.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.EditorCallback;

final class BlurDoneListener implements View.OnClickListener {

    private BlurPanel panel;

    BlurDoneListener(BlurPanel panel) {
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
