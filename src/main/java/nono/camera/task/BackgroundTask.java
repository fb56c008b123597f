/*
 * Blurs a bitmap on a worker thread by calling Analytics.blurBitmap one or more times, then hands
 * the result to a TaskResultListener on the UI thread inside a BitmapHolder. The task is started
 * with the source Bitmap at index 0 and an ImageSettings at index 1. The Context is held weakly,
 * and if it has been collected the holder comes back with a null bitmap and no blur runs.
 */
package nono.camera.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import carbon.Analytics;

public final class BackgroundTask extends AsyncTask {

    public BackgroundTask(Context context, TaskResultListener taskresultlistener)
    {
        contextRef = new WeakReference(context);
        listener = taskresultlistener;
    }

    protected final Object doInBackground(Object aobj[])
    {
        Bitmap bitmap = (Bitmap)aobj[0];
        nono.camera.data.ImageSettings imagesettings = (nono.camera.data.ImageSettings)aobj[1];
        (new StringBuilder("doInBackground, factor width: ")).append(imagesettings.offsetX).append(", height: ").append(imagesettings.offsetY).append(", radius: ").append(imagesettings.blurRadius).append(", sampling: ").append(imagesettings.scale);
        Context context = (Context)contextRef.get();
        nono.camera.data.BitmapHolder bitmapholder;
        bitmapholder = new nono.camera.data.BitmapHolder();
        if(context == null)
            bitmapholder.bitmap = null;
        else
            try {
                // Example: radius 60 runs two passes of 25 in the loop (60 → 35 → 10), then a
                // final pass of 10. Radius 25 or less skips the loop and runs one pass with the
                // original radius.
                int i = imagesettings.blurRadius;
                Bitmap bitmap1;
                Bitmap bitmap2;

                nono.camera.data.ImageSettings imagesettings1;
                bitmap1 = bitmap;
                // blur in steps of at most 25, the largest radius of a single pass
                for(; i > 25; i -= 25) {
                    imagesettings1 = new nono.camera.data.ImageSettings(imagesettings);
                    imagesettings1.blurRadius = 25;

                    (new StringBuilder("blur bitmap, radius: ")).append(imagesettings1.blurRadius);
                    bitmap2 = Analytics.blurBitmap(context, bitmap1, imagesettings1);
                    // An intermediate result is recycled once the next pass has produced its
                    // output. The caller's source bitmap is never recycled here, because of the
                    // identity check.
                    if(bitmap1 != null && bitmap1 != bitmap) {
                        bitmap1.recycle();
                    }
                    bitmap1 = bitmap2;
                }

                imagesettings1 = new nono.camera.data.ImageSettings(imagesettings);
                imagesettings1.blurRadius = i;
                (new StringBuilder("blur bitmap, radius: ")).append(imagesettings1.blurRadius);
                bitmap2 = Analytics.blurBitmap(context, bitmap1, imagesettings1);
                bitmapholder.bitmap = bitmap2;
            } catch (Error err) {
                // Errors such as OutOfMemoryError are caught as well, so the holder is returned
                // without a blurred bitmap instead of the worker thread failing.
                err.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        return bitmapholder;
    }

    protected final void onPostExecute(Object obj)
    {
        obj = (nono.camera.data.BitmapHolder)obj;
        super.onPostExecute(obj);
        if(listener != null)
            listener.onResult(((nono.camera.data.BitmapHolder) (obj)));
    }

    private WeakReference contextRef;
    private TaskResultListener listener;
}
