/*
 * Callback that receives the bitmap produced by BitmapLoadTask, possibly null, on the UI thread.
 */
package nono.camera.task;

import android.graphics.Bitmap;

public interface BitmapListener {

    public abstract void onBitmapLoaded(Bitmap bitmap);
}
