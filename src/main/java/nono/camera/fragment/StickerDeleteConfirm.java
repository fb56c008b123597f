/*
 * Positive-button handler of the sticker delete confirmation dialog: it starts a StickerDeleteTask
 * for the package on the thread pool and stores it in the fragment's deleteTask field. The title
 * is kept only for the log text.
 */
package nono.camera.fragment;

import android.os.AsyncTask;

import nono.camera.task.StickerDeleteTask;
import nono.camera.util.Utils;

final class StickerDeleteConfirm
        implements
            com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    private LocalStickerFragment fragment;
    private String packageName;
    private String packageTitle;

    StickerDeleteConfirm(LocalStickerFragment fragment, String packageName, String packageTitle) {
        this.fragment = fragment;
        this.packageName = packageName;
        this.packageTitle = packageTitle;
    }

    @Override
    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        new StringBuilder("exec delete, package name: ")
                .append(packageName).append(", package title: ").append(packageTitle);
        // A confirmation while a delete is still running is ignored, not queued.
        if (!Utils.isAsyncTaskRunning(fragment.deleteTask)) {
            fragment.deleteTask = new StickerDeleteTask(fragment.getActivity());
            fragment.deleteTask
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{packageName});
        }
    }
}
