/*
 * Done button for the fit panel: closes through the host's editor callback and keeps whichever
 * placement the user last tapped. Does nothing without a callback.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.EditorCallback;

final class FitDoneClickListener implements View.OnClickListener {

    private FitPanel panel;

    FitDoneClickListener(FitPanel panel) {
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
