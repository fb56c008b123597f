/*
 * Downloads a font package in the background, registers it with the app's content provider and
 * drives a progress dialog along the way. onPreExecute replaces any showing dialog with a new one.
 * doInBackground deletes old records and the old package directory, fetches the icon and then the
 * font file, and inserts a new record. onPostExecute closes the dialog, updates the activity's
 * font state and shows a success or failure message.
 */
package nono.camera.activity.fontpreview;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import carbon.Analytics;
import nono.camera.provider.ProviderContract;
import nono.camera.storage.FileStorage;
import nono.camera.storage.FontStorage;
import nono.camera.storage.StorageManager;

import snap.foto.editor.doggy.face.collage.R;

final class FontDownloadTask extends AsyncTask {
    private FontDownloadController downloadHelper;

    FontDownloadTask(FontDownloadController controller) {
        this.downloadHelper = controller;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.downloadHelper.progressDialog != null && this.downloadHelper.progressDialog.isShowing()) {
            this.downloadHelper.progressDialog.dismiss();
        }

        // The cancel listener lets dismissing the dialog stop the task; progress(false, 100, ...)
        // makes a determinate bar whose maximum matches the percentages published below.
        this.downloadHelper.progressDialog = (new MaterialDialog.Builder(this.downloadHelper.activity)).title(R.string.downloading).progress(false, 100, false).cancelListener(new DownloadCancelListener(this.downloadHelper)).show();
    }

    @Override
    protected final Object doInBackground(Object[] param) {
        // Expects exactly four strings, in the order package name, title, icon URL and font URL,
        // as built by the click listener.
        String[] params = (String[]) param;
        // 结果
        Uri fontUri = null;
        // 包名
        String packageName = params[0];
        // 标题
        String label = params[1];
        // 图标
        String iconUrl = params[2];
        // 字体文件
        String fontFileUrl = params[3];
        // 本地文件名
        String localIconName = null;
        String localFontName = null;
        // 已存在的文件改名
        String existed;
        new StringBuilder().append("pkg name: ").append(packageName).append(", title: ").append(label);
        new StringBuilder().append("font icon file: ").append(iconUrl);
        new StringBuilder().append("font file: ").append(fontFileUrl);
        // 进度0%
        this.publishProgress(new Integer[]{0});

        // 删除已存在的字体
        deleteFontRecords(packageName);
        this.publishProgress(new Integer[]{5});

        // 重命名已存在的package目录并删除
        FontStorage s = StorageManager.getFontStorage(this.downloadHelper.activity);
        // The old directory is moved to a name with the current millisecond time appended, so
        // package p at time 1000 becomes p1000. That copy is then passed to deleteDirectory,
        // leaving the original name free for downloadFile to recreate.
        if (FontStorage.isExternalStorageMounted() && s.directoryExists(packageName)) {
            existed = packageName + Long.toString(System.currentTimeMillis());
            File o = s.getFile(packageName);
            File renamed = s.getFile(existed);
            new StringBuilder().append("delete, src: ").append(o.getAbsolutePath());
            new StringBuilder().append("delete, renamed: +").append(renamed.getAbsolutePath());
            o.renameTo(renamed);// 重命名
            s.deleteDirectory(existed);// 删除旧的字体
        }
        this.publishProgress(new Integer[]{10});

        // 下载文件
        localIconName = this.downloadFile(packageName, iconUrl, 10, 50);
        // The font file is fetched only if the icon succeeded, and the record is inserted only if
        // both did. Any failure yields FALSE without a new record, but files already written stay
        // in the directory.
        if (!TextUtils.isEmpty(localIconName)) {
            localFontName = this.downloadFile(packageName, fontFileUrl, 50, 90);
            if (!TextUtils.isEmpty(localFontName)) {
                fontUri = this.insertFontRecord(packageName, label, localIconName, localFontName);
                if (fontUri != null) {
                    new StringBuilder().append("font uri: ").append(fontUri);
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }

    @Override
    protected final void onPostExecute(Object param) {
        Boolean result = (Boolean) param;
        super.onPostExecute(result);
        new StringBuilder().append("on download finished, result: ").append(result);
        // Results are applied only while the dialog is still showing; if it has already been
        // dismissed, the activity state is left untouched and no message appears.
        if (this.downloadHelper.progressDialog != null && this.downloadHelper.progressDialog.isShowing()) {
            this.downloadHelper.progressDialog.dismiss();
            this.downloadHelper.activity.setFontEnabled(result.booleanValue());
            this.downloadHelper.activity.syncPanel();
            if (result.booleanValue()) {
                new MaterialDialog.Builder(this.downloadHelper.activity).content(R.string.download_success).positiveText(R.string.ok).show();
                Analytics.logEvent(this.downloadHelper.activity, "download_font_success");
                Analytics.trackEvent(this.downloadHelper.activity, "download_font_success", "download", null);
            } else {
                new MaterialDialog.Builder(this.downloadHelper.activity).content(R.string.download_failure).positiveText(R.string.ok).show();
            }
        }

    }

    @Override
    protected final void onProgressUpdate(Object[] param) {
        Integer[] values = (Integer[]) param;
        super.onProgressUpdate(values);
        new StringBuilder().append("on download in progress: ").append(values[0]);
        if (this.downloadHelper.progressDialog != null && this.downloadHelper.progressDialog.isShowing()) {
            MaterialDialog dialog;
            (dialog = this.downloadHelper.progressDialog).setProgress(((Integer) values[0]).intValue());
        }

    }

    // 删除老的记录
    private int deleteFontRecords(String packageName) {
        // Removes every provider row whose package_name matches and returns the count. A failure
        // is printed and counted as 0, so the download still proceeds.
        ContentResolver contentResolver = this.downloadHelper.activity
                .getContentResolver();
        Exception ex;
        int deleteCount = 0;
        try {
            deleteCount = contentResolver.delete(ProviderContract.fontUri,
                    "package_name=?", new String[] { packageName });
        } catch (Exception e) {
            ex = e;
            ex.printStackTrace();
        }
        return deleteCount;
    }

    // 插入新记录
    private Uri insertFontRecord(String packageName, String label,
                                 String iconName, String fontFile) {
        // The row stores local file names rather than URLs, the current time as update_time and
        // show_new set to 1. A null result, whether thrown or returned, makes doInBackground
        // report failure.
        Uri resultUri = null;
        ContentResolver contentResolver = this.downloadHelper.activity
                .getContentResolver();
        Exception ex;
        try {
            ContentValues values = new ContentValues();
            values.put("package_name", packageName);
            values.put("package_title", label);
            values.put("font_icon_file", iconName);
            values.put("font_file", fontFile);
            values.put("update_time", Long.valueOf(System.currentTimeMillis()));
            values.put("show_new", Integer.valueOf(1));
            resultUri = contentResolver.insert(ProviderContract.fontUri, values);
        } catch (Exception e) {
            ex = e;
            ex.printStackTrace();
        }
        return resultUri;
    }

    /**
     * Returns the file name URLUtil guesses from the URL, or null on a non-200 response, any
     * exception or cancellation. The byte fraction is mapped into the band from currentProgress to
     * maxProgress: with a band of 10 to 50, 512 of 1024 bytes gives 10 + (int)(40 * 0.5) = 30.
     */
    private String downloadFile(String packageName, String url, int currentProgress, int maxProgress) {
        FontStorage fontStorage = StorageManager
                .getFontStorage(this.downloadHelper.activity);
        // Creates the package directory if it is missing, but only when external storage is
        // mounted.
        if (FontStorage.isExternalStorageMounted()
                && !fontStorage.directoryExists(packageName)) {
            ((FileStorage) fontStorage).createDirectory2(packageName);
        }
        String fileName = URLUtil.guessFileName(url, null, null);
        new StringBuilder().append("guess file name: ").append(fileName);
        HttpURLConnection urlConnection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.connect();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            int fileLength = urlConnection.getContentLength();
            input = urlConnection.getInputStream();
            String destFile = fontStorage.resolveNestedPath(packageName,
                    fileName);
            new StringBuilder().append("dest file: ").append(destFile);
            output = new FileOutputStream(destFile);
            int sn = 0;
            long total = 0L;
            byte[] buffer = new byte[4096];
            while ((sn = input.read(buffer)) != -1) {
                // Cancellation is checked once per 4 KB read, so cancel(true) from the dialog ends
                // the copy with null. The partly written file is left behind.
                if (this.isCancelled()) {
                    input.close();
                    return null;
                }
                total += sn;
                new StringBuilder().append("total: ").append(total)
                        .append(", file length: ").append(fileLength);
                // Without a Content-Length the length is -1, so no progress is published for this
                // file and the bar stays at the start of its band.
                if (fileLength > 0) {
                    float newProgress = ((float) total / (float) fileLength);
                    int newPercent = ((int) ((maxProgress - currentProgress) * newProgress))
                            + currentProgress;
                    publishProgress(new Integer[]{newPercent});
                }
                ((OutputStream) output).write(buffer, 0, sn);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                if (output != null)
                    ((OutputStream) output).close();
                if (input != null)
                    ((InputStream) input).close();
            } catch (IOException ignored) {
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return fileName;
    }
}
