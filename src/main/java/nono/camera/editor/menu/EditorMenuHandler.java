/*
 * Applies queued messages to a StickerEditor, which it holds only through a WeakReference so
 * pending messages don't keep the editor reachable. Codes 1001 and 1002 call the editor's static
 * sticker-apply methods, and 1003 places or moves the typography sticker. Other codes, and any
 * message after the editor is gone, go to the base Handler.
 */
package nono.camera.editor.menu;

import android.os.Handler;
import android.os.Message;

import nono.camera.sticker.StickerOverlay;
import nono.camera.sticker.TypographySticker;

import java.lang.ref.WeakReference;

final class EditorMenuHandler extends Handler {
    private WeakReference<StickerEditor> editorRef;

    public EditorMenuHandler(StickerEditor stickerEditor) {
        this.editorRef = new WeakReference<>(stickerEditor);
    }

    @Override
    public final void handleMessage(Message message) {
        StickerEditor stickerEditor = (StickerEditor) this.editorRef.get();
        if (stickerEditor == null) {
            super.handleMessage(message);
            return;
        }
        TypographySticker typographySticker;
        switch (message.what) {
            case 1001:
                StickerEditor.applyRestoredStickers(stickerEditor);
                return;
            case 1002:
                StickerEditor.applyPendingStickers(stickerEditor, message.arg1, message.arg2);
                return;
            case 1003:
                // arg1 and arg2 carry whole-number coordinates that are widened to float. For
                // example, 120 and 300 become the point (120.0, 300.0).
                float x = (float) message.arg1;
                float y = (float) message.arg2;
                if (stickerEditor.stickers != null) {
                    // With no typography sticker, one is added there with empty text. An existing
                    // one moves only if its position differs, so a repeated (120.0, 300.0) message
                    // skips setPosition.
                    if (stickerEditor.stickers.getTypographySticker() == null) {
                        stickerEditor.stickers.addTypographySticker(stickerEditor.getContext(), carbon.Analytics.fontAt(0), "", x, y);
                    } else {
                        StickerOverlay stickerOverlay = stickerEditor.stickers;
                        typographySticker = stickerOverlay.getTypographySticker();
                        if (typographySticker != null && (x != typographySticker.getPositionX() || y != typographySticker.getPositionY())) {
                            typographySticker.setPosition(x, y);
                            stickerOverlay.invalidateView();
                        }
                    }
                    // Both paths reach this redraw and, when menuIndex is 0, the panel sync. A
                    // null stickers overlay skips all of it.
                    stickerEditor.stickers.invalidateView();
                    if (stickerEditor.menuIndex == 0) {
                        stickerEditor.typographyPanel.syncSelection();
                        return;
                    }
                    return;
                }
                return;
            default:
                super.handleMessage(message);
                return;
        }
    }
}
