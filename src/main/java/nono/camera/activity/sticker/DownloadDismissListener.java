/*
 * After a download-success dialog closes, shows the rate dialog and records one more rating prompt
 * in AppPrefs.
 */
package nono.camera.activity.sticker;

import android.content.DialogInterface;

import nono.camera.config.AppPrefs;
import nono.camera.util.UiStyle;

final class DownloadDismissListener implements DialogInterface.OnDismissListener {
    private StickerDownloader downloader;

    DownloadDismissListener(StickerDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // show rate
        UiStyle.showRateDialog(downloader.activity);

        // StickerDownloader compares this count with the remote download_sticker_rate_count and
        // stops attaching this listener once the count reaches that limit.
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setDownloadStickerRateCount(prefs.getDownloadStickerRateCount() + 1);
    }
}
