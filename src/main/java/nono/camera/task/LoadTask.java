/*
 * Loads several collage images in one background pass, each sized for its target rectangle, and
 * hands the bitmaps together with the rectangles to a BitmapResultListener. The task parameters
 * are a Uri array at index 0 and a RectF array of the same length at index 1, paired by index. If
 * the weak Context is gone or the lengths differ, both result slots stay null and the listener
 * receives null arrays.
 */
package nono.camera.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import carbon.Analytics;

public final class LoadTask extends AsyncTask {


    public LoadTask(Context context, int i, int j, BitmapResultListener bitmapresultlistener)
    {
        contextRef = new WeakReference(context);
        listener = bitmapresultlistener;
        maxWidth = i;
        maxHeight = j;
    }

    protected final Object doInBackground(Object aobj[]) {
        Context mcontext = (Context)contextRef.get();
        Uri auri[] = (Uri[])aobj[0];
        RectF arectf[] = (RectF[])aobj[1];
        (new StringBuilder("load bitmaps for collage, uris size: ")).append(auri.length).append(", bounds size: ").append(arectf.length);
        Object obj1[] = new Object[2];
        if(mcontext != null && auri.length == arectf.length) {
            int j = auri.length;
            Bitmap mbitmaps[] = new Bitmap[j];
            for(int i = 0; i < j; i++) {
                Uri uri = auri[i];
                RectF rectf = arectf[i];
                if(uri != null && rectf != null) {
                    int k = (int)rectf.width();
                    int l = (int)rectf.height();
                    // The requested size is never below half the maximum. With maxWidth 1080, a
                    // 300-pixel-wide cell asks for 540, while a 700-pixel cell asks for 700.
                    k = Math.max(maxWidth / 2, k);
                    l = Math.max(maxHeight / 2, l);
                    (new StringBuilder("load bitmap for collage, i: ")).append(i).append(" target width: ").append(k).append(", height: ").append(l);
                    mbitmaps[i] = Analytics.loadBitmap(mcontext, uri, k, l);
                } else {
                    (new StringBuilder("load bitmap for collage, i: ")).append(i).append(", uri/bound is empty, skip");
                    // A null Uri or null bound leaves a null slot, so the output keeps the same
                    // indices as the inputs.
                    mbitmaps[i] = null;
                }
            }
            obj1[0] = mbitmaps;
            obj1[1] = arectf;
        }
        return obj1;
    }

    protected final void onPostExecute(Object obj)
    {
        Object aobj[] = (Object[])obj;
        super.onPostExecute(aobj);
        if(listener != null) {
            Bitmap mbitmaps[] = (Bitmap[])aobj[0];
            RectF arectf[] = (RectF[])aobj[1];
            listener.onBitmapsLoaded(mbitmaps, arectf);
        }
    }

    private WeakReference contextRef;
    private BitmapResultListener listener;
    private int maxHeight;
    private int maxWidth;
}
