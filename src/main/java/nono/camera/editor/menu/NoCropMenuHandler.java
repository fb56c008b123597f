/*
 * Runs queued panel work by message code: 1001 applies restored stickers, 1002 applies pending
 * stickers with arg1 and arg2, and 1003 changes the background for blur or color mode.
 */
package nono.camera.editor.menu;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class NoCropMenuHandler extends Handler {
    /**
     * Held weakly, so queued messages don't keep the panel alive; once it is collected, messages
     * go to the base Handler.
     */
    private WeakReference panel;

    public NoCropMenuHandler(NoCropPanel panel) {
        this.panel = new WeakReference(panel);
    }

    @Override
    public final void handleMessage(Message msg) {
        NoCropPanel target = (NoCropPanel) this.panel.get();
        if (target == null) {
            super.handleMessage(msg);
            return;
        }
        switch (msg.what) {
            case 1001:
                NoCropPanel.applyRestoredStickers(target);
                return;
            case 1002:
                NoCropPanel.applyPendingStickers(target, msg.arg1, msg.arg2);
                return;
            case 1003:
                // arg1 picks the mode, 0 for blur and 1 for color, with arg2 passed along; other
                // arg1 values and unknown codes are dropped.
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
                return;
        }
    }
}
