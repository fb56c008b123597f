/*
 * Receives the blurred bitmap from the background task and hands it to the editor, reached through
 * the load callback that started the task.
 */
package nono.camera.editor.menu;

import nono.camera.data.BitmapHolder;
import nono.camera.task.TaskResultListener;

final class PhotoEditTaskCallback implements TaskResultListener {
    private PhotoEditBitmapLoadCallback callback;

    PhotoEditTaskCallback(PhotoEditBitmapLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(BitmapHolder result) {
        // A null holder or a null bitmap is ignored.
        if (result != null && result.bitmap != null) {
            PhotoEditor.applyBlurBackground(this.callback.editor, result.bitmap);
        }
    }
}
