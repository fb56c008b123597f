/*
 * Done-button handler for the quote panel: it closes through the host's EditorCallback and, unlike
 * cancel, keeps the sticker's edited color; a null callback makes it do nothing.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.EditorCallback;

final class DoneClickListener2 implements View.OnClickListener {
    private CollageQuotePanel owner;

    DoneClickListener2(CollageQuotePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        EditorCallback listener = owner.host.getHost();
        if (listener != null) listener.onClose();
    }
}
