/*
 * Deletes one font package once the user confirms the dialog, by starting a FontDeleteTask on the
 * thread pool and storing it in the fragment's task field. Since that field is checked first,
 * confirming while an earlier delete is still running does nothing.
 */
package nono.camera.fragment;

import android.os.AsyncTask;

import nono.camera.task.FontDeleteTask;
import nono.camera.util.Utils;

final class FontDeleteConfirmCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    private FontLocalFragment fragment;
    private String packageName;

    FontDeleteConfirmCallback(FontLocalFragment f, String pn) {
        fragment = f;
        packageName = pn;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        // Executes task only when not running.
        if (!Utils.isAsyncTaskRunning(fragment.task)) {
            fragment.task = new FontDeleteTask(fragment.getActivity());
            fragment.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{packageName});
        }
    }

}
