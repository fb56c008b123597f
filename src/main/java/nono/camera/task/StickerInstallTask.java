/*
 * Reinstalls the built-in sticker packages listed in string-array resources, on a background
 * thread. doInBackground reads three aligned arrays of package names, titles and icon id lists. It
 * clears every listed package's provider rows and storage folder, then for each package copies its
 * data and preview assets and inserts a new row. Helpers re-read a weakly held Context and return
 * a failure value once it is gone. The type from the first parameter is stored and read in
 * onPostExecute to decide whether StickerLoader is told the outcome.
 */
package nono.camera.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import nono.camera.provider.ProviderContract;
import nono.camera.storage.FileStorage;
import nono.camera.storage.StickerStorage;
import nono.camera.storage.StorageManager;
import nono.camera.util.StickerLoader;
import nono.camera.util.Utils;

/**
 * 贴纸安装任务：
 * 1. 删除每个内置贴纸包的数据库记录
 * 2. 重命名并删除已有的贴纸文件夹
 * 3. 拷贝贴纸的assets文件
 * 4. 插入新的贴纸记录
 */
public final class StickerInstallTask extends AsyncTask<Integer, Void, Boolean> {
    /**
     * Held weakly so the task does not keep the caller's Context alive; once it is cleared, each
     * helper fails on its own.
     */
    private WeakReference<Context> contextRef;
    /**
     * Set from params[0] in doInBackground and read in onPostExecute; it remains 0 if the task
     * returns before setting it, and 0 matches no notifying case.
     */
    private int type;

    public StickerInstallTask(Context context) {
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
        if (context == null) {
            return Boolean.valueOf(false);
        }

        this.type = params[0];
        // 贴纸包名称、标题以及图标id列表的资源数组
        // 先删除所有的内置贴纸记录和文件
        Resources resources = context.getResources();
        // params[1] to params[3] are resource ids of string arrays; titles and icon id lists must
        // be at least as long as the name array, since they are read at the same index.
        String[] packageNames = resources.getStringArray(params[1]);
        String[] packageTitles = resources.getStringArray(params[2]);
        String[] iconIdLists = resources.getStringArray(params[3]);

        // Deletion walks the names forwards while installation below walks them backwards; no
        // package is installed until every listed package has been cleared.
        for (String packageName : packageNames) {
            deleteRecord(packageName);
            Context context1 = this.contextRef.get();
            if (context1 != null) {
                StickerStorage stickerStorage = StorageManager.getStickerStorage(context1);
                if ((StickerStorage.isExternalStorageMounted())
                        && (stickerStorage.directoryExists(packageName))) {
                    // The folder is moved to a time-suffixed name before deletion, so when the
                    // rename succeeds the original name is free for copyStickerAssets even if
                    // deletion leaves files behind.
                    String renamedPackageName = packageName
                            + System.currentTimeMillis();
                    File src = stickerStorage.getFile(packageName);
                    File renamed = stickerStorage.getFile(renamedPackageName);
                    String.format("delete, src: %s", src.getAbsolutePath());
                    String.format("delete, renamed: %s", renamed.getAbsolutePath());
                    src.renameTo(renamed);
                    stickerStorage.deleteDirectory(renamedPackageName);
                }
            }
        }

        // Turns false if any package fails to copy or insert, yet every remaining package is still
        // attempted.
        boolean result = true;
        // With names {a, b, c} this installs c first, pairing it with titles[2] and
        // iconIdLists[2], then b, then a.
        for (int i = packageNames.length - 1; i >= 0; i--) {
            String packageName = packageNames[i];
            String packageTitle = packageTitles[i];
            String iconIdList = iconIdLists[i];

            // copy
            if (copyStickerAssets(packageName)) {
                // 插入记录
                Uri uri = insertRecord(packageName, packageTitle, iconIdList);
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

        // Only type 4 reports to StickerLoader; every other type, including the default 0, ends
        // without notification.
        switch (type) {
            case 4:
                StickerLoader.getInstance().finish(result.booleanValue());
                break;
                default:
                break;
        }
    }

    /**
     * 删除某一贴纸包的记录
     * @return 返回删除记录的数量，出错时为0
     */
    private int deleteRecord(String packageName) {
        Context context = this.contextRef.get();
        if (context == null) {
            return 0;
        }

        ContentResolver cr = context.getContentResolver();
        // Removes rows whose package_name equals the argument, bound through the placeholder; a
        // provider exception is printed and reported as zero rows.
        String selection = "package_name=?";
        String[] selectionArgs = new String[] { packageName };
        int affectedRowNums;
        try {
            affectedRowNums = cr.delete(ProviderContract.stickerUri, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            affectedRowNums = 0;
        }
        return affectedRowNums;
    }

    /**
     * 插入一条贴纸记录
     */
    private Uri insertRecord(String packageName, String packageTitle, String iconIdList) {
        Context context = this.contextRef.get();
        if (context == null) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        Uri uri;
        try {
            // 插入当前内置贴纸记录
            ContentValues values = new ContentValues();
            // 文件夹名称
            values.put("package_name", packageName);
            // 描述
            values.put("package_title", packageTitle);
            // 记录插入时间
            values.put("update_time", System.currentTimeMillis());
            // 贴纸图标id列表
            values.put("id_list", iconIdList);
            // 设置为非服务器贴纸
            values.put("type", 0);
            // 标记为未删除
            values.put("deleted", 0);
            // The row stores the resource values unchanged; a null Uri, caused by a missing
            // context or a thrown exception, makes doInBackground mark the run as failed.
            uri = cr.insert(ProviderContract.stickerUri, values);
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }

        return uri;
    }

    /**
     * 拷贝builtin assets到本地 复制规则： assets: sticker/{package_name}/{data,preview}
     * storage: {package_name}/{data,preview}
     */
    private boolean copyStickerAssets(String packageName) {
        Context context = this.contextRef.get();
        if (context == null) {
            return false;
        }
        boolean result;
        StickerStorage stickerStorage = StorageManager.getStickerStorage(context);
        // A package folder that already exists is taken as it is, without creating data or preview
        // in it. Otherwise the package folder, its data folder and its preview folder are created
        // in that order, and the first failure stops the rest. The cast requires the sticker
        // storage object to be a FileStorage.
        if ((StickerStorage.isExternalStorageMounted())
                && ((stickerStorage.directoryExists(packageName))
                        || ((((FileStorage) stickerStorage).createDirectory2(packageName))
                                && (((FileStorage) stickerStorage).createDirectory2(packageName + File.separator
                                        + "data")) && (((FileStorage) stickerStorage)
                                .createDirectory2(packageName + File.separator
                                        + "preview"))))) {
            result = true;
        } else {
            result = false;
        }
        if (!result) {
            String.format("create folder: %s in sticker storage failed!", new Object[] { packageName });
        } else {
            // For package a, the assets sticker/a/data and sticker/a/preview are copied into
            // a/data and a/preview in sticker storage; an IOException in either copy makes the
            // result false.
            try {
                // 复制data文件夹
                Utils.copyAssetDirectoryToDirectory(context, "sticker"
                        + File.separator + packageName + File.separator + "data",
                        stickerStorage.resolvePath(packageName + File.separator + "data"));
                // 复制preview文件夹
                Utils.copyAssetDirectoryToDirectory(context, "sticker"
                        + File.separator + packageName + File.separator + "preview",
                        stickerStorage.resolvePath(packageName + File.separator + "preview"));
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }
}
