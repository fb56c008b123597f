/*
 * Runs one sticker-package download for the preview activity and keeps the progress dialog that
 * shows it. startDownload checks the loaded sticker info and starts a StickerDownloadTask. The
 * static callbacks take the downloader and update or close progressDialog, mark the sticker
 * installed, reload the activity and show a result dialog. The task and dialog fields are shared
 * state. The finish callback acts only while the dialog is showing, so after a cancel the result
 * is dropped.
 */
package nono.camera.activity.sticker;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import nono.camera.activity.StickerPreviewActivity;
import nono.camera.catalog.PackageSticker;
import nono.camera.config.AppPrefs;
import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

public final class StickerDownloader {
    /**
     * Package-visible so the listeners and static callbacks can reach the activity for dialogs and
     * sticker info.
     */
    StickerPreviewActivity activity;

    /**
     * Download task.
     */
    private StickerDownloadTask downloadTask;

    /**
     * Download progress.
     */
    MaterialDialog progressDialog;

    /**
     * Progress reaches the dialog only while it is showing, and is read against the dialog's
     * maximum of 100.
     */
    static void onDownloadProgress(StickerDownloader downloader, int progress) {
        new StringBuilder("on download in progress: ").append(progress);
        if (downloader.progressDialog != null && downloader.progressDialog.isShowing()) {
            downloader.progressDialog.setProgress(progress);
        }
    }

    static void onDownloadFinished(StickerDownloader downloader, boolean success) {
        new StringBuilder("on download finished, result: ").append(success);
        // If the dialog is null or already dismissed, the result is dropped: installed is not
        // updated and no dialog appears.
        if (downloader.progressDialog != null && downloader.progressDialog.isShowing()) {
            downloader.progressDialog.dismiss();
            PackageSticker stickerInfo = downloader.activity.getStickerInfo();
            if (stickerInfo != null) {
                stickerInfo.installed = success;
                downloader.activity.reloadData();
                if (success) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(downloader.activity)
                            .content(R.string.download_success).positiveText(R.string.ok);
                    AppPrefs prefs = AppPrefs.getInstance();
                    // The count is raised before the rate check, so the first success tests 1 %
                    // rateInterval.
                    int downloadCount = prefs.getDownloadStickerCount() + 1;
                    prefs.setDownloadStickerCount(downloadCount);
                    if (!prefs.isRated()) {
                        int rateInterval = carbon.Analytics.getRemoteInt(downloader.activity, "download_sticker_rate_interval");
                        int rateCount = carbon.Analytics.getRemoteInt(downloader.activity, "download_sticker_rate_count");
                        // ask for rating every rateInterval downloads, at most rateCount times
                        if (rateInterval > 0 && downloadCount % rateInterval == 0
                                && prefs.getDownloadStickerRateCount() < rateCount) {
                            builder.dismissListener(new DownloadDismissListener(downloader));
                            builder.show();
                        } else {
                            builder.show();
                        }
                    } else {
                        builder.show();
                    }
                    carbon.Analytics.logEvent(downloader.activity, "download_sticker_success");
                    carbon.Analytics.trackEvent(downloader.activity, "download_sticker_success", "download", null);
                } else {
                    new MaterialDialog.Builder(downloader.activity).content(R.string.download_failure).positiveText(R.string.ok).show();
                }
            }
        }
    }

    /**
     * Replaces any showing dialog with a new determinate one with maximum 100; cancelling it runs
     * DownloadCancelListener, which stops the task.
     */
    static void showDownloadDialog(StickerDownloader downloader) {
        if (downloader.progressDialog != null && downloader.progressDialog.isShowing()) {
            downloader.progressDialog.dismiss();
        }
        downloader.progressDialog = new MaterialDialog.Builder(downloader.activity).title(R.string.downloading)
                .progress(false, 100, false).cancelListener(new DownloadCancelListener(downloader)).build();
        // Outside taps don't cancel, so a stray touch won't stop the download.
        downloader.progressDialog.setCanceledOnTouchOutside(false);
        downloader.progressDialog.show();
    }

    public StickerDownloader(StickerPreviewActivity previewActivity) {
        this.activity = previewActivity;
        downloadTask = null;
        progressDialog = null;
    }

    /**
     * Also closes and drops the dialog; with progressDialog null, a later finish callback does
     * nothing.
     */
    public final void cancelDownload() {
        cancelDownloadTask();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        this.progressDialog = null;
    }

    public final void startDownload() {
        // start download task
        PackageSticker stickerInfo = activity.getStickerInfo();
        // Nothing starts if the info is missing or installed, a task is running, a required text
        // field is empty or the size is zero; the call returns silently.
        if (stickerInfo != null && !stickerInfo.installed) {
            // download only when the following fields are set
            if (!Utils.isAsyncTaskRunning(downloadTask)
                    && !TextUtils.isEmpty(stickerInfo.packageName)
                    && !TextUtils.isEmpty(stickerInfo.packageTitle)
                    && !TextUtils.isEmpty(stickerInfo.packageIdList)
                    && !TextUtils.isEmpty(stickerInfo.stickerFile)
                    && stickerInfo.stickerFileSize != 0) {
                downloadTask = new StickerDownloadTask(this);
                // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
                // queuing on the default serial executor.
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stickerInfo);
            }
        }
    }

    /**
     * Cancels with interruption only while the task runs, and always clears the reference so
     * startDownload can create a new task.
     */
    final void cancelDownloadTask() {
        if (Utils.isAsyncTaskRunning(downloadTask)) {
            downloadTask.cancel(true);
        }
        downloadTask = null;
    }
}
