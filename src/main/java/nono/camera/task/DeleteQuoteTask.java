/*
 * Removes a downloaded quote package, named by the first string parameter, from storage and from
 * the content provider while a progress dialog the user cannot cancel blocks the UI. onPreExecute
 * creates the dialog and onPostExecute dismisses it, so execute must run on the UI thread before
 * the dialog field is used. An empty name returns false and touches nothing; otherwise the task
 * returns null after deleting.
 */
package nono.camera.task;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import nono.camera.provider.ProviderContract;
import nono.camera.storage.QuoteStorage;
import nono.camera.storage.StorageManager;
import snap.foto.editor.doggy.face.collage.R;

public final class DeleteQuoteTask extends AsyncTask {

    public DeleteQuoteTask(Context context) {
        this.context = context;
    }

    /**
     * Deletes every provider row whose package_name equals the given name and returns the row
     * count, or 0 if the resolver throws.
     */
    private int deleteRecord(String s)
    {
        int i = 0;
        ContentResolver contentresolver = context.getContentResolver();
        try {
            i = contentresolver.delete(ProviderContract.quoteUri, "package_name=?", (new String[] {
                    s
            }));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return i;
    }

    protected final Object doInBackground(Object aobj[])
    {
        String quote = ((String[])aobj)[0];
        Boolean result;
        if(TextUtils.isEmpty(quote))
        {
            result = Boolean.valueOf(false);
        } else {
            String.format("do in background, package name: %s", quote);
            QuoteStorage quotestorage = StorageManager.getQuoteStorage(context);
            // The directory is first renamed to the name plus the current millis. The original
            // path is gone once renameTo succeeds, and deleteDirectory then works on the renamed
            // copy.
            if(QuoteStorage.isExternalStorageMounted() && quotestorage.directoryExists(quote)) {
                String garbage = (new StringBuilder()).append(quote).append(System.currentTimeMillis()).toString();
                File file = quotestorage.getFile(quote);
                File file1 = quotestorage.getFile(garbage);
                String.format("delete, src: %s", file.getAbsolutePath());
                String.format("delete, renamed: %s", file1.getAbsolutePath());
                file.renameTo(file1);
                quotestorage.deleteDirectory(garbage);
            }
            // Runs even when storage is unmounted or the directory is missing, so the record is
            // removed in those cases too.
            deleteRecord(quote);
            result = null;
        }
        return result;
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        super.onPostExecute(boolean1);
        (new StringBuilder("on post execute, result: ")).append(boolean1);
        progressDialog.dismiss();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = (new MaterialDialog.Builder(context)).content(R.string.loading).progress(true, 0).cancelable(false).show();
        progressDialog.setCancelable(false);
    }

    private Context context;
    private MaterialDialog progressDialog;
}
