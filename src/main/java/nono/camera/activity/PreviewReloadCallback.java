package nono.camera.activity;

class PreviewReloadCallback implements com.afollestad.materialdialogs.r {
    final PreviewActivity activity;

    PreviewReloadCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Restarts loader 0 with the activity as its callbacks, which reloads the preview data.
     */
    @Override
    public void a() {
        activity.getLoaderManager().restartLoader(0, null, activity);
    }
}
