/*
 * Uninstalls a sticker package named by the first string parameter. Its storage directory is
 * renamed and removed, and the provider is left with a row for that name flagged deleted=1. If no
 * row exists, a placeholder row that is already flagged is inserted, so the name is still
 * recorded. A dialog the user cannot cancel spans onPreExecute to onPostExecute. The result is
 * true for any non-empty name and false for an empty one.
 */
package nono.camera.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import nono.camera.provider.ProviderContract;
import nono.camera.storage.StickerStorage;
import nono.camera.storage.StorageManager;
import snap.foto.editor.doggy.face.collage.R;

public final class StickerDeleteTask extends AsyncTask {


    public StickerDeleteTask(Context context) {
        this.context = context;
    }

    /**
     * Receives the task's varargs array; only its first element is used.
     */
    private Boolean deleteSticker(String as[])
    {
        String sticker = as[0];
        Boolean result;
        if(TextUtils.isEmpty(sticker))
        {
            result = Boolean.valueOf(false);
        } else {
            String.format("do in background, package name: %s", sticker);
            StickerStorage stickerstorage = StorageManager.getStickerStorage(context);
            if(StickerStorage.isExternalStorageMounted() && stickerstorage.directoryExists(sticker)) {
                // Renaming to the name plus the current millis frees the original path before
                // deleteDirectory removes the renamed copy.
                String garbage = (new StringBuilder()).append(sticker).append(System.currentTimeMillis()).toString();
                File file = stickerstorage.getFile(sticker);
                File file1 = stickerstorage.getFile(garbage);
                String.format("delete, src: %s", file.getAbsolutePath());
                String.format("delete, renamed: %s", file1.getAbsolutePath());
                file.renameTo(file1);
                stickerstorage.deleteDirectory(garbage);
            }
            if(!TextUtils.isEmpty(sticker)) {
                Cursor cursor = null;
                try {
                    ContentResolver contentresolver = context.getContentResolver();
                    String s = "package_name=?";
                    String as1[] = new String[1];
                    as1[0] = sticker;
                    // The query only tests whether a row exists; the cursor's contents are not
                    // read.
                    cursor = contentresolver.query(ProviderContract.stickerUri, ProviderContract.STICKER_COLUMNS, s, as1, null);
                    ContentValues contentvalues = new ContentValues();
                    if(cursor != null && cursor.getCount() > 0) {
                        contentvalues.put("deleted", Integer.valueOf(1));
                        contentresolver.update(ProviderContract.stickerUri, contentvalues, s, as1);
                    } else {
                        // no record yet: insert a placeholder that is already marked as deleted
                        contentvalues.put("package_name", sticker);
                        // The placeholder's title, id list and type are fixed values; only
                        // package_name, update_time and deleted depend on this call.
                        contentvalues.put("package_title", "Dummy Title");
                        contentvalues.put("update_time", Long.valueOf(System.currentTimeMillis()));
                        contentvalues.put("id_list", "1,2,3,4,5,6,7,8");
                        contentvalues.put("type", Integer.valueOf(1));
                        contentvalues.put("deleted", Integer.valueOf(1));
                        contentresolver.insert(ProviderContract.stickerUri, contentvalues);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                // The cursor is closed after the catch, so it is released even when the update or
                // insert throws.
                if(cursor != null)
                    cursor.close();
            }
            // Provider failures are only printed, so the result stays true.
            result = Boolean.valueOf(true);
        }
        return result;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return deleteSticker((String[])aobj);
    }

    protected final void onPostExecute(Object aobj)
    {
        Boolean boolean1 = (Boolean)aobj;
        super.onPostExecute(boolean1);
        String.format("on post execute, result: %b", new Object[] {
            boolean1
        });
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
