/*
 * Links a dialog's cancel event to the sticker downloader, so cancelling the progress dialog stops
 * the running download task.
 */
package nono.camera.activity.sticker;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    private StickerDownloader downloader;

    DownloadCancelListener(StickerDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        downloader.cancelDownloadTask();
    }
}
