/*
 * Writes a bitmap as PNG to the file behind the output Uri on a worker thread and reports progress
 * and the resulting file Uri to an EditorEventListener. onPreExecute signals the start, saveBitmap
 * publishes 10, 95 and 100 percent, and onPostExecute delivers the Uri. The Uri is null if the
 * output Uri is missing, the bitmap is empty, the Context has been collected or the write throws.
 * With the scan flag set, a broadcast asks the media scanner to index the saved file.
 */
package nono.camera.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import nono.camera.util.Utils;

public final class SaveTask extends AsyncTask {

    public SaveTask(Context context, EditorEventListener editoreventlistener, Uri uri, boolean flag)
    {
        contextRef = new WeakReference(context);
        listener = editoreventlistener;
        outputUri = uri;
        mneedScan = flag;
    }

    private Uri saveBitmap(Bitmap[] mbitmaps)
    {
        Uri uri;
        (new StringBuilder("output uri: ")).append(outputUri);
        (new StringBuilder("need scan: ")).append(mneedScan);
        // A missing output Uri returns before any progress is published, so the listener sees only
        // the start and then a null result.
        if(outputUri == null)
            return null;
        Context context = (Context)contextRef.get();
        Bitmap mbitmap = mbitmaps[0];
        long l;
        l = System.currentTimeMillis();
        publishProgress(new Integer[] {
            Integer.valueOf(10)
        });
        uri = null;
        if(mbitmap != null && mbitmap.getWidth() > 0 && mbitmap.getHeight() > 0 && context != null)
        {
            try
            {
                String s = Utils.convertUriToFilePath(context, outputUri);
                File file = new File(s);
                String.format("save bitmap to: %s", s);
                FileOutputStream stream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument 100 does not change the output.
                mbitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
                // The bitmap is recycled only after a successful write, so the caller must not use
                // it afterwards. If the write throws, it is left alone.
                mbitmap.recycle();
                uri = Uri.fromFile(file);
                if(mneedScan)
                {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        publishProgress(new Integer[] {
            Integer.valueOf(95)
        });
        l = System.currentTimeMillis() - l;
        (new StringBuilder("simulate waiting for saving bitmap, span: ")).append(l);
        // The save is padded to at least one second. For example, a 300 ms write sleeps 700 ms
        // before the final 100 percent update.
        if(l < 1000L)
            try {
                Thread.sleep(1000L - l);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        publishProgress(new Integer[] {
            Integer.valueOf(100)
        });
        return uri;
    }

    protected final Object doInBackground(Object aobj[])
    {
        // Callers hand the bitmap as a plain vararg, which arrives as an Object[].
        return saveBitmap(new Bitmap[] {(Bitmap)aobj[0]});
    }

    protected final void onPostExecute(Object obj)
    {
        obj = (Uri)obj;
        super.onPostExecute(obj);
        if(listener != null)
            listener.onResult(((Uri) (obj)));
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        if(listener != null)
            listener.onSaveStart();
    }

    protected final void onProgressUpdate(Object aobj[])
    {
        Integer ainteger[] = (Integer[])aobj;
        super.onProgressUpdate(ainteger);
        if(listener != null)
            listener.onProgress(ainteger[0].intValue());
    }

    private WeakReference contextRef;
    private EditorEventListener listener;
    private boolean mneedScan;
    private Uri outputUri;
}
