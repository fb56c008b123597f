/*
 * Runs when the positive button of the delete-confirmation dialog is clicked. It starts a
 * DeleteQuoteTask on AsyncTask's thread pool for the package name given at construction, and
 * stores the task in the fragment's deleteTask field.
 */
package nono.camera.fragment;

import android.os.AsyncTask;

import nono.camera.task.DeleteQuoteTask;
import nono.camera.util.Utils;

final class DeleteQuoteCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    private QuoteLocalFragment quoteFragment;
    private String packageName;

    DeleteQuoteCallback(QuoteLocalFragment fragment, String name) {
        quoteFragment = fragment;
        packageName = name;
    }

    @Override
    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        // A task that the utility still reports as running blocks a new one, so repeated taps
        // don't queue extra deletions.
        if (!Utils.isAsyncTaskRunning(quoteFragment.deleteTask)) {
            quoteFragment.deleteTask = new DeleteQuoteTask(quoteFragment.getActivity());
            quoteFragment.deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{packageName});
        }
    }
}
