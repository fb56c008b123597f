/*
 * Uninstalls a filter package named by the first string parameter. Its storage directory is
 * renamed and removed, and its provider row is flagged deleted=1 rather than removed. A progress
 * dialog the user cannot cancel is shown in onPreExecute and dismissed in onPostExecute, so
 * execute must be called on the UI thread. An empty name returns false; otherwise the task returns
 * null.
 */
package nono.camera.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import nono.camera.provider.ProviderContract;
import nono.camera.storage.FilterStorage;
import nono.camera.storage.StorageManager;
import snap.foto.editor.doggy.face.collage.R;

public final class FilterDeleteTask extends AsyncTask {

    public FilterDeleteTask(Context context) {
        this.context = context;
    }

    /**
     * Sets deleted=1 on the rows matching the package name and returns the number of updated rows,
     * or 0 when the update throws. The rows themselves stay in the provider.
     */
    private int markDeleted(String value) {
        ContentResolver contentresolver;
        int i;
        i = 0;
        contentresolver = context.getContentResolver();
        try {
            ContentValues contentvalues;
            contentvalues = new ContentValues();
            contentvalues.put("deleted", 1);
            i = contentresolver.update(ProviderContract.filterUri, contentvalues, "package_name=?", new String[] {value});
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return i;
    }

    protected final Object doInBackground(Object aobj[]) {
        String filter = ((String[])aobj)[0];
        if(TextUtils.isEmpty(filter))
            return Boolean.valueOf(false);
        (new StringBuilder("do in background, package name: ")).append(filter);
        FilterStorage filterstorage = StorageManager.getFilterStorage(context);
        if(FilterStorage.isExternalStorageMounted() && filterstorage.directoryExists(filter)) {
            // Appending the current millis gives the renamed directory a distinct name, so
            // deleting it cannot touch the original package path.
            String garbage = (new StringBuilder()).append(filter).append(System.currentTimeMillis()).toString();
            File file = filterstorage.getFile(filter);
            File file1 = filterstorage.getFile(garbage);
            (new StringBuilder("delete, src: ")).append(file.getAbsolutePath());
            (new StringBuilder("delete, renamed: ")).append(file1.getAbsolutePath());
            file.renameTo(file1);
            filterstorage.deleteDirectory(garbage);
        }
        // Runs whether or not the directory existed, so the record is flagged even when storage is
        // unmounted.
        markDeleted(filter);
        return null;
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
