/*
 * Loads a bitmap from a Uri through Analytics.loadBitmap on a worker thread and passes it,
 * possibly null, to a BitmapListener on the UI thread. The Context is held weakly; if it has been
 * collected, no load happens and the listener gets null.
 */
package nono.camera.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import carbon.Analytics;

public final class BitmapLoadTask extends AsyncTask {

    private BitmapListener listener;

    public BitmapLoadTask(Context context, BitmapListener bitmaplistener)
    {
        contextRef = new WeakReference(context);
        listener = bitmaplistener;
    }

    private Bitmap loadBitmap(Uri auri[]) {
        Uri uri;
        Bitmap bitmap;

        uri = auri[0];
        String.format("uri: %s", uri);
        Context context = (Context)contextRef.get();
        bitmap = null;
        if(context != null) {
            long l = System.currentTimeMillis();
            bitmap = Analytics.loadBitmap(context, uri);
            // Example: a load that took 50 ms is followed by a 150 ms sleep, while one that took
            // 250 ms is not delayed.
            l = System.currentTimeMillis() - l;
            // keep the loading time at 200 ms or more
            if(l < 200L) {
                try {
                    Thread.sleep(200L - l);
                } catch (InterruptedException interruptedexception) {
                    // An interrupted sleep only shortens the delay; the loaded bitmap is still
                    // returned.
                    interruptedexception.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    protected final Object doInBackground(Object aobj[]) {
        // Most callers pass a lone Uri, which this raw task's varargs wrap in an Object[].
        return loadBitmap(new Uri[] {(Uri) aobj[0]});
    }

    protected final void onPostExecute(Object obj)
    {
        obj = (Bitmap)obj;
        super.onPostExecute(obj);
        if(listener != null)
            listener.onBitmapLoaded(((Bitmap) (obj)));
    }

    private WeakReference contextRef;
}
