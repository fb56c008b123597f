/*
 * Downloads a sticker package archive on a background thread and installs it: the package's
 * provider rows are removed, any old sticker directory is deleted, the zip is fetched into the
 * package directory, unpacked beside itself and removed, and then one provider row describing the
 * package is inserted. Progress goes 0, 5, 10, then 10 to 80 while downloading and 80 to 100 while
 * unpacking, and each callback is forwarded to the StickerDownloader that created the task.
 * Cancellation is checked between steps and inside both copy loops; a failed download, unpack or
 * insert ends the task with false.
 */
package nono.camera.activity.sticker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nono.camera.catalog.PackageSticker;
import nono.camera.provider.ProviderContract;
import nono.camera.storage.FileStorage;
import nono.camera.storage.StickerStorage;
import nono.camera.storage.StorageManager;

final class StickerDownloadTask extends AsyncTask<PackageSticker, Integer, Boolean> {

    /**
     * The downloader that created this task; its activity supplies the context for storage and the
     * content resolver, and it receives the dialog, progress and result callbacks.
     */
    private StickerDownloader workspace;

    StickerDownloadTask(StickerDownloader downloader) {
        this.workspace = downloader;
    }

    @Override
    protected Boolean doInBackground(PackageSticker... withPackageStickers) {
        // Only the first package is handled, so execute must be given at least one; an empty
        // argument array throws here.
        PackageSticker packageSticker = withPackageStickers[0];
        String packageName = packageSticker.packageName;
        String packageTitle = packageSticker.packageTitle;
        String idList = packageSticker.packageIdList;
        String sticker = packageSticker.stickerFile;
        int stickerSize = packageSticker.stickerFileSize;

        String.format("sticker download, package name: %s", packageName);
        String.format("sticker download, package title: %s", packageTitle);
        String.format("sticker download, package id list: %s", idList);
        String.format("sticker download, package sticker file: %s", sticker);
        String.format("sticker download, package sticker file size: %s", stickerSize);
        publishProgress(0);

        if (isCancelled()) {
            return false;
        }

        // Rows are removed before the files, and the new row is inserted only after the unpack
        // succeeds, so a failed run leaves no row for this package.
        removePackageRows(packageName);

        publishProgress(5);

        if (isCancelled()) {
            return false;
        }

        StickerStorage stickerStorage = StorageManager.getStickerStorage(workspace.activity);
        
        // The existing directory is renamed to the package name plus the current milliseconds and
        // deleted under that name, freeing the original path for the directory the download
        // creates.
        if (StickerStorage.isExternalStorageMounted() && stickerStorage.directoryExists(packageName)) {
            String newPackageName = packageName + System.currentTimeMillis();
            File srcFile = stickerStorage.getFile(packageName);
            File renamedFile = stickerStorage.getFile(newPackageName);
            String.format("delete, src: %s", srcFile.getAbsolutePath());
            String.format("delete, renamed: %s", renamedFile.getAbsolutePath());
            srcFile.renameTo(renamedFile);
            stickerStorage.deleteDirectory(newPackageName);
        }

        publishProgress(10);

        if (isCancelled()) {
            return false;
        }

        // Yields the saved archive path, or null on any failure or cancellation, which ends the
        // task.
        String filterFile = downloadFile(packageName, sticker, stickerSize, 10, 80);
        if (TextUtils.isEmpty(filterFile) || isCancelled()) {
            return false;
        }

        boolean uncompressResult = unzipFile(filterFile, 80, 100);
        if (!uncompressResult || isCancelled()) {
            return false;
        }

        // A null uri means the insert failed or threw; the task then reports failure although the
        // files are already unpacked.
        Uri uri = insertPackageRow(packageName, packageTitle, idList);
        if (null != uri) {
            String.format("filter uri: %s", uri.toString());
        } else {
            return false;
        }

        return true;
    }

    /**
     * Runs on the UI thread with doInBackground's result; AsyncTask calls onCancelled instead for
     * a cancelled task, so cancelled runs do not reach onDownloadFinished.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        StickerDownloader.onDownloadFinished(workspace, result);
    }

    /**
     * Runs on the UI thread for each publishProgress call; only the first value is passed on,
     * since each call here publishes one percentage.
     */
    @Override
    protected void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
        StickerDownloader.onDownloadProgress(workspace, values[0]);
    }

    /**
     * Runs on the UI thread before doInBackground, so the download dialog appears before any work
     * starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        StickerDownloader.showDownloadDialog(workspace);
    }

    /**
     * Deletes every sticker row whose package_name matches and returns how many went; a failing
     * delete is logged and counted as 0, and the task carries on.
     */
    private int removePackageRows(String packageName) {
        int count = 0;
        ContentResolver contentResolver = workspace.activity.getContentResolver();
        String[] args = new String[] {packageName};
        try {
            count = contentResolver.delete(
                    ProviderContract.stickerUri, "package_name=?", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Creates the package directory when storage is mounted and it is missing, downloads the URL
     * into it under a name guessed from the URL, and returns the file's path; a non-200 response,
     * any exception or cancellation yields null.
     */
    private String downloadFile(String packageName, String url, int fileSize, int startProgress,
                                int endProgress) {
        StickerStorage storage = StorageManager.getStickerStorage(workspace.activity);
        if (StickerStorage.isExternalStorageMounted() && !storage.directoryExists(packageName)) {
            ((FileStorage) storage).createDirectory2(packageName);
        }

        String fileName = URLUtil.guessFileName(url, null, null);
        String.format("guess file name: %s", fileName);

        HttpURLConnection urlConnection = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL downloadUrl = new URL(url);
            urlConnection = (HttpURLConnection) downloadUrl.openConnection();
            urlConnection.connect();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            int fileLength = urlConnection.getContentLength();
            // A length of 0 or an unknown length (-1) falls back to the catalogue size.
            if (fileLength <= 0) {
                fileLength = fileSize;
            }

            String dstFile = null;
            is = urlConnection.getInputStream();
            dstFile = storage.resolveNestedPath(packageName, fileName);
            String.format("dest file: %s", dstFile);
            os = new FileOutputStream(dstFile);
            byte[] buffer = new byte[4096];
            int len = -1;
            long total = 0;
            // Each read publishes 10 plus 70 times the fraction done: 2048 of 4096 bytes gives
            // (int)(70 * 0.5) + 10 = 45, and the whole file gives 80.
            while ((len = is.read(buffer)) != -1) {
                if (isCancelled()) {
                    is.close();
                    return null;
                }
                total += len;
                StringBuilder sb = new StringBuilder();
                sb.append("total: ").append(total).append(", file length: ").append(fileLength);
                // When both the header length and the catalogue size are zero or less, the copy
                // still runs but no progress is published.
                if (fileLength > 0) {
                    float ratio = total / (float)fileLength;
                    publishProgress((int)(70 * ratio) + 10);
                }
                os.write(buffer, 0, len);
            }

            return dstFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the connection released on every exit, including the early
            // returns; errors while closing are ignored.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Extracts every entry of the zip into the directory that holds it, then deletes the zip;
     * returns true only when all entries were written.
     */
    private boolean unzipFile(String filePath, int startProgress, int endProgress) {
        boolean result = false;

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        File dstPath = file.getParentFile();
        // The archive and its parent directory must both exist; otherwise nothing is extracted and
        // the zip is left in place.
        if (!file.exists() || !dstPath.exists()) {
            return false;
        }

        publishProgress(80);

        FileOutputStream os = null;
        ZipInputStream is = null;
        try {
            is = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
            ZipEntry zipEntry = null;
            byte[] buf = new byte[8192];
            String canonicalRoot = dstPath.getCanonicalPath();
            while ((zipEntry = is.getNextEntry()) != null) {
                File targetFile = new File(dstPath, zipEntry.getName());
                StringBuilder sb = new StringBuilder();
                sb.append("unzip file: ").append(targetFile.getAbsolutePath());

                // Reject entries that would be written outside the target directory.
                String canonicalTarget = targetFile.getCanonicalPath();
                // The separator is appended so that a sibling such as "stickers/pkg2" does not
                // pass for the root "stickers/pkg"; an entry named "../x" resolves above the root
                // and throws.
                if (!canonicalTarget.equals(canonicalRoot)
                        && !canonicalTarget.startsWith(canonicalRoot + File.separator)) {
                    throw new IOException("Zip entry outside of target directory: " +
                            zipEntry.getName());
                }

                // A directory entry needs itself created and a file entry needs its parent, since
                // a zip need not list parent directories before their files.
                File createFile = zipEntry.isDirectory() ? targetFile : targetFile.getParentFile();
                if (!createFile.isDirectory() && !createFile.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            createFile.getAbsolutePath());
                }
                if (zipEntry.isDirectory()) {
                    continue;
                }

                os = new FileOutputStream(targetFile);
                int len;
                while ((len = is.read(buf)) != -1) {
                    // Cancelling here returns before the zip is deleted and before 100 is
                    // published; the finally block still closes both streams.
                    if (isCancelled()) {
                        return false;
                    }
                    os.write(buf, 0, len);
                }
                os.close();
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after both success and failure, so a failed unpack also discards the downloaded
        // archive.
        boolean deleteResult = file.delete();
        StringBuilder sb = new StringBuilder();
        sb.append("delete zip file, result: ").append(deleteResult);

        publishProgress(100);
        return result;
    }

    /**
     * Inserts one row describing the installed package, stamped with the current time; any
     * exception is logged and yields null.
     */
    private Uri insertPackageRow(String packageName, String title, String idList) {
        Uri uri = null;
        ContentResolver contentResolver = workspace.activity.getContentResolver();
        try {
            ContentValues values = new ContentValues();
            values.put("package_name", packageName);
            values.put("package_title", title);
            long updateTime = System.currentTimeMillis();
            values.put("update_time", updateTime);
            values.put("id_list", idList);
            values.put("type", 2);
            values.put("deleted", 0);

            uri = contentResolver.insert(ProviderContract.stickerUri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }
}
