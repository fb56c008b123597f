/*
 * When the dialog's button is pressed, restarts loader 0 with no arguments and the activity as its
 * callbacks, so the data is loaded again.
 */
package nono.camera.activity;

class PreviewReloadCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final PreviewActivity activity;

    PreviewReloadCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        activity.getLoaderManager().restartLoader(0, null, activity);
    }
}
