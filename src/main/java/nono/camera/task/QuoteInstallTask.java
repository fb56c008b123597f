/*
 * Reinstalls the built-in quote packages, named "b" plus a number, on a background thread.
 * doInBackground first clears each package in the requested range: it deletes the package's
 * provider rows through deleteRecord and removes its folder from quote storage. It then copies
 * each package's assets with copyQuoteAssets and adds a fresh row with insertRecord. Every helper
 * re-reads the weak context and returns a failure value once it is gone. The type passed as the
 * first parameter is kept in a field and read again in onPostExecute to decide whom to notify.
 */
package nono.camera.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import nono.camera.provider.ProviderContract;
import nono.camera.storage.FileStorage;
import nono.camera.storage.QuoteStorage;
import nono.camera.storage.StorageManager;
import nono.camera.util.BuiltinLoader;
import nono.camera.util.Utils;

/**
 * 语录安装任务：
 * 1. 删除每个内置语录包的数据库记录
 * 2. 重命名并删除已有的语录文件夹
 * 3. 拷贝语录的assets文件
 * 4. 插入新的语录记录
 */
public final class QuoteInstallTask extends AsyncTask<Integer, Void, Boolean> {
    /**
     * Held weakly so the running task does not keep the caller's Context alive; each step re-reads
     * it and fails its own work once it has been cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * Set from params[0] in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards; it stays 0 if doInBackground returns before setting it.
     */
    private int type;

    public QuoteInstallTask(Context context) {
        super();
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Boolean doInBackground(Integer... params) {
        Context context = this.contextRef.get();
        // Without a context nothing can be reached, so the task fails before reading params; type
        // then keeps its default 0, so onPostExecute still reports false to BuiltinLoader.
        if (context == null) {
            return Boolean.valueOf(false);
        }
        // params must hold at least three values: type, then the first and last package numbers,
        // both inclusive.
        this.type = params[0];
        // 内置语录包编号范围
        int startIndex = params[1].intValue();
        int endIndex = params[2].intValue();
        // With start 1 and end 3 this visits b3, then b2, then b1; an end below the start leaves
        // both loops empty and the result true.
        for (int i = endIndex; i >= startIndex; i--) {
            String packageName = "b" + i;
            deleteRecord(packageName);
            Context context1 = this.contextRef.get();
            if (context1 != null) {
                QuoteStorage quoteStorage = StorageManager.getQuoteStorage(context1);
                if ((QuoteStorage.isExternalStorageMounted())
                        && (quoteStorage.directoryExists(packageName))) {
                    // The folder is moved to a name with a millisecond suffix before deletion, so
                    // when the rename succeeds the original name is free for the copy step even if
                    // deleting the moved folder leaves files behind.
                    String renamedPackageName = packageName
                            + System.currentTimeMillis();
                    File src = quoteStorage.getFile(packageName);
                    File renamed = quoteStorage.getFile(renamedPackageName);
                    String.format("delete, src: %s", src.getAbsolutePath());
                    String.format("delete, renamed: %s", renamed.getAbsolutePath());
                    src.renameTo(renamed);
                    quoteStorage.deleteDirectory(renamedPackageName);
                }
            }
        }
        // Turns false if any package fails to copy or insert, but every package in the range is
        // still attempted.
        boolean result = true;
        for (int i = endIndex; i >= startIndex; i--) {
            String packageName = "b" + i;
            if (copyQuoteAssets(packageName)) {
                Uri uri = insertRecord(packageName);
                if (uri == null) {
                    result = false;
                }
            } else {
                result = false;
            }
        }

        return Boolean.valueOf(result);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Only type 0 is reported to BuiltinLoader; any other type finishes without notification.
        switch (type) {
            case 0:
                BuiltinLoader.getInstance().finish(result.booleanValue());
                break;
            default:
                break;
        }
    }

    /**
     * 删除某一语录包的记录
     * @return 返回删除记录的数量，出错时为0
     */
    private int deleteRecord(String packageName) {
        Context context = this.contextRef.get();
        if (context == null) {
            return 0;
        }

        ContentResolver cr = context.getContentResolver();
        // The package name is bound to the placeholder rather than joined into the selection; any
        // provider exception is printed and counted as zero rows.
        String selection = "package_name=?";
        String[] selectionArgs = new String[] { packageName };
        int affectedRowNums;
        try {
            affectedRowNums = cr.delete(ProviderContract.quoteUri, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            affectedRowNums = 0;
        }
        return affectedRowNums;
    }

    /**
     * 拷贝builtin assets到本地
     * 复制规则：
     * assets: quote/{package_name}
     * storage: {package_name}
     */
    private boolean copyQuoteAssets(String packageName) {
        Context context = this.contextRef.get();
        if (context == null) {
            return false;
        }
        boolean result;
        QuoteStorage storage = StorageManager.getQuoteStorage(context);
        // Storage must be mounted, and the package folder must already exist or be created through
        // createDirectory2; the cast requires the quote storage object to be a FileStorage.
        if ((QuoteStorage.isExternalStorageMounted())
                && ((storage.directoryExists(packageName)) || (((FileStorage) storage).createDirectory2(packageName)))) {
            result = true;
        } else {
            result = false;
        }
        if (!result) {
            String.format("create folder: %s in quote storage failed!", new Object[] { packageName });
        } else {
            try {
                // For package b3 this copies the asset folder quote/b3 into the b3 folder resolved
                // by quote storage; an IOException turns the result false.
                Utils.copyAssetDirectoryToDirectory(context, "quote"
                        + File.separator + packageName, storage.resolvePath(packageName));
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * 插入一条语录记录
     */
    private Uri insertRecord(String packageName) {
        Context context = this.contextRef.get();
        if (context == null) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        Uri uri;
        try {
            ContentValues values = new ContentValues();
            // 文件夹名称
            values.put("package_name", packageName);
            // Every built-in quote row points at the same file names inside its own folder: 1.png
            // as preview and 2.es as quote file.
            values.put("quote_preview_file", "1.png");
            values.put("quote_file", "2.es");
            // 设置为内置语录
            values.put("type", 0);
            values.put("update_time", System.currentTimeMillis());
            // Returns the new row's Uri, or null if the context is gone or the insert throws;
            // doInBackground counts a null as a failed package.
            uri = cr.insert(ProviderContract.quoteUri, values);
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }

        return uri;
    }
}
