/*
 * Takes a loaded bitmap and chooses how the panel applies it, then passes the resulting size to
 * onLoadContentFinished. With contentMode 4, a stored contentMatrix is used if there is one, and
 * mode 0 otherwise. Any other mode is passed through unchanged.
 */
package nono.camera.editor.menu;

import android.graphics.Bitmap;

import nono.camera.task.BitmapListener;

final class NoCropBitmapCallback implements BitmapListener {
    private NoCropPanel panel;

    NoCropBitmapCallback(NoCropPanel noCropPanel) {
        this.panel = noCropPanel;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        int[] size;
        if (this.panel.contentMode == 4) {
            // A pending matrix is applied once, then cleared
            if (this.panel.contentMatrix != null) {
                size = this.panel.applyContentBitmapAndMatrix(bitmap, this.panel.contentMatrix);
                NoCropPanel.resetContentMatrix(this.panel, null);
            } else {
                size = this.panel.applyContentBitmapAndMode(bitmap, 0);
            }
        } else {
            size = this.panel.applyContentBitmapAndMode(bitmap, this.panel.contentMode);
        }
        // Both apply methods return an array whose first two entries are passed on here, so every
        // branch must return at least two entries.
        this.panel.onLoadContentFinished(size[0], size[1]);
    }
}
