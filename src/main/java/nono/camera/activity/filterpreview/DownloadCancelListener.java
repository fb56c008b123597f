/*
 * Relays a cancel of the download progress dialog, such as a back press, to
 * FilterDownloader.cancelDownloadTask, which stops the running task.
 */
package nono.camera.activity.filterpreview;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {

    private FilterDownloader downloader;

    DownloadCancelListener(final FilterDownloader argDownloader) {
        downloader = argDownloader;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        downloader.cancelDownloadTask();
    }
}
