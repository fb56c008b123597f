/*
 * Dispatches queued editor work by message code: 1001 applies restored stickers, 1002 applies
 * pending stickers using arg1 and arg2, and 1003 changes the background.
 */
package nono.camera.editor.menu;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class PhotoEditMenuHandler extends Handler {
    /**
     * Held weakly so pending messages don't keep the editor alive; if it is gone, the message goes
     * to the base Handler.
     */
    private WeakReference editor;

    public PhotoEditMenuHandler(PhotoEditor editor) {
        this.editor = new WeakReference(editor);
    }

    @Override
    public final void handleMessage(Message msg) {
        PhotoEditor target = (PhotoEditor) this.editor.get();
        if (target == null) {
            super.handleMessage(msg);
            return;
        }
        switch (msg.what) {
            case 1001:
                PhotoEditor.applyRestoredStickers(target);
                return;
            case 1002:
                PhotoEditor.applyPendingStickers(target, msg.arg1, msg.arg2);
                return;
            case 1003:
                // arg1 of 0 means blur and 1 means color, each given arg2; any other arg1 is
                // ignored, while unknown codes reach the base Handler.
                if (msg.arg1 == 0) {
                    target.applyBackgroundToModeBlur(msg.arg2);
                    return;
                } else if (msg.arg1 == 1) {
                    target.applyBackgroundToModeColor(msg.arg2);
                    return;
                } else {
                    return;
                }
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
