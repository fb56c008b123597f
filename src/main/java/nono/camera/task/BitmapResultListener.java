/*
 * Callback that receives the collage bitmaps from LoadTask, some slots possibly null, together
 * with the bounds array they were loaded for.
 */
package nono.camera.task;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface BitmapResultListener {

    public abstract void onBitmapsLoaded(Bitmap abitmap[], RectF arectf[]);
}
