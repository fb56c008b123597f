/*
 * Pairs a LUT id with its rendered preview bitmap, carried from the background task to the UI
 * thread.
 */
package nono.camera.activity.editfilter;

import android.graphics.Bitmap;

final class PreviewResult {
    String lutId;
    Bitmap bitmap;

    PreviewResult(EditFilterMenu menu) {
        super();
    }
}
