/*
 * Starts a background blur of a loaded bitmap for the editor's background layer; the result comes
 * back through PhotoEditTaskCallback.
 */
package nono.camera.editor.menu;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import nono.camera.data.ImageSettings;
import nono.camera.task.BackgroundTask;
import nono.camera.task.BitmapListener;
import nono.camera.util.Utils;

final class PhotoEditBitmapLoadCallback implements BitmapListener {
    final PhotoEditor editor;

    PhotoEditBitmapLoadCallback(PhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // Nothing happens for a null bitmap or when the editor has no background layer.
        if (bitmap != null && this.editor.backgroundLayer != null) {
            int newWidth = bitmap.getWidth();
            int newHeight = bitmap.getHeight();
            // A still-running earlier blur is cancelled before the new task replaces it in
            // colorBlurTask.
            if (Utils.isAsyncTaskRunning(this.editor.colorBlurTask)) {
                this.editor.colorBlurTask.cancel(true);
            }
            this.editor.colorBlurTask = new BackgroundTask(this.editor.context, new PhotoEditTaskCallback(this));
            ImageSettings setting = new ImageSettings();
            // The task receives the bitmap's width and height in offsetX and offsetY.
            setting.offsetX = newWidth;
            setting.offsetY = newHeight;
            setting.blurRadius = carbon.Analytics.blurRadius(this.editor.backgroundLayer.getRadius());
            // Runs on the shared thread pool rather than AsyncTask's serial executor.
            this.editor.colorBlurTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{bitmap, setting});
        }
    }
}
