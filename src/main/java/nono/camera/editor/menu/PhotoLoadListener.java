/*
 * Receives the bitmap from the asynchronous photo load. It has StickerEditor size the overlay view
 * and set the bitmap as content, then passes the fitted width and height on to
 * onLoadContentFinished.
 */
package nono.camera.editor.menu;

import android.graphics.Bitmap;

import nono.camera.task.BitmapListener;

/**
 * Listener for loadPhotoAsync event.
 *
 */
final class PhotoLoadListener implements BitmapListener {
    private StickerEditor editor;

    PhotoLoadListener(StickerEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        int[] size = StickerEditor.layoutContent(editor, bitmap);
        StickerEditor.onLoadContentFinished(editor, size[0], size[1]);
    }
}
