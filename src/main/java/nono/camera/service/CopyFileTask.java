/*
 * Background copy of one sticker file into sticker storage: doInBackground checks the paths,
 * creates the package and parent directories when missing, replaces any file of the same name and
 * copies, then onPostExecute on the main thread reports the boolean result with the source path to
 * every registered callback. The path fields are filled on the worker thread because onPostExecute
 * receives only the result.
 */
package nono.camera.service;

import android.os.AsyncTask;
import android.os.RemoteException;

import java.io.File;

import nono.camera.storage.FileStorage;
import nono.camera.storage.StickerStorage;
import nono.camera.storage.StorageManager;

final class CopyFileTask extends AsyncTask {

    private CopyFileService service;
    private String sourcePath;
    private String packageName;
    private String targetParent;

    CopyFileTask(CopyFileService service) {
        super();
        this.service = service;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        sourcePath = ((String[]) params)[0];
        packageName = ((String[]) params)[1];
        targetParent = ((String[]) params)[2];
        String.format(
                "CopyFileTask.doInBackground, source path: %s, package name: %s, parent: %s",
                sourcePath,
                packageName,
                targetParent
        );

        // Target is package then parent, so "pkg" and "stickers" give "pkg/stickers"; only the
        // last segment of the source path is kept as the name, so "/sdcard/a/b.png" is stored as
        // "b.png".
        String targetDir = packageName + File.separator + targetParent;
        File srcFile = new File(sourcePath);
        String srcFileName = srcFile.getName();
        // Any ".." segment in either part makes the task report false without touching storage.
        if (hasParentReference(targetDir) || hasParentReference(srcFileName)) {
            return false;
        }

        StickerStorage stickerStorage = StorageManager.getStickerStorage(service);

        // ensure package path
        if (!stickerStorage.directoryExists(packageName)) {
            ((FileStorage) stickerStorage).createDirectory2(packageName);
        }

        // ensure parent path
        if (!stickerStorage.directoryExists(targetDir)) {
            ((FileStorage) stickerStorage).createDirectory2(targetDir);
        }

        String.format("srcFile: %s, srcFileName: %s",
                srcFile.getAbsolutePath(),
                srcFileName
        );

        // An existing file of the same name is deleted first, so the copy replaces it.
        if (stickerStorage.fileExists(targetDir, srcFileName)) {
            stickerStorage.deleteFile(targetDir, srcFileName);
        }

        return stickerStorage.copyFile(srcFile, targetDir, srcFileName);
    }

    /**
     * Splits on both slash and backslash and matches ".." only as a whole segment: "a/../b" and
     * "a\\..\\b" return true, "..b" returns false.
     */
    private static boolean hasParentReference(String path) {
        for (String part : path.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void onPostExecute(Object o) {
        Boolean result = (Boolean) o;
        String.format("CopyFileService.notifyCopyFileFinished, srcPath: %s, result: %b", sourcePath, result);
        int n = service.callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                ((ICopyFileCallback) service.callbacks.getBroadcastItem(i)).onCopyFileFinished(sourcePath, result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        service.callbacks.finishBroadcast();
    }
}
