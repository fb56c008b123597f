/*
 * Stops the controller's running download task with interruption when the progress dialog is
 * cancelled, so its copy loop sees the cancellation and no font record is inserted.
 */
package nono.camera.activity.fontpreview;

import android.content.DialogInterface;

import nono.camera.util.Utils;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    private FontDownloadController downLoadHelper;

    DownloadCancelListener(FontDownloadController controller) {
        this.downLoadHelper = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (Utils.isAsyncTaskRunning(this.downLoadHelper.downloadTask)) {
            this.downLoadHelper.downloadTask.cancel(true);
        }
    }
}
