/*
 * Takes a preview bitmap and starts a BackgroundTask on the shared thread pool with that bitmap
 * and its settings. The task's result goes to NoCropResultCallback, which reads the panel back
 * through this object. A null bitmap, or a panel with no backgroundContent, starts nothing.
 */
package nono.camera.editor.menu;

import android.graphics.Bitmap;

import nono.camera.data.ImageSettings;
import nono.camera.task.BackgroundTask;
import nono.camera.task.BitmapListener;
import nono.camera.util.Utils;

import android.os.AsyncTask;

final class NoCropPreviewCallback implements BitmapListener {
    final NoCropPanel panel;

    NoCropPreviewCallback(NoCropPanel noCropPanel) {
        this.panel = noCropPanel;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null && this.panel.backgroundContent != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // A still-running earlier task is cancelled before colorTask is replaced, so this code
            // leaves at most one such task per panel.
            if (Utils.isAsyncTaskRunning(this.panel.colorTask)) {
                this.panel.colorTask.cancel(true);
            }
            this.panel.colorTask = new BackgroundTask(this.panel.context, new NoCropResultCallback(this));
            ImageSettings imageSettings = new ImageSettings();
            // The bitmap's width and height travel in offsetX and offsetY. The blur radius comes
            // from backgroundContent's current radius.
            imageSettings.offsetX = width;
            imageSettings.offsetY = height;
            imageSettings.blurRadius = carbon.Analytics.blurRadius(this.panel.backgroundContent.getRadius());
            this.panel.colorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap, imageSettings);
        }
    }
}
