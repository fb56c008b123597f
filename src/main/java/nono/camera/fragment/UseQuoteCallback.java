/*
 * Handles the Use button of the download-success dialog. It looks up the package name in the
 * fragment's current adapter and passes the matching quote to useQuote. If the adapter is gone or
 * has no such item, it does nothing.
 */
package nono.camera.fragment;

import nono.camera.catalog.PackageQuote;

final class UseQuoteCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    private QuoteOnlineFragment fragment;
    private String packageName;

    UseQuoteCallback(QuoteOnlineFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        if (null != fragment.adapter) {
            PackageQuote quote = fragment.adapter.findItem(packageName);
            if (null != quote) {
                fragment.useQuote(quote);
            }
        }
    }
}
