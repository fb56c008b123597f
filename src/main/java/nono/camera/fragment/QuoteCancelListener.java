/*
 * Cancelling the quote download progress dialog, for example with the back key, cancels the
 * fragment's running download task.
 */
package nono.camera.fragment;

import android.content.DialogInterface;

final class QuoteCancelListener implements DialogInterface.OnCancelListener {
    private QuoteOnlineFragment quoteFragment;

    QuoteCancelListener(QuoteOnlineFragment fragment) {
        this.quoteFragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.quoteFragment.cancelDownloadTask();
    }
}
