/*
 * Once the content bitmap loads, applies it to the editor in its current contentMode, then
 * finishes loading with the width and height that call returns.
 */
package nono.camera.editor.menu;

import android.graphics.Bitmap;

import nono.camera.task.BitmapListener;

final class PhotoEditBitmapCallback implements BitmapListener {
    private PhotoEditor editor;

    PhotoEditBitmapCallback(PhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        int[] size = this.editor.applyContentBitmapAndMode(bitmap, this.editor.contentMode);
        this.editor.onLoadContentFinished(size[0], size[1]);
    }
}
