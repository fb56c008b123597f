/*
 * Installs one filter package off the main thread. It clears the package's provider rows and old
 * files, downloads the package archive into the package directory, unpacks it beside the archive,
 * and then inserts a fresh provider row. The owning FilterDownloader supplies the activity for
 * storage and the content resolver. This task creates the downloader's progressDialog in
 * onPreExecute, updates it in onProgressUpdate and dismisses it in onPostExecute. Progress runs on
 * a 0 to 100 scale: 0 to 10 for cleanup, 10 to 80 for the download and 80 to 100 for unpacking. A
 * cancel between any two steps ends the work with false.
 */
package nono.camera.activity.filterpreview;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import carbon.Analytics;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nono.camera.catalog.PackageFilter;
import nono.camera.provider.ProviderContract;
import nono.camera.storage.FileStorage;
import nono.camera.storage.FilterStorage;
import nono.camera.storage.StorageManager;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Takes one PackageFilter; the Boolean result is true only when the archive was unpacked and a
 * provider row was inserted.
 */
final class FilterDownloadTask extends AsyncTask<PackageFilter, Integer, Boolean> {

    /**
     * The owner's activity is read on the worker thread for storage and the content resolver; its
     * progressDialog is touched only in the main-thread callbacks.
     */
    private FilterDownloader downloader;

    FilterDownloadTask(final FilterDownloader argDownloader) {
        super();

        downloader = argDownloader;
    }

    @Override
    protected Boolean doInBackground(final PackageFilter... params) {
        // Only the first argument is read; calling execute with no arguments would throw
        // ArrayIndexOutOfBoundsException here.
        PackageFilter filterInfo = params[0];

        String packageName = filterInfo.packageName;
        String packageTitle = filterInfo.packageTitle;
        String packageCategory = filterInfo.packageCategory;
        String idList = filterInfo.idList;
        String filterFile = filterInfo.filterFile;
        int filterFileSize = filterInfo.filterFileSize;
        String.format("filter download, package name: %s", packageName);
        String.format("filter download, package title: %s", packageTitle);
        String.format("filter download, package category: %s", packageCategory);
        String.format("filter download, package id list: %s", idList);
        String.format("filter download, package filter file: %s", filterFile);
        String.format("filter download, package filter file size: %d", filterFileSize);

        publishProgress(0);

        if (isCancelled()) {
            return false;
        }

        // Provider rows are removed before the files are replaced, so the package is not listed
        // while its files are missing; the returned row count is ignored.
        this.removeFilterRecords(packageName);

        publishProgress(5);

        if (isCancelled()) {
            return false;
        }

        FilterStorage storage  = StorageManager.getFilterStorage(downloader.activity);
        if (FilterStorage.isExternalStorageMounted() && storage.directoryExists(packageName)) {
            // move the old directory aside before deleting it
            long now = System.currentTimeMillis();
            // The current millis make a sibling name that is unlikely to clash, for example
            // package "retro" with millis 123 becomes "retro123".
            String tmp = packageName + now;
            File src = storage.getFile(packageName);
            File renameTo = storage.getFile(tmp);
            String.format("delete, src: %s", src.getAbsolutePath());
            String.format("delete, renamed: %s", renameTo.getAbsolutePath());
            // Renaming first frees the package's own directory name so downloadFile can create it
            // fresh, and the deletion then works on the renamed copy.
            src.renameTo(renameTo);

            storage.deleteDirectory(tmp);
        }

        publishProgress(10);

        if (isCancelled()) {
            return false;
        }

        // The download fills the 10 to 80 band; a null path means a status other than 200, an
        // exception or a cancel during the transfer.
        String filePath = this.downloadFile(packageName, filterFile, filterFileSize, 10, 80);
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (isCancelled()) {
            return false;
        }

        // Unpacking fills 80 to 100 and removes the archive once it has read every entry.
        boolean unzipOK = this.unzipFile(filePath, 80, 100);
        if (!unzipOK) {
            return false;
        }

        if (isCancelled()) {
            return false;
        }

        // The row is inserted last, so a row exists only after the files are in place; a null Uri,
        // including one caused by a swallowed provider exception, counts as failure.
        Uri uri = this.insertFilterRecord(packageName, packageTitle, packageCategory, idList);
        if (uri != null) {
            String.format("filter uri: %s", uri.toString());
            return true;
        }

        return false;
    }

    @Override
    protected void onPostExecute(final Boolean aBoolean) {
        // AsyncTask calls this on the main thread only for a task that was not cancelled; a
        // cancelled task goes to onCancelled instead.
        super.onPostExecute(aBoolean);

        String.format("on download finished, result: %s", aBoolean);
        // The dialog must still be showing: if it was dismissed, nothing below runs, so installed
        // is not updated and no result dialog appears.
        if (downloader.progressDialog != null) {
            if (downloader.progressDialog.isShowing()) {
                downloader.progressDialog.dismiss();

                PackageFilter filterInfo = downloader.activity.getFilterParams();
                if (filterInfo != null) {
                    // The activity's PackageFilter records the result before reloadFilters, so the
                    // reload sees the new installed state.
                    filterInfo.installed = aBoolean;
                    downloader.activity.reloadFilters();

                    if (aBoolean) {
                        new MaterialDialog.Builder(downloader.activity)
                                .content(R.string.download_success)
                                .positiveText(R.string.ok)
                                .show();
                        // Analytics events are sent only on success; a failure only shows the
                        // dialog.
                        Analytics.logEvent(downloader.activity, "download_filter_success");
                        Analytics.trackEvent(downloader.activity, "download_filter_success", "download", null);
                    }
                    else {
                        new MaterialDialog.Builder(downloader.activity)
                                .content(R.string.download_failure)
                                .positiveText(R.string.ok)
                                .show();
                    }
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(final Integer[] values) {
        // Each publishProgress call passes a single percent, read here as values[0]; updates that
        // arrive after the dialog is gone are dropped.
        super.onProgressUpdate(values);

        if (downloader.progressDialog != null) {
            if (downloader.progressDialog.isShowing()) {
                downloader.progressDialog.setProgress(values[0]);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A dialog left by an earlier task is dismissed before it is replaced, so only one
        // progress dialog is on screen.
        if (downloader.progressDialog != null) {
            if (downloader.progressDialog.isShowing()) {
                downloader.progressDialog.dismiss();
            }
        }
        // A determinate bar with a maximum of 100 matches the percent scale; cancelling the dialog
        // reaches cancelDownloadTask through DownloadCancelListener.
        downloader.progressDialog
                = new MaterialDialog.Builder(downloader.activity)
                .title(R.string.downloading)
                .progress(false, 100, false)
                .cancelListener(new DownloadCancelListener(downloader))
                .build();
        // Outside taps are ignored, so a stray touch cannot cancel the download.
        downloader.progressDialog.setCanceledOnTouchOutside(false);
        downloader.progressDialog.show();
    }

    /**
     * Deletes every provider row whose package_name equals the argument, passed as a selection
     * argument rather than joined into the selection text. Returns the deleted count, or 0 if the
     * provider throws.
     */
    private int removeFilterRecords(final String packageName) {
        int result = 0;
        ContentResolver resolver = downloader.activity.getContentResolver();

        // remove filter
        String selection = "package_name=?";
        String[] selectionArgs = new String[] {
                packageName
        };
        try {
            int deletedRows = resolver.delete(ProviderContract.filterUri, selection, selectionArgs);
            result = deletedRows;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Streams strURL into the package directory under a file name guessed from the URL, and
     * returns the written path or null. savedFileSize is the catalog size, which is used for
     * progress when the server reports no length.
     */
    private String downloadFile(final String packageName, final String strURL, final int savedFileSize, final int startProgress, final int endProgress) {
        FilterStorage storage = StorageManager.getFilterStorage(downloader.activity);
        // The package directory is created only when it is missing; the earlier cleanup in
        // doInBackground normally leaves it absent.
        if (FilterStorage.isExternalStorageMounted() && !storage.directoryExists(packageName)) {
            ((FileStorage) storage).createDirectory2(packageName);
        }

        String fileName = URLUtil.guessFileName(strURL, null, null);
        String.format("guess file name: %s", fileName);

        int realFileSize = savedFileSize;
        String fullPath = null;

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // is response code ok?
            int responseCode = connection.getResponseCode();
            // Any status other than 200 returns null before an output file is opened; the finally
            // block still disconnects.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            }

            // real file size
            int contentLength = connection.getContentLength();
            // getContentLength returns -1 when the length is unknown, and that keeps the saved
            // size. The > 0 check below skips progress when no size is known. A length of
            // 0 keeps the saved size.
            if (contentLength > 0) {
                realFileSize = contentLength;
            }
            inputStream = connection.getInputStream();
            // The archive lands inside the package directory, and unzipFile later unpacks it into
            // that same folder.
            fullPath = storage.resolveNestedPath(packageName, fileName);
            String.format("dest file: %s", fullPath);
            outputStream = new FileOutputStream(fullPath);

            byte[] buffer = new byte[4096];
            int readCount = 0;
            long total = 0;
            // Reads 4096-byte chunks until the end of the stream; cancellation is checked once per
            // chunk.
            while ((readCount = inputStream.read(buffer)) != -1) {
                if (isCancelled()) {
                    // The streams are closed here before the early return, and finally closes them
                    // again and disconnects.
                    inputStream.close();
                    outputStream.close();
                    return null;
                }

                total += readCount;
                new StringBuilder().append("total: ").append(total).append(", file length: ").append(realFileSize).toString();
                if (realFileSize > 0) {
                    // The download covers 10 to 80. For example, 512 KB read of a 1024 KB file
                    // gives progress 0.5, which publishes (int)(70 * 0.5) + 10 = 45; a complete
                    // file publishes 80.
                    float progress = (float) total / realFileSize;
                    publishProgress((int) (70.0f * progress) + 10);
                }

                // Only readCount bytes are written, because the last read usually fills the buffer
                // only partly.
                outputStream.write(buffer, 0, readCount);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        finally {
            // Errors while closing are swallowed, so the path or null already chosen still stands.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            catch (IOException e) {

            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return fullPath;
    }

    /**
     * Extracts each archive entry into the archive's own folder, keeping the entry sub-paths, then
     * deletes the archive and returns whether every entry was written. An empty path, a missing
     * archive or a missing folder returns false and touches nothing. Progress jumps to 80 at the
     * start and 100 at the end, with no steps between.
     */
    private boolean unzipFile(final String zipFilePath, final int startProgress, final int endProgress) {
        if (!TextUtils.isEmpty(zipFilePath)) {
            File zipFile = new File(zipFilePath);
            File destFolder = zipFile.getParentFile();
            if (zipFile.exists() && destFolder.exists()) {
                publishProgress(80);

                boolean result = false;
                ZipInputStream zipInputStream = null;
                FileOutputStream outputStream = null;
                try {
                    zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
                    ZipEntry zipEntry = null;
                    byte[] buffer = new byte[8192];
                    // The canonical folder path is computed once and compared against each entry's
                    // canonical path below.
                    String destFolderPath = destFolder.getCanonicalPath();
                    while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                        // destination file
                        File dest = new File(destFolder, zipEntry.getName());
                        String.format("unzip file: %s", dest.getAbsolutePath());

                        // reject entries that would be written outside the destination folder
                        String destPath = dest.getCanonicalPath();
                        // Requiring the separator, not just the prefix, stops a sibling such as
                        // "retro2" from passing as inside "retro".
                        if (!destPath.equals(destFolderPath) && !destPath.startsWith(destFolderPath + File.separator)) {
                            throw new IOException("Zip entry outside of target directory: " + zipEntry.getName());
                        }

                        boolean isDirectory = zipEntry.isDirectory();
                        // A directory entry needs itself created and a file entry needs its
                        // parent, because archives may list files without separate directory
                        // entries.
                        File directory = isDirectory ? dest : dest.getParentFile();
                        if (!directory.isDirectory() && !directory.mkdirs()) {
                            throw new FileNotFoundException("Failed to ensure directory: " + directory.getAbsolutePath());
                        }

                        if (zipEntry.isDirectory()) {
                            continue;
                        }

                        // A new stream is opened for each file entry and closed after it; the
                        // variable keeps the last one, so the close in finally repeats that close.
                        outputStream = new FileOutputStream(dest);
                        int readCount = 0;
                        while ((readCount = zipInputStream.read(buffer)) != -1) {
                            // A cancel in the middle of an entry returns false at once, so the
                            // archive is not deleted and progress stays at 80.
                            if (isCancelled()) {
                                outputStream.close();
                                zipInputStream.close();
                                return false;
                            }

                            outputStream.write(buffer, 0, readCount);
                        }

                        outputStream.close();
                    }

                    // Reached only after every entry is written; any exception, including the path
                    // check above, leaves result false.
                    result = true;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (zipInputStream != null) {
                            zipInputStream.close();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The archive is deleted whether extraction succeeded or failed, as long as no
                // cancel ended the loop early.
                boolean deleted = zipFile.delete();
                new StringBuilder().append("delete zip file, result: ").append(deleted).toString();

                publishProgress(100);

                return result;
            }
        }

        return false;
    }

    /**
     * Inserts one provider row for the package with update_time set to the current millis and the
     * fixed flags type 1, show_new 1 and deleted 0. Returns the new row's Uri, or null if the
     * provider returns null or throws.
     */
    private Uri insertFilterRecord(final String packageName, final String packageTitle, final String packageCategory, final String idList) {
        Uri uri = null;
        ContentResolver resolver = downloader.activity.getContentResolver();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("package_name", packageName);
            contentValues.put("package_title", packageTitle);
            contentValues.put("package_category", packageCategory);
            contentValues.put("update_time", System.currentTimeMillis());
            contentValues.put("id_list", idList);
            contentValues.put("type", 1);
            contentValues.put("show_new", 1);
            contentValues.put("deleted", 0);
            uri  = resolver.insert(ProviderContract.filterUri, contentValues);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }
}
