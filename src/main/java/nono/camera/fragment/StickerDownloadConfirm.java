/*
 * Dialog button handler that starts a FilterDeleteTask for one package and stores it in the owning
 * FilterDownloadedFragment's task field.
 */
package nono.camera.fragment;

import android.os.AsyncTask;

import nono.camera.task.FilterDeleteTask;
import nono.camera.util.Utils;

class StickerDownloadConfirm
        implements
            com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    final FilterDownloadedFragment owner;
    final String packageName;

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        // Nothing starts while the owner's previous task is still running, so this click then
        // deletes nothing.
        if (!Utils.isAsyncTaskRunning(owner.task)) {
            owner.task = new FilterDeleteTask(owner.getActivity());
            owner.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{packageName});
        }
    }

    StickerDownloadConfirm(final FilterDownloadedFragment owner,
            final String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }
}
