/*
 * Deletes an installed font package. The directory named by the first string parameter is renamed
 * and removed from font storage, and then its provider row is deleted. The task returns true after
 * this, or false for an empty name without doing anything. A progress dialog the user cannot
 * cancel covers the work from onPreExecute to onPostExecute.
 */
package nono.camera.task;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import nono.camera.provider.ProviderContract;
import nono.camera.storage.FontStorage;
import nono.camera.storage.StorageManager;
import snap.foto.editor.doggy.face.collage.R;

public final class FontDeleteTask extends AsyncTask {

    public FontDeleteTask(Context context) {
        this.context = context;
    }

    protected final Object doInBackground(Object aobj[]) {
        String fonts = ((String[])aobj)[0];
        Boolean result;
        if(TextUtils.isEmpty(fonts)) {
            result = Boolean.valueOf(false);
        } else {
            String.format("do in background, package name: %s", fonts);
            FontStorage fontstorage = StorageManager.getFontStorage(context);
            if(FontStorage.isExternalStorageMounted() && fontstorage.directoryExists(fonts)) {
                // Renaming to the name plus the current millis frees the original path at once,
                // and deleteDirectory then removes the renamed copy.
                String garbage = (new StringBuilder()).append(fonts).append(System.currentTimeMillis()).toString();
                File file = fontstorage.getFile(fonts);
                File file1 = fontstorage.getFile(garbage);
                String.format("delete, src: %s", file.getAbsolutePath());
                String.format("delete, renamed: %s", file1.getAbsolutePath());
                file.renameTo(file1);
                fontstorage.deleteDirectory(garbage);
            }
            // The record is removed even if storage was unmounted or held no directory, and a
            // failed delete still yields true.
            deleteRecord(fonts);
            result = Boolean.valueOf(true);
        }
        return result;
    }

    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean)obj;
        super.onPostExecute(boolean1);
        String.format("on post execute, result: %b", boolean1);
        progressDialog.dismiss();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = (new MaterialDialog.Builder(context)).content(R.string.loading).progress(true, 0).cancelable(false).show();
        progressDialog.setCancelable(false);
    }

    /**
     * Returns the number of deleted rows, or 0 if the resolver throws; doInBackground ignores this
     * count.
     */
    private int deleteRecord(String value) {
        int i;
        ContentResolver contentresolver;
        i = 0;
        contentresolver = context.getContentResolver();
        try {
            i = contentresolver.delete(ProviderContract.fontUri, "package_name=?", new String[] {
                    value
            });
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return i;
    }

    private Context context;
    private MaterialDialog progressDialog;
}
