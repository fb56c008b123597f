/*
 * Runs queued messages against a collage workspace, choosing the action by the message's what
 * code. The workspace is held only through a WeakReference, so a pending message does not keep it
 * reachable. Codes 1003 and 1004 report the Uri to the host.
 */
package nono.camera.editor.menu;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class CollageHandler extends Handler {
    private WeakReference<CollageWorkspace> workspaceRef;

    public CollageHandler(CollageWorkspace collageWorkspace) {
        this.workspaceRef = new WeakReference<>(collageWorkspace);
    }

    @Override
    public final void handleMessage(Message message) {
        CollageWorkspace collageWorkspace = (CollageWorkspace) this.workspaceRef.get();
        // Once the workspace has been collected, every message goes to the base Handler and
        // nothing in the workspace is touched.
        if (collageWorkspace == null) {
            super.handleMessage(message);
            return;
        }
        switch (message.what) {
            case 1001:
                // arg1 and arg2 of a 1002 message are passed straight through to
                // applyPendingStickers.
                CollageWorkspace.applyRestoredStickers(collageWorkspace);
                return;
            case 1002:
                CollageWorkspace.applyPendingStickers(collageWorkspace, message.arg1, message.arg2);
                return;
            case 1003:
                // The cell's highlight is cleared before the host hears of a load or save. The message obj
                // must be a Uri.
                if (collageWorkspace.collageLayer != null) {
                    collageWorkspace.collageLayer.rotatePhoto(-1);
                }
                collageWorkspace.host.onImageLoaded((Uri) message.obj);
                return;
            case 1004:
                if (collageWorkspace.collageLayer != null) {
                    collageWorkspace.collageLayer.rotatePhoto(-1);
                }
                collageWorkspace.host.onImageSaved((Uri) message.obj);
                return;
            case 1005:
                collageWorkspace.applyPendingCollageUnit();
                return;
            // Unknown codes fall through to the base Handler, as they do when the workspace is
            // gone.
            default:
                super.handleMessage(message);
                return;
        }
    }
}
