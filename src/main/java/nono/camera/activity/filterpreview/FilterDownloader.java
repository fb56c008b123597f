/*
 * Owns the single filter download for a FilterPreviewActivity. startDownload launches a
 * FilterDownloadTask when the activity's PackageFilter is complete and not yet installed,
 * cancelDownloadTask stops it, and release also drops the progress dialog. The activity and
 * progressDialog fields are package-visible because the task and the cancel listener read and
 * replace them.
 */
package nono.camera.activity.filterpreview;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import nono.camera.activity.FilterPreviewActivity;
import nono.camera.catalog.PackageFilter;
import nono.camera.util.Utils;

public final class FilterDownloader {

    // data members
    FilterPreviewActivity activity;

    private FilterDownloadTask downloadTask;
    MaterialDialog progressDialog;

    // constructors

    public FilterDownloader(final FilterPreviewActivity argActivity) {
        activity = argActivity;

        downloadTask = null;
        progressDialog = null;
    }

    // methods

    public void release() {
        cancelDownloadTask();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void startDownload() {
        PackageFilter filterInfo = activity.getFilterParams();
        if (filterInfo != null) {
            if (!filterInfo.installed) {
                // A second tap while a download runs is ignored, so only one task writes the
                // package directory at a time.
                if (!Utils.isAsyncTaskRunning(downloadTask)) {
                    if (!TextUtils.isEmpty(filterInfo.packageName) &&
                        !TextUtils.isEmpty(filterInfo.packageTitle) &&
                        !TextUtils.isEmpty(filterInfo.packageCategory) &&
                        !TextUtils.isEmpty(filterInfo.idList) &&
                        !TextUtils.isEmpty(filterInfo.filterFile) &&
                        filterInfo.filterFileSize != 0) {

                        downloadTask = new FilterDownloadTask(this);
                        // The shared thread pool is used instead of the default serial executor,
                        // so other AsyncTasks do not wait behind the download.
                        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filterInfo);
                    }
                }
            }
        }
    }

    final void cancelDownloadTask() {
        if (Utils.isAsyncTaskRunning(downloadTask)) {
            // cancel(true) also interrupts the worker; the task checks isCancelled between steps
            // and per buffer, and skips onPostExecute.
            downloadTask.cancel(true);
        }
        downloadTask = null;
    }
}
