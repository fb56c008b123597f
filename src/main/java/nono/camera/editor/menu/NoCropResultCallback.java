/*
 * Receives the background task's result and hands its bitmap to the panel's applyBackgroundBitmap.
 * A null holder or null bitmap applies nothing.
 */
package nono.camera.editor.menu;

import nono.camera.data.BitmapHolder;
import nono.camera.task.TaskResultListener;

final class NoCropResultCallback implements TaskResultListener {
    private NoCropPreviewCallback callback;

    NoCropResultCallback(NoCropPreviewCallback noCropPreviewCallback) {
        this.callback = noCropPreviewCallback;
    }

    @Override
    public final void onResult(BitmapHolder bitmapHolder) {
        if (bitmapHolder != null && bitmapHolder.bitmap != null) {
            NoCropPanel.applyBackgroundBitmap(this.callback.panel, bitmapHolder.bitmap);
        }
    }
}
