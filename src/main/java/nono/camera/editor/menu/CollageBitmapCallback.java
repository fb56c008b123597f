/*
 * Receives the loaded bitmaps and their rects and hands them to the workspace's
 * applyLoadedBitmaps. Only after that does it call onLoadContentFinished. The size it reports is
 * the width and height fixed at construction, not read from the bitmaps.
 */
package nono.camera.editor.menu;

import android.graphics.Bitmap;
import android.graphics.RectF;

import nono.camera.task.BitmapResultListener;

final class CollageBitmapCallback implements BitmapResultListener {
    private CollageWorkspace workspace;
    private int width;
    private int height;

    CollageBitmapCallback(CollageWorkspace collageWorkspace, int width, int height) {
        this.workspace = collageWorkspace;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onBitmapsLoaded(Bitmap[] bitmaps, RectF[] rects) {
        CollageWorkspace.applyLoadedBitmaps(this.workspace, bitmaps, rects);
        this.workspace.onLoadContentFinished(this.width, this.height);
    }
}
